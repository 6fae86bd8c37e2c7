/*
 * Maps one task-list entry, which is a visit with its vehicle, customer and service data, from
 * JSON keys written in upper snake case. Each field has @SerializedName, so Gson reads the key
 * from the annotation and not from the Java field name. Renaming a Java field leaves JSON handling
 * unchanged, but editing an annotation string changes the key. No field carries @Expose, so a Gson
 * built to serialize only exposed fields would skip all of them. Values other than the click-in
 * flag and the checklist-code list are Strings, stored and returned without parsing. The class has
 * no logic of its own, only paired getters and setters.
 */
package jalbetia.cartalk.model.technician;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskListObject implements Serializable {

	/**
	 * The odd field casing, a lowercase first letter and then capitals, comes only from the Java
	 * names; the JSON key is always the annotation string.
	 */
	@SerializedName("VISIT_ID")
	private String vISITID;
	@SerializedName("VISIT_TIMESTAMP")
	private String vISITTIMESTAMP;
	@SerializedName("VEHICLE_REG_NO")
	private String vEHICLEREGNO;
	@SerializedName("VISIT_STATUS")
	private String vISITSTATUS;
	@SerializedName("CUSTOMER_MOBILE_NUMBER")
	private String cUSTOMERMOBILENUMBER;
	@SerializedName("CUSTOMER_VOICE")
	private String cUSTOMERVOICE;
	@SerializedName("CUSTOMER_EMAIL")
	private String cUSTOMEREMAIL;
	@SerializedName("SERVICE_TYPE_CODE")
	private String sERVICETYPECODE;
	@SerializedName("VEHICLE_TRANSMISSION_TYPE")
	private String vEHICLETRANSMISSIONTYPE;
	@SerializedName("VEHICLE_FUEL_TYPE")
	private String vEHICLEFUELTYPE;
	/**
	 * The kilometre reading is a String, so any arithmetic or comparison needs parsing by the
	 * caller.
	 */
	@SerializedName("VEHICLE_KM_READING")
	private String vEHICLEKMREADING;
	@SerializedName("AUTOSOL_SERVICE_TYPE_CODE")
	private String aUTOSOLSERVICETYPECODE;
	@SerializedName("VEHICLE_MONTHLY_USAGE")
	private String vEHICLEMONTHLYUSAGE;
	@SerializedName("CUSTOMER_NAME")
	private String cUSTOMERNAME;
	@SerializedName("OBD_STATUS")
	private String oBDSTATUS;
	
	/**
	 * Both timestamps are kept as raw Strings in whatever format the JSON carries; no date parsing
	 * happens here.
	 */
	@SerializedName("VISIT_LAST_STATUS_CHANGED_TIMESTAMP")
	private String vISITLASTSTATUSCHANGEDTIMESTAMP;
	@SerializedName("VEHICLE_MAKE_ID")
	private String vEHICLEMAKEID;
	@SerializedName("VEHICLE_MODEL_ID")
	private String vEHICLEMODELID;
	
	/**
	 * A primitive boolean, so it reads false when the key is missing and never returns null.
	 */
	@SerializedName("CLICKIN_STATUS")
	private boolean CLICKIN_STATUS;
		
	/**
	 * Set to null explicitly, the same as the default, so getCHECKLISTTYPECODE returns null, not
	 * an empty list, when the key is absent; callers must check before iterating.
	 */
	@SerializedName("CHECKLIST_TYPE_CODE")
	private ArrayList<String> cHECKLISTTYPECODE = null;

	/**
	 * Accessor names follow the field casing inconsistently: some keep the lowercase first letter
	 * (getaUTOSOLSERVICETYPECODE, getvEHICLEMAKEID), others capitalize it (getVISITID). Callers
	 * must match each exact name.
	 */
	public String getaUTOSOLSERVICETYPECODE() {
		return aUTOSOLSERVICETYPECODE;
	}

	public void setaUTOSOLSERVICETYPECODE(String aUTOSOLSERVICETYPECODE) {
		this.aUTOSOLSERVICETYPECODE = aUTOSOLSERVICETYPECODE;
	}

	

	public String getoBDSTATUS() {
		return oBDSTATUS;
	}

	public void setoBDSTATUS(String oBDSTATUS) {
		this.oBDSTATUS = oBDSTATUS;
	}

	public String getcUSTOMERNAME() {
		return cUSTOMERNAME;
	}

	public void setcUSTOMERNAME(String cUSTOMERNAME) {
		this.cUSTOMERNAME = cUSTOMERNAME;
	}

	public String getvEHICLEMONTHLYUSAGE() {
		return vEHICLEMONTHLYUSAGE;
	}

	public void setvEHICLEMONTHLYUSAGE(String vEHICLEMONTHLYUSAGE) {
		this.vEHICLEMONTHLYUSAGE = vEHICLEMONTHLYUSAGE;
	}

	public ArrayList<String> getCHECKLISTTYPECODE() {
		return cHECKLISTTYPECODE;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list show through this object.
	 */
	public void setCHECKLISTTYPECODE(ArrayList<String> cHECKLISTTYPECODE) {
		this.cHECKLISTTYPECODE = cHECKLISTTYPECODE;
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

	

	

	public String getCUSTOMERMOBILENUMBER() {
		return cUSTOMERMOBILENUMBER;
	}

	public void setCUSTOMERMOBILENUMBER(String cUSTOMERMOBILENUMBER) {
		this.cUSTOMERMOBILENUMBER = cUSTOMERMOBILENUMBER;
	}

	public String getCUSTOMERVOICE() {
		return cUSTOMERVOICE;
	}

	public void setCUSTOMERVOICE(String cUSTOMERVOICE) {
		this.cUSTOMERVOICE = cUSTOMERVOICE;
	}

	public String getCUSTOMEREMAIL() {
		return cUSTOMEREMAIL;
	}

	public void setCUSTOMEREMAIL(String cUSTOMEREMAIL) {
		this.cUSTOMEREMAIL = cUSTOMEREMAIL;
	}

	public String getSERVICETYPECODE() {
		return sERVICETYPECODE;
	}

	public void setSERVICETYPECODE(String sERVICETYPECODE) {
		this.sERVICETYPECODE = sERVICETYPECODE;
	}

	public String getVEHICLETRANSMISSIONTYPE() {
		return vEHICLETRANSMISSIONTYPE;
	}

	public void setVEHICLETRANSMISSIONTYPE(String vEHICLETRANSMISSIONTYPE) {
		this.vEHICLETRANSMISSIONTYPE = vEHICLETRANSMISSIONTYPE;
	}

	public String getVEHICLEFUELTYPE() {
		return vEHICLEFUELTYPE;
	}

	public void setVEHICLEFUELTYPE(String vEHICLEFUELTYPE) {
		this.vEHICLEFUELTYPE = vEHICLEFUELTYPE;
	}

	public String getVEHICLEKMREADING() {
		return vEHICLEKMREADING;
	}

	public void setVEHICLEKMREADING(String vEHICLEKMREADING) {
		this.vEHICLEKMREADING = vEHICLEKMREADING;
	}

	public String getVISITLASTSTATUSCHANGEDTIMESTAMP() {
		return vISITLASTSTATUSCHANGEDTIMESTAMP;
	}

	public void setVISITLASTSTATUSCHANGEDTIMESTAMP(String vISITLASTSTATUSCHANGEDTIMESTAMP) {
		this.vISITLASTSTATUSCHANGEDTIMESTAMP = vISITLASTSTATUSCHANGEDTIMESTAMP;
	}

	public String getvEHICLEMAKEID() {
		return vEHICLEMAKEID;
	}

	public void setvEHICLEMAKEID(String vEHICLEMAKEID) {
		this.vEHICLEMAKEID = vEHICLEMAKEID;
	}

	public String getvEHICLEMODELID() {
		return vEHICLEMODELID;
	}

	public void setvEHICLEMODELID(String vEHICLEMODELID) {
		this.vEHICLEMODELID = vEHICLEMODELID;
	}

	/**
	 * The name keeps the field's underscore form, unlike the other accessors.
	 */
	public boolean isCLICKIN_STATUS() {
		return CLICKIN_STATUS;
	}

	public void setCLICKIN_STATUS(boolean CLICKIN_STATUS) {
		this.CLICKIN_STATUS = CLICKIN_STATUS;
	}

}
