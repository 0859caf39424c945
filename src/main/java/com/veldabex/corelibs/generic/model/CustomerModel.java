/*
 * Customer record filled by three paths. Setters fill it field by field, setContactsJsonString
 * turns a JSON array into the contacts list with Gson, and the Parcelable code copies eight fields
 * into and out of a Parcel. As a Searchable, it supplies its name as the row title in search
 * dialogs. The checked flag is transient, so Gson skips it, and the parcel does not carry it
 * either.
 */
package com.veldabex.corelibs.generic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.mirrajabi.searchdialog.core.Searchable;

import java.math.BigDecimal;
import java.util.List;

public class CustomerModel implements Parcelable, Searchable {

    /**
     * id can be set but has no getter here; customerId is the separate value that is read back and
     * parcelled.
     */
    private int id;
    private int customerId;
    private String name;
    private String customerCode;
    private String countryName;
    private String city;
    private String address1;
    private String address2;
    private int routeId;
    private int seaquenceNo;
    private int recordId;
    private int salesRepId;
    private String email;
    private String postalCode;
    private int profileId;
    private String taxId;
    private String phone;
    private String regionName;
    private String stateCode;
    private int locationId;
    private String location;
    private List<CustomerContactsModel> contacts;
    private int soPriceListId;
    private int poPriceListId;
    /**
     * These are primitive booleans, false until their setters run. The parcel does not carry them,
     * so unparcelled copies always report false.
     */
    private boolean isNew;
    private boolean isCustomer;
    private boolean isVendor;
    private int bpGroupId;
    private int countryId;
    private int regionID;
    private boolean taxExempt;
    private boolean isEmployee;
    /**
     * A boxed Double, so a customer without coordinates can hold null; unboxing such a value into
     * a double throws NullPointerException.
     */
    private Double latitude;
    private Double longitude;
    /**
     * visitedstatus can be set but has no getter here.
     */
    private String visitedstatus;
    /**
     * The parcel carries it in String form, which keeps its scale: 12.50 comes back as 12.50, not
     * 12.5.
     */
    private BigDecimal creditBalance;
    /**
     * transient makes Gson skip this field by default, so copies made through JSON always start
     * unchecked.
     */
    private transient boolean isChecked;

    public CustomerModel() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    /**
     * getName, getCustomerName and getTitle all return the same name field, and setCustomerName is
     * its only setter.
     */
    public String getName() {
        return name;
    }

    public String getCustomerName() {
        return name;
    }

    public void setCustomerName(String name) {
        this.name = name;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public int getRouteId() {
        return routeId;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public int getSeaquenceNo() {
        return seaquenceNo;
    }

    public void setSeaquenceNo(int seaquenceNo) {
        this.seaquenceNo = seaquenceNo;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getSalesRepId() {
        return salesRepId;
    }

    public void setSalesRepId(int salesRepId) {
        this.salesRepId = salesRepId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returns the stored list itself. It stays null until setContactsJsonString or reflection
     * fills it.
     */
    public List<CustomerContactsModel> getContacts() {
        return contacts;
    }

    public int getSoPriceListId() {
        return soPriceListId;
    }

    public void setSoPriceListId(int soPriceListId) {
        this.soPriceListId = soPriceListId;
    }

    public int getPoPriceListId() {
        return poPriceListId;
    }

    public void setPoPriceListId(int poPriceListId) {
        this.poPriceListId = poPriceListId;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isCustomer() {
        return isCustomer;
    }

    public void setCustomer(boolean isCustomer) {
        this.isCustomer = isCustomer;
    }

    public boolean isVendor() {
        return isVendor;
    }

    public void setVendor(boolean isVendor) {
        this.isVendor = isVendor;
    }

    public int getBpGroupId() {
        return bpGroupId;
    }

    public void setBpGroupId(int bpGroupId) {
        this.bpGroupId = bpGroupId;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getRegionID() {
        return regionID;
    }

    public void setRegionID(int regionID) {
        this.regionID = regionID;
    }

    public boolean isTaxExempt() {
        return taxExempt;
    }

    public void setTaxExempt(boolean taxExempt) {
        this.taxExempt = taxExempt;
    }

    public boolean isEmployee() {
        return isEmployee;
    }

    public void setEmployee(boolean isEmployee) {
        this.isEmployee = isEmployee;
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

    public void setVisitedstatus(String visitedstatus) {
        this.visitedstatus = visitedstatus;
    }

    public BigDecimal getCreditBalance() {
        return creditBalance;
    }

    public void setCreditBalance(BigDecimal creditBalance) {
        this.creditBalance = creditBalance;
    }

    /**
     * The anonymous TypeToken subclass keeps the List<CustomerContactsModel> element type that
     * erasure would otherwise drop. Malformed JSON makes Gson throw JsonSyntaxException.
     */
    public void setContactsJsonString(String json) {
        this.contacts = new Gson().fromJson(json, new TypeToken<List<CustomerContactsModel>>() {
        }.getType());
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    /**
     * getIsChecked and isChecked return the same flag under two names.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * The search dialog uses this as the row text, so a null name shows an empty row.
     */
    @Override
    public String getTitle() {
        return name;
    }

    /**
     * Reads in exactly the order writeToParcel writes: customerId, name, address1, location,
     * taxId, phone, email, then the balance string. Changing one side without the other shifts
     * every later value. Fields outside these eight keep their defaults of 0, false or null.
     */
    protected CustomerModel(Parcel in) {
        customerId = in.readInt();
        name = in.readString();
        address1 = in.readString();
        location = in.readString();
        taxId = in.readString();
        phone = in.readString();
        email = in.readString();
        String balance = in.readString();
        // A null balance is written as a null String and read back as null; any other value is
        // rebuilt with the BigDecimal(String) constructor.
        creditBalance = balance == null ? null : new BigDecimal(balance);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written with writeInt rather than writeString, so the reader must use readInt first.
        dest.writeInt(customerId);
        dest.writeString(name);
        dest.writeString(address1);
        dest.writeString(location);
        dest.writeString(taxId);
        dest.writeString(phone);
        dest.writeString(email);
        // BigDecimal.toString may use exponent notation, such as 1E+3, which the reading
        // constructor parses back to the same value.
        dest.writeString(creditBalance == null ? null : creditBalance.toString());
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<CustomerModel> CREATOR = new Parcelable.Creator<CustomerModel>() {
        @Override
        public CustomerModel createFromParcel(Parcel source) {
            // Delegates to the protected constructor, whose reads must mirror writeToParcel.
            return new CustomerModel(source);
        }

        @Override
        public CustomerModel[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new CustomerModel[size];
        }
    };
}
