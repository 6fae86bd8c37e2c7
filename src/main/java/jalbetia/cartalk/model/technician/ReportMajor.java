/*
 * Holds a major inspection report as plain strings with no annotations or checks. It has two
 * parallel sets of the same ten areas: engine, battery, suspension, tires, electrical,
 * transmission, exterior, brakes, steering and interior. One set uses overall-prefixed fields and
 * adds an overallRating. The other uses m-prefixed fields and adds a VisitDetails reference. The
 * two sets share no state, and setting a value in one set does not change its twin in the other.
 * Every field starts as null, and each getter returns null until its setter is called.
 */
package jalbetia.cartalk.model.technician;

public class ReportMajor
{

    /**
     * First of the overall-prefixed area values; the rest of the set is declared further down,
     * after the accessors, which Java allows because field order does not affect access.
     */
    private String overallEngine;
    public String getOverallEngine() {
        return overallEngine;
    }
    public void setOverallEngine(String overallEngine) {
        this.overallEngine = overallEngine;
    }

    public String getOverallBattery() {
        return overallBattery;
    }

    public void setOverallBattery(String overallBattery) {
        this.overallBattery = overallBattery;
    }

    public String getOverallSuspension() {
        return overallSuspension;
    }

    public void setOverallSuspension(String overallSuspension) {
        this.overallSuspension = overallSuspension;
    }

    public String getOverallTires() {
        return overallTires;
    }

    public void setOverallTires(String overallTires) {
        this.overallTires = overallTires;
    }

    public String getOverallElectrical() {
        return overallElectrical;
    }

    public void setOverallElectrical(String overallElectrical) {
        this.overallElectrical = overallElectrical;
    }

    public String getOverallTransmission() {
        return overallTransmission;
    }

    public void setOverallTransmission(String overallTransmission) {
        this.overallTransmission = overallTransmission;
    }

    public String getOverallExterior() {
        return overallExterior;
    }

    public void setOverallExterior(String overallExterior) {
        this.overallExterior = overallExterior;
    }

    public String getOverallBrakes() {
        return overallBrakes;
    }

    public void setOverallBrakes(String overallBrakes) {
        this.overallBrakes = overallBrakes;
    }

    public String getOverallSteering() {
        return overallSteering;
    }

    public void setOverallSteering(String overallSteering) {
        this.overallSteering = overallSteering;
    }

    public String getOverallRating() {
        return overallRating;
    }

    public void setOverallRating(String overallRating) {
        this.overallRating = overallRating;
    }



    /**
     * Remaining overall-prefixed areas, each paired with its getter and setter above.
     */
    private String overallBattery;
    private String overallSuspension;
    private String overallTires;
    private String overallElectrical;
    private String overallTransmission;
    private String overallExterior;
    private String overallBrakes;
    private String overallSteering ;

    /**
     * The one overall value with no m-prefixed twin; nothing here derives it from the area values,
     * so it holds only what the setter was given.
     */
    private String overallRating;

    public String getOverallInterior() {
        return overallInterior;
    }

    public void setOverallInterior(String overallInterior) {
        this.overallInterior = overallInterior;
    }

    /**
     * Declared after its own accessors; it completes the ten overall areas that match the ten
     * m-prefixed ones.
     */
    private String overallInterior;


    /**
     * Second set, one field per area, matching the overall set name for name apart from the
     * prefix.
     */
    private String mEngine;
    private String mBattery;
    private String mSuspension;
    private String mTires;
    private String mElectrical;
    private String mTransmission;
    private String mExterior;
    private String mBrakes;
    private String mSteering;
    /**
     * The setter stores the reference it is given, so later changes to that VisitDetails object
     * show through this report.
     */
    private VisitDetails mVisitDetails;
    private String mInterior;

    /**
     * Accessor names keep the lowercase m prefix verbatim (getmEngine, setmEngine), so callers
     * must use these exact spellings.
     */
    public String getmEngine() {
        return mEngine;
    }

    public void setmEngine(String mEngine) {
        this.mEngine = mEngine;
    }

    public String getmBattery() {
        return mBattery;
    }

    public void setmBattery(String mBattery) {
        this.mBattery = mBattery;
    }

    public String getmSuspension() {
        return mSuspension;
    }

    public void setmSuspension(String mSuspension) {
        this.mSuspension = mSuspension;
    }

    public String getmTires() {
        return mTires;
    }

    public void setmTires(String mTires) {
        this.mTires = mTires;
    }

    public String getmElectrical() {
        return mElectrical;
    }

    public void setmElectrical(String mElectrical) {
        this.mElectrical = mElectrical;
    }

    public String getmTransmission() {
        return mTransmission;
    }

    public void setmTransmission(String mTransmission) {
        this.mTransmission = mTransmission;
    }

    public String getmExterior() {
        return mExterior;
    }

    public void setmExterior(String mExterior) {
        this.mExterior = mExterior;
    }

    public String getmBrakes() {
        return mBrakes;
    }

    public void setmBrakes(String mBrakes) {
        this.mBrakes = mBrakes;
    }

    public String getmSteering() {
        return mSteering;
    }

    public void setmSteering(String mSteering) {
        this.mSteering = mSteering;
    }

    public VisitDetails getmVisitDetails() {
        return mVisitDetails;
    }

    public void setmVisitDetails(VisitDetails mVisitDetails) {
        this.mVisitDetails = mVisitDetails;
    }

    public String getmInterior() {
        return mInterior;
    }

    public void setmInterior(String mInterior) {
        this.mInterior = mInterior;
    }
}
