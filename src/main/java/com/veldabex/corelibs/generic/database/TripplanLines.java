/*
 * Persists the lines of a route trip, one row per customer location to visit, in the tripLines
 * table and reads them back as TripLinesModel objects. Every query and write is filtered on, or
 * stamped with, the selected profile's id. insert(list) opens a transaction and hands off to
 * insert(list, db), so a caller that already holds a database and transaction can use the second
 * overload directly; deleteLinesOfTripPlan likewise works on a database the caller supplies. Other
 * updates and queries build SQL text and pass it to the inherited execute, executeQuery and
 * delete. Two positional mappers turn result rows into models: prepareModel for plain table rows
 * and prepareComboModel for the customer and visit-log join in getTripCust.
 */
package com.veldabex.corelibs.generic.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.generic.model.TripLinesModel;
import com.veldabex.corelibs.generic.model.VisitStatus;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.veldabex.corelibs.generic.utils.ErrorMsg;

import java.util.ArrayList;
import java.util.List;

public class TripplanLines extends DatabaseHandlerController {
	/**
	 * Column names; the mappers read select * results by index, so they assume the table's column
	 * order, with the status text at index 13.
	 */
	public static final String TABLE_NAME = "tripLines";
	public static final String bpId = "bpId";
	public static final String bpLocationId = "bpLocationId";
	public static final String cleanProduct = "cleanProduct";
	public static final String displayArrange = "displayArrange";
	public static final String id = "id";
	public static final String newProduct = "newProduct";
	public static final String newProductText = "newProductText";
	public static final String notes = "notes";
	@Deprecated
	public static final String orderId = "orderId";
	public static final String profile_id = "profileId";
	public static final String routeTripId = "routeTripId";
	public static final String routeTripLineId = "routeTripLineId";
	public static final String status = "status";
	public static final String visted = "visted";
	private Context context;

	public TripplanLines(Context con) {
		this.context = con;
	}

	/**
	 * insert trip lines
	 */
	public void insert(List<TripLinesModel> triplines) {
		AppController.getInstance().getSelectedProfile().getId();
		DatabaseHandler dbhelper = null;
		SQLiteDatabase sqliteDB = null;
		try {
			
			dbhelper = DatabaseHandler.getInstance(context);
			sqliteDB = dbhelper.getWritableDatabase();
			// The transaction wraps the whole list, so a failure on any line rolls back every line
			// of this call once endTransaction runs without the success mark.
			sqliteDB.beginTransaction();
			insert(triplines,sqliteDB);
			sqliteDB.setTransactionSuccessful();
		} catch (Exception ex) {
			// Errors are shown through ErrorMsg and not rethrown, so callers cannot tell whether
			// the lines were stored.
			ErrorMsg.showError(context, "Error while running DB query", ex, "");
		} finally {
			sqliteDB.endTransaction();
			dbhelper.close();
		}

	}
	
	
	/**
	 * Neither opens, commits nor closes anything; the caller owns sqliteDB and its transaction. A
	 * null or empty list only logs a warning.
	 */
	public void insert(List<TripLinesModel> triplines,SQLiteDatabase sqliteDB) {
		if (triplines == null || triplines.isEmpty()) {
			Log.w("tripplan","Trip Plan has no lines");
		} else {

			int profileid = AppController.getInstance().getSelectedProfile().getId();

			for (TripLinesModel line : triplines) {
				// With INSERT OR REPLACE, a line that hits a uniqueness conflict replaces the
				// stored row instead of failing, so inserting the same lines again overwrites
				// them.
				String query = "INSERT OR REPLACE INTO " + TABLE_NAME + " ("
						+ routeTripLineId
						+ ", " + bpId
						+ ", " + notes
						+ ",  " + newProductText
						+ ", " + routeTripId
						+ ", " + visted
						+ ", " + displayArrange
						+ ",  " + cleanProduct
						+ "," + newProduct
						+ "," + profile_id
						+ "," + bpLocationId
						+ "," + status
						+ ")  "
						+ "values(?,?,?,?,?,  ?,?,?,?,?,  ?,?" 
						+ ");";
				// The order must match the column list above. visted, displayArrange, cleanProduct
				// and newProduct always start as "0". A line without a visit status is stored as
				// PENDING by enum name.
				Object bindArgs[] = {
						line.getRouteTripLineId(),

						line.getBpId(),
						line.getNotes(),
						line.getNewProductText(),
						line.getRouteTripId(),

						"0",

						"0",
						"0",
						"0",

						profileid,
						line.getBpLocationId(),
						line.getVisitStatus() != null ? line
								.getVisitStatus().name() : VisitStatus.PENDING.name()
						};

				sqliteDB.execSQL(query, bindArgs);

			}
		}
	}

