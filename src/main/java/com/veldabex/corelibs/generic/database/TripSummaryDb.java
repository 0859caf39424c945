/*
 * Stores per-trip summary rows in the tripsummary SQLite table and reads them back, always scoped
 * to the profile currently selected in AppController. A row holds the trip's identity fields plus
 * visit counters and totals. insert writes a whole batch inside one transaction. The readers build
 * SQL text, run it through the inherited executeQuery and map the returned string rows with one of
 * two positional mappers. prepareModel fills a nested TripModel plus the counters, while
 * prepareModelList sets only the trip fields directly on the summary.
 */
package com.veldabex.corelibs.generic.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.generic.model.TripModel;
import com.veldabex.corelibs.generic.model.TripSummaryModel;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.veldabex.corelibs.generic.utils.ErrorMsg;

import java.util.ArrayList;
import java.util.List;

public class TripSummaryDb extends DatabaseHandlerController {
	private Context context;
	/**
	 * Set at the start of insert and closed in its finally block; the read methods go through the
	 * inherited helpers and never use these fields.
	 */
	private DatabaseHandler dbhelper;
	private SQLiteDatabase sqliteDB;
	public static final String TABLE_NAME = "tripsummary";
	/**
	 * Column names used to build SQL; the mappers read select * results by position, so they
	 * assume id first and then these names in declaration order.
	 */
	public static final String id = "id";
	public static final String routeTripId = "routeTripId";
	public static final String routeId = "routeId";
	public static final String userId = "userId";
	public static final String tripCode = "tripCode";
	public static final String date = "date";
	public static final String profileId = "profileId";
	public static final String tripStatus = "tripStatus";
	public static final String tripDoc = "tripDoc";
	public static final String date_format = "date_format";
	public static final String endDate = "endDate";
	public static final String totalCustomers = "totalCustomers";
	public static final String pending = "pending";
	public static final String complete = "complete";
	public static final String skipped = "skipped";
	public static final String canceled = "canceled";
	public static final String totalsales = "totalsales";
	public static final String openBalance = "openBalance";
	public static final String salesRepName = "salesRepName";

	public TripSummaryDb(Context context) {
		this.context = context;
	}

	public void insert(List<TripSummaryModel> tripsummary) {
		// Read once per batch and written into every row, so all rows of one call belong to the
		// profile selected when the call starts.
		int profileid = AppController.getInstance().getSelectedProfile().getId();
		dbhelper = DatabaseHandler.getInstance(context);
		sqliteDB = dbhelper.getWritableDatabase();
		sqliteDB.beginTransaction();

		try {
			// cols and vals are parallel: vals[i] is written into column cols[i], so a new column
			// must be added at the same position in both arrays.
			String cols[] = { routeTripId, routeId, userId, tripCode, date,
					profileId, tripStatus, tripDoc, date_format, endDate,
					totalCustomers, pending, complete, skipped, canceled,
					totalsales, openBalance, salesRepName, };

			for (TripSummaryModel summary : tripsummary) {
				TripModel tripModel = summary.getTripModel();
				Object vals[] = { tripModel.getRouteTripId(),
						tripModel.getRouteId(), tripModel.getUserId(),
						tripModel.getTripCode(), tripModel.getDate(),
						profileid, tripModel.getStatus(),
						tripModel.getDocumentNo(), tripModel.getDateFormat(),
						tripModel.getEndDate(), summary.getTotalCustomers(),
						summary.getPending(), summary.getComplete(),
						summary.getSkipped(), summary.getCanceled(),
						summary.getTotalsales(), summary.getObTotal(),
						summary.getSalesRepName() };

				String col = "";
				String val = "";
				List<Object> bindArgs = new ArrayList<Object>();

				// Null values are left out together with their column, so the table default
				// applies; with endDate and salesRepName null, the statement names 16 columns with
				// 16 placeholders, and bindArgs keeps the same order as the placeholders.
				for (int i = 0; i < vals.length; i++) {
					if (vals[i] != null) {

						col = col + cols[i] + ",";
						val = val + "?,";
						bindArgs.add(vals[i]);

					}
				}

				String sqlquery = "";
				// If every value is null, no statement is built and that summary is skipped
				// silently.
				if (!val.isEmpty()) {

					// trim , in last
					col = col.substring(0, col.length() - 1);
					val = val.substring(0, val.length() - 1);

					// Query
					sqlquery = "INSERT INTO " + TABLE_NAME + "(" + col
							+ ") values(" + val + ");";
					Log.d("querytrip", sqlquery);
					sqliteDB.execSQL(sqlquery, bindArgs.toArray());
				}

			}

			// Reached only when every row was inserted; any exception skips it, so endTransaction
			// rolls back the whole batch, and the error is shown through ErrorMsg rather than
			// thrown to the caller.
			sqliteDB.setTransactionSuccessful();
		} catch (Exception ex) {
			ErrorMsg.showError(context, "Error while running DB query", ex, "");
		} finally {
			sqliteDB.endTransaction();
			// The helper is closed after each batch; the next call gets it again through
			// getInstance.
			dbhelper.close();
		}

	}

