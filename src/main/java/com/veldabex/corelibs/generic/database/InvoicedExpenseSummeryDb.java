/*
 * Writes invoiced expense summary rows for the selected profile in one transaction and reports the
 * outcome through a callback. Unlike the expense summary insert, it clears nothing first, so each
 * call adds rows to those already stored.
 */
package com.veldabex.corelibs.generic.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.generic.model.InvoicedExpenseSummeryDto;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.veldabex.corelibs.generic.utils.ErrorMsg;
import com.veldabex.corelibs.generic.utils.OnCompleteCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class InvoicedExpenseSummeryDb extends DatabaseHandlerController{
    public static final String TABLE_NAME = "InvoicedExpenseSummeryDb";

    public static final String id = "id";
    /**
     * Several column names differ from their constant names, for example salesrepId is stored as
     * salesrep_id and dateFrom as FromDate; the string values are what the SQL uses.
     */
    public static final String salesrepId = "salesrep_id";
    public static final String salesrepName = "SalesRepName";
    public static final String dateFrom = "FromDate";
    public static final String dateTo = "ToDate";
    public static final String expenseTotal = "expenseTotal";
    public static final String PaymentTotal = "PaymentTotal";
    public static final String InvoiceTotal = "InvoiceTotal";
    public static final String checkTotal = "checkTotal";
    public static final String bankTotal = "bankTotal";
    public static final String cashTotal = "cashTotal";
    public static final String chargeId = "chargeId";
    public static final String chargeName = "chargeName";
    public static final String paymentstatus = "paymentstatus";
    public static final String discountamountTotal="discountamountTotal";


    public static final String profileId = "profileId";
    private DatabaseHandler dbhelper;
    private SQLiteDatabase sqliteDB;
    private Context context;


    public InvoicedExpenseSummeryDb(Context context) {
        this.context=context;
    }


    /**
     * Each DTO becomes one INSERT holding only its non-null fields; onComplete is called once
     * after all rows are marked successful, onError after the error is shown, and on failure the
     * rows roll back in the finally block.
     */
    public void insert(List<InvoicedExpenseSummeryDto> expenseSummaryDtoList, OnCompleteCallback callback){
        int profileId = AppController.getInstance().getSelectedProfile().getId();


        dbhelper = DatabaseHandler.getInstance(context);
        sqliteDB = dbhelper.getWritableDatabase();
        sqliteDB.beginTransaction();

        try {

            // Paired by index with bindArgs: checkTotal comes before InvoiceTotal here and below,
            // so any reordering must change both arrays together.
            String[] columns={"salesrep_id","SalesRepName","FromDate","ToDate","expenseTotal","PaymentTotal","checkTotal","InvoiceTotal","bankTotal","cashTotal","chargeId","chargeName","paymentstatus","discountamountTotal","profileId"};

            for (InvoicedExpenseSummeryDto expenseSummaryDto : expenseSummaryDtoList) {
                // profileId is a primitive int, so every row binds at least that value.
                Object[] bindArgs = {
                        expenseSummaryDto.getSalesrep_id(),
                        expenseSummaryDto.getSalesRepName(),
                        expenseSummaryDto.getFromDate(),
                        expenseSummaryDto.getToDate(),
                        expenseSummaryDto.getExpenseTotal(),
                        expenseSummaryDto.getPaymentTotal(),
                        expenseSummaryDto.getCheckTotal(),
                        expenseSummaryDto.getInvoiceTotal(),
                        expenseSummaryDto.getBankTotal(),
                        expenseSummaryDto.getCashTotal(),
                        expenseSummaryDto.getChargeId(),
                        expenseSummaryDto.getChargeName(),
                        expenseSummaryDto.getPaymentstatus(),
                        expenseSummaryDto.getDiscountamountTotal(),
                        profileId

                };



                String value = "";
                String column = "";
                List<Object> values = new ArrayList<>();
                // For example, a DTO with only salesrep_id and expenseTotal set gives INSERT INTO
                // InvoicedExpenseSummeryDb(salesrep_id,expenseTotal,profileId) values(?,?,?); with
                // the BigDecimal amount bound as a double.
                for (int index = 0; index < bindArgs.length; index++) {
                    if (bindArgs[index] != null) {
                        value = value + "?,";
                        column = column + columns[index] + ",";
                        values.add(bindArgs[index] instanceof BigDecimal
                                ? ((BigDecimal) bindArgs[index]).doubleValue() : bindArgs[index]);
                    }
                }
                if (!value.isEmpty()) {
                    value = value.substring(0, value.length()-1);
                    column = column.substring(0, column.length()-1);
                    String sql = "INSERT INTO " + TABLE_NAME + "(" + column + ") values(" + value + ");";
                    Log.d("querytrip",sql);

                    sqliteDB.execSQL(sql, values.toArray());
                }
            }
            sqliteDB.setTransactionSuccessful();
            // Called inside the try after the transaction is marked successful; an exception from
            // it goes to onError, yet the rows still commit in finally.
            callback.onComplete();


        } catch (Exception e) {
            ErrorMsg.showError(context,"Error while running DB query",e,"");
            callback.onError(e);
        }finally {
            sqliteDB.endTransaction();
            dbhelper.close();
        }


    }

}
