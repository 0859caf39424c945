/*
 * Stores and reads trip plans in the "tripplans" SQLite table, mostly scoped to the profile
 * selected in AppController. Batch writes bind each plan's values as parameters inside one
 * transaction. Single-field updates build UPDATE text and escape text values through sqlString.
 * Reads build SELECT text, run it through the inherited executeQuery and turn the rows of strings
 * into TripplanModel objects. prepareModel expects the full row and attaches each plan's lines
 * from TripplanLines, while prepareTripPlan expects the six-column projection of the joined list
 * queries.
 */
package com.veldabex.corelibs.generic.database;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.generic.model.TripplanModel;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.veldabex.corelibs.generic.utils.ErrorMsg;

import java.util.ArrayList;
import java.util.List;

public class Tripplans extends DatabaseHandlerController {
	/**
	 * These constants are spliced into SQL text as column names; the insert methods list them in
	 * the same order prepareModel reads row indexes 0 to 12, with profileId at index 6.
	 */
	public static final String TABLE_NAME = "tripplans";
	public static final String id = "id";
	public static final String routeTripId = "routeTripId";
	public static final String routeId = "routeId";
	public static final String userId = "userId";
	public static final String tripCode = "tripCode";
	public static final String date = "date";
	public static final String profile_id = "profileId";
	public static final String tripStatus = "tripStatus";
	public static final String tripDoc = "tripDoc";
	public static final String date_format = "date_format";
	public static final String endDate = "endDate";
	public static final String salesRepId = "salesRepId";
	public static final String isStarted = "isStarted";
	
	/**
	 * Passed to every DatabaseHandlerController call and to ErrorMsg when a batch write fails.
	 */
	private Context context;

	public Tripplans(Context context) {
		super();
		this.context = context;
		this.tripplanLines = new TripplanLines(context);
	}
	
	private TripplanLines tripplanLines;

	/**
	 * Writes every model as one INSERT OR REPLACE inside a single transaction, so the batch
	 * commits as a whole; an empty list commits an empty transaction.
	 */
	public void insertOrReplaceTripplanAndLines(List<TripplanModel> tripplanModel) {
	int profileId = AppController.getInstance().getSelectedProfile().getId();
		DatabaseHandler dbHelper = null;
		SQLiteDatabase db = null;
		try {
			dbHelper = DatabaseHandler.getInstance(context);
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			String query = "";
			// Index-aligned with the values array below; slot 0 (id) always gets null, so id is
			// never written and whether a row replaces another rests on the table's unique
			// constraints.
			String[] columns = new String[] { id, routeTripId, routeId, userId, tripCode, date, 
					profile_id, tripStatus, tripDoc, date_format, endDate,salesRepId,isStarted};
			for (TripplanModel planModel : tripplanModel) {
				Object[] values = new Object[] { null, planModel.getRouteTripId(),
						planModel.getRouteId(), planModel.getUserId(),
						planModel.getTripCode(), planModel.getDate(), 
						profileId, planModel.getStatus(), planModel.getDocumentNo(),
						planModel.getDateFormat(),planModel.getEndDate(),planModel.getSaleRepId(),
						planModel.isStated()?1:0};

				selectTripplanModel(planModel.getRouteId(), planModel.getRouteTripId());

				String values1 = "", columns1 = "";
				List<Object> bindArgs = new ArrayList<Object>();

				// only non-null values are written, together with their column names
				for (int i = 0; i < values.length; i++) {
					if (values[i] != null) {
						values1 += "?,";
						columns1 += columns[i] + ",";
						bindArgs.add(values[i]);
					}
				}
				if (!values1.isEmpty()) {
					// Drops the trailing comma from both lists, e.g. "?,?," becomes "?,?" and
					// "routeTripId,routeId," becomes "routeTripId,routeId".
					values1 = values1.substring(0, values1.length() - 1);
					columns1 = columns1.substring(0, columns1.length() - 1);

					query = "INSERT OR REPLACE INTO " + TABLE_NAME + "(" + columns1 + ")" + " values(" + values1 + ");";
					Log.d("query", query);
					db.execSQL(query, bindArgs.toArray());
				}
			}

			// Reached only when no row threw; without this flag endTransaction rolls back every
			// row of the batch.
			db.setTransactionSuccessful();

		} catch (Exception e) {
			// The error is shown instead of rethrown, so callers get no signal and the rows
			// written so far are rolled back.
			ErrorMsg.showError(context,"Error while running DB query", e, "");

		} finally {
			// The null checks cover a failure in getInstance or getWritableDatabase, before these
			// are assigned.
			if (db != null)
				db.endTransaction();
			if (dbHelper != null)
				dbHelper.close();
		}
	}
	
