/*
 * Builds a display row through setters only, with no getters. Equality and hashing use just the
 * code, status, warning light and module, so the server's description, cause, symptom and solution
 * never split a row. Two rows for the same code from the same module, one with a description and
 * one without, count as one entry in a set.
 */
package com.veldatia.garageprosdk.dataContracts;

import java.util.Objects;

/**
 * One fault row as shown to the user: the code, its status and warning light, and the server's
 * description, cause, symptom and solution when they are known. Two rows are equal when they show
 * the same code with the same status, warning light and module, so a list shows each once.
 */
public class FaultDisplayContract {

    private String faultName;
    private String status;
    private boolean warningLightsStatus;
    private String description;
    private String cause;
    private String symptom;
    private String solution;
    private String moduleName;

    public void setFaultName(String faultName) {
        this.faultName = faultName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWarningLightsStatus(boolean warningLightsStatus) {
        this.warningLightsStatus = warningLightsStatus;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Objects.equals lets any of the three strings be null on both sides and still match.
     * instanceof also accepts subclasses.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FaultDisplayContract)) return false;
        FaultDisplayContract that = (FaultDisplayContract) o;
        return warningLightsStatus == that.warningLightsStatus &&
                Objects.equals(faultName, that.faultName) &&
                Objects.equals(status, that.status) &&
                Objects.equals(moduleName, that.moduleName);
    }

    /**
     * Hashes the same four fields that equals compares, so equal rows land in the same bucket.
     * Changing one method without the other breaks sets and maps.
     */
    @Override
    public int hashCode() {
        return Objects.hash(faultName, status, warningLightsStatus, moduleName);
    }
}
