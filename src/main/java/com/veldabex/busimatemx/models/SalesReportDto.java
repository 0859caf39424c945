/*
 * Holds one sales report record: an id, a sales rep id and name, a report type string, a from and
 * to period stored as longs, and sales totals split into cash, credit and check. It also keeps a
 * group of ob amounts covering opening, cash, check, bank, total receipts, total and closing.
 * Every value is set and read through its own accessor pair and nothing is calculated, so any
 * relation between these amounts is not enforced here.
 */
package com.veldabex.busimatemx.models;

import java.math.BigDecimal;

public class SalesReportDto {

    /**
     * Fields are package-private, so classes in this package can bypass the accessors. Numbers
     * default to 0, and strings and BigDecimal amounts default to null until set.
     */
    int id;
    int salesrepId;
    String reportType;
    /**
     * dateFrom and dateTo are raw long values with no check that dateFrom is not after dateTo.
     */
    long dateFrom;
    long dateTo;
    String salesrepName;

    BigDecimal salesTotal;
    BigDecimal salesCash;
    BigDecimal salesCredit;
    BigDecimal salesCheck;
    BigDecimal obOpening;
    BigDecimal obCash;
    BigDecimal obCheck;
    BigDecimal obClosing;
    BigDecimal obBank;

    /**
     * obTotalReceipts and obTotal are declared among the accessor methods rather than with the
     * other fields, but they behave like the rest: package-private and null until their setters
     * run.
     */
    BigDecimal obTotalReceipts;
    public BigDecimal getObTotalReceipts() {
        return obTotalReceipts;
    }

    public void setObTotalReceipts(BigDecimal obTotalReceipts) {
        this.obTotalReceipts = obTotalReceipts;
    }

    BigDecimal obTotal;

    public BigDecimal getObBank() {
        return obBank;
    }

    public void setObBank(BigDecimal obBank) {
        this.obBank = obBank;
    }

    public BigDecimal getObTotal() {
        return obTotal;
    }

    public void setObTotal(BigDecimal obTotal) {
        this.obTotal = obTotal;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSalesrepId() {
        return salesrepId;
    }

    public void setSalesrepId(int salesrepId) {
        this.salesrepId = salesrepId;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public long getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(long dateFrom) {
        this.dateFrom = dateFrom;
    }

    public long getDateTo() {
        return dateTo;
    }

    public void setDateTo(long dateTo) {
        this.dateTo = dateTo;
    }

    public BigDecimal getSalesTotal() {
        return salesTotal;
    }

    public void setSalesTotal(BigDecimal salesTotal) {
        this.salesTotal = salesTotal;
    }

    public BigDecimal getSalesCash() {
        return salesCash;
    }

    public void setSalesCash(BigDecimal salesCash) {
        this.salesCash = salesCash;
    }

    public BigDecimal getSalesCredit() {
        return salesCredit;
    }

    public void setSalesCredit(BigDecimal salesCredit) {
        this.salesCredit = salesCredit;
    }

    public BigDecimal getSalesCheck() {
        return salesCheck;
    }

    public void setSalesCheck(BigDecimal salesCheck) {
        this.salesCheck = salesCheck;
    }

    public BigDecimal getObOpening() {
        return obOpening;
    }

    public void setObOpening(BigDecimal obOpening) {
        this.obOpening = obOpening;
    }

    public BigDecimal getObCash() {
        return obCash;
    }

    public void setObCash(BigDecimal obCash) {
        this.obCash = obCash;
    }

    public BigDecimal getObCheck() {
        return obCheck;
    }

    public void setObCheck(BigDecimal obCheck) {
        this.obCheck = obCheck;
    }

    public BigDecimal getObClosing() {
        return obClosing;
    }

    public void setObClosing(BigDecimal obClosing) {
        this.obClosing = obClosing;
    }

    public String getSalesrepName() {
        return salesrepName;
    }

    public void setSalesrepName(String salesrepName) {
        this.salesrepName = salesrepName;
    }
}
