/*
 * Holds per-sales-rep totals over a date range: expense, payment, check, invoice, bank, cash and
 * discount amounts, tagged with a charge and a payment status. It has no behaviour beyond getters
 * and setters. Until set, the int and long fields read 0 and the BigDecimal and String fields read
 * null.
 */
package com.veldabex.corelibs.generic.model;

import java.math.BigDecimal;

public class InvoicedExpenseSummeryDto {
    private int salesrep_id;
    /**
     * Several fields start with a capital letter, so their setters assign without this. The
     * lowercase parameter name, such as salesRepName, differs from the field SalesRepName and does
     * not shadow it.
     */
    private String SalesRepName;
    private long FromDate;
    private long ToDate;
    /**
     * No total is derived from the others. Each holds whatever the caller stored, and nothing here
     * checks that cash, check and bank add up to PaymentTotal.
     */
    private BigDecimal expenseTotal;
    private BigDecimal PaymentTotal;
    private BigDecimal checkTotal ;
    private BigDecimal InvoiceTotal;
    private BigDecimal bankTotal;
    private BigDecimal cashTotal;
    private BigDecimal discountamountTotal;
    private int chargeId;
    private String chargeName;
    /**
     * Free text; no fixed set of values is enforced here.
     */
    private String paymentstatus;

    public String getChargeName() {
        return chargeName;
    }

    public void setChargeName(String chargeName) {
        this.chargeName = chargeName;
    }

    public int getSalesrep_id() {
        return salesrep_id;
    }

    public void setSalesrep_id(int salesrep_id) {
        this.salesrep_id = salesrep_id;
    }

    public String getSalesRepName() {
        return SalesRepName;
    }

    public void setSalesRepName(String salesRepName) {
        SalesRepName = salesRepName;
    }

    public long getFromDate() {
        return FromDate;
    }

    public void setFromDate(long fromDate) {
        FromDate = fromDate;
    }

    public long getToDate() {
        return ToDate;
    }

    public void setToDate(long toDate) {
        ToDate = toDate;
    }

    public BigDecimal getExpenseTotal() {
        return expenseTotal;
    }

    public void setExpenseTotal(BigDecimal expenseTotal) {
        this.expenseTotal = expenseTotal;
    }

    public BigDecimal getPaymentTotal() {
        return PaymentTotal;
    }

    public void setPaymentTotal(BigDecimal paymentTotal) {
        PaymentTotal = paymentTotal;
    }

    public BigDecimal getCheckTotal() {
        return checkTotal;
    }

    public void setCheckTotal(BigDecimal checkTotal) {
        this.checkTotal = checkTotal;
    }

    public BigDecimal getInvoiceTotal() {
        return InvoiceTotal;
    }

    public void setInvoiceTotal(BigDecimal invoiceTotal) {
        InvoiceTotal = invoiceTotal;
    }

    public BigDecimal getBankTotal() {
        return bankTotal;
    }

    public void setBankTotal(BigDecimal bankTotal) {
        this.bankTotal = bankTotal;
    }

    public BigDecimal getCashTotal() {
        return cashTotal;
    }

    public void setCashTotal(BigDecimal cashTotal) {
        this.cashTotal = cashTotal;
    }

    public int getChargeId() {
        return chargeId;
    }

    public void setChargeId(int chargeId) {
        this.chargeId = chargeId;
    }

    public String getPaymentstatus() {
        return paymentstatus;
    }

    public void setPaymentstatus(String paymentstatus) {
        this.paymentstatus = paymentstatus;
    }

    public BigDecimal getDiscountamountTotal() {
        return discountamountTotal;
    }

    public void setDiscountamountTotal(BigDecimal discountamountTotal) {
        this.discountamountTotal = discountamountTotal;
    }
}
