/*
 * Mutable route record: name, code, route id, status and a sales rep id kept as a String. id and
 * profile_id can be set but are not read here.
 */
package com.veldabex.corelibs.generic.model;

public class RouteModel {

    private int id;
    private String routeName;
    private String code;
    /**
     * routeId is a separate value from id, with its own getter.
     */
    private int routeId;
    private int profile_id;
    private String status;
    /**
     * A String here, while GpsModel and CustomerModel hold salesRepId as an int, so comparisons
     * across them need a conversion.
     */
    private String salesRepId;

    public void setId(int id) {
        this.id = id;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getRouteId() {
        return routeId;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public void setProfile_id(int profile_id) {
        this.profile_id = profile_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSalesRepId() {
        return salesRepId;
    }

    public void setSalesRepId(String salesRepId) {
        this.salesRepId = salesRepId;
    }
}
