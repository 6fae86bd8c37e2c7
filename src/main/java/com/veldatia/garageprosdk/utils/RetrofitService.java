/*
 * Builds Retrofit service proxies that convert bodies with Gson and return RxJava 2 types. Each
 * create method sets the base URL from getBaseUrl and a new OkHttp client on one shared builder,
 * then builds. Every client has 30-second connect, read and write timeouts and adds JSON
 * Content-Type and Accept headers to each request. When both email and token are given,
 * createAuthService adds the token as Authorization and createService adds it as X-User-Token;
 * createSimpleService never adds credentials.
 */
package com.veldatia.garageprosdk.utils;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitService {

    private static final String BASE_URL_2 = "https://api.example/";
    private static final long TIMEOUT = 30;

    /**
     * One builder is shared by all create methods and changed on every call. The methods are
     * synchronized so that two threads cannot interleave setting the base URL and client and build
     * with another caller's client.
     */
    private static final Retrofit.Builder builder2 = new Retrofit.Builder()
            .baseUrl(BASE_URL_2)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

    /**
     * Sends the user email in its own header and the token as the raw Authorization value, with no
     * scheme prefix added.
     */
    private static OkHttpClient.Builder getAuthInterceptor(String email, String token) {
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    try {
                        return chain.proceed(chain.request()
                                .newBuilder()
                                .header("Content-Type", "application/json")
                                .header("Accept", "application/json")
                                .header("X-User-Email", email)
                                .header("Authorization", token)
                                .build());
                    }
                    catch (IOException | IllegalStateException e) {
                        // The failure is logged, then rethrown so that OkHttp still fails the call
                        // and the error reaches the caller's Rx stream.
                        Log.e("RetrofitService", "addInterceptor(): " + e.getMessage());
                        throw e;
                    }
                });
    }

    private static OkHttpClient.Builder getInterceptor(String email, String token) {
        return new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(chain -> {
                try {
                    return chain.proceed(chain.request()
                            .newBuilder()
                            .header("Content-Type", "application/json")
                            .header("Accept", "application/json")
                            .header("X-User-Email", email)
                            .header("X-User-Token", token)
                            .build());
                }
                catch (IOException | IllegalStateException e) {
                    Log.e("RetrofitService", "addInterceptor(): " + e.getMessage());
                    throw e;
                }
            });
    }

    private static OkHttpClient.Builder getInterceptor() {
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    try {
                        return chain.proceed(chain.request()
                                .newBuilder()
                                .header("Content-Type", "application/json")
                                .header("Accept", "application/json")
                                .build());
                    }
                    catch (IOException | IllegalStateException e) {
                        Log.e("RetrofitService", "addInterceptor(): " + e.getMessage());
                        throw e;
                    }
                });
    }

    public static synchronized <S> S createAuthService(Class<S> serviceClass, String email, String token) {
        Retrofit retrofit;

        // If either the email or the token is null, the service falls back to the client with only
        // the JSON headers, and its requests go out without credentials.
        if(email != null && token != null)
            retrofit = builder2.baseUrl(getBaseUrl()).client(getAuthInterceptor(email, token)
                                .build())
                                .build();

        else retrofit = builder2.baseUrl(getBaseUrl()).client(getInterceptor().build()).build();

        return retrofit.create(serviceClass);
    }

    public static synchronized <S> S createService(Class<S> serviceClass, String email, String token) {
        Retrofit retrofit;

        // Uses the same null check as createAuthService, but the client sends the token as
        // X-User-Token instead of Authorization.
        if(email != null && token != null)
            retrofit = builder2.baseUrl(getBaseUrl()).client(getInterceptor(email, token)
                                .build())
                                .build();

        else retrofit = builder2.baseUrl(getBaseUrl()).client(getInterceptor().build()).build();

    return retrofit.create(serviceClass);
    }

    public static synchronized <S> S createSimpleService(Class<S> serviceClass) {
        // Always uses the client without credentials, whatever the session holds.
        Retrofit retrofit = builder2.baseUrl(getBaseUrl()).client(getInterceptor().build()).build();
        return retrofit.create(serviceClass);
    }

    /**
     * The system property garageprosdk.base_url, read at each build, points the services at
     * another server (such as a stand-in on this machine); the given address is the default.
     */
    public static String getBaseUrl() {
        return System.getProperty("garageprosdk.base_url", BASE_URL_2);
    }
}
