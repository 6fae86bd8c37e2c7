/*
 * Holds one diagnostic fault record that can be passed between Android components as a Parcelable
 * or through Java serialization. The Parcel constructor reads fields in the same order
 * writeToParcel writes them, and both handle the warning-lights flag only on API 29 and above. A
 * round trip on such a device keeps every field, while on older devices that flag comes back
 * false. Equality uses fault code and status, and the hash uses the fault code alone.
 */
package com.veldatia.garageprosdk.dataContracts;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

public class FaultContract implements Serializable, Parcelable {

    private int id;

    private String faultCode;

    private String faultCreatedAt;

    private String rawFaultCode;

    private int faultCodeClass;

    private String faultStatus;

    private int scanId;

    private String protocolNumber;

    private int device;

    private String productId;

    private int sync;

    /**
     * Carried through a Parcel only on API 29 and above, the level from which Parcel.writeBoolean
     * and readBoolean exist; on older devices it reads back as false.
     */
    private boolean warningLightsStatus;
            
    private String moduleName;

    public FaultContract() {

    }
    
    /**
     * Must mirror writeToParcel field for field. The SDK check below matches the one in
     * writeToParcel, so moduleName is read from the right position on both sides of the gate.
     */
    public FaultContract(Parcel in) {
        id = in.readInt();
        faultCode = in.readString();
        faultCreatedAt = in.readString();
        rawFaultCode = in.readString();
        faultCodeClass = in.readInt();
        faultStatus = in.readString();
        scanId = in.readInt();
        protocolNumber = in.readString();
        device = in.readInt();
        productId = in.readString();
        sync = in.readInt();
        // Reading the boolean only where it was written keeps the stream aligned; below API 29 the
        // field stays at its default false.
        if (Build.VERSION.SDK_INT >= 29) {
            warningLightsStatus = in.readBoolean();
        }
        moduleName = in.readString();
    }

    /**
     * Lets the platform rebuild single instances and typed arrays from a Parcel by calling the
     * Parcel constructor.
     */
    public static final Creator<FaultContract> CREATOR = new Creator<FaultContract>() {
        @Override
        public FaultContract createFromParcel(Parcel in) {
            return new FaultContract(in);
        }

        @Override
        public FaultContract[] newArray(int size) {
            return new FaultContract[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
    }

    public String getFaultCreatedAt() {
        return faultCreatedAt;
    }

    public void setFaultCreatedAt(String faultCreatedAt) {
        this.faultCreatedAt = faultCreatedAt;
    }

    public String getRawFaultCode() {
        return rawFaultCode;
    }

    public void setRawFaultCode(String rawFaultCode) {
        this.rawFaultCode = rawFaultCode;
    }

    public int getFaultCodeClass() {
        return faultCodeClass;
    }

    public void setFaultCodeClass(int faultCodeClass) {
        this.faultCodeClass = faultCodeClass;
    }

    public String getFaultStatus() {
        return faultStatus;
    }

    public void setFaultStatus(String faultStatus) {
        this.faultStatus = faultStatus;
    }

    public int getScanId() {
        return scanId;
    }

    public void setScanId(int scanId) {
        this.scanId = scanId;
    }

    public String getProtocolNumber() {
        return protocolNumber;
    }

    public void setProtocolNumber(String protocolNumber) {
        this.protocolNumber = protocolNumber;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public boolean isWarningLightsStatus() {
        return warningLightsStatus;
    }

    public void setWarningLightsStatus(boolean warningLightsStatus) {
        this.warningLightsStatus = warningLightsStatus;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Two faults match when both faultCode and faultStatus are equal, so the same code with a
     * different status counts as a different fault; Objects.equals treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FaultContract)) return false;
        FaultContract faultContract = (FaultContract) o;
        return Objects.equals(faultCode, faultContract.getFaultCode()) &&
                Objects.equals(faultStatus, faultContract.getFaultStatus());
    }

    /**
     * Hashing only faultCode stays consistent with equals, since equal faults share a faultCode.
     * Faults with the same code but different statuses share a hash yet compare unequal, and
     * Objects.hashCode gives 0 for a null code.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(faultCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(faultCode);
        parcel.writeString(faultCreatedAt);
        parcel.writeString(rawFaultCode);
        parcel.writeInt(faultCodeClass);
        parcel.writeString(faultStatus);
        parcel.writeInt(scanId);
        parcel.writeString(protocolNumber);
        parcel.writeInt(device);
        parcel.writeString(productId);
        parcel.writeInt(sync);
        // Same gate as in the Parcel constructor; changing one without the other misaligns every
        // later read, starting with moduleName.
        if (Build.VERSION.SDK_INT >= 29) {
            parcel.writeBoolean(warningLightsStatus);
        }
        parcel.writeString(moduleName);
    }
}
