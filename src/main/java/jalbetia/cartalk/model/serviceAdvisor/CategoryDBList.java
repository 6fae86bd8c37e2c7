/*
 * Built once through the constructor; afterwards only count can change, through setCount.
 */
package jalbetia.cartalk.model.serviceAdvisor;

/**
 * A photo category of a visit's inventory: its id and name, how many photos were taken, whether
 * it is mandatory (1) or not (0), and the least and most photos it takes.
 */
public class CategoryDBList {

    private String id;
    private String category;
    private int count;
    /**
     * mandatory is an int rather than a boolean, so a mandatory test reads getMandatory() == 1.
     */
    private int mandatory;
    /**
     * The class never compares count with minCount or maxCount, so keeping count in that range is
     * up to its users.
     */
    private int minCount;
    private int maxCount;

    public CategoryDBList(String id, String category, int count, int mandatory, int minCount, int maxCount) {
        this.id = id;
        this.category = category;
        this.count = count;
        this.mandatory = mandatory;
        this.minCount = minCount;
        this.maxCount = maxCount;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMandatory() {
        return mandatory;
    }

    public int getMinCount() {
        return minCount;
    }

    public int getMaxCount() {
        return maxCount;
    }
}
