/*
 * Keeps routes in the RouteDto table. Most methods are scoped to the profile currently selected in
 * AppController, whose id is read on each call and written into profile_id on insert. Inserts and
 * filters build SQL by inlining values, while update and updateStatus bind some values as
 * arguments. Every read hands its rows to prepareModel, which maps columns by position into
 * RouteModel objects, so a query passed to getExecuteResult must return its columns in table
 * order.
 */
package com.veldabex.corelibs.generic.database;

import android.content.Context;
import android.util.Log;

import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.generic.model.RouteModel;
import com.veldabex.corelibs.generic.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class RouteDto extends DatabaseHandlerController {
	public static final String TABLE_NAME = "RouteDto";

	public static final String id = "id";
	public static final String route_name = "route_name";
	public static final String route_code = "route_code";
	public static final String route_id = "route_id";
	public static final String profile_id = "profile_id";
	public static final String status = "status";
	public static final String salesrepId = "salesrepId";

	private Context context;

	public RouteDto(Context ctx) {
		this.context = ctx;
	}

	/**
	 * Text values are wrapped in double quotes and inlined, and null ones are left out together
	 * with their columns. route_id and the profile id become strings and are never null, so the
	 * insert always runs; for example insert("North", null, 7, "C", null) with profile 3 gives
	 * INSERT INTO RouteDto(route_name, route_id, profile_id, status) values("North", 7, 3, "C");
	 */
	public void insert(String route_name, String route_code, int route_id,
			String status, String salesrepId) {

		// Prepare Data
		String _route_name = route_name == null ? null
				: "\"" + route_name + "\"";
		String _route_code = route_code == null ? null
				: "\"" + route_code + "\"";
		String _status = status == null ? null : "\"" + status + "\"";
		String _salesrepId = salesrepId == null ? null : "\"" + salesrepId + "\"";

		String values[] = new String[] { _route_name, _route_code, route_id + "",
				AppController.getInstance().getSelectedProfile().getId() + "",
				_status, _salesrepId };

		String columnNames[] = new String[] { RouteDto.route_name,
				RouteDto.route_code, RouteDto.route_id, RouteDto.profile_id,
				RouteDto.status, RouteDto.salesrepId };

		String valueList = "";
		String columns = "";
		// Only columns with a non-null value are inserted
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				valueList += values[i] + ", ";
				columns += columnNames[i] + ", ";
			}
		}
		if (!valueList.isEmpty()) {
			valueList = valueList.substring(0, valueList.length() - 2);

			String insertQuery = "INSERT INTO " + TABLE_NAME + "("
					+ columns.substring(0, columns.length() - 2) + ")" + " values(" + valueList + ")" + ";";

			Log.d("query", insertQuery);
			super.execute(context, insertQuery);
		}
	}

	public List<RouteModel> selectvalues() {
		String selectquery = "select * from " + TABLE_NAME + " where "
				+ RouteDto.profile_id + " ="
				+ AppController.getInstance().getSelectedProfile().getId()
				+ " and " + RouteDto.status + "=" + CommonUtils.quoteString("C");
		return prepareModel(super.executeQuery(context, selectquery));
	}

	/**
	 * A salesrepId of zero or less skips that filter. Grouping by name and code returns one row
	 * per name/code pair, so a route stored more than once appears once.
	 */
	public List<RouteModel> selectAll(int salesrepId) {
		String selectquery = "select * from " + TABLE_NAME + " where "
				+ RouteDto.profile_id + "="
				+ AppController.getInstance().getSelectedProfile().getId();
		if (salesrepId > 0) {
			selectquery = selectquery + " and " + RouteDto.salesrepId + " = "
					+ salesrepId;
		}
		selectquery = selectquery + " group by " + RouteDto.route_name + ","
				+ RouteDto.route_code;
		return prepareModel(super.executeQuery(context, selectquery));
	}

	public List<RouteModel> selectedRoute(int route_id) {
		String selectquery = "select * from " + TABLE_NAME + " where "
				+ RouteDto.profile_id + "="
				+ AppController.getInstance().getSelectedProfile().getId()
				+ " and " + RouteDto.route_id + "=" + route_id;
		return prepareModel(super.executeQuery(context, selectquery));
	}

	public List<RouteModel> selectAllData() {
		String selectquery = "select * from " + TABLE_NAME;
		return prepareModel(super.executeQuery(context, selectquery));
	}

	public RouteModel selectedTripp(int routeId) {
		String selectquery = "select * from " + TABLE_NAME + " where "
				+ RouteDto.route_id + "=" + routeId + " and "
				+ RouteDto.profile_id + " ="
				+ AppController.getInstance().getSelectedProfile().getId();

		List<RouteModel> routeList = prepareModel(super.executeQuery(context,
				selectquery));
		// First route with this route id in the current profile, or null when there is none.
		return routeList.size() > 0 ? routeList.get(0) : null;
	}

	public void deleteAll(int cascade_id) {
		// Deletes by the row id column, not by route_id, and does not check the selected profile.
		super.delete(context, TABLE_NAME, RouteDto.id + " = " + cascade_id);

	}

	public void deleteAll() {
		// The always-true condition removes every route of every profile.
		super.delete(context, TABLE_NAME, "1 = 1");
	}

	/**
	 * Moves rows from routeId to refId and sets their status in one statement, only within the
	 * selected profile.
	 */
	public void updateData(int routeId, int refId, String status) {
		int profileId = AppController.getInstance().getSelectedProfile()
				.getId();
		String query = "UPDATE " + TABLE_NAME + " set " + RouteDto.route_id
				+ " =" + refId + ", " + RouteDto.status + "="
				+ CommonUtils.quoteString(status) + " where "
				+ RouteDto.profile_id + "=" + profileId + " and "
				+ RouteDto.route_id + "=" + routeId;
		super.execute(context, query);
	}

	public void delete(String whereKey, String whereValue) {
		// whereKey and whereValue are joined directly into the SQL, so a text value must arrive
		// already quoted.
		super.execute(context, "DELETE from " + TABLE_NAME + " where "
				+ whereKey + " = " + whereValue + ";");
	}

	public void update(String changeKey, String changeValue, String whereKey,
			String whereValue) {
		// Both values are bound as arguments, while the two column names are joined in, so they
		// must be real column names of this table.
		super.execute(context, "UPDATE " + TABLE_NAME + " set " + changeKey
				+ " = ? where " + whereKey + " = ?;", new Object[] { changeValue, whereValue });
	}

	public List<RouteModel> selectRouteDetails(String search) {
		int profile_id = AppController.getInstance().getSelectedProfile()
				.getId();
		// The parentheses keep the OR inside the profile filter; without them AND would bind
		// first, and a route_code match from any profile would be returned.
		String selectquery = "select * from " + TABLE_NAME + " where ("
				+ RouteDto.route_name + " =" + CommonUtils.quoteIfString(search)
				+ " OR " + RouteDto.route_code + " ="
				+ CommonUtils.quoteIfString(search) + ")" + " and "
				+ RouteDto.profile_id + "=" + profile_id;
		return prepareModel(super.executeQuery(context, selectquery));
	}

	public String getNewDocId() {
		String sql = "SELECT * FROM "
				+ TABLE_NAME + " ORDER BY " + RouteDto.id
				+ " DESC LIMIT 1";

		ArrayList<ArrayList<String>> arrayList = super.executeQuery(context,
				sql);
		// Returns the id of the row with the highest id as text, or "0" when the table is empty.
		return (arrayList.size() > 0 ? arrayList.get(0).get(0) : "0");
	}

	public void updateStatus(int id, String status) {
		String sql = "UPDATE " + TABLE_NAME + " set " + RouteDto.status
				+ " = ? where " + RouteDto.id + " =" + id;
		super.execute(context, sql, new Object[] { status });
	}

    public List<RouteModel> getExecuteResult(String query) {
		return prepareModel(super.executeQuery(context, query));
    }
    public void execute(String SQL) {
		super.execute(context, SQL);
	}

	/**
	 * Reads columns in the order id, route_name, route_code, route_id, profile_id, status,
	 * salesrepId; id, route_id and profile_id become ints through CommonUtils.toInt, while
	 * salesrepId stays text.
	 */
	public List<RouteModel> prepareModel(ArrayList<ArrayList<String>> data) {
		List<RouteModel> list = new ArrayList<RouteModel>();
		for (ArrayList<String> aData : data) {
			RouteModel model = new RouteModel();
			model.setId(CommonUtils.toInt(aData.get(0)));
			model.setRouteName(aData.get(1));
			model.setCode(aData.get(2));
			model.setRouteId(CommonUtils.toInt(aData.get(3)));
			model.setProfile_id(CommonUtils.toInt(aData.get(4)));
			model.setStatus(aData.get(5));
			model.setSalesRepId(aData.get(6));
			list.add(model);
		}
		return list;
	}

	public void updateSalesrepID(int routeId, int id) {
		// Assigns the sales rep to every row with this route id in the selected profile.
		String updateSalesrepqry = "Update " + TABLE_NAME + " set "
				+ RouteDto.salesrepId + " = " + id + " where "
				+ RouteDto.route_id + " = " + routeId + " and "
				+ RouteDto.profile_id + " = "
				+ AppController.getInstance().getSelectedProfile().getId();

		
		super.execute(context, updateSalesrepqry);
	}

	public List<RouteModel> getRoutes() {
		int profile_id = AppController.getInstance().getSelectedProfile()
				.getId();
		// All routes of the selected profile, without the grouping that selectAll applies.
		String selectQuery = "SELECT  * " + " FROM " + TABLE_NAME + " WHERE "
				+ RouteDto.profile_id + "=" + profile_id;
		return prepareModel(super.executeQuery(context, selectQuery));
	}

}
