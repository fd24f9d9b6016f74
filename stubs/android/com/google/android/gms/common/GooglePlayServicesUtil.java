// Plain stand-in for Google Play services, which aren't served: only the members the app calls.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    /**
     * The stand-in is always there.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        // The context is ignored, unlike the real call, which checks the device and can return
        // error codes.
        return ConnectionResult.SUCCESS;
    }
}
