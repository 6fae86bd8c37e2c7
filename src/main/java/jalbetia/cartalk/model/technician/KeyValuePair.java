/*
 * A mutable pair whose equality rests on the key alone.
 */
package jalbetia.cartalk.model.technician;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * An id (key) and its display text (value), as read from the master tables. Two pairs are equal
 * when their keys are, so a pair built from a stored id alone finds its row with indexOf.
 */
public class KeyValuePair implements Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof KeyValuePair)) {
            return false;
        }
        // TextUtils.equals also treats two null keys as equal, so two pairs without keys match;
        // the value never takes part.
        return TextUtils.equals(key, ((KeyValuePair) o).key);
    }

    @Override
    public int hashCode() {
        // Hashes only the key, with 0 for null, to agree with equals. Changing the key of a pair
        // already held in a HashSet or HashMap loses it there.
        return key == null ? 0 : key.hashCode();
    }
}
