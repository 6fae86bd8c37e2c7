/*
 * Declares the backend HTTP endpoints as a Retrofit interface: Retrofit generates the
 * implementation, and each call returns an RxJava stream that does nothing until it is subscribed.
 * Reads use GET and return a Single that emits the parsed JSON body. Uploads POST a request object
 * as the JSON body. Endpoints whose reply body is not needed return a Completable, which only
 * signals success or error. Paths carry no leading slash, so Retrofit resolves them relative to
 * the base URL it was built with.
 */
package com.veldatia.garageprosdk.apiCalls;

import com.veldatia.garageprosdk.apiCalls.clear.ClearResponse;
import com.veldatia.garageprosdk.apiCalls.clear.PostClearDetails;
import com.veldatia.garageprosdk.apiCalls.commands.CommandResponse;
import com.veldatia.garageprosdk.apiCalls.commands.LastUpdatedResponse;
import com.veldatia.garageprosdk.apiCalls.commands.MappingResponse;
import com.veldatia.garageprosdk.apiCalls.errors.PostErrorData;
import com.veldatia.garageprosdk.apiCalls.faults.PostFaultCode;
import com.veldatia.garageprosdk.apiCalls.liveScan.LiveDataCommandsResponse;
import com.veldatia.garageprosdk.apiCalls.liveScan.LiveDataMappingResponse;
import com.veldatia.garageprosdk.apiCalls.readings.PostIotaReadings;
import com.veldatia.garageprosdk.apiCalls.readings.PostPrimaryReadings;
import com.veldatia.garageprosdk.apiCalls.readings.PostSigmaReadings;
import com.veldatia.garageprosdk.apiCalls.scan.PostScan;
import com.veldatia.garageprosdk.apiCalls.scan.ScanResponse;
import com.veldatia.garageprosdk.apiCalls.vehicle.PostUcm;
import com.veldatia.garageprosdk.apiCalls.vehicle.PostUcmResponse;
import com.veldatia.garageprosdk.dataContracts.BasicLiveHeaderContract;
import com.veldatia.garageprosdk.fcm.PostFcm;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    @GET("mechanic/commands")
    Single<CommandResponse> getCommands(@Query("user_car_model_id") int userCarModelId);

    @GET("mechanic/commands/last_updated")
    Single<LastUpdatedResponse> getLastUpdated(@Query("group_id") Integer groupId);

    @GET("mechanic/live_data_commands")
    Single<LiveDataCommandsResponse> getLiveDataCommands();

    @GET("command_groups")
    Single<MappingResponse> getMapping();

    @POST("user_car_models")
    Single<PostUcmResponse> postCarDetails(@Body PostUcm postUcm);

    @GET("mechanic/header_make_mappings")
    Single<List<BasicLiveHeaderContract>> getLiveDataHeaders();

    @GET("mechanic/live_data_command_mappings")
    Single<LiveDataMappingResponse> getLiveDataMapping();

    @POST("mechanic/car_scans")
    Single<ScanResponse> postScanDetails(@Body PostScan postScan);

    @POST("mode/nines")
    Completable postIotaReadings(@Body PostIotaReadings postIotaReadings);

    @POST("mode/alls")
    Completable postSigmaReadings(@Body PostSigmaReadings postSigmaReadings);

    @POST("api/v1/readings")
    Completable postPrimaryReadings(@Body PostPrimaryReadings postPrimaryReadings);

    @POST("mechanic/code_clears")
    Single<ClearResponse> postClearDetails(@Body PostClearDetails postClearDetails);

    @POST("gcms")
    Completable postFcmToken(@Body PostFcm postFcm);

    @POST("api/fault_codes")
    Completable postFaultCodes(@Body PostFaultCode postFaultCode);

    @POST("api/android_errors")
    Completable postErrors(@Body PostErrorData postErrorData);
}