	/**
	 * Uses prepareModelList, so the returned summaries carry trip fields only; counters, totals
	 * and the nested TripModel stay unset.
	 */
	public List<TripSummaryModel> getAll() {
		int profile_id = AppController.getInstance().getSelectedProfile()
				.getId();
		String query = "select * from " + TABLE_NAME + " where "
				+ profileId + "=" + profile_id + "";
		ArrayList<ArrayList<String>> rows = this
				.executeQuery(context, query);
		return prepareModelList(rows);
	}

	/**
	 * Filters on profile and routeTripId and returns the first mapped row, or null when nothing
	 * matches.
	 */
	public TripSummaryModel get(int routeTripId) {
		int profile_id = AppController.getInstance().getSelectedProfile()
				.getId();
		String query = "select * from " + TABLE_NAME + " where "
				+ profileId + "=" + profile_id + " AND "
				+ TripSummaryDb.routeTripId + "=" + routeTripId;
		List<TripSummaryModel> trip = prepareModelList(executeQuery(context,
				query));
		return trip.isEmpty() ? null : trip.get(0);
	}

	public List<TripSummaryModel> getAll(int usersId) {
		int profile_id = AppController.getInstance().getSelectedProfile()
				.getId();
		String query = "select * from " + TABLE_NAME + " where "
				+ profileId + "=" + profile_id + " and "
				+ TripSummaryDb.userId + "=" + usersId;
		ArrayList<ArrayList<String>> rows = this
				.executeQuery(context, query);
		return prepareModelList(rows);
	}

	/**
	 * Keeps trips that start on or after from_date and whose end is either missing or on or before
	 * to_date. Both bounds are compared as text against the rewritten yyyy-mm-dd form, so they
	 * must use that format. In SQLite, substr of NULL and concatenation with NULL both give NULL,
	 * which is why the "is null" branch matches rows without an endDate.
	 */
	public List<TripSummaryModel> getAllRoutes(String from_date, String to_date) {
		int profile_id = AppController.getInstance().getSelectedProfile()
				.getId();

		// dates are stored as dd?mm?yyyy and compared as yyyy-mm-dd
		String query = "select * from " + TABLE_NAME + " where ((substr("
				+ date + ", 7, 4) || '-' || substr(" + date + ", 4, 2) || '-' || substr("
				+ date + ", 1, 2)) >="
				+ CommonUtils.quoteString(from_date) + ")" + "and (((substr("
				+ endDate + ", 7, 4) || '-' || substr(" + endDate + ", 4, 2) || '-' || substr("
				+ endDate + ", 1, 2)) is null)" + "or ((substr("
				+ endDate + ", 7, 4) || '-' || substr(" + endDate + ", 4, 2) || '-' || substr("
				+ endDate + ", 1, 2))<= " + CommonUtils.quoteString(to_date)
				+ ")) and profileId=" + profile_id;

		// Maps with prepareModel, so these results carry the counters, totals and nested
		// TripModel.
		return prepareModel(this.executeQuery(context, query));
	}

