/*
 * Holds one student's name, number, photo URL and trips as read by ProfileAdapter; the fields are
 * set once in the constructor and have no setters.
 */
package vts.btrack.model;

import java.util.ArrayList;

public class Student {
    private String name, grNo, photoUrl;
    private ArrayList<TripData> trips;

    public Student(String name, String grNo, String photoUrl, ArrayList<TripData> trips) {
        this.name = name;
        this.grNo = grNo;
        this.photoUrl = photoUrl;
        this.trips = trips;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getName() {
        return name;
    }

    public String getGrNo() {
        return grNo;
    }

    public ArrayList<TripData> getTrips() {
        return trips;
    }
}
