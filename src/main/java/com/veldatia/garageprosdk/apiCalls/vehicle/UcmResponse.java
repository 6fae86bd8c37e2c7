/*
 * Gson fills the stored user car model: a primitive id that reads 0 when absent, and three nested
 * objects decoded as Company, Car and CarModel. A missing or JSON null car or car_model key leaves
 * that getter returning null, so callers must check before reading their ids.
 */
package com.veldatia.garageprosdk.apiCalls.vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldatia.garageprosdk.apiCalls.commands.Company;

/**
 * The user car model the server stored for a posted Ucm, with the make, model ("car") and variant
 * ("car_model") it resolved. Model and variant are null when only the make was sent.
 */
public class UcmResponse {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("car_company")
    @Expose
    private Company carCompany;

    @SerializedName("car")
    @Expose
    private Car car;

    @SerializedName("car_model")
    @Expose
    private CarModel carModel;

    public int getId() {
        return id;
    }

    public Company getCarCompany() {
        return carCompany;
    }

    public Car getCar() {
        return car;
    }

    public CarModel getCarModel() {
        return carModel;
    }

}
