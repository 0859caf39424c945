/*
 * Describes one stop on a route trip: the customer and location ids, the order it belongs to,
 * visit times and status, task flags for the visit, coordinates and attached trip documents. It is
 * Parcelable, so it can be passed between Android components. writeToParcel and the protected
 * Parcel constructor must handle the same fields in the same order. Only four of the ids, notes,
 * newProductText, routeTripId and five of the boolean flags go into the parcel. A copy rebuilt
 * from a parcel has every other field at 0, false or null.
 */
package com.veldabex.corelibs.generic.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TripLinesModel implements Parcelable {
    int id;
    int routeTripLineId;
    int orderId;
    int bpId;
    int bpLocationId;
    String status;
    String visitStart;
    String visitEnd;
    String notes;
    String newProductText;
    int routeTripId;
    /**
     * Boxed Double, so a stop with no coordinates reads null rather than 0, and unboxing it
     * without a check throws NullPointerException.
     */
    Double latitude;
    Double longitude;

    /**
     * visited is read and written through isVisted and setVisted. skipped has only the isSkipped
     * getter in this class and is not parcelled, so a rebuilt copy reads false.
     */
    boolean visited;

    boolean skipped;
    boolean displayArrange;
    boolean cleanProduct;
    boolean newProduct;
    boolean checkExpiry;
    String customerName;
    String customerLocation;
    /**
     * Reached through getTripDocModels and setTripDocModels, which store and return the list
     * reference as given, so a caller's later changes to that list show up here.
     */
    List<TripDocsModel> tripDocs;
    VisitStatus visitStatus;
    String creditBalance;


    public String getCreditBalance() {
        return creditBalance;
    }

    public void setCreditBalance(String creditBalance) {
        this.creditBalance = creditBalance;
    }


    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVisitStart() {
        return visitStart;
    }

    public void setVisitStart(String visitStart) {
        this.visitStart = visitStart;
    }

    public String getVisitEnd() {
        return visitEnd;
    }

    public void setVisitEnd(String visitEnd) {
        this.visitEnd = visitEnd;
    }

    public boolean isDisplayArrange() {
        return displayArrange;
    }

    public void setDisplayArrange(boolean displayArrange) {
        this.displayArrange = displayArrange;
    }

    public boolean isCleanProduct() {
        return cleanProduct;
    }

    public void setCleanProduct(boolean cleanProduct) {
        this.cleanProduct = cleanProduct;
    }

    public boolean isNewProduct() {
        return newProduct;
    }

    public void setNewProduct(boolean newProduct) {
        this.newProduct = newProduct;
    }

    public boolean isCheckExpiry() {
        return checkExpiry;
    }

    public void setCheckExpiry(boolean checkExpiry) {
        this.checkExpiry = checkExpiry;
    }

    public VisitStatus getVisitStatus() {
        return visitStatus;
    }

    public void setVisitStatus(VisitStatus visitStatus) {
        this.visitStatus = visitStatus;
    }

    public List<TripDocsModel> getTripDocModels() {
        return tripDocs;
    }

    public void setTripDocModels(List<TripDocsModel> tripDocs) {
        this.tripDocs = tripDocs;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerLocation() {
        return customerLocation;
    }

    public void setCustomerLocation(String customerLocation) {
        this.customerLocation = customerLocation;
    }


    public int getBpLocationId() {
        return bpLocationId;
    }

    public void setBpLocationId(int bpLocationId) {
        this.bpLocationId = bpLocationId;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRouteTripLineId() {
        return routeTripLineId;
    }

    public void setRouteTripLineId(int routeTripLineId) {
        this.routeTripLineId = routeTripLineId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getBpId() {
        return bpId;
    }

    public void setBpId(int bpId) {
        this.bpId = bpId;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getNewProductText() {
        return newProductText;
    }

    public void setNewProductText(String newProductText) {
        this.newProductText = newProductText;
    }

    public int getRouteTripId() {
        return routeTripId;
    }

    public void setRouteTripId(int routeTripId) {
        this.routeTripId = routeTripId;
    }

    public boolean isVisted() {
        return visited;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public void setVisted(boolean visted) {
        this.visited = visted;
    }

    /**
     * Leaves every field at its default: 0 for ints, false for booleans and null for objects.
     */
    public TripLinesModel() {

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean goes out as one byte, 1 for true and 0 for false. A new field must be written
     * here and read in the Parcel constructor at the same position, or every later read shifts
     * onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.routeTripLineId);
        dest.writeInt(this.orderId);
        dest.writeInt(this.bpId);
        dest.writeString(this.notes);
        dest.writeString(this.newProductText);
        dest.writeInt(this.routeTripId);
        dest.writeByte(this.visited ? (byte) 1 : (byte) 0);
        dest.writeByte(this.displayArrange ? (byte) 1 : (byte) 0);
        dest.writeByte(this.cleanProduct ? (byte) 1 : (byte) 0);
        dest.writeByte(this.newProduct ? (byte) 1 : (byte) 0);
        dest.writeByte(this.checkExpiry ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, treating any non-zero byte
     * as true. Fields not read here stay at their defaults.
     */
    protected TripLinesModel(Parcel in) {
        this.id = in.readInt();
        this.routeTripLineId = in.readInt();
        this.orderId = in.readInt();
        this.bpId = in.readInt();
        this.notes = in.readString();
        this.newProductText = in.readString();
        this.routeTripId = in.readInt();
        this.visited = in.readByte() != 0;
        this.displayArrange = in.readByte() != 0;
        this.cleanProduct = in.readByte() != 0;
        this.newProduct = in.readByte() != 0;
        this.checkExpiry = in.readByte() != 0;
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild objects from a parcel.
     * newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<TripLinesModel> CREATOR = new Parcelable.Creator<TripLinesModel>() {
        @Override
        public TripLinesModel createFromParcel(Parcel source) {
            return new TripLinesModel(source);
        }

        @Override
        public TripLinesModel[] newArray(int size) {
            return new TripLinesModel[size];
        }
    };


}
