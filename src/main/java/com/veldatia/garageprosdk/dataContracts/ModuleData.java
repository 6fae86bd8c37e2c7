/*
 * Holds mutable state for one module: the name is fixed at construction, while the run flags,
 * fault count and fault list are set as the run moves on. The flags are independent booleans, so
 * nothing here stops ongoing, completed and aborted from being true at once. The setters keep
 * whatever combination they are given.
 */
package com.veldatia.garageprosdk.dataContracts;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of one module in a scan or clear run: whether the user selected it, whether it is
 * running, done or aborted, and the faults found in it.
 */
public class ModuleData {

    private final String moduleName;
    private int numOfFaults;
    private boolean faultyIndicator;
    private boolean ongoing;
    private boolean completed;
    private boolean aborted;
    private boolean selected;
    /**
     * Starts as an empty list, so a module that never gets faults does not hold null.
     * setFaultContracts stores the list reference it is given, null included.
     */
    private List<FaultContract> faultContracts = new ArrayList<>();

    public ModuleData(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setNumOfFaults(int numOfFaults) {
        this.numOfFaults = numOfFaults;
    }

    public void setFaultyIndicator(boolean faultyIndicator) {
        this.faultyIndicator = faultyIndicator;
    }

    public void setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setAborted(boolean aborted) {
        this.aborted = aborted;
    }

    public void setFaultContracts(List<FaultContract> faultContracts) {
        this.faultContracts = faultContracts;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
