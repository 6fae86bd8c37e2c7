/*
 * Holds one live-data command and its decoded result, and moves it between Android components as a
 * Parcelable. The constructors cover different stages: equations and units for a command to be
 * sent, header and protocol number for a module-specific command, or just a name with a metric
 * result for display. setProperties copies a command definition onto an existing instance while
 * that instance keeps its own id, results and timestamp. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, because a Parcel is read back by position, and
 * equality depends only on the name.
 */
package com.veldatia.garageprosdk.dataContracts;

import android.os.Parcel;
import android.os.Parcelable;

public class AdvanceLiveCommandsContract implements Parcelable {

    /**
     * Zero unless set through setId or read from a Parcel; setProperties does not copy it, so an
     * instance updated from another model keeps its own id.
     */
    private int id;
    private String name, pid;
    private String protocolName;
    private String protocolNumber;
    private String metricEquation;
    private String metricUnit;
    private String imperialEquation;
    private String imperialUnit;
    private String metricResult;
    private String imperialResult;
    private String generic;
    /**
     * Boxed so that "not set" (null) can be told apart from every int value; the Parcel format
     * writes a presence byte before it for that reason.
     */
    private Integer selected;
    private String createdAt;
    private String subHeader;
    private String header;
    private String rawResult;
    private String rawException;

    private boolean isDisplay;

    /**
     * The six-argument constructor sets this to 1, while the eight-argument and three-argument
     * constructors leave it at the default 0.
     */
    private int numOfBytes;

    /**
     * Boxed, but across a Parcel only TRUE survives as such: null and FALSE both arrive as false.
     */
    private Boolean decodingType;
    private String referenceMap;
    private String module;

    public AdvanceLiveCommandsContract() {

    }

    public AdvanceLiveCommandsContract(String name, String pid, String metricEquation, String imperialEquation, String metricUnit, String imperialUnit, int numOfBytes) {
        this.name = name;
        this.pid = pid;
        this.metricEquation = metricEquation;
        this.imperialEquation = imperialEquation;
        this.metricUnit = metricUnit;
        this.imperialUnit = imperialUnit;
        this.numOfBytes = numOfBytes;
    }

    /**
     * Same as the seven-argument form with numOfBytes fixed at 1, so a command built here reports
     * getNumOfBytes() == 1.
     */
    public AdvanceLiveCommandsContract(String name, String pid, String metricEquation, String imperialEquation, String metricUnit, String imperialUnit) {
        this.name = name;
        this.pid = pid;
        this.metricEquation = metricEquation;
        this.imperialEquation = imperialEquation;
        this.metricUnit = metricUnit;
        this.imperialUnit = imperialUnit;
        this.numOfBytes = 1;
    }

    /**
     * Unlike the six- and seven-argument forms, metricUnit comes before imperialEquation here, so
     * arguments must be passed in this order. This is the only constructor that sets header and
     * protocolNumber, and it leaves numOfBytes at 0.
     */
    public AdvanceLiveCommandsContract(String name, String pid, String metricEquation, String metricUnit, String imperialEquation, String imperialUnit, String header, String protocolNumber) {
        this.name = name;
        this.pid = pid;
        this.header = header;
        this.protocolNumber = protocolNumber;
        this.metricEquation = metricEquation;
        this.metricUnit = metricUnit;
        this.imperialEquation = imperialEquation;
        this.imperialUnit = imperialUnit;
    }

