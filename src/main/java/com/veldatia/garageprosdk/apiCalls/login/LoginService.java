/*
 * Retrofit GET to "users/get_token", relative to the base URL, returning a Single.
 */
package com.veldatia.garageprosdk.apiCalls.login;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface LoginService {
    @GET("users/get_token")
    Single<LoginResponse> getAuthToken();
}
