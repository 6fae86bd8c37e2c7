/*
 * Describes one module query: module name, command, header, protocol name and number, calculated
 * and raw results, a list of fault strings and raw exception text. It is passed between Android
 * components as a Parcelable. The four-argument constructor sets only the module name, command,
 * header and protocol number, leaving the other fields null until setters fill them. The Parcel
 * constructor and writeToParcel must keep the same field order, with faults in the eighth slot
 * carried as a string list.
 */
package com.veldatia.garageprosdk.dataContracts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ModuleContract implements Parcelable {
    private String moduleName;
    private String command;
    private String header;
    private String protocolName;
    private String protocolNumber;
    private String calculatedResult;
    private String rawResult;
    /**
     * setFaults stores the caller's list and getFaults returns that same reference. Changing the
     * list outside this object therefore changes what this object holds.
     */
    private List<String> faults;
    private String rawException;

    public ModuleContract() {
    }

    public ModuleContract(String moduleName, String command, String header, String protocolNumber) {
        this.moduleName = moduleName;
        this.command = command;
        this.header = header;
        this.protocolNumber = protocolNumber;
    }

    /**
     * createStringArrayList builds a new ArrayList from the parceled strings, or gives null when
     * null was written. Either way, faults ends up in the same state it had when it was written.
     */
    public ModuleContract(Parcel in) {
        moduleName = in.readString();
        command = in.readString();
        header = in.readString();
        protocolName = in.readString();
        protocolNumber = in.readString();
        calculatedResult = in.readString();
        rawResult = in.readString();
        faults = in.createStringArrayList();
        rawException = in.readString();
    }

    public static final Creator<ModuleContract> CREATOR = new Creator<ModuleContract>() {
        @Override
        public ModuleContract createFromParcel(Parcel in) {
            return new ModuleContract(in);
        }

        @Override
        public ModuleContract[] newArray(int size) {
            return new ModuleContract[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parceled content holds no file descriptors.
        return 0;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public String getProtocolNumber() {
        return protocolNumber;
    }

    public void setProtocolNumber(String protocolNumber) {
        this.protocolNumber = protocolNumber;
    }

    public String getCalculatedResult() {
        return calculatedResult;
    }

    public void setCalculatedResult(String calculatedResult) {
        this.calculatedResult = calculatedResult;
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

    public List<String> getFaults() {
        return faults;
    }

    public void setFaults(List<String> faults) {
        this.faults = faults;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moduleName);
        dest.writeString(command);
        dest.writeString(header);
        dest.writeString(protocolName);
        dest.writeString(protocolNumber);
        dest.writeString(calculatedResult);
        dest.writeString(rawResult);
        // writeStringList writes the list size and then each string. This matches
        // createStringArrayList in the Parcel constructor, and the two must stay in the same slot.
        dest.writeStringList(faults);
        dest.writeString(rawException);
    }
}