    /**
     * Sets only name, metricResult and metricUnit, leaving imperialResult and every equation null
     * and numOfBytes 0.
     */
    public AdvanceLiveCommandsContract(String name, String metricResult, String metricUnit) {
        this.name = name;
        this.metricResult = metricResult;
        this.metricUnit = metricUnit;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other shifts every later read. subHeader is not in the
     * stream, so it comes back null.
     */
    protected AdvanceLiveCommandsContract(Parcel in) {
        id = in.readInt();
        name = in.readString();
        pid = in.readString();
        header = in.readString();
        protocolNumber = in.readString();
        protocolName = in.readString();
        metricEquation = in.readString();
        metricUnit = in.readString();
        imperialEquation = in.readString();
        imperialUnit = in.readString();
        metricResult = in.readString();
        imperialResult = in.readString();
        generic = in.readString();
        // A 0 flag means selected was null and no int follows; reading an int without checking the
        // flag would consume the bytes of the next string.
        if (in.readByte() == 0) {
            selected = null;
        } else {
            selected = in.readInt();
        }
        createdAt = in.readString();
        rawResult = in.readString();
        rawException = in.readString();
        // Booleans travel as one byte; any non-zero value reads back as true.
        isDisplay = in.readByte() != 0;
        numOfBytes = in.readInt();
        decodingType = (in.readByte() != 0);
        referenceMap = in.readString();
        module = in.readString();
    }
    /**
     * Lets the platform rebuild single instances and typed arrays from a Parcel.
     */
    public static final Creator<AdvanceLiveCommandsContract> CREATOR = new Creator<AdvanceLiveCommandsContract>() {
        @Override
        public AdvanceLiveCommandsContract createFromParcel(Parcel in) {
            return new AdvanceLiveCommandsContract(in);
        }

        @Override
        public AdvanceLiveCommandsContract[] newArray(int size) {
            return new AdvanceLiveCommandsContract[size];
        }
    };
    /**
     * Copies the command definition and the raw result and exception from model, but not id,
     * metricResult, imperialResult, createdAt or subHeader, so those keep this instance's values.
     * model must be non-null because its getters are called directly.
     */
    public void setProperties(AdvanceLiveCommandsContract model) {
        this.name = model.getName();
        this.pid = model.getPid();
        this.header = model.getHeader();
        this.protocolNumber = model.getProtocolNumber();
        this.protocolName = model.getProtocolName();
        this.metricEquation = model.getMetricEquation();
        this.metricUnit = model.getMetricUnit();
        this.imperialEquation = model.getImperialEquation();
        this.imperialUnit = model.getImperialUnit();
        this.generic = model.getGeneric();
        this.selected = model.getSelected();
        this.rawResult = model.getRawResult();
        this.rawException = model.getRawException();
        this.isDisplay = model.isDisplay();
        this.numOfBytes = model.getNumOfBytes();
        this.decodingType = model.getDecodingType();
        this.referenceMap = model.getReferenceMap();
        this.module = model.getModule();
    }
//getters and setters
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getSubHeader() {
        return subHeader;
    }

    public void setSubHeader(String subHeader) {
        this.subHeader = subHeader;
    }

    public String getProtocolNumber() {
        return protocolNumber;
    }

    public void setProtocolNumber(String protocolNumber) {
        this.protocolNumber = protocolNumber;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public String getMetricEquation() {
        return metricEquation;
    }

    public void setMetricEquation(String metricEquation) {
        this.metricEquation = metricEquation;
    }

    public String getMetricUnit() {
        return metricUnit;
    }

    public void setMetricUnit(String metricUnit) {
        this.metricUnit = metricUnit;
    }

    public String getImperialEquation() {
        return imperialEquation;
    }

    public void setImperialEquation(String imperialEquation) {
        this.imperialEquation = imperialEquation;
    }

    public String getImperialUnit() {
        return imperialUnit;
    }

    public void setImperialUnit(String imperialUnit) {
        this.imperialUnit = imperialUnit;
    }

    public String getMetricResult() {
        return metricResult;
    }

    public void setMetricResult(String metricResult) {
        this.metricResult = metricResult;
    }

    public String getImperialResult() {
        return imperialResult;
    }

    public void setImperialResult(String imperialResult) {
        this.imperialResult = imperialResult;
    }

    public String getGeneric() {
        return generic;
    }

    public void setGeneric(String generic) {
        this.generic = generic;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getRawResult() {
        return rawResult;
    }

    public void setRawResult(String rawResult) {
        this.rawResult = rawResult;
    }

    public String getRawException() {
        return rawException;
    }

    public void setRawException(String rawException) {
        this.rawException = rawException;
    }

    public boolean isDisplay() {
        return isDisplay;
    }

    public void setDisplay(boolean display) {
        isDisplay = display;
    }

    public int getNumOfBytes() {
        return numOfBytes;
    }

    public void setNumOfBytes(int numOfBytes) {
        this.numOfBytes = numOfBytes;
    }

    public Boolean getDecodingType() {
        return decodingType;
    }

    public void setDecodingType(Boolean decodingType) {
        this.decodingType = decodingType;
    }

    public String getReferenceMap() {
        return referenceMap;
    }

    public void setReferenceMap(String referenceMap) {
        this.referenceMap = referenceMap;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    /**
     * Two contracts are equal when their names match, whatever their pid, header or results.
     * this.name must be non-null, or String.equals is called on null and throws
     * NullPointerException; a null name on the other object simply gives false.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof AdvanceLiveCommandsContract)) return false;

        AdvanceLiveCommandsContract objAdvanceLiveCommandsContract = (AdvanceLiveCommandsContract) object;
        return this.name.equals(objAdvanceLiveCommandsContract.getName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(id);
            parcel.writeString(name);
            parcel.writeString(pid);
            parcel.writeString(header);
            parcel.writeString(protocolNumber);
            parcel.writeString(protocolName);
            parcel.writeString(metricEquation);
            parcel.writeString(metricUnit);
            parcel.writeString(imperialEquation);
            parcel.writeString(imperialUnit);
            parcel.writeString(metricResult);
            parcel.writeString(imperialResult);
            parcel.writeString(generic);
            // Writes a presence byte first (0 for null, 1 when a value follows) so the reader
            // knows whether to read an int; for example selected = 5 writes 1 then 5, while
            // selected = null writes only 0.
            if (selected == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeInt(selected);
            }
            parcel.writeString(createdAt);
            parcel.writeString(rawResult);
            parcel.writeString(rawException);
            parcel.writeByte((byte) (isDisplay ? 1 : 0));
            parcel.writeInt(numOfBytes);
            // Boolean.TRUE.equals avoids unboxing a null decodingType; TRUE writes 1, while FALSE
            // and null both write 0, so a null value is read back as false.
            parcel.writeByte((byte) (Boolean.TRUE.equals(decodingType) ? 1 : 0));
            parcel.writeString(referenceMap);
            parcel.writeString(module);
    }
}
