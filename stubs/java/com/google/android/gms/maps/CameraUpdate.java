// Stand-in for the Google Maps Android SDK (needs Google Play services on a device): draws nothing,
// keeps what the app adds and removes so that a run or a test can see it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition current) {
        return new CameraPosition(target, zoom == null ? current.zoom : zoom);
    }
}
