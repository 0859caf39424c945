/*
 * Collects totals for a period bounded by two long values: expense, payment, check, invoice, bank,
 * cash and discount amounts, along with a charge id, a payment status string and a sales rep id
 * and name. It only stores and returns these values, and no total is derived from the others here.
 */
package com.veldabex.busimatemx.models;

import java.math.BigDecimal;

public class InvoicedExpenseSummaryDto {

    /**
     * Several fields start with a capital letter, so their setters assign with a bare name such as
     * FromDate = fromDate. The parameter differs only by case, which is why no this qualifier is
     * needed there, and renaming the parameter to the field's exact spelling would turn the line
     * into a self-assignment that leaves the field unchanged.
     */
    private long FromDate;
    private long ToDate;
    /**
     * BigDecimal totals default to null while chargeId and salesrep_id default to 0, so an unset
     * id cannot be told apart from one set to 0.
     */
    private BigDecimal expenseTotal;
    private BigDecimal PaymentTotal;
    private BigDecimal checkTotal;
    private BigDecimal InvoiceTotal;
    private BigDecimal bankTotal;
    private BigDecimal cashTotal;
    private int chargeId;
    private String paymentstatus;
    private BigDecimal discountamountTotal;
    private int salesrep_id;
    private String SalesRepName;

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
