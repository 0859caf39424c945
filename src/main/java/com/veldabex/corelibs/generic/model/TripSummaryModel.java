/*
 * Extends TripModel with a trip's customer counts by outcome, a sales count, a BigDecimal total
 * and a sales rep name. Each of these has a getter and setter except id, which can only be set.
 * Because it both inherits TripModel's fields and holds another TripModel in tripModel, trip
 * values can live in two places, and setting one copy does not change the other.
 */
package com.veldabex.corelibs.generic.model;

import java.math.BigDecimal;

public class TripSummaryModel extends TripModel {

    private int id;
    private TripModel tripModel;
    /**
     * No rule here ties pending, complete, skipped and canceled to totalCustomers; whatever values
     * are set come back unchanged.
     */
    private int totalCustomers;
    private int pending;
    private int complete;
    private int skipped;
    private int canceled;
    private int totalsales;
    /**
     * Stays null until set, unlike the int counters, which default to 0.
     */
    private BigDecimal obTotal;
    private String salesRepName;

    public void setId(int id) {
        this.id = id;
    }

    public TripModel getTripModel() {
        return tripModel;
    }

    public void setTripModel(TripModel tripModel) {
        this.tripModel = tripModel;
    }

    public int getTotalCustomers() {
        return totalCustomers;
    }

    public void setTotalCustomers(int totalCustomers) {
        this.totalCustomers = totalCustomers;
    }

    public int getPending() {
        return pending;
    }

    public void setPending(int pending) {
        this.pending = pending;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public int getSkipped() {
        return skipped;
    }

    public void setSkipped(int skipped) {
        this.skipped = skipped;
    }

    public int getCanceled() {
        return canceled;
    }

    public void setCanceled(int canceled) {
        this.canceled = canceled;
    }

    public int getTotalsales() {
        return totalsales;
    }

    public void setTotalsales(int totalsales) {
        this.totalsales = totalsales;
    }

    public BigDecimal getObTotal() {
        return obTotal;
    }

    public void setObTotal(BigDecimal obTotal) {
        this.obTotal = obTotal;
    }

    public String getSalesRepName() {
        return salesRepName;
    }

    public void setSalesRepName(String salesRepName) {
        this.salesRepName = salesRepName;
    }
}
