/*
 * Requests an auth token for a phone number and reports the outcome to the context, which must
 * implement GProAuthenticationListener or the constructor's cast throws ClassCastException. The
 * constructor keeps the caller's ids and pass token. Calling init sends the request with the pass
 * token as a Bearer authorization header. The request runs on an IO thread, and its result comes
 * back on the main thread, where saveLoginDetails stores the session or reports failure.
 */
package com.veldatia.garageprosdk;

import android.content.Context;
import android.util.Log;

import com.veldatia.garageprosdk.apiCalls.login.LoginResponse;
import com.veldatia.garageprosdk.apiCalls.login.LoginService;
import com.veldatia.garageprosdk.utils.RetrofitService;
import com.veldatia.garageprosdk.utils.SessionManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class GProAuthentication {

    public static final String TAG = GProAuthentication.class.getSimpleName();

    private Context mContext;
    private String mPhoneNumber, mGarageId, mUserId;
    private String mPassToken;
    private String mUserName;

    private GProAuthenticationListener mGProAuthenticationListener;
    private SessionManager mSessionManager;

    public GProAuthentication(Context context, String phoneNumber, String garageId, String userId, String passToken) {
        this.mContext = context;
        this.mPhoneNumber = phoneNumber;
        this.mGarageId = garageId;
        this.mUserId = userId;
        this.mPassToken = passToken;
        mSessionManager = new SessionManager(mContext);
        mGProAuthenticationListener = (GProAuthenticationListener) context;
    }

    public void init() {
        // For example, a pass token abc123 is sent as "Bearer abc123".
        final String authorizationToken = "Bearer " + mPassToken;
        final LoginService loginService =
                RetrofitService.createAuthService(LoginService.class, mPhoneNumber, authorizationToken);

        loginService.getAuthToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse loginResponse) {
                        Log.d(TAG, "Success login");
                        saveLoginDetails(loginResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "Failure login: " + e.getMessage());
                        // An error goes down the same path as an empty response, so a network
                        // failure ends in the same failure callback.
                        saveLoginDetails(null);
                    }
                });
    }

    private void saveLoginDetails(LoginResponse loginResponse) {

        // A response without an authentication token counts as failure, and this method then saves
        // nothing.
        if (loginResponse == null || loginResponse.getAuthenticationToken() == null) {
            Log.d(TAG, "Login failed");
            if (mGProAuthenticationListener != null) {
                mGProAuthenticationListener.onAuthenticationFailure("Login failed");
            }
            return;
        }

        Log.d(TAG, "Login success");
        String userEmail = loginResponse.getUser().getEmail();
        String authToken = loginResponse.getAuthenticationToken();
        String productId = loginResponse.getProductId();

        // The email, token and product id are stored before the success callback, so the listener
        // can read the new session as soon as it is told.
        mSessionManager.saveLoginDetails(userEmail, authToken, productId);
        if (mGProAuthenticationListener != null) {
            mGProAuthenticationListener.onAuthenticationSuccess("Login success");
        }
    }
}
