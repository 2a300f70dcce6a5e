/*
 * Immutable snapshot of one vehicle for the map: its id, position, number, status, address,
 * children, time-ago text, driver name and a float rotation. The constructor sets each of these
 * once, and there are no setters.
 */
package vts.btrack.model;

import com.google.android.gms.maps.model.LatLng;

public class VehicleInfo {
    private int vehicleId;
    /**
     * A Google Maps LatLng, so the position can go straight into markers and polylines without
     * conversion.
     */
    private LatLng latLng;
    private String vehicleNo, vehicleStatus, address, childInfo, timeAgo, driverName;
    private float rotation;

    /**
     * Several String parameters sit side by side, so a call with two of them swapped compiles
     * unnoticed; keep the call sites in this order.
     */
    public VehicleInfo(int vehicleId, LatLng latLng, String vehicleNo, String vehicleStatus, String busNo,
                       String address, String childInfo, String timeAgo, String driverName, float rotation) {
        this.vehicleId = vehicleId;
        this.latLng = latLng;
        this.vehicleNo = vehicleNo;
        this.vehicleStatus = vehicleStatus;
        this.address = address;
        this.childInfo = childInfo;
        this.timeAgo = timeAgo;
        this.driverName = driverName;
        this.rotation = rotation;
    }

    public int getVehicleId() { return vehicleId; }

    public LatLng getLatLng() { return latLng; }

    public String getVehicleNo() { return vehicleNo; }

    public String getVehicleStatus() { return vehicleStatus; }

    public String getAddress() { return address; }

    // A JSON array string of the children on the vehicle (NAME, BOARDED, RFID_ATTACHED).
    public String getChildInfo() { return childInfo; }

    public String getTimeAgo() { return timeAgo; }

    public String getDriverName() { return driverName; }

    public float getRotation() { return rotation; }
}
