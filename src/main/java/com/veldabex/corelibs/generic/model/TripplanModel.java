/*
 * Extends TripModel with a sales rep id, the stated flag, a route name and a list of
 * TripLinesModel lines; id and routeName can be set but have no getter here.
 */
package com.veldabex.corelibs.generic.model;

import java.util.List;

public class TripplanModel extends TripModel {

    private int id;
    private int saleRepId;
    private boolean stated;
    private String routeName;
    /**
     * Stored by reference: the setter keeps the caller's list, so later edits to that list show
     * through getTripLinesModels.
     */
    private List<TripLinesModel> tripLinesModels;

    public void setId(int id) {
        this.id = id;
    }

    public int getSaleRepId() {
        return saleRepId;
    }

    public void setSaleRepId(int saleRepId) {
        this.saleRepId = saleRepId;
    }

    public boolean isStated() {
        return stated;
    }

    public void setStated(boolean stated) {
        this.stated = stated;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public List<TripLinesModel> getTripLinesModels() {
        return tripLinesModels;
    }

    public void setTripLinesModels(List<TripLinesModel> tripLinesModels) {
        this.tripLinesModels = tripLinesModels;
    }
}
