/*
 * A plain bean of six strings, set field by field while the VIN step runs. Nothing here checks or
 * converts them, so any field that was not set reads null. VinDecoder.getVin picks the rows whose
 * pid, with spaces removed, is 0902 and parses their value.
 */
package com.veldatia.garageprosdk.dataContracts;

/**
 * One adapter reply of the VIN step, held in memory while a scan runs; VinDecoder reads the VIN
 * out of these and they are posted as IotaReadingsContract rows.
 */
public class IotaRecordContract {

    private String pid;
    private String value;
    private String header;
    private String protocolNumber;
    private String rawException;
    /**
     * Kept as text, not a date type, so its format is whatever text the code that fills it
     * chooses.
     */
    private String createdAt;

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
}
