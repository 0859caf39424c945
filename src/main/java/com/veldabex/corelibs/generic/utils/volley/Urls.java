/*
 * Holds endpoint paths for server calls as public string fields grouped by area, and joins them
 * into full request URLs. The fields have no initializers, so each is null until assigned.
 * getFullUrl joins the selected profile's base URL, the REST suffix and a path.
 * getFullWebAccessUrl joins only the base URL and a path.
 */
package com.veldabex.corelibs.generic.utils.volley;

import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.generic.model.ProfileModel;

public class Urls {
    public String apiGetsalesReport;
    public String apiGetBalance;
    public String apiGetSalesRep;
    public String apiGetCus;

    //Get LIst of Pending Purchase order
    public String cmdAllPendingPOs;
    public String cmdPendingPo;
    public String cmdPendingByVendor;
    public String cmdPoTemplet;
    public String dueDate;
    public String cmdGetPoline;
    public String cmdGetImages;

    // getCustomerDetails
    public String customersDetails;
    public String creatRg;
    public String customersAddress;

    public String cmdGetProductPrices;
    public String cmdGetProducts;
    public String cmdGetProductCategories;
    public String cmdGetRouteplans;
    public String cmdTripplansClose;
    public String cmdGetPriceList;
    public String cmdGetRouteplansOfaSalesRep;
    public String cmdGetCustomerOrders;
    public String cmdSyncRouteplans;
    public String cmdGetUoms;
    //Auth URL
    public String veldabexAuthTokenUrlSuffix;
    public String posiboltAuthTokenUrlSuffix;
    //Rest Url Suffix
    public String veldabexRestUrlSuffix;
    public String posiboltRestUrlSuffix;


    // Web access
    public String cmdWebAccessLogin;
    public String cmdWebAccessMenu;

    public String cmdGetVendors;
    public String cmdGetCountry;
    public String cmdCreatePayments;
    public String cmdCreateBpPartners;
    public String cmdCreateAndCompleteShipment;
    public String cmdCreateCashDeposit;

    // Stock transfer
    public String cmdStocktransfer;
    public String cmdStocktransferConfirmGetpendinglist;
    public String cmdStocktransferConfirmSubmit;
    public String cmdStockTransferGetPendingReqlist;
    public String cmdStockTransferGetPendinglist;

    public String cmdGetTest;
    public String cmdGetLoyaltyAccount;
    public String cmdFinalizeShipmentDocs;
    public String cmdFinalizeDocs;
    public String cmdFinalizePaymentDocs;
    public String cmdGetTaxMaster;
    public String cmdGetOrgInfo;
    public String cmdGetExpenseType;
    public String cmdCreateExpenseRepor;

    //All Loyalty
    public String cmdGetAllLoyaltyAccounts;
    public String cmdGetAllLoyaltyRewards;
    public String cmdGetAllLoyaltyTypes;
    public String cmdGetAllLoyaltyRules;

    //Create Order
    public String CMD_CREATE_ORDER;
    public String CMD_CREATE_VOIDORDER;
    public String CMD_CREATE_ORDERINVOICE_SHIPMENT;
    public String CMD_CREATE_ORDERINVOICE;
    public String CMD_CREATE_PurchaseOrder;
    public String CMD_CREATE_PurchaseComplete;
    public String CMD_CREATE_SALES_QUOTATION;
    public String CMD_CREATE_SalesReturn;
    public String CMD_ORDERINVOICE_TEMPLATE;
    public String CMD_CANCEL_ORDER;
    public String CMD_ORDER_TEMPLATE;
    public String CMD_GET_CUSTOMER_ORDERS;
    public String CMD_GET_PENDING_CUSTOMER_ORDERS;

    //Pending Order
    public String cmdGetPendingOrder;
    public String CustomerStockSync;

    //Inventory
    public String cmdGetRouteLocations;
    public String cmdGetRoutes;
    public String cmdGetShipmentTemplates;
    public String CMD_STOCKTAKE_SAVEDRAFT;

    // DB Calls.
    public String getCustomerData;
    public String getVendorData;
    public String getSalesRep;
    public String getCustomers;
    public String getCustomersAndVendors;
    public String getCustomersCreditDetails;
    public String getWarehouseList;
    public String getViewableWarehouseList;
    public String getEditableWarehouseList;
    public String getWareHouseInventory;
    public String getPendingSalesOrdersOnRoute;
    public String getAllBpWithPendingSalesOrders;
    public String getLoggedInWarehouse;
    public String getDefaultWarehouse;
    public String GetBpStorage;

    /**
     * Needs a selected profile: getSelectedProfile() is dereferenced without a check and throws
     * NullPointerException when it returns null. With base "B", posiboltRestUrlSuffix "S" and url
     * "U" the result is "BSU". An unassigned suffix becomes the text "null" in the result.
     */
    public String getFullUrl(String url) {
        return AppController.getInstance().getSelectedProfile().getBaseURl() + posiboltRestUrlSuffix + url;
    }
    /**
     * Joins the base URL and url with no REST suffix, so base "B" and url "/login" give "B/login".
     * Like getFullUrl, it needs a selected profile.
     */
    public String getFullWebAccessUrl(String url) {
        ProfileModel profile = AppController.getInstance().getSelectedProfile();
        AppController.getInstance().getSelectedProfile().getDomain();
        return profile.getBaseURl()+url;
    }


}
