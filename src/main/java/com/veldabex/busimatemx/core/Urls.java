/*
 * Fills in the relative endpoint paths the app uses for its server calls, by writing fixed strings
 * into fields that this class inherits from the shared library's Urls class, since it declares no
 * fields of its own. Nothing is computed here. Many values end in "?", "=" or "/" so that a caller
 * can append an id or query value directly after them.
 */
package com.veldabex.busimatemx.core;

// This is class for holding urls used in the application.
public class Urls extends com.veldabex.corelibs.generic.utils.volley.Urls {

    /**
     * All assignments happen in this constructor, so the paths apply only to an instance built
     * through it.
     */
    public Urls(){
        // These two are base suffixes rather than command paths, and the same two strings are
        // written again into the veldabex-named fields further down.
        this.posiboltRestUrlSuffix = "/veldabex/api";
        this.posiboltAuthTokenUrlSuffix = "/veldabex/oauth/token";
        // Ends with "tripId=", so the trip id must be appended with no separator, e.g. 42 gives
        // "/route/setTripStatus?tripId=42".
        this.cmdTripplansClose = "/route/setTripStatus?tripId=";
        this.cmdGetUoms = "/product/getUom/product/";
        this.cmdGetTest= "/customermaster/getroutelist";
        this.getWareHouseInventory= "/warehouse/getWareHouseInventory";
        this.cmdGetRoutes = "/route/getRoute";
        this.cmdCreatePayments = "/payment/createPayment";
        this.cmdCreateExpenseRepor = "/expense/createExpReport";
        // Ends with a bare "?", so whatever is appended must be a query string without its own
        // leading "?".
        this.GetBpStorage= "/route/getBpStorage?";
        this.cmdPoTemplet = "/purchaseorder/ordertemplate";
        this.cmdPendingPo = "/purchaseorder/pendingpolist";
        this.cmdPendingByVendor = "/purchaseorder/pendingpolist?vendorId=";
        this.cmdAllPendingPOs = "/purchaseorder/pendingpolist";
        // Starts with "&", so it only fits after a path that already carries a query, e.g.
        // cmdPendingByVendor plus 7 plus this gives
        // "/purchaseorder/pendingpolist?vendorId=7&dueDate=", with the date appended last.
        this.dueDate = "&dueDate=";
        this.cmdGetVendors = "/customermaster/searchbpartner?isVendor=true";
        this.creatRg="/shipmentmaster/createreceivegoods";
        // getCustomers, getCustomersAndVendors and apiGetCus all hold "/getB/usr", so moving that
        // endpoint means changing all three.
        this.getCustomers="/getB/usr";
        this.getSalesRep="/getB/getSalesRep";
        this.getCustomersAndVendors="/getB/usr";
        this.getVendorData="/getB/getVendor/";
        this.getCustomerData = "/getB/getCustomer/";
        this.getCustomersCreditDetails="/getB/getCustomerCrStatus";
        this.getWarehouseList="/warehouse/warehouselist";
        this.getDefaultWarehouse = "/warehousemaster/default";
        this.getEditableWarehouseList="/warehousemaster/mywarehouselist?editable=true";
        this.getViewableWarehouseList = "/warehousemaster/mywarehouselist";
        this.getLoggedInWarehouse = "/warehousemaster/current";
        this.cmdGetShipmentTemplates = "/shipmentmaster/shipmenttemplate";
        // The slash before "?orderId=" is part of the path, so the order id goes straight after
        // the "=".
        this.cmdGetPoline = "/purchaseorder/getpendingorderlines/?orderId=";
        this.cmdGetRouteLocations = "/customermaster/getroutelocations?routeId=";
        // A trailing slash means the id that follows is added as a path segment, not as a query
        // parameter.
        this.cmdGetCustomerOrders = "/salesorder/pendingcustomerorders/";
        this.customersDetails="/customermaster/";
        this.customersAddress = "/customermaster/customeraddress/";
        this.cmdCreateAndCompleteShipment="/order/createShipment";
        this.cmdCreateBpPartners="/getB/createBPartner";
        this.cmdStockTransferGetPendingReqlist = "/stocktransferrequest/getpendinglist?";
        this.cmdStockTransferGetPendinglist = "/stocktransfer/getpendinglist?";
        this.cmdStocktransfer = "/warehouse/createWareMoveRequisition";
        this.cmdStocktransferConfirmGetpendinglist = "/stocktransferconfirm/getpendinglist?";
        this.cmdStocktransferConfirmSubmit = "/stocktransferconfirm/";
        // These two carry a "#" fragment, which stays on the client and is not sent to the server
        // in an HTTP request.
        this.cmdWebAccessLogin = "/mobile/WLogin#_Login";
        this.cmdWebAccessMenu = "/mobile/WMenu#_main";
        this.CMD_STOCKTAKE_SAVEDRAFT = "/stocktake/createdraft";

        this.cmdGetRouteplans = "/route/getRouteplan";
        this.cmdGetRouteplansOfaSalesRep = "/route/getRouteTrips?salesRepId=";
        this.cmdSyncRouteplans = "/route/syncRouteplan";
        this.cmdGetCountry = "/generic/country";
        // Ends with "limit=", so a count must follow before any further parameters.
        this.cmdGetProducts = "/product/getProduct?limit=";
        this.cmdGetProductCategories = "/product/getPcategory";
        this.cmdGetTaxMaster = "/product/getTax";
        this.cmdGetImages = "/productmaster/productimage/";
        this.cmdGetOrgInfo = "/orginfo/";
        // These two share one path and differ only in the added isShipped=true flag.
        this.CMD_CREATE_ORDERINVOICE = "/order/createorderinvoice?isInvoiced=true";
        this.CMD_CREATE_ORDERINVOICE_SHIPMENT = "/order/createorderinvoice?isInvoiced=true&isShipped=true";
        this.CMD_CREATE_SalesReturn = "/order/createRMAShipment";
       // Both purchase-order fields hold the same path.
       this.CMD_CREATE_PurchaseOrder = "/order/createpurchaseorder";
        this.CMD_CREATE_PurchaseComplete="/order/createpurchaseorder";
        this.CMD_CREATE_ORDER = "/order/createsalesorder/";
        this.CMD_CREATE_SALES_QUOTATION = "/order/createsalesquotation/";
        this.CMD_CANCEL_ORDER = "/salesorder/cancelorder";
        this.CMD_CREATE_VOIDORDER = "/salesorder/createvoidorder";
        this.CMD_ORDER_TEMPLATE = "/salesorder/ordertemplate";
        this.CMD_ORDERINVOICE_TEMPLATE = "/salesinvoice/template";
        this.CMD_GET_CUSTOMER_ORDERS = "/salesorder/customerorders/";
        this.CMD_GET_PENDING_CUSTOMER_ORDERS = "/salesorder/pendingcustomerorders/";

        this.CustomerStockSync = "/route/syncBpStorage";
        this.getPendingSalesOrdersOnRoute = "/order/getPendingOrder?routeId=";
        this.getAllBpWithPendingSalesOrders = "/order/getPendingBp";
        this.cmdCreateCashDeposit = "/cashtransfer/cashdeposit";
        this.cmdGetPendingOrder = "/order/getPendingOrder/";
        this.cmdGetExpenseType = "/expense/expenseType";
        this.cmdGetPriceList = "/product/getProductPriceList";
        this.cmdFinalizeDocs = "/order/finalize";
        this.cmdFinalizePaymentDocs = "/payment/finalize";
		this.cmdFinalizeShipmentDocs = "/shipment/finalize";

        // Same strings as the posibolt suffixes set at the top of the constructor.
        this.veldabexRestUrlSuffix = "/veldabex/api";
        this.veldabexAuthTokenUrlSuffix = "/veldabex/oauth/token";
        this.apiGetSalesRep = "/getB/getSalesRep";
        this.apiGetCus = "/getB/usr";
        this.apiGetBalance = "/getB/getBpCreditStatus/";
        this.apiGetsalesReport = "/reports/salesReport";

        // These reassign the same strings these two fields received earlier, so their final values
        // are unchanged.
        this.cmdGetRouteplansOfaSalesRep = "/route/getRouteTrips?salesRepId=";
        this.cmdGetRouteplans = "/route/getRouteplan";

    }

}
