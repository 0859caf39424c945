/*
 * Records visit events in the visitLog table for the selected profile. insert writes a batch with
 * bound parameters in one transaction. selectAllvalues returns rows whose visitId is still 0, and
 * updateCustomerData sets visitId on one row by its id, which removes that row from those results.
 * The dbhelper and sqliteDB fields are set anew by each insert call.
 */
package com.veldabex.corelibs.generic.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.generic.model.VisitModel;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.veldabex.corelibs.generic.utils.ErrorMsg;

import java.util.ArrayList;
import java.util.List;

public class VisitLog extends DatabaseHandlerController {

	public static final String TABLE_NAME = "visitLog";
	public static final String id = "id";
	public static final String tripId = "tripId";
	public static final String tripLineId = "triplineId";
	public static final String time = "time";
	public static final String status = "status";
	public static final String profileId = "profileId";
	public static final String visitId = "visitId";

	private Context context;
	private DatabaseHandler dbhelper;
	private SQLiteDatabase sqliteDB;

	public VisitLog(Context context) {
		this.context = context;
	}

	/**
	 * The transaction begins before the try, so a failure opening the database escapes to the
	 * caller instead of reaching ErrorMsg.
	 */
	public void insert(List<VisitModel> list) {
		int profile_id = AppController.getInstance().getSelectedProfile().getId();

		dbhelper = DatabaseHandler.getInstance(context);
		sqliteDB = dbhelper.getWritableDatabase();

		sqliteDB.beginTransaction();

		try {
			String values1 = "", columns1 = "", query = "";
			// id is not listed, so the database supplies it and prepareModel later reads it at
			// index 0.
			String[] columns = new String[] { tripId, tripLineId, time, status, profileId, visitId };

			for (VisitModel model : list) {
				// profile_id is boxed here and never null, so each statement has at least the
				// profileId column.
				Object[] values = new Object[] { model.getTripId(), model.getTripLineId(), model.getTime(), model.getStatus(), profile_id, model.getVisitId() };

				values1 = "";
				columns1 = "";
				List<Object> bindArgs = new ArrayList<Object>();
				// only non-null values are written, together with their column names
				for (int i = 0; i < values.length; i++) {
					if (values[i] != null) {
						values1 += "?,";
						columns1 += columns[i] + ",";
						bindArgs.add(values[i]);
					}
				}
				values1 = values1.substring(0, values1.length() - 1);
				columns1 = columns1.substring(0, columns1.length() - 1);

				query = "INSERT INTO " + TABLE_NAME + "(" + columns1 + ")" + " values(" + values1 + ");";
				Log.d("queryssvisit", query);
				sqliteDB.execSQL(query, bindArgs.toArray());
			}

			sqliteDB.setTransactionSuccessful();

		} catch (Exception e) {
			// The error is shown, not rethrown; with no success flag set, endTransaction rolls
			// back the whole batch.
			ErrorMsg.showError(context,"Error while running DB query", e, "");
		} finally {
			sqliteDB.endTransaction();
			dbhelper.close();
		}
	}

	public List<VisitModel> selectAllvalues() {
		// visitId 0 marks visits that have not yet been given a value through updateCustomerData.
		String sql = "select * from " + TABLE_NAME + " where " + profileId + " =" + AppController.getInstance().getSelectedProfile().getId() + " and " + visitId + " = 0";
		return prepareModel(super.executeQuery(context, sql));
	}

	public void updateCustomerData(int id, int customerId) {
		// VisitLog.id names the column, because the parameter id shadows the field.
		String sql = "UPDATE " + TABLE_NAME + " set " + visitId + " =" + customerId + " where " + profileId + "=" + AppController.getInstance().getSelectedProfile().getId() + " and " + VisitLog.id + "=" + id;
		super.execute(context, sql);
	}

	public void deleteAll() {
		int profile_id = AppController.getInstance().getSelectedProfile().getId();
		super.delete(context, TABLE_NAME, profileId + " = " + profile_id);
	}

	/**
	 * Reads columns by position: id, tripId, triplineId, time, status, then visitId at index 6,
	 * skipping profileId.
	 */
	private List<VisitModel> prepareModel(ArrayList<ArrayList<String>> arrayList) {
		List<VisitModel> visites = new ArrayList<>();
		for (ArrayList<String> row : arrayList) {
			VisitModel model = new VisitModel();
			model.setId(CommonUtils.toInt(row.get(0)));
			model.setTripId(CommonUtils.toInt(row.get(1)));
			model.setTripLineId(CommonUtils.toInt(row.get(2)));
			model.setTime(row.get(3));
			model.setStatus(row.get(4));
			// column 5 is profileId
			model.setVisitId(CommonUtils.toInt(row.get(6)));
			visites.add(model);

		}
		return visites;
	}

}
