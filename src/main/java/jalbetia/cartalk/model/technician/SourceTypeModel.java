/*
 * A one-field bean whose setter stores the text unchanged, null included.
 */
package jalbetia.cartalk.model.technician;

/**
 * A source type as the source type spinner shows it: its display text.
 */
public class SourceTypeModel {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
