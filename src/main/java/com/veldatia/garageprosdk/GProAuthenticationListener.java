/*
 * Receives the outcome of a login, each with a short status message.
 */
package com.veldatia.garageprosdk;

public interface GProAuthenticationListener {

    void onAuthenticationSuccess(String message);

    void onAuthenticationFailure(String message);
}
