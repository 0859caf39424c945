/*
 * Keeps a local copy of expense summary rows for the selected profile and builds drill-down
 * reports from it. insert first clears the profile's rows, then writes the new list in one
 * transaction, leaving null fields out of each INSERT. getSalesReps lists the distinct sales reps,
 * and getALl sums the amounts grouped by one chosen level (sales rep, date or charge type),
 * filtered by the IDs picked at the higher levels. Both read through the inherited executeQuery,
 * and the prepare methods turn each row of strings into an ExpenseSummaryDto by column position.
 */
package com.veldabex.corelibs.generic.database;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.generic.model.ExpenseSummaryDto;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.veldabex.corelibs.generic.utils.ErrorMsg;
import com.veldabex.corelibs.generic.utils.OnCompleteCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ExpenseSummeryDb extends DatabaseHandlerController{



    /**
     * Table and column names; the level helpers compare level strings against salesrepId, dateFrom
     * and chargeId, so those three also serve as level keys.
     */
    public static final String TABLE_NAME = "ExpenseSummeryDb";
    public static final String id = "id";
    public static final String chargeId = "chargeId";
    public static final String chargeName = "chargeName";
    public static final String salesrepId = "salesrepId";
    public static final String salesrepName = "salesrepName";
    public static final String reportType = "reportType";
    public static final String dateFrom = "dateFrom";
    public static final String dateTo = "dateTo";
    public static final String expenseCash = "expenseCash";
    public static final String expenseCreditCard = "expenseCreditCard";
    public static final String expenseCheck = "expenseCheck";
    public static final String expenseBank = "expenseBank";
    public static final String expenseTotal = "expenseTotal";
    public static final String profileId = "profileId";
    /**
     * Set by insert on each call and closed in its finally block; the other methods go through the
     * inherited helpers instead.
     */
    private DatabaseHandler dbhelper;
    private SQLiteDatabase sqliteDB;
    private Context context;


    public ExpenseSummeryDb(Context context) {
        this.context=context;
    }


    /**
     * Replaces the selected profile's rows with the given list and reports the result through the
     * callback: onComplete after the transaction is marked successful, or onError after the error
     * is shown, in which case endTransaction rolls back the inserts.
     */
    public void insert(List<ExpenseSummaryDto> expenseSummaryDtoList, OnCompleteCallback callback){
        int profileId = AppController.getInstance().getSelectedProfile().getId();
        // Runs before the transaction opens, so the old rows are removed even when the list is
        // empty.
        this.deleteALl();

        dbhelper = DatabaseHandler.getInstance(context);
        sqliteDB = dbhelper.getWritableDatabase();
        sqliteDB.beginTransaction();

        try {

            // Paired by index with bindArgs below, so both arrays must keep the same order.
            String[] columns={"salesrepId","chargeId","chargeName","salesrepName","reportType",
                    "dateFrom","dateTo","expenseCash","expenseCreditCard","expenseCheck","expenseBank","expenseTotal","profileId"};

            for (ExpenseSummaryDto expenseSummaryDto : expenseSummaryDtoList) {
                // Null names become empty strings so their columns are always written; other null
                // fields are dropped from the INSERT and take the column default.
                Object[] bindArgs = {
                        expenseSummaryDto.getSalesrepId(),
                        expenseSummaryDto.getChargeId(),
                        expenseSummaryDto.getChargeName()!=null?expenseSummaryDto.getChargeName():"",
                        expenseSummaryDto.getSalesrepName()!=null?expenseSummaryDto.getSalesrepName():"",
                        expenseSummaryDto.getReportType(),
                        expenseSummaryDto.getDateFrom(),
                        expenseSummaryDto.getDateTo(),
                        expenseSummaryDto.getExpenseCash(),
                        expenseSummaryDto.getExpenseCreditCard(),
                        expenseSummaryDto.getExpenseCheck(),
                        expenseSummaryDto.getExpenseBank(),
                        expenseSummaryDto.getExpenseTotal(),
                        profileId
                };



                String value = "";
                String column = "";
                List<Object> values = new ArrayList<>();
                // Builds the placeholder and column lists together from the non-null values. For
                // example, if only reportType and dateTo are null, 11 columns and 11 '?'
                // placeholders result. BigDecimal amounts are bound as double values.
                for (int index = 0; index < bindArgs.length; index++) {
                    if (bindArgs[index] != null) {
                        value = value + "?,";
                        column = column + columns[index] + ",";
                        values.add(bindArgs[index] instanceof BigDecimal
                                ? ((BigDecimal) bindArgs[index]).doubleValue() : bindArgs[index]);
                    }
                }
                // Trims the trailing comma from both lists; the check means a row with no values
                // writes nothing.
                if (!value.isEmpty()) {
                    value = value.substring(0, value.length()-1);
                    column = column.substring(0, column.length()-1);
                    String sql = "INSERT INTO " + TABLE_NAME + "(" + column + ") values(" + value + ");";


                    Log.d("querytrip",sql);

                    sqliteDB.execSQL(sql, values.toArray());
                }
            }
            // onComplete runs inside the try, so an exception thrown by it also reaches onError,
            // although the transaction is already marked successful and commits in finally.
            sqliteDB.setTransactionSuccessful();
            callback.onComplete();


        } catch (Exception e) {
            ErrorMsg.showError(context,"Error while running DB query",e,"");
            callback.onError(e);
        }finally {
            sqliteDB.endTransaction();
            dbhelper.close();
        }


    }

    /**
     * Deletes only the selected profile's rows; the profile id is an int and is concatenated
     * straight into the where clause.
     */
    public void deleteALl(){
        int profileId = AppController.getInstance().getSelectedProfileId();
        super.delete(context, TABLE_NAME, ExpenseSummeryDb.profileId + " " +
                " = " + profileId);
    }



    /**
     * Returns each distinct salesrepId and salesrepName pair for the selected profile, mapped with
     * column 0 as the id and column 1 as the name.
     */
    public List<ExpenseSummaryDto> getSalesReps(){
        int profileId = AppController.getInstance().getSelectedProfile().getId();
        String query = "SELECT distinct " + salesrepId + "," + salesrepName + " " +
                " FROM " + TABLE_NAME + " " +
                "WHERE " + ExpenseSummeryDb.profileId + "=" + profileId;



        ArrayList<ArrayList<String>> data = super.executeQuery(context,query);

        return prepareSalesrepModelList(data);
    }



    /**
     * Builds a sum query for one drill-down level. SelectedLevel picks the case: level1 groups by
     * the first level's column, level2 filters on Lev1SelID and groups by the second level, level3
     * filters on the first two IDs and groups by the third. Level names are matched by the
     * substrings SalesRep, Date and ChargeType.
     */
    public List<ExpenseSummaryDto>getALl(String level1,String level2,String level3,String SelectedLevel,String Lev1SelID,
                                         String Lev2SelID,String Level3SelID){

        // Columns are read by position in prepareReportModelList: 0 id to 4 salesrepName, then 5
        // cash, 6 bank, 7 check, 8 total and 9 dateFrom. Columns that are not summed take their
        // value from one row of each group, as SQLite allows.
        String query = "SELECT  " +
                "  id," +
                "chargeId," +
                "chargeName," +
                "salesrepId," +
                "salesrepName, " +
                "sum(expenseCash)," +
                "sum(expenseBank)," +
                "sum(expenseCheck)," +
                "sum(expenseTotal)," +
                dateFrom+" " +
                "FROM " + TABLE_NAME + " " +
                "WHERE " + profileId + " = " + AppController.getInstance().getSelectedProfile().getId() ;



        // Any other SelectedLevel leaves -1, so no case below matches and the query runs with only
        // the profile filter, returning a single summed row.
        int selectedItem=-1;
        switch (SelectedLevel){
            case "level1":
                selectedItem=0;
                break;
            case "level2":
                selectedItem=1;
                break;
            case "level3":
                selectedItem=2;
                break;
        }

        switch (selectedItem){
            case 0:
                // Map the chosen level names to their column names
                level1 = level1.contains("SalesRep") ? salesrepId
                        : level1.contains("Date") ? dateFrom
                        : level1.contains("ChargeType") ? chargeId
                        : "";
                level2 = level2.contains("SalesRep") ? salesrepId
                        : level2.contains("Date") ? dateFrom
                        : level2.contains("ChargeType") ? chargeId
                        : "";
                level3 = level3.contains("SalesRep") ? salesrepId
                        : level3.contains("Date") ? dateFrom
                        : level3.contains("ChargeType") ? chargeId
                        : "";
                // Only this case overwrites level1 to level3 with column names, so those mapped
                // names reach the DTOs; in cases 1 and 2 the caller's strings are passed on
                // unchanged.
                query =query + " GROUP BY " + level1 + " ORDER BY "+level1;
                break;
            case 1:
                // A level that matches none of the names maps to an empty column name. Example:
                // level1 SalesRep, Lev1SelID 12 and level2 ChargeType append AND salesrepId = 12
                // GROUP BY chargeId.
                query =query + " AND " + levelColumn(level1) + " = " + levelValue(Lev1SelID) + " " + " GROUP BY " + levelColumn(level2);

                break;
            case 2:
                query =query + " AND " + levelColumn(level1) + " = " + levelValue(Lev1SelID) + " " +
                        "AND " + levelColumn(level2) + " = " + levelValue(Lev2SelID) + " " +
                        "GROUP BY " + levelColumn(level3);
                break;
        }


        final ArrayList<ArrayList<String>> datatable = super.executeQuery(context, query);
        return prepareReportModelList(datatable,level1,level2,level3,SelectedLevel);
    }

    /**
     * Accepts an already-mapped column name, returned as is, or a display name; the checks run in
     * order, so a name containing both SalesRep and Date maps to salesrepId. Null or unmatched
     * names give an empty string.
     */
    private static String levelColumn(String level) {
        if (level == null) return "";
        if (level.equals(salesrepId) || level.equals(dateFrom) || level.equals(chargeId)) return level;
        return level.contains("SalesRep") ? salesrepId
                : level.contains("Date") ? dateFrom
                : level.contains("ChargeType") ? chargeId
                : "";
    }

    /**
     * Turns a selected ID into an SQL literal: text that parses as a long is written bare, so " 42
     * " becomes 42, and anything else, such as a date string, is quoted and escaped by
     * sqlEscapeString. Null gives the keyword null.
     */
    private static String levelValue(String value) {
        if (value == null) return "null";
        try {
            return String.valueOf(Long.parseLong(value.trim()));
        } catch (NumberFormatException e) {
            return DatabaseUtils.sqlEscapeString(value);
        }
    }

    /**
     * Maps each result row to a DTO carrying the three level strings. Both branches read the same
     * positions, with bank from column 6 and check from column 7 to match the select order.
     */
    public ArrayList<ExpenseSummaryDto>prepareReportModelList(ArrayList<ArrayList<String>> datatable,String level1,String level2,String level3,String SelectedLevel){
        ArrayList<ExpenseSummaryDto> items = new ArrayList<>();

        for (ArrayList<String> row : datatable) {

            if(SelectedLevel.equals("level1")||SelectedLevel.equals("level2")){
                BigDecimal cashTotal=BigDecimal.ZERO;
                BigDecimal CheckTotal=BigDecimal.ZERO;
                BigDecimal bankTotal=BigDecimal.ZERO;
                BigDecimal expenseTotal=BigDecimal.ZERO;
                ExpenseSummaryDto expenceModel = new ExpenseSummaryDto();

                expenceModel.setId(Integer.parseInt(row.get(0)));
                expenceModel.setChargeId(CommonUtils.toInt(row.get(1)));
                expenceModel.setChargeName(row.get(2));
                // A null salesrepId becomes 0 and a null name an empty string.
                expenceModel.setSalesrepId(CommonUtils.toInt(row.get(3) != null ? row.get(3) : "0"));
                expenceModel.setSalesrepName(row.get(4) != null ? row.get(4) : "");
                expenceModel.setExpenseCash(cashTotal.add(CommonUtils.toBigDecimal(row.get(5))));
                expenceModel.setExpenseCheck(CheckTotal.add(CommonUtils.toBigDecimal(row.get(7))));
                expenceModel.setExpenseBank(bankTotal.add(CommonUtils.toBigDecimal(row.get(6))));
                expenceModel.setExpenseTotal(expenseTotal.add(CommonUtils.toBigDecimal(row.get(8))));
                expenceModel.setDateFrom(CommonUtils.toLong(row.get(9)));
                expenceModel.setLevel1(level1);
                expenceModel.setLevel2(level2);
                expenceModel.setLevel3(level3);

                items.add(expenceModel);
            }else {
                ExpenseSummaryDto expenceModel = new ExpenseSummaryDto();
                expenceModel.setId(Integer.parseInt(row.get(0)));
                expenceModel.setChargeId(CommonUtils.toInt(row.get(1)));
                expenceModel.setChargeName(row.get(2));
                expenceModel.setSalesrepId(CommonUtils.toInt(row.get(3) != null ? row.get(3) : "0"));
                expenceModel.setSalesrepName(row.get(4) != null ? row.get(4) : "");
                expenceModel.setExpenseCash(CommonUtils.toBigDecimal(row.get(5)));
                expenceModel.setExpenseCheck(CommonUtils.toBigDecimal(row.get(7)));
                expenceModel.setExpenseBank(CommonUtils.toBigDecimal(row.get(6)));
                expenceModel.setExpenseTotal(CommonUtils.toBigDecimal(row.get(8)));
                expenceModel.setDateFrom(CommonUtils.toLong(row.get(9)));
                expenceModel.setLevel1(level1);
                expenceModel.setLevel2(level2);
                expenceModel.setLevel3(level3);

                items.add(expenceModel);

            }
        }
            return items;

    }
    /**
     * Expects rows shaped like getSalesReps output: the rep id is copied into both id and
     * salesrepId.
     */
    public ArrayList<ExpenseSummaryDto>prepareSalesrepModelList(ArrayList<ArrayList<String>> datatable){
        ArrayList<ExpenseSummaryDto> items = new ArrayList<>();

        for (ArrayList<String> row : datatable) {

            ExpenseSummaryDto expenceModel = new ExpenseSummaryDto();
            expenceModel.setId(CommonUtils.toInt(row.get(0)));
            expenceModel.setSalesrepId(CommonUtils.toInt(row.get(0)));
            expenceModel.setSalesrepName(row.get(1));
            items.add(expenceModel);
        }
            return items;

    }


}
