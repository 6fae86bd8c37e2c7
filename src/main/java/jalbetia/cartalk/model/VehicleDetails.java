/*
 * Holds a vehicle's visit records as Gson reads them from JSON. The outer object carries one list
 * under the "visitDetails" key, and each element becomes a VisitDetail whose string fields are
 * filled from the upper-case keys named in their annotations. Nothing here parses or checks a
 * value: timestamps, statuses and ids stay raw strings, and an absent key leaves its field null.
 * Both classes implement Serializable, so a filled object can also pass through Java serialization
 * as one unit.
 */
package jalbetia.cartalk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VehicleDetails implements Serializable {



    @SerializedName("visitDetails")
    @Expose
    private List<VisitDetail> visitDetails = null;

    /**
     * Returns the held list itself, not a copy, so changes made through the returned list alter
     * this object's state.
     */
    public List<VisitDetail> getVisitDetails() {
        return visitDetails;
    }

    public void setVisitDetails(List<VisitDetail> visitDetails) {
        this.visitDetails = visitDetails;
    }






    /**
     * A non-static inner class: creating one with new needs an enclosing VehicleDetails instance.
     * Java serialization of a VisitDetail also writes that enclosing object, so both classes must
     * stay Serializable for it to work.
     */
    public class VisitDetail implements Serializable {

        /**
         * Each field below is bound to the JSON key in its annotation, not to its Java name.
         * Renaming a field keeps the wire format, while changing a key string breaks the mapping
         * for that value.
         */
        @SerializedName("VISIT_ID")
        @Expose
        private String visitId;
        @SerializedName("CUSTOMER_NAME")
        @Expose
        private String customerName;
        @SerializedName("CUSTOMER_MOBILE_NUMBER")
        @Expose
        private String customerMobileNumber;
        @SerializedName("ASSIGNED_SA_NAME")
        @Expose
        private String assignedSaName;
        @SerializedName("OUTLET_NAME")
        @Expose
        private String outletName;
        @SerializedName("OUTLET_CODE")
        @Expose
        private String outletCode;
        @SerializedName("JC_ID")
        @Expose
        private String jcId;
        @SerializedName("VEHICLE_REG_NO")
        @Expose
        private String vehicleRegNo;
        @SerializedName("VISIT_STATUS")
        @Expose
        private String visitStatus;
        @SerializedName("JC_STATUS")
        @Expose
        private String jcStatus;
        @SerializedName("ASSIGNED_SA_USER_ID")
        @Expose
        private String assignedSaUserId;
        @SerializedName("ASSIGNED_TECH_USER_ID")
        @Expose
        private String assignedTechUserId;
        /**
         * Kept as the raw string from the payload with no format enforced. Any date parsing, and
         * handling of null or badly formed text, is left to the caller.
         */
        @SerializedName("VISIT_TIMESTAMP")
        @Expose
        private String visitTimestamp;

        /**
         * Follows the same rule as the fields above: if the payload lacks DOC_TYPE or
         * ASSIGNED_TS_NAME, the field is left null rather than empty.
         */
        @SerializedName("DOC_TYPE")
        @Expose
        private String docType;

        @SerializedName("ASSIGNED_TS_NAME")
        @Expose
        private String assignedTsName;

        public String getVisitId() {
            return visitId;
        }

        public void setVisitId(String visitId) {
            this.visitId = visitId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCustomerMobileNumber() {
            return customerMobileNumber;
        }

        public void setCustomerMobileNumber(String customerMobileNumber) {
            this.customerMobileNumber = customerMobileNumber;
        }

        public String getAssignedSaName() {
            return assignedSaName;
        }

        public void setAssignedSaName(String assignedSaName) {
            this.assignedSaName = assignedSaName;
        }

        public String getOutletName() {
            return outletName;
        }

        public void setOutletName(String outletName) {
            this.outletName = outletName;
        }

        public String getOutletCode() {
            return outletCode;
        }

        public void setOutletCode(String outletCode) {
            this.outletCode = outletCode;
        }

        public String getJcId() {
            return jcId;
        }

        public void setJcId(String jcId) {
            this.jcId = jcId;
        }

        public String getVehicleRegNo() {
            return vehicleRegNo;
        }

        public void setVehicleRegNo(String vehicleRegNo) {
            this.vehicleRegNo = vehicleRegNo;
        }

        public String getVisitStatus() {
            return visitStatus;
        }

        public void setVisitStatus(String visitStatus) {
            this.visitStatus = visitStatus;
        }

        public String getJcStatus() {
            return jcStatus;
        }

        public void setJcStatus(String jcStatus) {
            this.jcStatus = jcStatus;
        }

        public String getAssignedSaUserId() {
            return assignedSaUserId;
        }

        public void setAssignedSaUserId(String assignedSaUserId) {
            this.assignedSaUserId = assignedSaUserId;
        }

        public String getAssignedTechUserId() {
            return assignedTechUserId;
        }

        public void setAssignedTechUserId(String assignedTechUserId) {
            this.assignedTechUserId = assignedTechUserId;
        }

        public String getVisitTimestamp() {
            return visitTimestamp;
        }

        public void setVisitTimestamp(String visitTimestamp) {
            this.visitTimestamp = visitTimestamp;
        }

        public String getDocType() {
            return docType;
        }

        public void setDocType(String docType) {
            this.docType = docType;
        }

        public String getAssignedTsName() {
            return assignedTsName;
        }

        public void setAssignedTsName(String assignedTsName) {
            this.assignedTsName = assignedTsName;
        }
    }

}
