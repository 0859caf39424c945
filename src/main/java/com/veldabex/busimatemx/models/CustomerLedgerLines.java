/*
 * One read-only ledger row: document number, type, description, debit, credit and closing balance,
 * with the date kept as an unparsed String.
 */
package com.veldabex.busimatemx.models;

import java.math.BigDecimal;

public class CustomerLedgerLines {

    private String documentNo;
    private String type;
    private String description;
    private BigDecimal debit;
    private BigDecimal credit;
    /**
     * Read as given; nothing here computes it from debit and credit.
     */
    private BigDecimal closingBalance;
    private String date;

    public String getDocumentNo() {
        return documentNo;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public BigDecimal getDebit() {
        return debit;
    }

    public BigDecimal getCredit() {
        return credit;
    }

    public BigDecimal getClosingBalance() {
        return closingBalance;
    }

    public String getDate() {
        return date;
    }
}
