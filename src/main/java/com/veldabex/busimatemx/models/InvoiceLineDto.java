/*
 * Read-only invoice line holding a product name with its quantity and line total, both BigDecimal
 * and set only from outside.
 */
package com.veldabex.busimatemx.models;

import java.math.BigDecimal;

public class InvoiceLineDto {

    private String productName;
    private BigDecimal lineTotal;
    private BigDecimal quantity;

    public String getProductName() {
        return productName;
    }

    public BigDecimal getLineTotal() {
        return lineTotal;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }
}