	/**
	 * insert a new trip plan line
	 * 
	 * @param routetrip_line_id
	 * @param customer_id
	 * @param trip_plan_id
	 * @param locationId
	 */
	public void insertNewTripPlines(int routetrip_line_id, int customer_id, int trip_plan_id,
			int locationId) {

		int profileId = AppController.getInstance().getSelectedProfile().getId();

		// These values are concatenated into the SQL text, not bound. The "null" strings reach the
		// statement unquoted, as the SQL NULL keyword for notes and newProductText. Status is set
		// to "new", the value getNewTripLines filters on and the mappers turn into
		// VisitStatus.NEW.
		Object[] args = new Object[] {
				routetrip_line_id,
				customer_id,
				"null",
				"null",
				trip_plan_id,

				0,
				0,
				0,
				0,
				profileId,
				locationId, CommonUtils.quoteString("new") };

		// Parallel to args: columns[i] receives args[i].
		String[] columns = new String[] {
				routeTripLineId,
				bpId,
				notes,
				newProductText,
				this.routeTripId,

				visted,
				displayArrange,
				cleanProduct,
				newProduct,
				profile_id,
				bpLocationId, status };

		String cols = "";
		String vls = "";

		// Every entry in args is a non-null literal or boxed int, so all 12 columns are always
		// written.
		for (int i = 0; i < args.length; i++) {
			if (args[i] != null) {
				vls += (args[i] + ", ");
				cols += (columns[i] + ", ");
			}
		}

		String query = "";
		if (!vls.isEmpty()) {
			// Trims the trailing ", " separator, which is two characters long.
			vls = vls.substring(0, vls.length() - 2);
			cols = cols.substring(0, cols.length() - 2);
			query = "INSERT INTO " + TABLE_NAME + "(" + cols + ") values("
					+ vls + ");";
			super.execute(context, query);
		}

	}
	
	/**
	 * Matches routeTripID against the routeTripId column. Returns the first match or null.
	 */
	public TripLinesModel getTriplinDetails(int routeTripID,int customer_id,int locationId){
		// Besides the trip id, the query also requires bpId, bpLocationId and profileId to match.
		int profileid=AppController.getInstance().getSelectedProfile().getId();
		String query="select * from "+ TABLE_NAME +" where "+routeTripId+"="+routeTripID+" and "+bpId+"="+customer_id+" and "+bpLocationId+"="+locationId+" AND "+this.profile_id+"="+profileid;	
		List<TripLinesModel> triplines=prepareModel(executeQuery(context, query));
		return (triplines.size()>0)?triplines.get(0):null;
	}

	/**
	 * get trip plan lines by trip plan id
	 * 
	 * @param routeTripID
	 * @return
	 */
	public List<TripLinesModel> getTriplines(int routeTripID) {
		int profileid = AppController.getInstance().getSelectedProfile().getId();

		String query = "select * from " + TABLE_NAME + " where " + routeTripId
				+ "=" + routeTripID + " AND " + profile_id + "=" + profileid;

		return prepareModel(executeQuery(context, query));
	}

