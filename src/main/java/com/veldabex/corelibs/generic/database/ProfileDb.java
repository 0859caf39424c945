/*
 * Stores connection profiles in the Profile table through the inherited execute, executeQuery and
 * delete helpers, each call passing the Context kept from the constructor. Writes go through
 * insert, update and set_default. Reads return either raw rows, as one list of column strings per
 * row, or ProfileModel objects built by prepareModel, which depends on the column positions
 * returned by select *. The default profile is marked by storing the text "true" in is_active, and
 * set_default clears every row before marking the chosen one.
 */
package com.veldabex.corelibs.generic.database;

import android.content.Context;

import com.veldabex.corelibs.generic.model.ProfileModel;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.veldabex.corelibs.generic.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class ProfileDb extends DatabaseHandlerController {
	public static final String TABLE_NAME = "Profile";

	public static final String id = "id";
	public static final String name = "name";
	public static final String base_url = "base_url";
	public static final String user_name = "user_name";
	public static final String password = "password";
	public static final String domain = "domain";
	public static final String pin = "pin";
	public static final String client_id = "client_id";
	public static final String client_secret = "client_secret";
	public static final String terminal_name = "terminal_name";
	public static final String is_active = "is_active";
	private Context context;

	public ProfileDb(Context ctx) {
		this.context = ctx;
	}

	/**
	 * Builds the column list and the "?" placeholders in the same pass, so they stay aligned with
	 * bindArgs; for example name "Main" and is_active "true" with every other value null yields
	 * INSERT INTO Profile(name, is_active) values(?, ?); with ["Main", "true"].
	 */
	public void insert(String name, String base_url, String user_name,
					   String password, String pin, String client_id, String client_secret, String terminal_name,
					   String is_active, String domain) {

		String placeholders = "";
		String columns = "";
		List<Object> bindArgs = new ArrayList<Object>();
		String values[] = new String[] {
				name,
				base_url,
				user_name,
				password,
				pin,
				client_id,
				client_secret,
				terminal_name,
				is_active,
				domain
        };
		String columnNames[] = new String[] {
				"name",
				"base_url",
				"user_name",
				"password",
				"pin",
				"client_id",
				"client_secret",
				"terminal_name",
				"is_active",
				"domain"
		};

		// Only columns with a non-null value are inserted
		for (int i=0; i<values.length; i++) {
			if (values[i] != null) {
				placeholders += "?, ";
				columns += columnNames[i] + ", ";
				bindArgs.add(values[i]);
			}
		}

		if (!placeholders.isEmpty()) {
			// Strips the trailing ", " the loop leaves on both strings; when every value is null
			// the strings stay empty and nothing is executed.
			placeholders = placeholders.substring(0, placeholders.length() - 2);
			columns = columns.substring(0, columns.length() - 2);
			execute(context, "INSERT INTO " + TABLE_NAME + "(" + columns + ")"
					+ " values(" + placeholders + ")"
					+ ";", bindArgs.toArray());
		}
	}

	/**
	 * Overwrites all nine listed columns of the row, so a null argument is bound as null rather
	 * than keeping the old value; is_active is not touched, so an edit keeps the default mark. The
	 * id comes last in the arguments to match the final placeholder in the where clause.
	 */
	public void update(int id, String name, String base_url, String user_name,
                       String password, String pin, String client_id, String client_secret, String terminal_name,
                       String domain) {
        String updateQuery = "UPDATE " + TABLE_NAME + " set "
                + ProfileDb.name + " = ? , "
                + ProfileDb.base_url + " = ? , "
                + ProfileDb.user_name + " = ? ,"
                + ProfileDb.password + "= ? ,"
                + ProfileDb.pin + "= ? ,"
				+ ProfileDb.client_id + " = ? , "
				+ ProfileDb.client_secret + " = ? , "
				+ ProfileDb.terminal_name + " = ? , "
                + ProfileDb.domain + " = ?"
                + " where " + ProfileDb.id + " = ?;";

        Log.d("query", updateQuery);
        execute(context, updateQuery, new Object[] {
                name, base_url, user_name, password, pin,
                client_id, client_secret, terminal_name, domain, id });
    }

	public void delete(String whereKey, String whereValue) {
		// whereValue is joined into the condition as given, so a text value must arrive already
		// quoted, while a number such as 3 can be passed bare.
		super.delete(context, TABLE_NAME, whereKey + " = " + whereValue);
	}

	public boolean is_exist(String search) {
		String selectquery = "select * from " + TABLE_NAME + " where "
				+ ProfileDb.name + "=" + CommonUtils.quoteIfString(search);

		Log.d("query", selectquery);
		ArrayList<ArrayList<String>> data = super.executeQuery(context,
				selectquery);
		// True when at least one row has this name, so duplicate names still count as existing.
		if (data.size() > 0)
			return true;
		else
			return false;
	}

	public ArrayList<ArrayList<String>> select(String selectColumns,
			String whereColumn, String whereValue, String orderByColumn,
			String orderByDirection) {

		String selectquery = "SELECT ";

		// A null selectColumns means all columns; WHERE is added only when both its column and
		// value are given, with the value wrapped in double quotes, and ORDER BY only when both
		// column and direction are given. For example select(null, "name", "Main", "id", "DESC")
		// gives SELECT  * FROM Profile WHERE name = "Main" order by id DESC.
		if (selectColumns == null) {
			selectquery += " * FROM " + TABLE_NAME;
		} else {
			selectquery += selectColumns + " FROM " + TABLE_NAME;
		}

		// Adding conditional statement - WHERE 
		selectquery += (whereColumn != null && whereValue != null) ? " WHERE "
				+ whereColumn + " = \"" + whereValue + "\"" : "";

		// Ordering the list - For Example: ORDER BY product_name DESC ;
		selectquery += (orderByDirection != null && orderByColumn != null) ? " order by "
				+ orderByColumn + " " + orderByDirection
				: "";
		return super.executeQuery(context, selectquery);
	}

	private ArrayList<ArrayList<String>> selectAll() {
		String selectquery = "select * from " + TABLE_NAME;
		Log.d("query", selectquery);
		return super.executeQuery(context, selectquery);
	}

	public ArrayList<ArrayList<String>> selectAll(int id) {
		String selectquery = "select * from " + TABLE_NAME + " where "
				+ ProfileDb.id + "=" + id;
		Log.d("query", selectquery);
		return super.executeQuery(context, selectquery);
	}

	public void set_default(int id) {
		// Always reset default
		String updateQuery1 = "UPDATE " + TABLE_NAME + " set " + is_active
				+ "=\"true\" where " + ProfileDb.id + " =\"" + id + "\"";
		String updateQuery = "UPDATE " + TABLE_NAME + " set " + is_active
				+ "=\"false\"";
		// Clears is_active on every row first; updateQuery1, though built earlier, has to run
		// second, because in the other order the reset would also clear the row just marked.
		super.execute(context, updateQuery);
		super.execute(context, updateQuery1);
	}

	public String is_default(int id) {
		String selectquery = "select is_active from " + TABLE_NAME + " where "
				+ ProfileDb.id + "=" + id;
		Log.d("query", selectquery);
		ArrayList<ArrayList<String>> data = super.executeQuery(context,
				selectquery);

		// Returns the is_active text of the first matching row; with no row for this id,
		// data.get(0) throws IndexOutOfBoundsException, so callers must pass an existing id.
		return data.get(0).get(0);
	}

	/**
	 * Binds "true" as an argument instead of inlining it; getPassword below runs the same query
	 * and returns the same rows.
	 */
	public ArrayList<ArrayList<String>> get_default() {
		String selectquery = "select * from " + TABLE_NAME + " where "
				+ ProfileDb.is_active + "= ?";
		Log.d("query", selectquery);
		return super.executeQuery(context, selectquery, new String[] {"true"});
	}

	public ArrayList<ArrayList<String>> getPassword() {
		String selectquery = "select * from " + TABLE_NAME + " where "
				+ ProfileDb.is_active + "= ?";
		Log.d("query", selectquery);
		return super.executeQuery(context, selectquery, new String[] {"true"});
	}

	private ArrayList<ArrayList<String>> getAll() {
		String selectquery = "select * from " + TABLE_NAME;
		Log.d("query", selectquery);
		return super.executeQuery(context, selectquery);
	}

	//methods which returns LIST of profiles

	public List<ProfileModel> getAllProfiles() {
		return prepareModel(getAll());
	}

	// method to get individual profile by ID
	public ProfileModel getProfile(int id) {
		// Uses the id-filtered selectAll and returns the first row's model, or null when no row
		// has that id.
		List<ProfileModel> list = prepareModel(selectAll(id));
		if (list == null || list.isEmpty())
			return null;
		return list.get(0);
	}

	//method which gets only default profile

	public ProfileModel getDefault() {
		// Same filter as get_default, but returns the first marked profile as a ProfileModel, or
		// null when no profile is marked.
		String selectquery = "select * from " + TABLE_NAME + " where "
				+ ProfileDb.is_active + "= \"true\"";
		Log.d("query", selectquery);
		List<ProfileModel> tlist = prepareModel(super.executeQuery(context, selectquery));
		if (tlist == null || tlist.isEmpty())
			return null;
		return tlist.get(0);
	}

	// method to check whether table is empty or not
	public boolean isEmpty() {
		String selectquery = "select * from " + TABLE_NAME;
		Log.d("query", selectquery);
		ArrayList<ArrayList<String>> data = super.executeQuery(context,
				selectquery);
		if (data.size() > 0)
			return false;
		else
			return true;

	}

    /**
     * Runs any query the caller supplies and returns its raw rows.
     */
    public ArrayList<ArrayList<String>> getExecuteResult(String query) {
        return super.executeQuery(context, query);
    }
	//to prepare the ProfileModel
	public List<ProfileModel> prepareModel(ArrayList<ArrayList<String>> data) {

		// Maps columns by position, expecting each row in this order: id, name, base_url,
		// user_name, password, pin, client_id, client_secret, terminal_name, is_active, domain. A
		// row with fewer than eleven columns throws, and an empty result gives an empty list, not
		// null.
		List<ProfileModel> list = new ArrayList<ProfileModel>();

		for (ArrayList<String> aData : data) {
			ProfileModel temp = new ProfileModel();

			temp.setId(CommonUtils.toInt(aData.get(0)));
			temp.setName(aData.get(1));
			temp.setBaseURl(aData.get(2));
			temp.setUserName(aData.get(3));
			temp.setPassword(aData.get(4));
			temp.setPin(aData.get(5));
			temp.setClientId(aData.get(6));
			temp.setClientSecret(aData.get(7));
			temp.setTerminalName(aData.get(8));
			// Boolean(String) is true only for "true" in any letter case; null or any other text
			// gives false.
			temp.setIsActive(new Boolean(aData.get(9)));
			temp.setDomain(aData.get(10));

			list.add(temp);

		}
		return list;
	}

	public void execute(String SQL) {
		super.execute(context, SQL);
	}
}
