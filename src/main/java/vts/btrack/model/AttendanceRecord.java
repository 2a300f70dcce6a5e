/*
 * Immutable record of one child on a vehicle: the name, the boarded value kept as a string, and
 * whether an RFID tag is attached. All three are set once by the constructor.
 */
package vts.btrack.model;

public class AttendanceRecord {
    private String name, boarded;
    private boolean rfidAttached;

    public AttendanceRecord(String name, String boarded, boolean rfidAttached) {
        this.name = name;
        this.boarded = boarded;
        this.rfidAttached = rfidAttached;
    }

    public String getName() { return name; }

    public String getBoarded() { return boarded; }

    public boolean isRfidAttached() { return rfidAttached; }
}
