/*
 * A mutable bean filled through its setters when a rating row is read back. It has no Gson
 * annotations, so any JSON form made by a default Gson uses the field names as keys.
 */
package jalbetia.cartalk.model.technician;

import java.util.ArrayList;

/**
 * The answer read back from one rating row: the item key, the rating ("1" red, "2" yellow,
 * "3" green, "0" none chosen), the reading, the chosen reason codes with their texts, and the
 * free-text reason given with "Other".
 */
public class ChecklistRating {

    private String key;
    /**
     * The rating is text here, so "0" for no choice is a real value, distinct from the null left
     * when the setter was never called.
     */
    private String rating;
    private String value;
    private ArrayList<String> reason;
    private ArrayList<String> values;
    private String otherReason;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ArrayList<String> getReason() {
        return reason;
    }

    /**
     * Keeps the list passed in, not a copy, so later changes made by the caller show through
     * getReason.
     */
    public void setReason(ArrayList<String> reason) {
        this.reason = reason;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public void setValues(ArrayList<String> values) {
        this.values = values;
    }

    public String getOtherReason() {
        return otherReason;
    }

    public void setOtherReason(String otherReason) {
        this.otherReason = otherReason;
    }
}
