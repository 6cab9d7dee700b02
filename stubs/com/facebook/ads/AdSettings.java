/*
 * Plain stand-in for the Facebook Audience Network ad service, which is not rebuilt here: no ads
 * are served, so a test device needs no registering.
 */
package com.facebook.ads;

/**
 * Registers nothing in this stub, unlike the real SDK, which adds the hash to its test devices.
 */
public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