	/**
	 * Builds and writes rows the same way as insertOrReplaceTripplanAndLines, in one transaction
	 * for the whole list.
	 */
	public void insertOrReplace(List<TripplanModel> tripplanModel) {
		int profileId = AppController.getInstance().getSelectedProfile().getId();
			DatabaseHandler dbHelper = null;
			SQLiteDatabase db = null;
			try {
				dbHelper = DatabaseHandler.getInstance(context);
				db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				String query = "";
				String[] columns = new String[] { id, routeTripId, routeId, userId, tripCode, date, profile_id, tripStatus, tripDoc, 
						date_format,endDate,salesRepId,isStarted};
				for (TripplanModel planModel : tripplanModel) {
					Object[] values = new Object[] { null, planModel.getRouteTripId(),
							planModel.getRouteId(), planModel.getUserId(),
							planModel.getTripCode(), planModel.getDate(), profileId, planModel.getStatus(), planModel.getDocumentNo(), 
							planModel.getDateFormat(),planModel.getEndDate(),planModel.getSaleRepId(),
							planModel.isStated()?1:0};
					
					selectTripplanModel(planModel.getRouteId(), planModel.getRouteTripId());

					String values1 = "", columns1 = "";
					List<Object> bindArgs = new ArrayList<Object>();

					// only non-null values are written, together with their column names
					for (int i = 0; i < values.length; i++) {
						if (values[i] != null) {
							values1 += "?,";
							columns1 += columns[i] + ",";
							bindArgs.add(values[i]);
						}
					}
					if (!values1.isEmpty()) {
						values1 = values1.substring(0, values1.length() - 1);
						columns1 = columns1.substring(0, columns1.length() - 1);

						query = "INSERT OR REPLACE INTO " + TABLE_NAME + "(" + columns1 + ")" + " values(" + values1 + ");";
						Log.d("query", query);
						db.execSQL(query, bindArgs.toArray());
					}
				}

				db.setTransactionSuccessful();

			} catch (Exception e) {
				ErrorMsg.showError(context,"Error while running DB query", e, "");

			} finally {
				db.endTransaction();
				dbHelper.close();
			}
		}

	/**
	 * Runs the caller's SQL unchanged; its rows must carry all tripplans columns in table order,
	 * because prepareModel reads them by index.
	 */
	public List<TripplanModel> execQuery(String query) {

		return prepareModel(super.executeQuery(context, query));
	}

	/**
	 * Deletes only the selected profile's plans; other profiles' rows stay.
	 */
	public void deleteAll() {
		int profileId = AppController.getInstance().getSelectedProfile().getId();
		super.delete(context, TABLE_NAME, profile_id + " = " + profileId);

	}

	public List<TripplanModel> getNewTripPlan() {
		int profileId = AppController.getInstance().getSelectedProfile().getId();
		String query = "SELECT  *  FROM " + TABLE_NAME + " WHERE " + profile_id + "=" + profileId + " and " + tripStatus + " =" + CommonUtils.quoteString("new");
		return prepareModel(super.executeQuery(context, query));
	}

	public List<TripplanModel> getTripPlans(int routeTripId) {
		String selectQuery;
		int profileId = AppController.getInstance().getSelectedProfile().getId();
		// Tripplans.routeTripId names the column constant, because the parameter routeTripId hides
		// the field.
		selectQuery = "SELECT  *  FROM " + TABLE_NAME + " WHERE " + profile_id + "=" + profileId + " and " + Tripplans.routeTripId + " =" + routeTripId;

		return prepareModel(super.executeQuery(context, selectQuery));
	}

	public List<TripplanModel> selectTripplanModel(int routeId) {
		String sql = "select * from tripplans where routeId =" + routeId+ " and profileId=" + AppController.getInstance().getSelectedProfile().getId() ;
		return prepareModel(super.executeQuery(context, sql));
	}
	
