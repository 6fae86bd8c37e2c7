/*
 * Carries nine String values that are filled one by one through setters after the no-argument
 * constructor. Nothing is validated, parsed or defaulted, so every field is null until it is set.
 * Unlike the annotated models nearby it has no @SerializedName keys, so Gson with its default
 * naming would use the Java field names as JSON keys.
 */
package jalbetia.cartalk.model.serviceAdvisor;

import java.io.Serializable;

public class GateInDetails implements Serializable {

    private String fuelLevel;

    private String inventoryChecklist;

    private String dentScratch;

    /**
     * Held as one String rather than a list, so any grouping of several values is up to the
     * caller.
     */
    private String inventoryPhotos;

    private String signaturePhoto;

    private String customerVoice;

    private String docType;

    private String categoryId;

    /**
     * Stored as text; a caller needing a number must parse it, and Integer.parseInt throws on null
     * or non-numeric input.
     */
    private String categoryCount;

    /**
     * Needed because nothing is set at construction; callers build the object empty and fill it
     * through the setters.
     */
    public GateInDetails() {
    }

    public String getFuelLevel() {
        return fuelLevel;
    }

    public void setFuelLevel(String fuelLevel) {
        this.fuelLevel = fuelLevel;
    }

    public String getInventoryChecklist() {
        return inventoryChecklist;
    }

    public void setInventoryChecklist(String inventoryChecklist) {
        this.inventoryChecklist = inventoryChecklist;
    }

    public String getDentScratch() {
        return dentScratch;
    }

    public void setDentScratch(String dentScratch) {
        this.dentScratch = dentScratch;
    }

    public String getInventoryPhotos() {
        return inventoryPhotos;
    }

    public void setInventoryPhotos(String inventoryPhotos) {
        this.inventoryPhotos = inventoryPhotos;
    }

    public String getSignaturePhoto() {
        return signaturePhoto;
    }

    public void setSignaturePhoto(String signaturePhoto) {
        this.signaturePhoto = signaturePhoto;
    }

    public String getCustomerVoice() {
        return customerVoice;
    }

    public void setCustomerVoice(String customerVoice) {
        this.customerVoice = customerVoice;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryCount() {
        return categoryCount;
    }

    public void setCategoryCount(String categoryCount) {
        this.categoryCount = categoryCount;
    }
}
