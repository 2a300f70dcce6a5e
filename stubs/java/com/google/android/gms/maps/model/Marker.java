// Stand-in for the Google Maps Android SDK (needs Google Play services on a device): draws nothing,
// keeps what the app adds and removes so that a run or a test can see it.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final MarkerOptions options;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void remove() {
        map.remove(this);
    }
}