	public List<TripplanModel> selectTripplanModel(int routeId,int routeTripId) {
		String sql = "select * from tripplans where routeId =" + routeId+ " and routeTripId = "+routeTripId+" and profileId=" + AppController.getInstance().getSelectedProfile().getId() ;
		return prepareModel(super.executeQuery(context, sql));
	}

	public List<TripplanModel> selectAll() {
		String sql = "select * from tripplans where profileId=" + AppController.getInstance().getSelectedProfile().getId();
		return prepareModel(super.executeQuery(context, sql));
	}

	/**
	 * Returns the first matching row or null when none match; with no ORDER BY, which row comes
	 * first is up to SQLite.
	 */
	public TripplanModel getTripPlan(int routeTripId) {
		String sql = "select * from tripplans where routeTripId=" + routeTripId+ " and profileId=" + AppController.getInstance().getSelectedProfile().getId();
		List<TripplanModel> tripplans = prepareModel(super.executeQuery(context, sql));
		return (tripplans.size() > 0 ? tripplans.get(0) : null);
	}
	/**
	 * Runs the same lookup as getTripPlan and returns the whole plan.
	 */
	public TripplanModel getDate(int routeTripId) {
		String sql = "select * from tripplans where routeTripId=" + routeTripId+ " and profileId=" + AppController.getInstance().getSelectedProfile().getId();
		List<TripplanModel> tripplans = prepareModel(super.executeQuery(context, sql));
		return (tripplans.size() > 0 ? tripplans.get(0) : null);
	}

	public void updateStatus(int routeTripId, String status) {
	}
	/**
	 * Selects plans whose span overlaps the window: endDate is null or not before fromDate, and
	 * date is not after toDate. fromDate and toDate must be yyyy-MM-dd text so the string compare
	 * orders correctly; a stored "dd/MM/yyyy" becomes "yyyy-MM-dd" via substr positions 7, 4 and
	 * 1.
	 */
	public List<TripplanModel> getAllRoutes(String fromDate, String toDate) {
		int profileId = AppController.getInstance().getSelectedProfile().getId();
		// dates are stored as dd?MM?yyyy and compared as yyyy-MM-dd
		String sql = "select * from tripplans where "+
				" ((" + endDate + " is null) or "
				+"(substr(" +endDate+", 7, 4) || '-' || substr("+endDate+", 4, 2) || '-' || substr("+endDate+", 1, 2)) >= "+  sqlString(fromDate ) +") and " 
				+"(substr("+date+", 7, 4) || '-' || substr("+date+", 4, 2) || '-' || substr("+date+", 1, 2))<= "+ sqlString(toDate ) +
				" and profileId="+ profileId;
		return prepareModel(executeQuery(context, sql));
	}
	
	/**
	 * Same date window as getAllRoutes, narrowed to one user; Tripplans.userId is qualified
	 * because the parameter shadows the field.
	 */
	public List<TripplanModel> getRoutes(int userId,String fromDate, String toDate) {
		int profileId = AppController.getInstance().getSelectedProfile().getId();
		String sql = "select * from tripplans where "+
				" ((" + endDate + " is null) or "
				+"(substr(" +endDate+", 7, 4) || '-' || substr("+endDate+", 4, 2) || '-' || substr("+endDate+", 1, 2)) >= "+  sqlString(fromDate ) +") and " 
				+"(substr("+date+", 7, 4) || '-' || substr("+date+", 4, 2) || '-' || substr("+date+", 1, 2))<= "+ sqlString(toDate ) +
				" and "+ Tripplans.userId+"="+userId+
				" and profileId="+ profileId;
		return prepareModel(executeQuery(context, sql));
	}
	
	/**
	 * Matches plans whose start date, rebuilt as yyyy-MM-dd, equals date1 exactly, for one sales
	 * rep.
	 */
	public List<TripplanModel> getRoutesofFromDate(int salesRepId,String date1) {
		int profileId = AppController.getInstance().getSelectedProfile().getId();
		String sql = "select * from tripplans where "+
			" (substr("+date+", 7, 4) || '-' || substr("+date+", 4, 2) || '-' || substr("+date+", 1, 2))= "+ sqlString(date1 ) +
				" and "+ "salesRepId=" + salesRepId+" and profileId="+ profileId;
		return prepareModel(executeQuery(context, sql));
	}
	
