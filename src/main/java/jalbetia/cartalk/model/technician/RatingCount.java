/*
 * A mutable tally bean: the four counts start at 0 and total at false. The setters store any value
 * without checking that counts are non-negative or that they add up to anything.
 */
package jalbetia.cartalk.model.technician;

/**
 * How many items of one inspection category were rated good, average, bad or not applicable,
 * and whether the category has been completed (total). Kept as JSON in the saved checklist.
 */
public class RatingCount {

    private int good;
    private int avg;
    private int bad;
    private int na;
    /**
     * Kept apart from the counts, so a category can hold counts and still read as not completed.
     */
    private boolean total;

    public int getGood() {
        return good;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public int getAvg() {
        return avg;
    }

    public void setAvg(int avg) {
        this.avg = avg;
    }

    public int getBad() {
        return bad;
    }

    public void setBad(int bad) {
        this.bad = bad;
    }

    public int getNa() {
        return na;
    }

    public void setNa(int na) {
        this.na = na;
    }

    public boolean isTotal() {
        return total;
    }

    public void setTotal(boolean total) {
        this.total = total;
    }
}
