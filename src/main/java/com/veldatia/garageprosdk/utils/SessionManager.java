/*
 * Keeps login, device and car settings in three SharedPreferences files opened once in the
 * constructor. Each setter writes through its own editor with commit(), which blocks until the
 * write is done, and the boolean it returns is ignored. Getters return fixed defaults when a key
 * was never written. The login state and the settings behind the scanner, permission, FCM token
 * and redirection keys share the session file; device details and the car model id each have their
 * own file.
 */
package com.veldatia.garageprosdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
    private static final String SESSION_PREF_NAME = "SessionPref";
    private static final String DEVICE_PREF_NAME = "DevicePref";
    private static final String CAR_PREF_NAME = "CarPref";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_AUTH_TOKEN = "authentication_token";
    private static final String KEY_COUNTRY_PATCH_ID = "country_patch_id";
    private static final String KEY_PRODUCT_ID = "product_id";
    private static final String KEY_SCANNER_SELECTED = "no_scanner_selected";
    private static final String KEY_PERMISSION_ASKED = "permissions_asked";
    private static final String KEY_SI_SYSTEM = "si_system";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_REDIRECTION = "redirection";
    private static final String KEY_FCM_TOKEN = "fcm_token";
    private static final String KEY_NAME = "name";
    private static final String KEY_SUBSCRIBED = "subscribed";
    private static final String KEY_START_DATE = "start_date";
    private static final String KEY_EXPIRY_DATE = "expiry_date";
    private static final String KEY_DEVICE_NAME = "device_name";
    private static final String KEY_DEVICE_ADDRESS = "device_address";
    private static final String KEY_USER_CAR_MODEL_ID = "user_car_model_id";
    private static final String KEY_APP_VERSION = "app_version";
    private final SharedPreferences sessionPrefs, devicePrefs, carPrefs;

    public SessionManager(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read these files.
        sessionPrefs = context.getSharedPreferences(SESSION_PREF_NAME, 0);
        devicePrefs = context.getSharedPreferences(DEVICE_PREF_NAME, 0);
        carPrefs = context.getSharedPreferences(CAR_PREF_NAME, 0);
    }

    /**
     * Writes all four values in one commit. The email is stored under KEY_PHONE, so getKeyPhone
     * returns the email given here, and the logged-in flag becomes true.
     */
    public void saveLoginDetails(String userEmail, String token, String productId) {
        SharedPreferences.Editor editor = sessionPrefs.edit();
        editor.putBoolean(KEY_IS_LOGGED_IN, true);
        editor.putString(KEY_PHONE, userEmail);
        editor.putString(KEY_AUTH_TOKEN, token);
        editor.putString(KEY_PRODUCT_ID, productId);
        editor.commit();
    }

    public boolean getKeyIsLoggedIn() {
        // Returns false until saveLoginDetails has run once.
        return sessionPrefs.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    public String getKeyPhone() {
        return sessionPrefs.getString(KEY_PHONE, null);
    }

    public String getKeyAuthToken() {
        return sessionPrefs.getString(KEY_AUTH_TOKEN, null);
    }

    public void setKeyProductId(String keyProductId) {
        SharedPreferences.Editor editor = sessionPrefs.edit();
        editor.putString(KEY_PRODUCT_ID, keyProductId);
        editor.commit();
    }

    public String getKeyProductId() {
        return sessionPrefs.getString(KEY_PRODUCT_ID, null);
    }

    public void setKeyScannerSelected(boolean keyScanner) {
        SharedPreferences.Editor editor = sessionPrefs.edit();
        editor.putBoolean(KEY_SCANNER_SELECTED, keyScanner);
        editor.commit();
    }

    public boolean getKeyScannerSelected() {
        // Returns true when the value was never set, unlike the other boolean getters here, which
        // default to false.
        return sessionPrefs.getBoolean(KEY_SCANNER_SELECTED, true);
    }

    public void setKeyPermissionAsked(boolean keyPermission) {
        SharedPreferences.Editor editor = sessionPrefs.edit();
        editor.putBoolean(KEY_PERMISSION_ASKED, keyPermission);
        editor.commit();
    }

    public boolean getKeyPermissionAsked() {
        return sessionPrefs.getBoolean(KEY_PERMISSION_ASKED, false);
    }

    public void setKeyFcmToken(String keyFcmToken) {
        SharedPreferences.Editor editor = sessionPrefs.edit();
        editor.putString(KEY_FCM_TOKEN, keyFcmToken);
        editor.commit();
    }

    public String getKeyFcmToken() {
        return sessionPrefs.getString(KEY_FCM_TOKEN, null);
    }

    /**
     * Name and address are written in one commit to the device file, so they are always saved
     * together.
     */
    public void setKeyDevicePrefs(String deviceName, String deviceAddress) {
        SharedPreferences.Editor editor = devicePrefs.edit();
        editor.putString(KEY_DEVICE_NAME, deviceName);
        editor.putString(KEY_DEVICE_ADDRESS, deviceAddress);
        editor.commit();
    }

    public String getKeyDeviceName() {
        return devicePrefs.getString(KEY_DEVICE_NAME, null);
    }

    public String getKeyDeviceAddress() {
        return devicePrefs.getString(KEY_DEVICE_ADDRESS, null);
    }

    public void setKeyRedirection(int keyRedirection) {
        SharedPreferences.Editor editor = sessionPrefs.edit();
        editor.putInt(KEY_REDIRECTION, keyRedirection);
        editor.commit();
    }

    public int getKeyRedirection() {
        // Returns 101 when no redirection value has been stored.
        return sessionPrefs.getInt(KEY_REDIRECTION, 101);
    }

    public void setKeyUserCarModelId(int modelId) {
        SharedPreferences.Editor editor = carPrefs.edit();
        editor.putInt(KEY_USER_CAR_MODEL_ID, modelId);
        editor.commit();
    }

    public int getKeyUserCarModelId() {
        // Returns 0 when no model was saved. ModulesFetcher.fetchCommands passes this id to the
        // commands request, so an unset model requests model 0.
        return carPrefs.getInt(KEY_USER_CAR_MODEL_ID, 0);
    }

}
