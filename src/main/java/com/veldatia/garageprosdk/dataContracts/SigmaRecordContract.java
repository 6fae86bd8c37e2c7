/*
 * A plain bean of string fields, filled one setter at a time for each module reply. Nothing here
 * checks or converts them, and any field not set reads null. Unlike the other fields, vinResult
 * has a getter but no setter in this class.
 */
package com.veldatia.garageprosdk.dataContracts;

/**
 * One adapter reply of a module, held in memory while a scan or clear runs. rawData is the
 * cleaned reply that FaultDecoder decodes; vinResult is the VIN reply a make-specific decoding
 * may need and stays null unless one is set.
 */
public class SigmaRecordContract {

    private String pid;
    private String value;
    private String rawData;
    private String header;
    private String protocolNumber;
    private String rawException;
    /**
     * A string like the rest, so sorting records by it depends on the text format the producer
     * writes.
     */
    private String createdAt;
    /**
     * Set on each record, so replies from several modules can share one list and still be told
     * apart.
     */
    private String moduleName;
    private String vinResult;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getProtocolNumber() {
        return protocolNumber;
    }

    public void setProtocolNumber(String protocolNumber) {
        this.protocolNumber = protocolNumber;
    }

    public String getRawException() {
        return rawException;
    }

    public void setRawException(String rawException) {
        this.rawException = rawException;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getVinResult() {
        return vinResult;
    }
}
