package vts.btrack.model;

/**
 * One alert: a stored notification (with its row id) or a row of the alert report (with its type).
 */
public class AlertItem {
    private int id;
    private String vehicleNumber, comment, alertType, date, time;

    // A stored notification has no alert type: it is empty, so the report's filter never meets null.
    public AlertItem(int id, String vehicleNumber, String comment, String date, String time) {
        this(vehicleNumber, comment, "", date, time);
        this.id = id;
    }

    public AlertItem(String vehicleNumber, String comment, String alertType, String date, String time) {
        this.vehicleNumber = vehicleNumber;
        this.comment = comment;
        this.alertType = alertType;
        this.date = date;
        this.time = time;
    }

    public int getId() { return id; }

    public String getVehicleNumber() { return vehicleNumber; }

    public String getComment() { return comment; }

    public String getAlertType() { return alertType; }

    public String getDate() { return date; }

    public String getTime() { return time; }
}
