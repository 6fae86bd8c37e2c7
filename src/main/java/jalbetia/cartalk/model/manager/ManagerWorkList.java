/*
 * Maps one manager work-list row from JSON. It holds vehicle make and model ids, the visit id and
 * its timestamps, registration number, visit, JC and OBD statuses, assigned user ids, a checklist
 * code, the km reading and the customer voice text. Every field is a String, so ids and readings
 * arrive and leave unparsed, and a missing key leaves null. The accessors only get and set values;
 * there is no logic and no shared state.
 */
package jalbetia.cartalk.model.manager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ManagerWorkList implements Serializable {
    /**
     * The Java field spelling differs from the JSON key "VEHICLE_MAKE_ID". Only the annotation
     * string matters to Gson. The getter and setter follow the field's spelling, so callers use
     * getVECHICLE_MAKE_ID.
     */
    @SerializedName("VEHICLE_MAKE_ID")
    @Expose
    private String vECHICLE_MAKE_ID;
    @SerializedName("VEHICLE_MODEL_ID")
    @Expose
    private String vECHILE_MODEL_ID;

    @SerializedName("VISIT_ID")
    @Expose
    private String vISITID;
    @SerializedName("VISIT_TIMESTAMP")
    @Expose
    private String vISITTIMESTAMP;
    @SerializedName("VEHICLE_REG_NO")
    @Expose
    private String vEHICLEREGNO;
    @SerializedName("VISIT_STATUS")
    @Expose
    private String vISITSTATUS;
    /**
     * Both this value and VISIT_TIMESTAMP are stored as unparsed strings. Any comparison between
     * them needs the caller to parse both first.
     */
    @SerializedName("VISIT_LAST_STATUS_CHANGED_TIMESTAMP")
    @Expose
    private String vISITLASTSTATUSCHANGEDTIMESTAMP;

    @SerializedName("DOC_TYPE")
    @Expose
    private String dOCTYPE;
    @SerializedName("ASSIGNED_SA_USER_ID")
    @Expose
    private String aSSIGNEDSAUSERID;
    @SerializedName("ASSIGNED_TECH_USER_ID")
    @Expose
    private String aSSIGNEDTECHUSERID;
    @SerializedName("JC_STATUS")
    @Expose
    private String jC_STATUS;
    @SerializedName("OBD_STATUS")
    @Expose
    private String oBD_STATUS;

    @SerializedName("CHECKLIST_TYPE_CODE")
    private String cHECKLISTTYPECODE;

    /**
     * The reading is a string, so a caller doing arithmetic must parse it and handle null or
     * non-numeric text itself.
     */
    @SerializedName("VEHICLE_KM_READING")
    @Expose
    private String vEHICLE_KM_READING;

    @SerializedName("CUSTOMER_VOICE")
    @Expose
    private String cUSTOMER_VOICE;


    /**
     * Accessor names copy the field spellings, which mix upper-case and lower-case first letters
     * (getVISITID beside getcHECKLISTTYPECODE). Callers must use these exact names.
     */
    public String getVECHICLE_MAKE_ID() {
        return vECHICLE_MAKE_ID;
    }

    public void setVECHICLE_MAKE_ID(String vECHICLE_MAKE_ID) {
        this.vECHICLE_MAKE_ID = vECHICLE_MAKE_ID;
    }

    public String getVECHILE_MODEL_ID() {
        return vECHILE_MODEL_ID;
    }

    public void setVECHILE_MODEL_ID(String vECHILE_MODEL_ID) {
        this.vECHILE_MODEL_ID = vECHILE_MODEL_ID;
    }

    public String getVISITID() {
        return vISITID;
    }

    public void setVISITID(String vISITID) {
        this.vISITID = vISITID;
    }

    public String getVISITTIMESTAMP() {
        return vISITTIMESTAMP;
    }

    public void setVISITTIMESTAMP(String vISITTIMESTAMP) {
        this.vISITTIMESTAMP = vISITTIMESTAMP;
    }

    public String getVEHICLEREGNO() {
        return vEHICLEREGNO;
    }

    public void setVEHICLEREGNO(String vEHICLEREGNO) {
        this.vEHICLEREGNO = vEHICLEREGNO;
    }

    public String getVISITSTATUS() {
        return vISITSTATUS;
    }

    public void setVISITSTATUS(String vISITSTATUS) {
        this.vISITSTATUS = vISITSTATUS;
    }

    public String getVISITLASTSTATUSCHANGEDTIMESTAMP() {
        return vISITLASTSTATUSCHANGEDTIMESTAMP;
    }

    public void setVISITLASTSTATUSCHANGEDTIMESTAMP(String vISITLASTSTATUSCHANGEDTIMESTAMP) {
        this.vISITLASTSTATUSCHANGEDTIMESTAMP = vISITLASTSTATUSCHANGEDTIMESTAMP;
    }

    public String getDOCTYPE() {
        return dOCTYPE;
    }

    public void setDOCTYPE(String dOCTYPE) {
        this.dOCTYPE = dOCTYPE;
    }

    public String getASSIGNEDSAUSERID() {
        return aSSIGNEDSAUSERID;
    }

    public void setASSIGNEDSAUSERID(String aSSIGNEDSAUSERID) {
        this.aSSIGNEDSAUSERID = aSSIGNEDSAUSERID;
    }

    public String getASSIGNEDTECHUSERID() {
        return aSSIGNEDTECHUSERID;
    }

    public void setASSIGNEDTECHUSERID(String aSSIGNEDTECHUSERID) {
        this.aSSIGNEDTECHUSERID = aSSIGNEDTECHUSERID;
    }

    public String getJC_STATUS() {
        return jC_STATUS;
    }

    public void setJC_STATUS(String jC_STATUS) {
        this.jC_STATUS = jC_STATUS;
    }

    public String getOBD_STATUS() {
        return oBD_STATUS;
    }

    public void setOBD_STATUS(String oBD_STATUS) {
        this.oBD_STATUS = oBD_STATUS;
    }

    public String getcHECKLISTTYPECODE() {
        return cHECKLISTTYPECODE;
    }

    public void setcHECKLISTTYPECODE(String cHECKLISTTYPECODE) {
        this.cHECKLISTTYPECODE = cHECKLISTTYPECODE;
    }

    public String getvEHICLE_KM_READING() {
        return vEHICLE_KM_READING;
    }

    public void setvEHICLE_KM_READING(String vEHICLE_KM_READING) {
        this.vEHICLE_KM_READING = vEHICLE_KM_READING;
    }

    public String getcUSTOMER_VOICE() {
        return cUSTOMER_VOICE;
    }

    public void setcUSTOMER_VOICE(String cUSTOMER_VOICE) {
        this.cUSTOMER_VOICE = cUSTOMER_VOICE;
    }
}
