/*
 * Carries one inventory report row for a product in a warehouse: identifying ints, a product name
 * and sku, and a set of quantity columns, each exposed through a plain getter and setter pair. No
 * method derives one column from another, so a closing quantity is stored as given rather than
 * checked against the opening quantity and the in and out movements. Any such arithmetic belongs
 * to the code that fills the object.
 */
package com.veldabex.busimatemx.models;

import java.math.BigDecimal;

public class InventoryReportModel {

    /**
     * Fields have package-private access, so code in the same package can read or write them
     * directly without the setters, and each setter only assigns without validation.
     */
    int warehouseId;
    int productId;
    /**
     * The ID suffix is capitalized here while warehouseId and productId use Id; accessor names
     * follow each field exactly, so getInstanceID, getClientID and getOrgID keep the capital D.
     */
    int instanceID;
    int clientID;
    int orgID;

    /**
     * productName and sku are plain strings with no default, so they are null until set.
     */
    String productName;
    String sku;

    /**
     * Quantities are BigDecimal and default to null, so an unset column yields null from its
     * getter rather than zero. Code that sums columns must handle that case, since calling a
     * method on a null BigDecimal or passing null to add throws NullPointerException.
     */
    BigDecimal openingQty;
    BigDecimal vendorReceipts;
    BigDecimal inventoryIn;
    BigDecimal inventoryOut;
    BigDecimal vendorReturns;
    BigDecimal closingQty;
    BigDecimal productionIn;
    BigDecimal productionOut;
    BigDecimal customerReturns;
    BigDecimal movementFrom;
    BigDecimal movementTo;
    BigDecimal customerShipment;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public BigDecimal getInventoryOut() {
        return inventoryOut;
    }

    public void setInventoryOut(BigDecimal inventoryOut) {
        this.inventoryOut = inventoryOut;
    }

    public BigDecimal getVendorReturns() {
        return vendorReturns;
    }

    public void setVendorReturns(BigDecimal vendorReturns) {
        this.vendorReturns = vendorReturns;
    }

    public BigDecimal getCustomerShipment() {
        return customerShipment;
    }

    public void setCustomerShipment(BigDecimal customerShipment) {
        this.customerShipment = customerShipment;
    }

    public int getInstanceID() {
        return instanceID;
    }

    public void setInstanceID(int instanceID) {
        this.instanceID = instanceID;
    }

    public int getClientID() {
        return clientID;
    }

    public void setClientID(int clientID) {
        this.clientID = clientID;
    }

    public BigDecimal getProductionIn() {
        return productionIn;
    }

    public void setProductionIn(BigDecimal productionIn) {
        this.productionIn = productionIn;
    }

    public BigDecimal getOpeningQty() {
        return openingQty;
    }

    public void setOpeningQty(BigDecimal openingQty) {
        this.openingQty = openingQty;
    }

    public BigDecimal getClosingQty() {
        return closingQty;
    }

    public void setClosingQty(BigDecimal closingQty) {
        this.closingQty = closingQty;
    }

    public BigDecimal getMovementFrom() {
        return movementFrom;
    }

    public void setMovementFrom(BigDecimal movementFrom) {
        this.movementFrom = movementFrom;
    }

    public int getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(int warehouseId) {
        this.warehouseId = warehouseId;
    }

    public BigDecimal getInventoryIn() {
        return inventoryIn;
    }

    public void setInventoryIn(BigDecimal inventoryIn) {
        this.inventoryIn = inventoryIn;
    }

    public int getOrgID() {
        return orgID;
    }

    public void setOrgID(int orgID) {
        this.orgID = orgID;
    }

    public BigDecimal getVendorReceipts() {
        return vendorReceipts;
    }

    public void setVendorReceipts(BigDecimal vendorReceipts) {
        this.vendorReceipts = vendorReceipts;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public BigDecimal getMovementTo() {
        return movementTo;
    }

    public void setMovementTo(BigDecimal movementTo) {
        this.movementTo = movementTo;
    }

    public BigDecimal getProductionOut() {
        return productionOut;
    }

    public void setProductionOut(BigDecimal productionOut) {
        this.productionOut = productionOut;
    }

    public BigDecimal getCustomerReturns() {
        return customerReturns;
    }

    public void setCustomerReturns(BigDecimal customerReturns) {
        this.customerReturns = customerReturns;
    }
}
