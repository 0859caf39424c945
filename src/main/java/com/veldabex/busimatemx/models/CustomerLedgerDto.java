/*
 * Read-only ledger result: an opening balance as BigDecimal plus its lines. Both are filled from
 * outside, since there are no setters.
 */
package com.veldabex.busimatemx.models;

import java.math.BigDecimal;
import java.util.List;

public class CustomerLedgerDto {

    private BigDecimal openBalance;
    private List<CustomerLedgerLines> lines;

    public BigDecimal getOpenBalance() {
        return openBalance;
    }

    public List<CustomerLedgerLines> getLines() {
        return lines;
    }
}
