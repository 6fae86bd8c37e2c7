/*
 * Gson fills the token, the product id and a nested user object from the get_token reply.
 * productId is kept as a string, and a reply without "user" leaves getUser returning null. User
 * reads only the email key of that object, and Gson ignores any other keys.
 */
package com.veldatia.garageprosdk.apiCalls.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of users/get_token: the session token, the product the user may scan under and the user.
 */
public class LoginResponse {

    @SerializedName("authentication_token")
    @Expose
    private String authenticationToken;

    @SerializedName("product_id")
    @Expose
    private String productId;

    @SerializedName("user")
    @Expose
    private User user;

    public String getAuthenticationToken() {
        return authenticationToken;
    }

    public String getProductId() {
        return productId;
    }

    public User getUser() {
        return user;
    }

    public static class User {

        @SerializedName("email")
        @Expose
        private String email;

        public String getEmail() {
            return email;
        }

    }

}
