/*
 * Describes one command for a module whose address is an initial header followed by a
 * module-specific camID, together with a postPid, byteToBeConsidered and, once known, a result.
 * The map methods turn it into AdvanceLiveCommandsContract or LiveDataContract objects, either as
 * a placeholder before the command runs or filled with the result and raw data afterwards.
 * generateNewContractFromExistingContractWithResult makes a copy that carries a new result.
 */
package com.veldatia.garageprosdk.dataContracts;

public class CanLiveDataCommandsContract {
    private String initialHeader;
    private String completeHeaderPid;// will contain initialHeader + camID
    private String camID; //second half of an ECU/Module that differs from the initialHeader
    private String parameterName;//Command display name
    private int byteToBeConsidered;
    private String postPid;//Actual command that needs to be sent
    private String result;

    public CanLiveDataCommandsContract(String parameterName) {
        this.parameterName = parameterName;
    }

    public CanLiveDataCommandsContract(String completeHeaderPid, String postPid, String camID, String parameterName, int byteToBeConsidered, String result, String initialHeader) {
        this.completeHeaderPid = completeHeaderPid;
        this.postPid = postPid;
        this.camID = camID;
        this.parameterName = parameterName;
        this.byteToBeConsidered = byteToBeConsidered;
        this.result = result;
        this.initialHeader = initialHeader;
    }

    /**
     * Leaves completeHeaderPid and result null; the complete header is still available because
     * getCompleteHeaderPid builds it from initialHeader and camID.
     */
    public CanLiveDataCommandsContract(String camID, String postPid, String parameterName, int byteToBeConsidered, String initialHeader) {
        this.camID = camID;
        this.postPid = postPid;
        this.parameterName = parameterName;
        this.byteToBeConsidered = byteToBeConsidered;
        this.initialHeader = initialHeader;
    }

    public String getCamID() {
        return camID;
    }

    public void setCamID(String camID) {
        this.camID = camID;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public int getByteToBeConsidered() {
        return byteToBeConsidered;
    }

    public void setByteToBeConsidered(int byteToBeConsidered) {
        this.byteToBeConsidered = byteToBeConsidered;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getInitialHeader() {
        return initialHeader;
    }

    public void setInitialHeader(String initialHeader) {
        this.initialHeader = initialHeader;
    }

    /**
     * Ignores the completeHeaderPid field and concatenates on every call, so a value passed to
     * setCompleteHeaderPid is never returned here. For example, initialHeader "AB" and camID "CD"
     * give "ABCD"; a null part becomes the text "null", so both should be set first.
     */
    public String getCompleteHeaderPid() {
        return initialHeader + camID;
    }

    public void setCompleteHeaderPid(String completeHeaderPid) {
        this.completeHeaderPid = completeHeaderPid;
    }

    public String getPostPid() {
        return postPid;
    }

    public void setPostPid(String postPid) {
        this.postPid = postPid;
    }


    /**
     * The same result string fills both the metric and the imperial result, with no unit
     * conversion here. pid comes from the argument, not from postPid.
     */
    public AdvanceLiveCommandsContract mapToAdvanceLiveCommandContract(String pid, String rawResult, String rawException, String createdAt) {
        AdvanceLiveCommandsContract contract = new AdvanceLiveCommandsContract();
        contract.setName(this.parameterName);
        contract.setPid(pid);
        contract.setMetricResult(this.result);
        contract.setImperialResult(this.result);
        contract.setRawResult(rawResult);
        contract.setRawException(rawException);
        contract.setCreatedAt(createdAt);
        return contract;
    }

    public LiveDataContract mapToLiveCommandContract(String rawException, String createdAt) {
        LiveDataContract contract = new LiveDataContract();
        contract.setName(this.parameterName);
        contract.setMetricResult(this.result);
        contract.setImperialResult(this.result);
        contract.setRawException(rawException);
        contract.setCreatedAt(createdAt);
        return contract;
    }

    /**
     * Builds a placeholder before any result exists: postPid becomes the pid and initialHeader the
     * header, while equations, units and protocol number are empty strings rather than null.
     */
    public AdvanceLiveCommandsContract mapToInitialAdvanceLiveCommandContract() {
        return new AdvanceLiveCommandsContract(this.parameterName, this.postPid, "", "", "", "", this.initialHeader, "");
    }

    public LiveDataContract mapToInitialLiveCommandContract() {
        return new LiveDataContract(this.parameterName);
    }
    /**
     * Uses only its arguments and no state of this instance. The copy's completeHeaderPid is the
     * argument's computed initialHeader + camID, and every other field matches the argument except
     * result.
     */
    public CanLiveDataCommandsContract generateNewContractFromExistingContractWithResult(CanLiveDataCommandsContract contract, String result) {
        return new CanLiveDataCommandsContract(contract.getCompleteHeaderPid(), contract.getPostPid(),contract.getCamID(), contract.getParameterName(), contract.getByteToBeConsidered(), result, contract.getInitialHeader() );
    }

}
