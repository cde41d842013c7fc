// Stand-in for Google Play services' GoogleApiAvailability: answers the availability check from a
// ConnectionResult code it holds (SUCCESS unless a test sets another).
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    /** What isGooglePlayServicesAvailable answers; a test may set e.g. ConnectionResult.SERVICE_MISSING. */
    public static int availability = ConnectionResult.SUCCESS;

    private static final GoogleApiAvailability sInstance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return sInstance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }
}
