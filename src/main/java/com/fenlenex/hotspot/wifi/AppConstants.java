/*
 * Holds two string constants naming an app id and an ad id.
 */
package com.fenlenex.hotspot.wifi;

public class AppConstants {
    public static final String IO_ADD_APP_ID = "YOUR_APP_ID";
    public static final String IO_ADD_ID = "YOUR_AD_ID";
}
