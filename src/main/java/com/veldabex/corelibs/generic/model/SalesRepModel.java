/*
 * Carries one business partner record as a bean with a getter and setter per field. The fields are
 * ids for the partner, price lists, route, group, location, country, region and profile, plus the
 * name, codes, tax id, phone, email, address and login name. The exceptions are id and profileId,
 * which can only be set, and contacts, which can only be set as JSON text that
 * setContactsJsonString parses into the list getContacts returns. Implementing Searchable lets a
 * search dialog list the record under its name.
 */
package com.veldabex.corelibs.generic.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.mirrajabi.searchdialog.core.Searchable;

import java.util.List;

public class SalesRepModel implements Searchable {

    private int id;
    private int bpId;
    private String name;
    private String customerCode;
    private int soPriceListId;
    private int poPriceListId;
    private int routeId;
    /**
     * The field and both accessors spell it seaquenceNo, so any mapping keyed on member names must
     * use that exact spelling.
     */
    private String seaquenceNo;
    private String email;
    private String taxId;
    /**
     * Filled only through setContactsJsonString, so it stays null until that is called, and
     * getContacts hands out this list itself rather than a copy.
     */
    private List<CustomerContactsModel> contacts;
    private int bpGroupId;
    private int postalCode;
    /**
     * Location, country and region are each kept twice, as an id and a display name, and each half
     * has its own setter, so a caller that changes one must also change the other.
     */
    private int locationId;
    private String locationName;
    private int countryId;
    private String countryName;
    private String city;
    private String regionName;
    private String address1;
    private String address2;
    private int regionId;
    private String phone;
    private int profileId;
    /**
     * Primitive, so it reads false until setActiveSalesRep is called.
     */
    private boolean activeSalesRep;
    private String loginUserName;

    public void setId(int id) {
        this.id = id;
    }

    public int getBpId() {
        return bpId;
    }

    public void setBpId(int bpId) {
        this.bpId = bpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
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

    public int getRouteId() {
        return routeId;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public String getSeaquenceNo() {
        return seaquenceNo;
    }

    public void setSeaquenceNo(String seaquenceNo) {
        this.seaquenceNo = seaquenceNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public List<CustomerContactsModel> getContacts() {
        return contacts;
    }

    /**
     * The anonymous TypeToken subclass keeps the element type List<CustomerContactsModel> past
     * erasure, so Gson builds CustomerContactsModel objects rather than generic maps. A null
     * argument gives null contacts, and text that is not valid JSON makes Gson throw
     * JsonSyntaxException before the assignment, leaving the previous list in place.
     */
    public void setContactsJsonString(String json) {
        this.contacts = new Gson().fromJson(json, new TypeToken<List<CustomerContactsModel>>() {
        }.getType());
    }

    public int getBpGroupId() {
        return bpGroupId;
    }

    public void setBpGroupId(int bpGroupId) {
        this.bpGroupId = bpGroupId;
    }

    public int getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(int postalCode) {
        this.postalCode = postalCode;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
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

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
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

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public boolean isActiveSalesRep() {
        return activeSalesRep;
    }

    public void setActiveSalesRep(boolean activeSalesRep) {
        this.activeSalesRep = activeSalesRep;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    /**
     * Searchable requires a title and the name is used for it, so a record with no name gives a
     * null title.
     */
    @Override
    public String getTitle() {
        return name;
    }
}
