// Stand-in for the Google Maps Android SDK (needs Google Play services on a device): draws nothing,
// keeps what the app adds and removes so that a run or a test can see it.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