	/**
	 * Same date window as getAllRoutes, further limited to one userId.
	 */
	public List<TripSummaryModel> getRoutes(int usersId, String from_date,
			String to_date) {
		int profile_id = AppController.getInstance().getSelectedProfile()
				.getId();
		
		String query = "select * from " + TABLE_NAME + " where ((substr("
				+ date + ", 7, 4) || '-' || substr(" + date + ", 4, 2) || '-' || substr("
				+ date + ", 1, 2)) >="
				+ CommonUtils.quoteString(from_date) + ")" + "and (((substr("
				+ endDate + ", 7, 4) || '-' || substr(" + endDate + ", 4, 2) || '-' || substr("
				+ endDate + ", 1, 2)) is null)" + "or ((substr("
				+ endDate + ", 7, 4) || '-' || substr(" + endDate + ", 4, 2) || '-' || substr("
				+ endDate + ", 1, 2))<= " + CommonUtils.quoteString(to_date)
				+ ")) and" + " userId=" + usersId
				+ " and profileId=" + profile_id;

		return prepareModel(this.executeQuery(context, query));
	}

	/**
	 * Removes only the rows of the selected profile; rows of other profiles stay.
	 */
	public void deleteAll() {
		int profile_id = AppController.getInstance().getSelectedProfile()
				.getId();
		String where = profileId + "=" + profile_id;
		super.delete(context, TABLE_NAME, where);
	}

	/**
	 * Column 6 holds profileId and is not read. Column 17, openBalance, becomes obTotal as a
	 * BigDecimal, while totalsales at 16 is read as an int.
	 */
	public List<TripSummaryModel> prepareModel(
			ArrayList<ArrayList<String>> arrays) {
		List<TripSummaryModel> modelList = new ArrayList<TripSummaryModel>();
		for (ArrayList<String> tripplan : arrays) {
			TripSummaryModel alldata = new TripSummaryModel();
			TripModel tripModel = new TripModel();
			alldata.setId(CommonUtils.toInt(tripplan.get(0)));

			tripModel.setRouteTripId(CommonUtils.toInt(tripplan.get(1)));
			tripModel.setRouteId(CommonUtils.toInt(tripplan.get(2)));
			tripModel.setUserId(CommonUtils.toInt(tripplan.get(3)));
			tripModel.setTripCode(tripplan.get(4));
			tripModel.setDate(tripplan.get(5));
			tripModel.setStatus(tripplan.get(7));
			tripModel.setDocumentNo(tripplan.get(8));
			tripModel.setDateFormat(tripplan.get(9));
			tripModel.setEndDate(tripplan.get(10));
			alldata.setTripModel(tripModel);

			alldata.setTotalCustomers(CommonUtils.toInt(tripplan.get(11)));
			alldata.setPending(CommonUtils.toInt(tripplan.get(12)));
			alldata.setComplete(CommonUtils.toInt(tripplan.get(13)));
			alldata.setSkipped(CommonUtils.toInt(tripplan.get(14)));
			alldata.setCanceled(CommonUtils.toInt(tripplan.get(15)));
			alldata.setTotalsales(CommonUtils.toInt(tripplan.get(16)));
			alldata.setObTotal(CommonUtils.toBigDecimal(tripplan.get(17)));
			alldata.setSalesRepName(tripplan.get(18));

			modelList.add(alldata);
		}
		return modelList;
	}

	/**
	 * Reads the same positions 0 to 10 as prepareModel, but stores them on the summary itself.
	 */
	public List<TripSummaryModel> prepareModelList(
			ArrayList<ArrayList<String>> arrays) {
		List<TripSummaryModel> modelList = new ArrayList<TripSummaryModel>();
		for (ArrayList<String> tripplan : arrays) {
			TripSummaryModel alldata = new TripSummaryModel();

			alldata.setId(CommonUtils.toInt(tripplan.get(0)));
			alldata.setRouteTripId(CommonUtils.toInt(tripplan.get(1)));

			alldata.setRouteId(CommonUtils.toInt(tripplan.get(2)));
			alldata.setUserId(CommonUtils.toInt(tripplan.get(3)));

			alldata.setTripCode(tripplan.get(4));
			alldata.setDate(tripplan.get(5));

			alldata.setStatus(tripplan.get(7));
			alldata.setDocumentNo(tripplan.get(8));
			alldata.setDateFormat(tripplan.get(9));
			alldata.setEndDate(tripplan.get(10));
			modelList.add(alldata);
		}
		return modelList;
	}

	/**
	 * Runs the given SQL through the inherited execute with this instance's context.
	 */
	public void execute(String query) {
		super.execute(context, query);

	}
}
