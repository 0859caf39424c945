/*
 * Holds one route trip's ids, trip code, status, document number and date strings as a bean with a
 * getter and setter per field. TripSummaryModel and TripplanModel both extend it. The dates, the
 * date format and the status are all plain text: nothing here parses, validates or relates them to
 * each other, so any such checks happen in callers.
 */
package com.veldabex.corelibs.generic.model;

public class TripModel {

    /**
     * Private, so subclasses reach this and the other fields only through the accessors.
     */
    private int routeTripId;
    private int routeId;
    private int userId;
    private String tripCode;
    private String date;
    private String status;
    private String documentNo;
    private String dateFormat;
    private String endDate;

    public int getRouteTripId() {
        return routeTripId;
    }

    public void setRouteTripId(int routeTripId) {
        this.routeTripId = routeTripId;
    }

    public int getRouteId() {
        return routeId;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTripCode() {
        return tripCode;
    }

    public void setTripCode(String tripCode) {
        this.tripCode = tripCode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
