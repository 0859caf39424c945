/*
 * Mutable bean of name, description, two address lines, city, region, country, postal code, phone,
 * email, tax id, tax exemption, logo URL and state code. Every field has a plain getter and setter
 * with no checks, so values, null included, pass through unchanged. Region and country are stored
 * as text, not ids.
 */
package com.veldabex.corelibs.generic.model;

public class OrgInfoModel {

    private String name;
    private String description;
    /**
     * address1 and address2 are separate lines, and nothing here joins them.
     */
    private String address1;
    private String address2;
    private String city;
    private String region;
    private String country;
    private String postalCode;
    private String phone;
    private String email;
    private String taxId;
    /**
     * The only primitive field, so it defaults to false while every String defaults to null.
     */
    private boolean taxExempt;
    /**
     * The logo location is kept as a String; nothing here parses or loads it.
     */
    private String logourl;
    /**
     * stateCode sits beside region as a separate String; neither is derived from the other here.
     */
    private String stateCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public boolean isTaxExempt() {
        return taxExempt;
    }

    public void setTaxExempt(boolean taxExempt) {
        this.taxExempt = taxExempt;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }
}