	/**
	 * The route join is optional, so route_name may be null, but the WHERE test on
	 * slRep.activeSalesRep drops any plan without an active matching salesRep row.
	 */
	public List<TripplanModel> getTripLists(){
		String sql = "SELECT tp.id ,tp.tripCode, r.route_name , tp.routeTripId ,tp.tripStatus, tp.isStarted from Tripplans tp " +
				"LEFT OUTER JOIN RouteShipmentRecord r ON tp.routeId = r.route_id " +
				"LEFT OUTER JOIN salesRep slRep ON slRep.bpId = tp.userId " +
				" where tp.profileId=" + AppController.getInstance().getSelectedProfile().getId() + " and slRep.activeSalesRep =1";
		return prepareTripPlan(super.executeQuery(context, sql));	
	}
	
	/**
	 * Filters by user with no active-sales-rep check, so plans of inactive reps are included.
	 */
	public List<TripplanModel> getTripListsofSelectedSalesRep(int bpId){
		String sql = "SELECT tp.id ,tp.tripCode, r.route_name , tp.routeTripId ,tp.tripStatus, tp.isStarted from Tripplans tp " +
				"LEFT OUTER JOIN RouteShipmentRecord r ON tp.routeId = r.route_id " +
				" where tp.profileId=" + AppController.getInstance().getSelectedProfile().getId() +" and tp."+userId+"="+bpId;
		return prepareTripPlan(super.executeQuery(context, sql));
	}
	
	/**
	 * Like getTripLists() but also requires an exact tripStatus match; a null status becomes "=
	 * NULL", which matches no row.
	 */
	public List<TripplanModel> getTripLists(String status){
		String sql = "SELECT tp.id ,tp.tripCode, r.route_name , tp.routeTripId ,tp.tripStatus, tp.isStarted from Tripplans tp " +
				"LEFT OUTER JOIN RouteShipmentRecord r ON tp.routeId = r.route_id " +
				"LEFT OUTER JOIN salesRep slRep ON slRep.bpId = tp.userId " +
				" where tp.profileId=" + AppController.getInstance().getSelectedProfile().getId() + " and tp."+tripStatus+"=" +sqlString(status) + " and slRep.activeSalesRep =1";
		return prepareTripPlan(super.executeQuery(context, sql));
	}
	
	public List<TripplanModel> getTripListsOfaSelectedSalesRep(String status,int bpId){
		String sql = "SELECT tp.id ,tp.tripCode, r.route_name , tp.routeTripId ,tp.tripStatus, tp.isStarted from Tripplans tp " +
				"LEFT OUTER JOIN RouteShipmentRecord r ON tp.routeId = r.route_id " +
				" where tp.profileId=" + AppController.getInstance().getSelectedProfile().getId() + " and tp."+tripStatus+"=" +sqlString(status) + "and tp."+userId+"="+bpId;
		return prepareTripPlan(super.executeQuery(context, sql));
	}
	
	/**
	 * Sets the flag to 1 or 0 on every plan of the profile with that routeTripId.
	 */
	public void updateisStarted(int routeTripId,boolean isStart)
	{
		
		String sql ="UPDATE "+TABLE_NAME+" set "+ isStarted+ " =" +(isStart?1:0)+
				" where "+profile_id + "=" + AppController.getInstance().getSelectedProfile().getId() +
				" and "+ Tripplans.routeTripId+ "=" +routeTripId;
		super.execute(context, sql);
	}
	
	/**
	 * Re-keys every plan of the profile with the old routeTripId and sets its status in the same
	 * statement; TripplanLines rows are not touched here.
	 */
	public void updateRouteTripId(int oldRouteTripId,int newRouteTripId,String status){
		int profileId = AppController.getInstance().getSelectedProfile().getId();
		String sql = "UPDATE tripplans set routeTripId =" + newRouteTripId + ", tripStatus =" + sqlString(status) + " where profileId=" + profileId + " and routeTripId=" + oldRouteTripId;
		super.execute(context, sql);
	}
	
