/*
 * Retrofit declarations for four POST endpoints, each sending a JsonRequest as the body. The paths
 * are relative to the base URL of whatever Retrofit instance builds this interface.
 */
package jalbetia.cartalk.service.retrofit;

import com.google.gson.JsonElement;

import jalbetia.cartalk.service.pickupdrop.pickUp.pickUpDropParent;
import jalbetia.cartalk.service.pojo.JsonRequest;
import jalbetia.cartalk.service.pojo.genericResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface APIInterface {

    @POST("getgiworklist_new.php")
    Call<pickUpDropParent> getPickUpDropList(@Body JsonRequest jsonRequest);

    /**
     * Both update calls return a raw JsonElement, so callers read the reply fields themselves.
     */
    @POST("updateleadpickup.php")
    Call<JsonElement> setPickUpReschedule(@Body JsonRequest jsonRequest);

    @POST("updateleadfitstatus.php")
    Call<JsonElement> setPickUpStatus(@Body JsonRequest jsonRequest);

    @POST("getalertvehicledetails.php")
    Call<genericResponse> getVehicleAlertList(@Body JsonRequest jsonRequest);
}
