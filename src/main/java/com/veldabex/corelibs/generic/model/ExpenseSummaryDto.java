/*
 * Holds one row of an expense summary: a sales rep and a charge, a date range, and expense amounts
 * split into cash, credit card, check and bank, plus a total. Rows nest into a tree through
 * nextLevel, which is a list of rows of the same type. The transient level1 to level3 labels and
 * the visible flag carry display state alongside the data. The class only stores values: no method
 * checks that the split amounts add up to expenseTotal or that dateFrom comes before dateTo. It is
 * also a Searchable item whose title is the sales rep name.
 */
package com.veldabex.corelibs.generic.model;

import ir.mirrajabi.searchdialog.core.Searchable;

import java.math.BigDecimal;
import java.util.List;

public class ExpenseSummaryDto implements Searchable {
    /**
     * Marked transient, so serializers that honour the modifier, such as Gson by default, skip it,
     * and a row rebuilt from serialized form starts with false.
     */
    transient boolean visible;
    private int id;
    private int salesrepId;
    private int chargeId;
    private String chargeName;
    private String salesrepName;
    private String reportType;
    private long dateFrom;
    private long dateTo;
    /**
     * The amount fields are BigDecimal references and stay null until set, so callers that add
     * them up must handle null.
     */
    private BigDecimal expenseCash;
    private BigDecimal expenseCreditCard;
    private BigDecimal expenseCheck;
    private BigDecimal expenseBank;
    private BigDecimal expenseTotal;
    /**
     * Transient like visible, so a serialized row drops these labels and they come back as null.
     */
    transient String level1 = null;
    transient String level2 = null;
    transient String level3 = null;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getChargeName() {
        return chargeName;
    }

    public void setChargeName(String chargeName) {
        this.chargeName = chargeName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public BigDecimal getExpenseTotal() {
        return expenseTotal;
    }

    public void setExpenseTotal(BigDecimal expenseTotal) {
        this.expenseTotal = expenseTotal;
    }

    public int getSalesrepId() {
        return salesrepId;
    }

    public void setSalesrepId(int salesrepId) {
        this.salesrepId = salesrepId;
    }

    public int getChargeId() {
        return chargeId;
    }

    public void setChargeId(int chargeId) {
        this.chargeId = chargeId;
    }

    public String getSalesrepName() {
        return salesrepName;
    }

    public void setSalesrepName(String salesrepName) {
        this.salesrepName = salesrepName;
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

    public BigDecimal getExpenseCash() {
        return expenseCash;
    }

    public void setExpenseCash(BigDecimal expenseCash) {
        this.expenseCash = expenseCash;
    }

    public BigDecimal getExpenseCreditCard() {
        return expenseCreditCard;
    }

    public void setExpenseCreditCard(BigDecimal expenseCreditCard) {
        this.expenseCreditCard = expenseCreditCard;
    }

    public BigDecimal getExpenseCheck() {
        return expenseCheck;
    }

    public void setExpenseCheck(BigDecimal expenseCheck) {
        this.expenseCheck = expenseCheck;
    }

    public BigDecimal getExpenseBank() {
        return expenseBank;
    }

    public void setExpenseBank(BigDecimal expenseBank) {
        this.expenseBank = expenseBank;
    }

    /**
     * Child rows one level down, with no depth limit set here. The field is not transient, so the
     * whole subtree goes with the row when it is serialized. It is null until set.
     */
    List<ExpenseSummaryDto> nextLevel;

    public String getLevel1() {
        return level1;
    }

    public void setLevel1(String level1) {
        this.level1 = level1;
    }

    public String getLevel2() {
        return level2;
    }

    public void setLevel2(String level2) {
        this.level2 = level2;
    }

    public String getLevel3() {
        return level3;
    }

    public void setLevel3(String level3) {
        this.level3 = level3;
    }

    public List<ExpenseSummaryDto> getNextLevel() {
        return nextLevel;
    }

    public void setNextLevel(List<ExpenseSummaryDto> nextLevel) {
        this.nextLevel = nextLevel;
    }

    /**
     * The title comes from salesrepName alone, so rows for the same rep under different charges
     * share a title, and a row with no rep name returns null.
     */
    @Override
    public String getTitle() {
        return this.salesrepName;
    }

    /**
     * Prints nextLevel through List.toString, which calls toString on every child, so the text
     * covers the whole subtree and grows with it.
     */
    @Override
    public String toString() {
        return "ExpenseSummaryDto{" +
                "id=" + id +
                ", salesrepId=" + salesrepId +
                ", chargeId=" + chargeId +
                ", chargeName='" + chargeName + '\'' +
                ", salesrepName='" + salesrepName + '\'' +
                ", reportType='" + reportType + '\'' +
                ", dateFrom=" + dateFrom +
                ", dateTo=" + dateTo +
                ", expenseCash=" + expenseCash +
                ", expenseCreditCard=" + expenseCreditCard +
                ", expenseCheck=" + expenseCheck +
                ", expenseBank=" + expenseBank +
                ", expenseTotal=" + expenseTotal +
                ", level1='" + level1 + '\'' +
                ", level2='" + level2 + '\'' +
                ", level3='" + level3 + '\'' +
                ", nextLevel=" + nextLevel +
                '}';
    }
}
