package vts.btrack.model;

/**
 * One alert: a stored notification (with its row id) or a row of the alert report (with its type).
 */
public class AlertItem {
    private int id;
    private String vehicleNumber, comment, alertType = "", date, time;

    public AlertItem(int id, String vehicleNumber, String comment, String date, String time) {
        this.id = id;
        this.vehicleNumber = vehicleNumber;
        this.comment = comment;
        this.date = date;
        this.time = time;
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
