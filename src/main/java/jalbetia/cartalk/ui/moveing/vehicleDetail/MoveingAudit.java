/*
 * Plain serializable holder for one audit entry, with a label, its input values, an input type, a
 * section type and a mandatory flag, all kept as strings and read or written only through the
 * getters and setters.
 */
package jalbetia.cartalk.ui.moveing.vehicleDetail;

import java.io.Serializable;

/**
 * Implements Serializable so instances can travel as whole objects, for example in a Bundle or
 * Intent extra.
 */
public class MoveingAudit implements Serializable {
    private String Label;
    private String InputValues;
    private String InputType;
    private String SectionType;
    /**
     * Kept as a String rather than a boolean, so callers must compare its text themselves, and it
     * is null until set.
     */
    private String IsMandatory;

    public String getInputValues() {
        return InputValues;
    }

    public void setInputValues(String inputValues) {
        InputValues = inputValues;
    }



    /**
     *
     * @return
     * The label
     */
    public String getLabel() {
        return Label;
    }

    /**
     *
     * @param label
     * The Label
     */
    public void setLabel(String label) {
        this.Label = label;
    }

    /**
     *
     * @return
     * The type
     */
    public String getInputType() {
        return InputType;
    }

    /**
     *
     * @param type
     * The Input Type
     */
    public void setInputType(String type) {
        this.InputType = type;
    }

    /**
     *
     * @return
     * The section
     */
    public String getSectionType() {
        return SectionType;
    }

    /**
     *
     * @param section
     * The section Type
     */
    public void setSectionType(String section) {
        this.SectionType = section;
    }

    public String getIsMandatory() {
        return IsMandatory;
    }

    public void setIsMandatory(String isMandatory) {
        IsMandatory = isMandatory;
    }

}
