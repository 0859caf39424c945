/*
 * Read-only per-product sales figures: name, SKU code, invoiced quantity, and total, net and tax
 * amounts.
 */
package com.veldabex.busimatemx.models;

import java.math.BigDecimal;

public class SalesSummaryDto {

    private String productName;
    private String skuCode;
    /**
     * The quantity is a whole int while the three amounts are BigDecimal; no relation between them
     * is enforced here.
     */
    private int qtyInvoiced;
    private BigDecimal totalAmount;
    private BigDecimal netAmount;
    private BigDecimal taxAmount;

    public String getProductName() {
        return productName;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public int getQtyInvoiced() {
        return qtyInvoiced;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public BigDecimal getNetAmount() {
        return netAmount;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }
}