	/**
	 * get the trip plan line of a trip plan at a location
	 * 
	 * @param routetrip_plan_id
	 * @param locationId
	 * @return
	 */
	public TripLinesModel getTripline(int routetrip_plan_id, int locationId) {
		int profileid = AppController.getInstance().getSelectedProfile()
				.getId();
		// A trip may have several lines at the same location; only the first row returned is used.
		String query = "select * from " + TABLE_NAME + " where " + routeTripId
				+ "=" + routetrip_plan_id + " and " + bpLocationId + "="
				+ locationId + " and " + this.profile_id + " ="
				+ profileid;
		List<TripLinesModel> trip_plan_lines = prepareModel(executeQuery(context, query));
		return (trip_plan_lines != null && trip_plan_lines.size() > 0) ? trip_plan_lines
				.get(0) : null;
	}

	/**
	 * delete the lines of the trip plan with trip_plan_id
	 */
	public void deleteLinesOfTripPlan(int trip_plan_id, SQLiteDatabase sqliteDB) {

		// Runs on the caller's database without its own transaction, and deletes only lines of the
		// selected profile, so other profiles' lines with the same trip id stay.
		String where = this.profile_id
				+ " = "
				+ AppController.getInstance().getSelectedProfile().getId()
				+ " AND " + routeTripId + " = " + trip_plan_id;
		sqliteDB.delete(TABLE_NAME, where, null);
	}

	/**
	 * query to fetch all customers of a trip with their first and last visit log
	 * 
	 * @param routeTripID
	 * @return tripModel containing customer data from triplines and visitlogs
	 */
	public List<TripLinesModel> getTripCust(int routeTripID) {

		// The inner join with Customer drops lines that have no matching customer in the profile.
		// The left joins keep lines that have no visit log, leaving start and end as null. v1 is
		// the earliest log and v2 the latest log for the line within this trip. If two logs share that time, the line is returned more than once.
		String query = "select tl.*, c.*, v1.time as startTime, v1.status, v2.time as endTime, v2.status from TripLines tl join Customer c on (tl.bpId = c.customer_id and tl.bplocationId = c.locationId and tl.profileId = c.profile_Id) "
				+ "left join visitLog v1 "
				+ " on ( tl.profileId = v1.profileId and tl.routeTripLineId = v1.tripLineId and tl.routeTripId=v1.tripId and v1.time = (select min(time) from "
				+ " visitLog v where tl.routeTripLineId = v.tripLineId and tl.routeTripId=v.tripId)) left join"
				+ " visitLog v2 "
				+ " on ( tl.profileId = v2.profileId and tl.routeTripLineId = v2.tripLineId and tl.routeTripId=v2.tripId and v2.time=(select max(v.time) from visitLog v where tl.routeTripLineId = v.tripLineId and tl.routeTripId=v.tripId )) where "
				+ "c.profile_id="
				+ AppController.getInstance().getSelectedProfile().getId()
				+ " and tl." + routeTripId + "=" + routeTripID;
		// Rows are mapped by position: tl.* comes first, then c.*, then the four visit-log
		// columns.
		Log.e("join query", query);
		ArrayList<ArrayList<String>> tripplan_lines = this.executeQuery(
				context, query);
		List<TripLinesModel> tripline = prepareComboModel(tripplan_lines);
		// prepareComboModel always returns a list, empty when nothing matches.
		return (tripline != null) ? tripline : null;
	}

	/**
	 * update the visit status of a trip plan line
	 * 
	 * @param trip_plan_line_id
	 */
	public void updateNewStatus(int trip_plan_line_id, String status) {
		// Matches on routeTripLineId, not on the row id. The stored text is parsed later with
		// VisitStatus.valueOf unless it is "new" or "D", so any other value must be an exact enum
		// name or later reads throw IllegalArgumentException.
		int profileId = AppController.getInstance().getSelectedProfile()
				.getId();

		String query = "UPDATE " + TABLE_NAME + " set " + this.status + " ="
				+ CommonUtils.quoteString(status) + " where "
				+ this.profile_id + "=" + profileId + " and " + routeTripLineId
				+ " =" + trip_plan_line_id;

		super.execute(context, query);

	}