	/**
	 * Writes tripEndedTime into endDate and tripEndedDate into date_format for the matching plan.
	 */
	public void updateTripEndedTimeAndDate(int routeTripId,String tripEndedTime,String tripEndedDate) {
		int profileId = AppController.getInstance().getSelectedProfile().getId();
		String sql = "UPDATE tripplans set " + endDate + " =" +sqlString(tripEndedTime) + ", "+date_format+" =" +sqlString(tripEndedDate) + " where routeTripId = " +  routeTripId + " and profileId=" + profileId;
		super.execute(context, sql);
	}
	
	public void updateStatusInfo(TripplanModel tripPlan) {
		int profileId = AppController.getInstance().getSelectedProfile().getId();
		String sql = "UPDATE tripplans set " + tripStatus + " =" +sqlString(tripPlan.getStatus()) + " where routeTripId = " +  tripPlan.getRouteTripId() + " and profileId=" + profileId;
		super.execute(context, sql);
	}

	/**
	 * Overwrites date, the start value that the date-window queries read.
	 */
	public void updateTripStartedTimeAndDate(TripplanModel tripPlan,String tripStartTime) {
		int profileId = AppController.getInstance().getSelectedProfile().getId();
		String sql = "UPDATE tripplans set " + date + " =" +sqlString(tripStartTime) + " where routeTripId = " +  tripPlan.getRouteTripId() + " and profileId=" + profileId;
		super.execute(context, sql);
	}

	/**
	 * Turns null into the bare keyword NULL and any other text into a quoted SQL literal with
	 * inner quotes doubled, e.g. it's becomes 'it''s'.
	 */
	private static String sqlString(String value) {
		return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
	}
	

	/**
	 * Reads the six-column projection of the joined list queries by position; fields not in it
	 * stay at TripplanModel defaults.
	 */
	private List<TripplanModel> prepareTripPlan(ArrayList<ArrayList<String>> arrayList){
		List<TripplanModel> tripplans = new ArrayList<TripplanModel>();
		for (ArrayList<String> row : arrayList) {
			TripplanModel model = new TripplanModel();
			
			model.setId(CommonUtils.toInt(row.get(0)));
			model.setTripCode(row.get(1));			
			model.setRouteName(row.get(2));
			model.setRouteTripId(CommonUtils.toInt(row.get(3)));
			model.setStatus(row.get(4));
			// Only a parsed value of 1 marks the plan as started; any other value leaves it false.
			int isStated= CommonUtils.toInt(row.get(5));
			boolean isstart=false;
			if (isStated==1) 
				isstart=true;
			model.setStated(isstart);
			tripplans.add(model);
		}
		return tripplans;
	}

	/**
	 * Issues one extra getTriplines query per row, so N plans cost N+1 queries; a fresh
	 * TripplanLines is built for each call.
	 */
	public List<TripplanModel> prepareModel(ArrayList<ArrayList<String>> arrayList) {
		
		TripplanLines tripplanLines = new TripplanLines(context);
		List<TripplanModel> tripplans = new ArrayList<TripplanModel>();
		for (ArrayList<String> row : arrayList) {
			TripplanModel model = new TripplanModel();
			
			model.setId(CommonUtils.toInt(row.get(0)));
			model.setRouteTripId(CommonUtils.toInt(row.get(1)));			
			model.setRouteId(CommonUtils.toInt(row.get(2)));
			model.setUserId(CommonUtils.toInt(row.get(3)));
			model.setTripCode(row.get(4));			
			model.setDate(row.get(5));
			// column 6 is profileId
			model.setStatus(row.get(7));
			model.setDocumentNo(row.get(8));
			model.setDateFormat(row.get(9));
			model.setEndDate(row.get(10));
			model.setSaleRepId(CommonUtils.toInt(row.get(11)));
			int isStated= CommonUtils.toInt(row.get(12));
			boolean isstart=false;
			if (isStated==1) 
				isstart=true;
			model.setStated(isstart);

			// Lines are fetched by routeTripId, so they follow a plan after updateRouteTripId only
			// if they carry the new id.
			model.setTripLinesModels(tripplanLines.getTriplines(model.getRouteTripId()));
			tripplans.add(model);

		}
		return tripplans;
	}

	/**
	 * Runs any SQL as given, with no profile filter added.
	 */
	public void execute(String query) {
		super.execute(context, query);
	}
}
