/*
 * Plain record of one position fix: sales rep, trip, coordinates as primitive doubles and a long
 * timestamp. getDateTime presents that timestamp as a Date.
 */
package com.veldabex.corelibs.generic.model;

import java.util.Date;

public class GpsModel {

    /**
     * id can be set but has no getter here.
     */
    private int id;
    private int salesRepId;
    private int tripId;
    private long timestamp;
    private double latitude;
    private double longitude;
    private int gpsLocationId;

    public void setId(int id) {
        this.id = id;
    }

    public int getSalesRepId() {
        return salesRepId;
    }

    public void setSalesRepId(int salesRepId) {
        this.salesRepId = salesRepId;
    }

    public int getTripId() {
        return tripId;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getGpsLocationId() {
        return gpsLocationId;
    }

    public void setGpsLocationId(int gpsLocationId) {
        this.gpsLocationId = gpsLocationId;
    }

    public Date getDateTime() {
        // Date takes milliseconds since the epoch, so timestamp must be in milliseconds; a seconds
        // value such as 1000 would give one second past the epoch. Each call returns a new Date,
        // so callers cannot change the stored time through it.
        return new Date(timestamp);
    }
}
