/*
 * Holds one invoice summary that Gson fills from the server's invoice list JSON. Display values
 * are plain strings and the return state is a boolean. Gson sets the fields by name, so the field
 * names act as the JSON keys. No constructor takes zero arguments, so Gson does not run any of
 * them, and they serve only code that builds instances by hand.
 */
package com.veldabex.busimatemx;

import com.google.gson.annotations.SerializedName;

class PreviousInvoiceModel {


    String bpName;
    /**
     * When a row is tapped, the activity passes this to the invoice lines screen as the "id"
     * extra.
     */
    String invoiceId;
    String dateInvoiced;
    /**
     * The amount and the date stay strings and are shown exactly as received, with no parsing or
     * formatting.
     */
    String grandTotal;
    String docType;
    /**
     * Either "isReturn" or "return" is accepted as the JSON key. When neither is present the flag
     * stays false.
     */
    @SerializedName(value = "isReturn", alternate = "return")
    boolean isReturn;

    String documentNo;

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    public PreviousInvoiceModel(String documentNo) {
        this.documentNo = documentNo;
    }

    public boolean isReturn() {
        return isReturn;
    }

    public void setReturn(boolean aReturn) {
        isReturn = aReturn;
    }

    public PreviousInvoiceModel(boolean isReturn) {
        this.isReturn = isReturn;
    }

    public String getBpName() {
        return bpName;
    }

    public void setBpName(String bpName) {
        this.bpName = bpName;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getDateInvoiced() {
        return dateInvoiced;
    }

    public void setDateInvoiced(String dateInvoiced) {
        this.dateInvoiced = dateInvoiced;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    /**
     * This constructor leaves documentNo null and isReturn false.
     */
    public PreviousInvoiceModel(String bpName, String invoiceId, String dateInvoiced, String grandTotal, String docType) {
        this.bpName = bpName;
        this.invoiceId = invoiceId;
        this.dateInvoiced = dateInvoiced;
        this.grandTotal = grandTotal;
        this.docType = docType;
    }
}
