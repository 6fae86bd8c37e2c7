/*
 * Mutable holder: the part's master data is copied in through setters, the advisor's choices are
 * set on it later, and the screens read both back through getters. It keeps Object's equals and
 * hashCode, so two instances with the same itemCode are different items to contains or a HashSet,
 * and a lookup only matches the same reference. Prices, quantity and tax rates are Strings, so
 * callers parse them before any arithmetic.
 */
package jalbetia.cartalk.model.serviceAdvisor;

import java.io.Serializable;

/**
 * A part line of an estimate: the part master data from the search (item, make, model, aggregate,
 * HSN code, prices and tax rates), and what the advisor sets on it (quantity, cost, margin,
 * discount, serial number, classification, warranty, approval status as
 * Constants.EstimationStatus). Passed between the estimate screens as an extra.
 */
public class PartEstimateItem implements Serializable {

    private String itemId;
    private String itemCode;
    /**
     * itemName, itemGroup, itemCategory, itemMake, itemModel, aggregate, subAggregate and mrp have
     * setters but no getters. They travel with the object, including through serialization, but
     * nothing reads them through this class.
     */
    private String itemName;
    private String itemDescription;
    private String itemGroup;
    private String itemCategory;
    private String itemMake;
    private String itemModel;
    private String aggregate;
    private String subAggregate;
    private String hsnCode;
    private String brand;
    /**
     * classification has no setter, so an item built through these setters reports 0.
     */
    private int classification;
    /**
     * listPrice, mrp and cost are all text. For example, listPrice "1200" with quantity "3" gives
     * 3600 only after both are parsed.
     */
    private String listPrice;
    private String mrp;
    private String cost;
    private String quantity;
    private String sgst;
    private String cgst;
    private String igst;
    private String additionalMargin;
    private String discountAmount;
    /**
     * null until the advisor's value is set.
     */
    private String serialNumber;
    /**
     * An int code that is 0 until setApprovalStatus is called.
     */
    private int approvalStatus;
    /**
     * issuedStatus and warrantySelection have no setters, so they read false on an item built
     * here.
     */
    private boolean issuedStatus;
    /**
     * dockCheckList, aaRepairtype and recommendation default to false, so a part copied from the
     * search starts with none of them set.
     */
    private boolean dockCheckList;
    private boolean aaRepairtype;
    private boolean recommendation;
    private boolean warrantySelection;
    /**
     * warrantyStatus has a setter while warrantySelection does not, so the two flags can differ.
     */
    private boolean warrantyStatus;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public void setItemGroup(String itemGroup) {
        this.itemGroup = itemGroup;
    }

    public void setItemCategory(String itemCategory) {
        this.itemCategory = itemCategory;
    }

    public void setItemMake(String itemMake) {
        this.itemMake = itemMake;
    }

    public void setItemModel(String itemModel) {
        this.itemModel = itemModel;
    }

    public void setAggregate(String aggregate) {
        this.aggregate = aggregate;
    }

    public void setSubAggregate(String subAggregate) {
        this.subAggregate = subAggregate;
    }

    public String getHsnCode() {
        return hsnCode;
    }

    public void setHsnCode(String hsnCode) {
        this.hsnCode = hsnCode;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getClassification() {
        return classification;
    }

    public String getListPrice() {
        return listPrice;
    }

    public void setListPrice(String listPrice) {
        this.listPrice = listPrice;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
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

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public boolean isIssuedStatus() {
        return issuedStatus;
    }

    public boolean isDockCheckList() {
        return dockCheckList;
    }

    public void setDockCheckList(boolean dockCheckList) {
        this.dockCheckList = dockCheckList;
    }

    public boolean isAaRepairtype() {
        return aaRepairtype;
    }

    public void setAaRepairtype(boolean aaRepairtype) {
        this.aaRepairtype = aaRepairtype;
    }

    public boolean isRecommendation() {
        return recommendation;
    }

    public void setRecommendation(boolean recommendation) {
        this.recommendation = recommendation;
    }

    public boolean isWarrantySelection() {
        return warrantySelection;
    }

    public boolean isWarrantyStatus() {
        return warrantyStatus;
    }

    public void setWarrantyStatus(boolean warrantyStatus) {
        this.warrantyStatus = warrantyStatus;
    }
}
