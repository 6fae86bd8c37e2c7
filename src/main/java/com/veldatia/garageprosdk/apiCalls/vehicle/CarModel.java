/*
 * Holds one car model record as Gson reads it, including a nested "car" object and numeric
 * specifications, each with a plain getter and setter. Most fields are boxed, so absent keys read
 * as null. The exceptions are countryId, a primitive that defaults to 0, and turbocharged, whose
 * Java type depends on the JSON value.
 */
package com.veldatia.garageprosdk.apiCalls.vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CarModel {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The power, torque and mileage figures are Doubles, so decimal JSON numbers keep their
     * fraction; the RPM, displacement and weight fields below are Integers, and Gson fails the
     * parse if the JSON holds a fraction for one of those.
     */
    @SerializedName("max_power")
    @Expose
    private Double maxPower;
    @SerializedName("max_torque")
    @Expose
    private Double maxTorque;
    @SerializedName("max_mileage")
    @Expose
    private Double maxMileage;
    @SerializedName("city_mileage")
    @Expose
    private Double cityMileage;
    @SerializedName("max_rpm_power")
    @Expose
    private Integer maxRpmPower;
    @SerializedName("engine_displacement")
    @Expose
    private Integer engineDisplacement;
    @SerializedName("car_id")
    @Expose
    private Integer carId;
    @SerializedName("fuel_type_id")
    @Expose
    private Integer fuelTypeId;
    @SerializedName("car_weight")
    @Expose
    private Integer carWeight;
    /**
     * Declared as Object, so Gson picks the type from the JSON value: Boolean for true or false,
     * Double for any number, String for text, and null when the key is absent.
     */
    @SerializedName("turbocharged")
    @Expose
    private Object turbocharged;
    /**
     * A primitive int, so a missing or null "country_id" leaves 0, which cannot be told apart from
     * a real 0.
     */
    @SerializedName("country_id")
    @Expose
    private int countryId;
    /**
     * Gson deserializes the nested "car" object into a Car; this stays null if the key is absent.
     */
    @SerializedName("car")
    @Expose
    private Car car;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getEngineDisplacement() {
        return engineDisplacement;
    }

    public void setEngineDisplacement(Integer engineDisplacement) {
        this.engineDisplacement = engineDisplacement;
    }

    public Integer getCarId() {
        return carId;
    }

    public void setCarId(Integer carId) {
        this.carId = carId;
    }

    public Integer getFuelTypeId() {
        return fuelTypeId;
    }

    public void setFuelTypeId(Integer fuelTypeId) {
        this.fuelTypeId = fuelTypeId;
    }

    public Integer getMaxRpmPower() {
        return maxRpmPower;
    }

    public void setMaxRpmPower(Integer maxRpmPower) {
        this.maxRpmPower = maxRpmPower;
    }

    public Double getMaxPower() {
        return maxPower;
    }

    public void setMaxPower(Double maxPower) {
        this.maxPower = maxPower;
    }

    public Double getMaxMileage() {
        return maxMileage;
    }

    public void setMaxMileage(Double maxMileage) {
        this.maxMileage = maxMileage;
    }

    public Double getMaxTorque() {
        return maxTorque;
    }

    public void setMaxTorque(Double maxTorque) {
        this.maxTorque = maxTorque;
    }

    public Double getCityMileage() {
        return cityMileage;
    }

    public void setCityMileage(Double cityMileage) {
        this.cityMileage = cityMileage;
    }

    public Integer getCarWeight() {
        return carWeight;
    }

    public void setCarWeight(Integer carWeight) {
        this.carWeight = carWeight;
    }

    /**
     * Callers must test the runtime type, for example with instanceof Boolean or instanceof
     * Number, before using the value.
     */
    public Object getTurbocharged() {
        return turbocharged;
    }

    public void setTurbocharged(Object turbocharged) {
        this.turbocharged = turbocharged;
    }

    /**
     * Never null; 0 when the JSON had no value.
     */
    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

}
