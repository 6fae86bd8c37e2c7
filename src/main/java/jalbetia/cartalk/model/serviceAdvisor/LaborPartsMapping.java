/*
 * Pairs one labor id with a list of part ids and a list of PartEstimateItem entries; both lists
 * start null after the no-argument constructor and are replaced whole by their setters.
 */
package jalbetia.cartalk.model.serviceAdvisor;

import java.io.Serializable;
import java.util.ArrayList;

public class LaborPartsMapping implements Serializable {

    private String laborId;

    private ArrayList<PartEstimateItem> partEstimateItems;

    /**
     * Kept apart from partEstimateItems; nothing here keeps the two lists the same length or in
     * step.
     */
    private ArrayList<String> partId;

    public LaborPartsMapping() {
    }

    public String getLaborId() {
        return laborId;
    }

    public void setLaborId(String laborId) {
        this.laborId = laborId;
    }

    public ArrayList<PartEstimateItem> getPartEstimateItems() {
        return partEstimateItems;
    }

    public void setPartEstimateItems(ArrayList<PartEstimateItem> partEstimateItems) {
        this.partEstimateItems = partEstimateItems;
    }

    public ArrayList<String> getPartId() {
        return partId;
    }

    public void setPartId(ArrayList<String> partId) {
        this.partId = partId;
    }

}
