/*
 * Gpslocation.turnGPSOn only ever passes true; when the location is off it shows the settings
 * prompt instead of answering.
 */
package jalbetia.cartalk.ui.sunmobsignin;

/**
 * Answer of {@link Gpslocation#turnGPSOn}: whether the location (GPS) is switched on.
 */
public interface Gps_isEnable {
    void onGpsEnable(boolean isGps);
}
