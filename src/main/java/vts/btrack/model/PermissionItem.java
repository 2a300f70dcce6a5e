/*
 * Immutable row for one permission: its name, its description and its check status. The
 * constructor fixes all three, and the getters only read them back.
 */
package vts.btrack.model;

public class PermissionItem {
    private String name, description;
    // As ContextCompat.checkSelfPermission gives it: 0 is granted.
    private int status;

    public PermissionItem(String name, int status, String description) {
        this.name = name;
        this.status = status;
        this.description = description;
    }

    public String getName() { return name; }

    public int getStatus() { return status; }

    public String getDescription() { return description; }
}
