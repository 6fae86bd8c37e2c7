/*
 * Holds a minor inspection report: one overall rating, a minor checklist kept as a single string,
 * and a VisitDetails reference. All three start as null.
 */
package jalbetia.cartalk.model.technician;

public class ReportMinor {
	
private String overallRating;
	
	private VisitDetails mVisitDetails;
	
	
	/**
	 * The whole checklist is one String; this class does no splitting or parsing of it.
	 */
	private String minorChecklist;

	public String getMinorChecklist() {
		return minorChecklist;
	}

	public void setMinorChecklist(String minorChecklist) {
		this.minorChecklist = minorChecklist;
	}

	public String getOverallRating() {
		return overallRating;
	}

	public void setOverallRating(String overallRating) {
		this.overallRating = overallRating;
	}

	public VisitDetails getmVisitDetails() {
		return mVisitDetails;
	}

	public void setmVisitDetails(VisitDetails mVisitDetails) {
		this.mVisitDetails = mVisitDetails;
	}

	
	

}
