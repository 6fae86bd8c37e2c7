/*
 * A mutable, Serializable bean. Its two lists hold KeyValuePair and SecondaryReasons, both
 * Serializable, and ArrayList is too, so the whole item can go into an Intent extra. Setters store
 * what they are given, including null lists, and the getters hand back those same list objects.
 */
package jalbetia.cartalk.model.technician;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One checklist item as the rating screens build it from the inspection checklist table: its
 * key, label, subsystem, whether it may be skipped or needs a value, the secondary details (as
 * key/value pairs or as reasons with a criticality) and the rating given. Sent between screens as
 * an extra and as JSON inside RatingCreatorList.
 */
public class RatingCreator implements Serializable {

    private String key;
    private String paramName;
    private String subSystemID;
    /**
     * Both flags default to false, so an item built without calling these setters reads as
     * required and as needing no value.
     */
    private boolean optional;
    private boolean valueRequired;
    private boolean opened;
    /**
     * An int here, while ChecklistRating holds its rating as text, so moving a rating between the
     * two needs a conversion. It starts at 0.
     */
    private int rating;
    private ArrayList<KeyValuePair> secondaryDetails;
    /**
     * Null until set; nothing here makes either detail list non-null, so a reader must check both.
     */
    private ArrayList<SecondaryReasons> secondaryDetailsReasons;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getSubSystemID() {
        return subSystemID;
    }

    public void setSubSystemID(String subSystemID) {
        this.subSystemID = subSystemID;
    }

    public boolean isOptional() {
        return optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public boolean isValueRequired() {
        return valueRequired;
    }

    public void setValueRequired(boolean valueRequired) {
        this.valueRequired = valueRequired;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public ArrayList<KeyValuePair> getSecondaryDetails() {
        return secondaryDetails;
    }

    public void setSecondaryDetails(ArrayList<KeyValuePair> secondaryDetails) {
        this.secondaryDetails = secondaryDetails;
    }

    public ArrayList<SecondaryReasons> getSecondaryDetailsReasons() {
        return secondaryDetailsReasons;
    }

    public void setSecondaryDetailsReasons(ArrayList<SecondaryReasons> secondaryDetailsReasons) {
        this.secondaryDetailsReasons = secondaryDetailsReasons;
    }
}
