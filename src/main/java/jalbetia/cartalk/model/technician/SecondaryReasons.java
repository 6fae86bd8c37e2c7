/*
 * A mutable, Serializable bean for one reason that can be picked; selected starts false.
 */
package jalbetia.cartalk.model.technician;

import java.io.Serializable;

/**
 * One reason that can be picked for a checklist item: its code, text, criticality (a number as
 * text; the highest selected one becomes the item's rating) and whether it is selected.
 */
public class SecondaryReasons implements Serializable {

    private String code;
    private String value;
    /**
     * Held as text, so finding the highest needs a numeric parse. Compared as strings, "10" sorts
     * below "9" because '1' comes before '9'.
     */
    private String criticality;
    private boolean selected;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCriticality() {
        return criticality;
    }

    public void setCriticality(String criticality) {
        this.criticality = criticality;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        // Stores the flag only; nothing here recomputes any rating when it changes.
        this.selected = selected;
    }
}
