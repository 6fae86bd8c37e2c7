/*
 * Builds a fresh Retrofit instance on every call and reads the base URL from the stored
 * preferences each time.
 */
package jalbetia.cartalk.service.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import jalbetia.cartalk.util.PrefUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for APIInterface on the stored "baseURL" (the same base that
 * HTTPService uses, ending with "/"), so a base URL changed by the master data is used by the next
 * call.
 */
public class APIClient {

    public static Retrofit getAPIClient(Context context) {
        // Retrofit rejects a null base or one whose path does not end in "/". The main-looper
        // executor affects only Call.enqueue callbacks, not the RxJava return types.
        return new Retrofit.Builder()
                .baseUrl(PrefUtils.getString(context, "baseURL"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
