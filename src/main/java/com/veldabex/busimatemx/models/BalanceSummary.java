/*
 * Holds one set of balance figures keyed by a bpId and a currencyId, as mutable fields with a
 * getter and setter each. Nothing here computes or checks the amounts, so every value comes from
 * whatever code sets it.
 */
package com.veldabex.busimatemx.models;

import java.math.BigDecimal;

public class BalanceSummary {

    private int bpId;
    private int currencyId;

    /**
     * Amount fields start as null until set, unlike the two int ids, which default to 0, so
     * callers reading an unfilled object should expect null amounts.
     */
    private BigDecimal unallocatedAmount;
    private BigDecimal totalOpenBalance;
    private BigDecimal nonInvoicedAmount;
    private BigDecimal netBalance;

    public int getBpId() {
        return bpId;
    }

    public void setBpId(int bpId) {
        this.bpId = bpId;
    }

    public BigDecimal getUnallocatedAmount() {
        return unallocatedAmount;
    }

    public void setUnallocatedAmount(BigDecimal unallocatedAmount) {
        this.unallocatedAmount = unallocatedAmount;
    }

    public BigDecimal getTotalOpenBalance() {
        return totalOpenBalance;
    }

    public void setTotalOpenBalance(BigDecimal totalOpenBalance) {
        this.totalOpenBalance = totalOpenBalance;
    }

    public BigDecimal getNonInvoicedAmount() {
        return nonInvoicedAmount;
    }

    public void setNonInvoicedAmount(BigDecimal nonInvoicedAmount) {
        this.nonInvoicedAmount = nonInvoicedAmount;
    }

    public BigDecimal getNetBalance() {
        return netBalance;
    }

    public void setNetBalance(BigDecimal netBalance) {
        this.netBalance = netBalance;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }
}
