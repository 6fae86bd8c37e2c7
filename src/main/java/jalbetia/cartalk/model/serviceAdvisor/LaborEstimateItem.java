/*
 * Mutable holder filled field by field through setters, whose identity is the labour code alone.
 * equals and hashCode both use only code, so two items with the same code but different ids, costs
 * or statuses count as one for contains, indexOf or a HashSet. Changing code after an item is in a
 * hash-based collection leaves it in the wrong bucket. Because the class is Serializable, every
 * field travels with it in an extra.
 */
package jalbetia.cartalk.model.serviceAdvisor;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A labour (or outside labour, osl) line of an estimate: its ids and codes, description, man
 * hours, vendor, cost, quantity, tax rates, margin, discount, whether parts are mapped to it and
 * its approval status (Constants.EstimationStatus). Two items are equal when their labour codes
 * are, so a labour line can be found in another list of the same labours. Passed between the
 * estimate screens as an extra.
 */
public class LaborEstimateItem implements Serializable {

    private String id;
    private String labourId;
    private String code;
    private String description;
    private String sacCode;
    /**
     * manHours, cost, quantity, the tax rates, margin and discount are all text. For example, cost
     * "250" and quantity "2" must be parsed before they give a total of 500.
     */
    private String manHours;
    private String vendorId;
    private String cost;
    private String quantity;
    private String sgst;
    private String cgst;
    private String igst;
    private String additionalMargin;
    private String discountAmount;
    /**
     * An int code that is 0 until setApprovalStatus is called.
     */
    private int approvalStatus;
    /**
     * osl and partsMapping are false until set.
     */
    private boolean osl;
    private boolean partsMapping;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabourId() {
        return labourId;
    }

    public void setLabourId(String labourId) {
        this.labourId = labourId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSacCode() {
        return sacCode;
    }

    public void setSacCode(String sacCode) {
        this.sacCode = sacCode;
    }

    public String getManHours() {
        return manHours;
    }

    public void setManHours(String manHours) {
        this.manHours = manHours;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getSgst() {
        return sgst;
    }

    public void setSgst(String sgst) {
        this.sgst = sgst;
    }

    public String getCgst() {
        return cgst;
    }

    public void setCgst(String cgst) {
        this.cgst = cgst;
    }

    public String getIgst() {
        return igst;
    }

    public void setIgst(String igst) {
        this.igst = igst;
    }

    public String getAdditionalMargin() {
        return additionalMargin;
    }

    public void setAdditionalMargin(String additionalMargin) {
        this.additionalMargin = additionalMargin;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public boolean isOsl() {
        return osl;
    }

    public void setOsl(boolean osl) {
        this.osl = osl;
    }

    public boolean isPartsMapping() {
        return partsMapping;
    }

    public void setPartsMapping(boolean partsMapping) {
        this.partsMapping = partsMapping;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, so equals(null) is false. An instance of a subclass with
        // the same code still counts as equal.
        if (!(o instanceof LaborEstimateItem)) {
            return false;
        }
        // TextUtils.equals treats two null codes as equal, so two items without a code match each
        // other. Codes "L01" and "L01" match whatever the other fields hold.
        return TextUtils.equals(code, ((LaborEstimateItem) o).code);
    }

    @Override
    public int hashCode() {
        // Follows equals: a null code hashes to 0, which fits the rule that two null codes are
        // equal, so equal items always share a hash.
        return code == null ? 0 : code.hashCode();
    }
}
