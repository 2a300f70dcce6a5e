/*
 * Immutable description of one school trip: its type and name, the bus number and driver, the
 * pickup and drop start and end times, and a location. All nine are kept as strings, exactly as
 * they were passed in.
 */
package vts.btrack.model;

public class TripData {
    private String tripType, busNumber, driverName, pickupStartTime, pickupEndTime,
            dropStartTime, dropEndTime, location, tripName;

    /**
     * Order matters here. The constructor takes nine neighbouring String parameters, with the
     * pickup times before the drop times, so a swapped pair still compiles and ends up in the
     * wrong getter.
     */
    public TripData(String tripType, String busNumber, String driverName, String pickupStartTime, String pickupEndTime,
                    String dropStartTime, String dropEndTime, String location, String tripName) {
        this.tripType = tripType;
        this.busNumber = busNumber;
        this.driverName = driverName;
        this.pickupStartTime = pickupStartTime;
        this.pickupEndTime = pickupEndTime;
        this.dropStartTime = dropStartTime;
        this.dropEndTime = dropEndTime;
        this.location = location;
        this.tripName = tripName;
    }

    public String getTripType() { return tripType; }

    public String getBusNumber() { return busNumber; }

    // The driver's name, shown after the bus number.
    public String getBusDetail() { return driverName; }

    public String getPickupStartTime() { return pickupStartTime; }

    public String getPickupEndTime() { return pickupEndTime; }

    public String getDropStartTime() { return dropStartTime; }

    public String getDropEndTime() { return dropEndTime; }

    public String getLocation() { return location; }

    public String getTripName() { return tripName; }
}