	public void updateTripPlan(int customerId, int locationId, int trip_plan_id,
			int oldCustomerId) {
		// Rewrites every line of the profile whose bpId equals oldCustomerId, across all trips:
		// routeTripLineId takes trip_plan_id, and bpId and bpLocationId take the new values.
		String query = "UPDATE " + TABLE_NAME + " set " + routeTripLineId
				+ " =" + trip_plan_id + ", " + bpId + " =" + customerId + ", "
				+ bpLocationId + " =" + locationId + " where " + profile_id + "="
				+ AppController.getInstance().getSelectedProfile().getId()
				+ " and " + bpId + "=" + oldCustomerId;
		super.execute(context, query);

	}

	public List<TripLinesModel> getNewTripLines(int trip_plan_id) {
		int profileid = AppController.getInstance().getSelectedProfile()
				.getId();
		// Returns the lines of one trip whose status is "new", the status insertNewTripPlines
		// writes.
		String query = "SELECT  * " + " FROM " + TABLE_NAME + " WHERE "
				+ profile_id + "=" + profileid + " and " + routeTripId + " ="
				+ trip_plan_id + " and " + status + " =" + CommonUtils.quoteString("new");
		ArrayList<ArrayList<String>> tripplan_lines = super.executeQuery(
				context, query);
		return prepareModel(tripplan_lines);
	}

	public void deleteLine(int customerId) {
		// Deletes the customer's lines in every trip of the selected profile, not just one trip.
		String query = "DELETE FROM " + TABLE_NAME + " where " + profile_id
				+ " =" + AppController.getInstance().getSelectedProfile().getId()
				+ " and " + bpId + "=" + customerId;
		super.execute(context, query);
	}

	/**
	 * delete all lines of the selected profile
	 */
	public void deleteAll() {
		int profileid = AppController.getInstance().getSelectedProfile()
				.getId();
		// Only the selected profile's lines are removed.
		String where = profile_id + " = " + profileid;
		super.delete(context, TABLE_NAME, where);
	}

