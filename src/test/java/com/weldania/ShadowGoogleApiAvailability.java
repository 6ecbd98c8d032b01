package com.weldania;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's part: Robolectric's device has no Google Play services, so this shadow reports them
 * present (0 = SUCCESS) unless a test sets another result. Registered in robolectric.properties.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {
    public static int result = 0;

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return result;
    }
}
