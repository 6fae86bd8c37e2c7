/*
 * Holds one named live value: metric and imperial units and results, a creation time, raw
 * exception text and a module name. It is passed between Android components as a Parcelable.
 * Identity depends on name alone, since equals and hashCode both use only that field. Two
 * instances with the same name but different results therefore count as equal, for example in
 * List.contains or a HashSet. setProperties copies the descriptive fields from another instance
 * and leaves id, results and createdAt as they were.
 */
package com.veldatia.garageprosdk.dataContracts;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveDataContract implements Parcelable {
    private int id;
    private String name;
    private String metricUnit;
    private String imperialUnit;
    private String metricResult;
    private String imperialResult;
    private String createdAt;
    private String rawException;
    private String module;

    public LiveDataContract() {
    }

    /**
     * Units start as empty strings rather than null. The results, createdAt, rawException and
     * module stay null.
     */
    public LiveDataContract(String name) {
        this.name = name;
        metricUnit = "";
        imperialUnit = "";
    }

    /**
     * Reads nine values in the order writeToParcel writes them, so the two methods must change
     * together.
     */
    protected LiveDataContract(Parcel in) {
        id = in.readInt();
        name = in.readString();
        metricUnit = in.readString();
        imperialUnit = in.readString();
        metricResult = in.readString();
        imperialResult = in.readString();
        createdAt = in.readString();
        rawException = in.readString();
        module = in.readString();
    }

    /**
     * Copies name, both units, rawException and module from liveData. id, metricResult,
     * imperialResult and createdAt keep their current values. liveData must not be null, since its
     * getters are called directly. Because name is copied, this instance equals liveData
     * afterwards.
     */
    public void setProperties(LiveDataContract liveData) {
        this.name = liveData.getName();
        this.metricUnit = liveData.getMetricUnit();
        this.imperialUnit = liveData.getImperialUnit();
        this.rawException = liveData.getRawException();
        this.module = liveData.getModule();
    }

    public static final Creator<LiveDataContract> CREATOR = new Creator<LiveDataContract>() {
        @Override
        public LiveDataContract createFromParcel(Parcel in) {
            return new LiveDataContract(in);
        }

        @Override
        public LiveDataContract[] newArray(int size) {
            return new LiveDataContract[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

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

    public String getMetricUnit() {
        return metricUnit;
    }

    public void setMetricUnit(String metricUnit) {
        this.metricUnit = metricUnit;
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

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getRawException() {
        return rawException;
    }

    public void setRawException(String rawException) {
        this.rawException = rawException;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    @Override
    public boolean equals(Object o) {
        // Only name decides equality. The name of the instance that equals is called on must be
        // non-null, since it is dereferenced. A null name on the other side simply gives false.
        if (this == o) return true;
        if (!(o instanceof LiveDataContract)) return false;

        LiveDataContract that = (LiveDataContract) o;
        return this.name.equals(that.getName());
    }

    @Override
    public int hashCode() {
        // Uses 0 for a null name and otherwise the name's hash. Equal names therefore give equal
        // hash codes, as equals requires.
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the Parcel constructor reads; flags is not consulted.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(metricUnit);
        dest.writeString(imperialUnit);
        dest.writeString(metricResult);
        dest.writeString(imperialResult);
        dest.writeString(createdAt);
        dest.writeString(rawException);
        dest.writeString(module);
    }
}
