/*
 * Holds one visit's inspection details as plain String fields with no annotations or validation.
 * These are the vehicle, visit ID and status, km reading, transmission and fuel type, inspection
 * type, checklist version and code, inspector, and time performed. Each field starts as null, and
 * each getter returns exactly what its setter last stored. ReportMajor and ReportMinor hold
 * instances of this class by reference.
 */
package jalbetia.cartalk.model.technician;

public class VisitDetails {

	public String getVehicleRegNo() {
		return vehicleRegNo;
	}

	public void setVehicleRegNo(String vehicleRegNo) {
		this.vehicleRegNo = vehicleRegNo;
	}

	public String getVisitID() {
		return visitID;
	}

	public void setVisitID(String visitID) {
		this.visitID = visitID;
	}

	public String getVisitStatus() {
		return visitStatus;
	}

	public void setVisitStatus(String visitStatus) {
		this.visitStatus = visitStatus;
	}

	/**
	 * Field declarations follow the first accessors, and checklistCode sits at the very end; Java
	 * field order does not affect access.
	 */
	private String vehicleRegNo;
	private String visitID;
	private String visitStatus;
	/**
	 * The km reading and the performed time are Strings, so this class does no numeric or date
	 * checks on them.
	 */
	private String kmReading;
	private String transmissionType;
	private String fuelType;
	private String inspectionType;
	private String checklistVersion;
	private String inspectorId;
	private String inspectionPerformedTime;

	public String getKmReading() {
		return kmReading;
	}

	public void setKmReading(String kmReading) {
		this.kmReading = kmReading;
	}

	public String getTransmissionType() {
		return transmissionType;
	}

	public void setTransmissionType(String transmissionType) {
		this.transmissionType = transmissionType;
	}

	public String getFuelType() {
		return fuelType;
	}

	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}

	public String getInspectionType() {
		return inspectionType;
	}

	public void setInspectionType(String inspectionType) {
		this.inspectionType = inspectionType;
	}

	public String getChecklistVersion() {
		return checklistVersion;
	}

	public void setChecklistVersion(String checklistVersion) {
		this.checklistVersion = checklistVersion;
	}

	public String getInspectorId() {
		return inspectorId;
	}

	public void setInspectorId(String inspectorId) {
		this.inspectorId = inspectorId;
	}

	public String getInspectionPerformedTime() {
		return inspectionPerformedTime;
	}

	public void setInspectionPerformedTime(String inspectionPerformedTime) {
		this.inspectionPerformedTime = inspectionPerformedTime;
	}

	public String getChecklistCode() {
		return checklistCode;
	}

	public void setChecklistCode(String checklistCode) {
		this.checklistCode = checklistCode;
	}

	/**
	 * Declared last, after its own accessors; like the others it stays null until set.
	 */
	private String checklistCode;

}
