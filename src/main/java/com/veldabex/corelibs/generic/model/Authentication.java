/*
 * Read-only holder of an access token and a long expires_in value, with no setters.
 */
package com.veldabex.corelibs.generic.model;

public class Authentication {

    private String access_token;
    private long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }
}
