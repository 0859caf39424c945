/*
 * Holds one visit entry linking a trip id and a trip line id to a time and a status, both plain
 * strings. Every field has a getter and setter except id, which can only be set.
 */
package com.veldabex.corelibs.generic.model;

public class VisitModel {

    private int id;
    private int tripId;
    private int tripLineId;
    private String time;
    private String status;
    /**
     * Separate from id; each is set on its own and nothing keeps the two in step.
     */
    private int visitId;

    public void setId(int id) {
        this.id = id;
    }

    public int getTripId() {
        return tripId;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }

    public int getTripLineId() {
        return tripLineId;
    }

    public void setTripLineId(int tripLineId) {
        this.tripLineId = tripLineId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getVisitId() {
        return visitId;
    }

    public void setVisitId(int visitId) {
        this.visitId = visitId;
    }
}
