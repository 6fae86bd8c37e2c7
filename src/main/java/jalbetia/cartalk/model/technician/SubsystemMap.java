/*
 * A plain bean pairing a subsystem code with its name. The setters store values unchanged, and
 * nothing links the two or checks them.
 */
package jalbetia.cartalk.model.technician;

/**
 * Code and name of the subsystem a checklist item belongs to, from the subsystem map table.
 */
public class SubsystemMap {

    private String subsystemCode;
    private String subsystemName;

    public String getSubsystemCode() {
        return subsystemCode;
    }

    public void setSubsystemCode(String subsystemCode) {
        this.subsystemCode = subsystemCode;
    }

    public String getSubsystemName() {
        return subsystemName;
    }

    public void setSubsystemName(String subsystemName) {
        this.subsystemName = subsystemName;
    }
}
