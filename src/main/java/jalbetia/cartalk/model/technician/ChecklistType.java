/*
 * Holds no logic. Each setter stores its argument unchanged, null included, and nothing checks
 * that id, value and category agree.
 */
package jalbetia.cartalk.model.technician;

/**
 * One checklist type of a visit (for example id CHK_LIST_MAJOR, value MAJOR, category
 * RATING_BASED), passed between the rating screens as JSON inside ChecklistTypeList.
 */
public class ChecklistType {

    private String id;
    private String value;
    private String category;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
