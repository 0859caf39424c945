/*
 * Contact name, phone and email, filled by Gson in CustomerModel.
 */
package com.veldabex.corelibs.generic.model;

public class CustomerContactsModel {

    private String name;
    private String phone;
    private String email;
}
