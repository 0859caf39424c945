/*
 * Mutable settings bean holding a name, base URL, user name, password, pin, client id and secret,
 * terminal name and domain, plus active and checked flags. All values pass through unchanged
 * except in setIsActive, which folds a nullable Boolean into a primitive.
 */
package com.veldabex.corelibs.generic.model;

public class ProfileModel {

    private int id;
    private String name;
    /**
     * The base URL string is stored exactly as given; nothing here adds or checks a scheme or
     * trailing slash.
     */
    private String baseURl;
    private String userName;
    /**
     * These credential values are plain Strings, which their getters return as stored.
     */
    private String password;
    private String pin;
    private String clientId;
    private String clientSecret;
    private String terminalName;
    private String domain;
    /**
     * Both flags are primitives that default to false; getIsActive and getIsChecked read them.
     */
    private boolean isActive;
    private boolean isChecked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBaseURl() {
        return baseURl;
    }

    public void setBaseURl(String baseURl) {
        this.baseURl = baseURl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        // Boolean.TRUE.equals maps null and FALSE to false and TRUE to true without unboxing, so a
        // null argument cannot throw NullPointerException.
        this.isActive = Boolean.TRUE.equals(isActive);
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