	public List<TripLinesModel> selectall() {
		int profileid=AppController.getInstance().getSelectedProfile().getId();
		// Returns every line of the selected profile across all trips.
		String query="select * from "+ TABLE_NAME +" where "+this.profile_id+"="+profileid;
		ArrayList<ArrayList<String>> data=executeQuery(context, query);
		return prepareModel(data);
	}

	
	/**
	 * Indices 0 to 13 are read as in prepareModel. The four trailing columns are then read at 48
	 * to 51, which assumes tripLines has 14 columns and Customer has 34; adding a column to either
	 * table shifts these positions. Index 49, the first log's status, is not read, so status comes
	 * from the latest visit log. Latitude and longitude stay null when the customer has none, and
	 * so do visit start and end when there is no log.
	 */
	public List<TripLinesModel> prepareComboModel(
			ArrayList<ArrayList<String>> arrays) {
		List<TripLinesModel> modelList=new ArrayList<TripLinesModel>();
		for (ArrayList<String> tripplanlines : arrays) {
			TripLinesModel triplineModel = new TripLinesModel();
			triplineModel.setId(CommonUtils.toInt(tripplanlines.get(0)));
			triplineModel
					.setRouteTripLineId(CommonUtils.toInt(tripplanlines.get(1)));
			triplineModel
					.setRouteTripId(CommonUtils.toInt(tripplanlines.get(2)));
			triplineModel.setOrderId(CommonUtils.toInt(tripplanlines.get(3)));
			triplineModel.setBpId(CommonUtils.toInt(tripplanlines.get(4)));
			triplineModel.setNotes(tripplanlines.get(5));
			triplineModel.setNewProductText(tripplanlines.get(6));
			triplineModel.setDisplayArrange((tripplanlines.get(7)
					.equals("1")) ? true : false);
			triplineModel.setNewProduct((tripplanlines.get(8)
					.equals("1")) ? true : false);
			triplineModel.setCleanProduct((tripplanlines.get(9)
					.equals("1")) ? true : false);
			triplineModel.setVisted((tripplanlines.get(10)
					.equals("1")) ? true : false);
			triplineModel
					.setBpLocationId(CommonUtils.toInt(tripplanlines.get(12)));
			// "new" maps to NEW and "D" maps to PENDING; any other text goes to valueOf, which
			// throws IllegalArgumentException for an unknown name and NullPointerException for
			// NULL.
			if ("new".equals(tripplanlines.get(13))) {
				triplineModel.setVisitStatus(VisitStatus.NEW);
			} else if ("D".equals(tripplanlines.get(13))) {
				triplineModel.setVisitStatus(VisitStatus.PENDING);
			} else {
				triplineModel.setVisitStatus(VisitStatus.valueOf(tripplanlines
						.get(13)));
			}
			// customer and visit log columns of the join
			triplineModel.setCustomerName(tripplanlines.get(16));
			triplineModel.setCustomerLocation(tripplanlines.get(20));
			triplineModel.setLatitude((tripplanlines.get(46) != null) ? CommonUtils.toDouble(tripplanlines.get(46)) : null);
			triplineModel.setLongitude((tripplanlines.get(47) != null) ? CommonUtils.toDouble(tripplanlines.get(47)) : null);
			triplineModel.setVisitStart(tripplanlines.get(48));
			triplineModel.setVisitEnd(tripplanlines.get(50));
			triplineModel.setStatus(tripplanlines.get(51));
			modelList.add(triplineModel);
		}
		return modelList;
	}
	
	/**
	 * The flags at 7 to 10 are true only for "1"; a NULL in any of them would throw on equals.
	 * Index 11 is skipped, and the row's status text at 13 is mapped as in prepareComboModel.
	 */
	public List<TripLinesModel> prepareModel(
			ArrayList<ArrayList<String>> arrays) {
		List<TripLinesModel> modelList=new ArrayList<TripLinesModel>();
		for (ArrayList<String> tripplanlines : arrays) {
			TripLinesModel triplineModel = new TripLinesModel();
			triplineModel.setId(CommonUtils.toInt(tripplanlines.get(0)));
			triplineModel.setRouteTripLineId(CommonUtils.toInt(tripplanlines.get(1)));
			triplineModel.setRouteTripId(CommonUtils.toInt(tripplanlines.get(2)));
			triplineModel.setOrderId(CommonUtils.toInt(tripplanlines.get(3)));
			triplineModel.setBpId(CommonUtils.toInt(tripplanlines.get(4)));
			triplineModel.setNotes(tripplanlines.get(5));
			triplineModel.setNewProductText(tripplanlines.get(6));
			triplineModel.setDisplayArrange((tripplanlines.get(7).equals("1")) ? true : false);
			triplineModel.setNewProduct((tripplanlines.get(8).equals("1")) ? true : false);
			triplineModel.setCleanProduct((tripplanlines.get(9).equals("1")) ? true : false);
			triplineModel.setVisted((tripplanlines.get(10).equals("1")) ? true : false);
			triplineModel.setBpLocationId(CommonUtils.toInt(tripplanlines.get(12)));
			if ("new".equals(tripplanlines.get(13))) {
				triplineModel.setVisitStatus(VisitStatus.NEW);
			} else if ("D".equals(tripplanlines.get(13))) {
				triplineModel.setVisitStatus(VisitStatus.PENDING);
			} else {
				triplineModel.setVisitStatus(VisitStatus.valueOf(tripplanlines.get(13)));
			}
			modelList.add(triplineModel);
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
