/*
 * Wraps a list of ChecklistType items in a bean. The list stays null until setChecklistTypes
 * stores one.
 */
package jalbetia.cartalk.model.technician;

import java.util.ArrayList;

public class ChecklistTypeList {
	
	private ArrayList<ChecklistType> checklistTypes;

	public ArrayList<ChecklistType> getChecklistTypes() {
		return checklistTypes;
	}

	public void setChecklistTypes(ArrayList<ChecklistType> checklistTypes) {
		this.checklistTypes = checklistTypes;
	}
	
	

}
