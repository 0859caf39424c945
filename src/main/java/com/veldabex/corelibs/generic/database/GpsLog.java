/*
 * Stores GPS points of trips for the selected profile and reads one trip's points back in time
 * order. insert writes a list in one transaction, leaving null fields out of each INSERT, and
 * shows any error without rethrowing it. selectAllvalues queries one trip and prepareModel maps
 * its rows by column position, while deleteAll clears the profile's points.
 */
package com.veldabex.corelibs.generic.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.generic.model.GpsModel;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.veldabex.corelibs.generic.utils.ErrorMsg;

import java.util.ArrayList;
import java.util.List;

public class GpsLog extends DatabaseHandlerController{
    public static final String TABLE_NAME = "locationLog";
    public static final String id = "id";
    public static final String salesRepId = "salesRepId";
    public static final String tripId = "tripId";
    public static final String timestamp = "timestamp";
    public static final String latitude = "latitude";
    public static final String longtitude = "longtitude";
    public static final String profileId = "profileId";
    /**
     * The recordId column holds the model's GPS location id.
     */
    public static final String gpsLocationId = "recordId";
    private DatabaseHandler dbhelper;
    private SQLiteDatabase sqliteDB;
    private Context context;

    public GpsLog(Context context) {
        this.context=context;
    }

    /**
     * On any exception the error is shown, the transaction is not marked successful and
     * endTransaction rolls back every row in the list; the caller gets no signal.
     */
    public void insert(List<GpsModel> dataList){
        int profileId = AppController.getInstance().getSelectedProfile().getId();

        dbhelper = DatabaseHandler.getInstance(context);
        sqliteDB = dbhelper.getWritableDatabase();
        sqliteDB.beginTransaction();

        try {

            // Paired by index with bindArgs below, so the two must keep the same order.
            String[] columns={"salesRepId", "tripId", "timestamp", "latitude", "longtitude", "profileId","recordId"};

            for (GpsModel model : dataList) {
                Object[] bindArgs = {  model.getSalesRepId(),
                        model.getTripId(), model.getTimestamp(), model.getLatitude(), model.getLongitude(), profileId,model.getGpsLocationId()};

                String value = "";
                String column = "";
                List<Object> values = new ArrayList<>();
                // Only non-null values get a column and a placeholder; null fields take the column
                // default.
                for (int index = 0; index < bindArgs.length; index++) {
                    if (bindArgs[index] != null) {
                        value = value +"?,";
                        column = column + columns[index] + ",";
                        values.add(bindArgs[index]);
                    }
                }
                // profileId is a primitive int and never null, so both lists hold at least one
                // entry and trimming the trailing comma cannot fail on an empty string.
                value = value.substring(0, value.length()-1);
                column = column.substring(0, column.length()-1);
                String sql = "INSERT INTO " + TABLE_NAME + "(" + column + ") values(" + value + ");";


                Log.d("queryss",sql);
                Log.d("values array :", String.valueOf(bindArgs));
                sqliteDB.execSQL(sql, values.toArray());
            }
            sqliteDB.setTransactionSuccessful();



        } catch (Exception e) {
            ErrorMsg.showError(context,"Error while running DB query",e,"");

        }finally {
            sqliteDB.endTransaction();
            dbhelper.close();
        }


    }


    /**
     * Returns the selected profile's points for tripId, oldest timestamp first; tripId is an int
     * and is placed straight into the SQL.
     */
    public List<GpsModel> selectAllvalues(int tripId){

        int profileId = AppController.getInstance().getSelectedProfile().getId();
        String query= "select * from " + TABLE_NAME + " " +
                "WHERE " +
                GpsLog.profileId + "=" + profileId + " " +
                "and " + GpsLog.tripId + "=" + tripId + " " +
                "order by " + timestamp;

        ArrayList<ArrayList<String>> data=super.executeQuery(context,query);
        return prepareModel(data);
    }


    public void deleteAll(){


        int profileId = AppController.getInstance().getSelectedProfile().getId();

        super.delete(context, TABLE_NAME, GpsLog.profileId + " " +
                " = " + profileId);
    }


    /**
     * Positions follow the table's column order as returned by select *: 0 id, 1 rep, 2 trip, 3
     * timestamp, 4 latitude, 5 longitude and 7 recordId; index 6 is not read.
     */
    private List<GpsModel> prepareModel(ArrayList<ArrayList<String>> datatable){

        List<GpsModel> Items = new ArrayList<>();

        for (ArrayList<String> row : datatable) {
            GpsModel item = new GpsModel();
                 item.setId(CommonUtils.toInt(row.get(0)));
                 item.setSalesRepId(CommonUtils.toInt(row.get(1)));
                 item.setTripId(CommonUtils.toInt(row.get(2)));
                 item.setTimestamp(CommonUtils.toLong(row.get(3)));
                 item.setLatitude(CommonUtils.toDouble(row.get(4)));
                 item.setLongitude(CommonUtils.toDouble(row.get(5)));
                 item.setGpsLocationId(CommonUtils.toInt(row.get(7)));

            Items.add(item);
        }
        return Items;
    }
}
