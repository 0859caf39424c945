/*
 * Stores sales reps in the salesRep table for the profile currently selected in AppController.
 * insert writes a whole list inside one transaction on a writable database from DatabaseHandler,
 * turning each rep's contacts into JSON with Gson and its active flag into 1 or 0. Reads and
 * deleteAll filter on the same profile id. prepareModelList turns each row back into a
 * SalesRepModel by column position and leaves contacts as the stored JSON string.
 */
package com.veldabex.corelibs.generic.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.generic.model.SalesRepModel;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.veldabex.corelibs.generic.utils.ErrorMsg;

import java.util.ArrayList;
import java.util.List;

public class SalesRepDto extends DatabaseHandlerController {
	public static final String TABLE_NAME = "salesRep";

	public static final String id = "id";
	public static final String bpId = "bpId";

	public static final String name = "name";
	public static final String customerCode = "customerCode";

	public static final String soPriceListId = "soPriceListId";

	public static final String poPriceListId = "poPriceListId";

	public static final String routeId = "routeId";

	public static final String seaquenceNo = "seaquenceNo";

	public static final String email = "email";

	public static final String taxId = "taxId";

	public static final String contacts = "contacts";

	public static final String bpGroupId = "bpGroupId";

	public static final String postalCode = "postalCode";

	public static final String locationId = "locationId";

	public static final String locationName = "locationName";

	public static final String countryId = "countryId";

	public static final String countryName = "countryName";

	public static final String city = "city";

	public static final String regionName = "regionName";

	public static final String activeSalesRep = "activeSalesRep";

	public static final String address1 = "address1";

	public static final String address2 = "address2";
	public static final String regionId = "regionId";

	public static final String phone = "phone";
	public static final String profileId = "profileId";

	public static final String loginUserName = "loginUserName";

	private Context context;

	/**
	 * Set on each insert call and closed when it ends; the read methods use the inherited helpers
	 * instead.
	 */
	private DatabaseHandler dbhelper;
	private SQLiteDatabase sqliteDB;

	public SalesRepDto(Context context) {
		this.context = context;
	}

	/**
	 * Each item becomes one row tagged with the selected profile id, and an empty list opens and
	 * ends a transaction that writes nothing. Any exception skips setTransactionSuccessful, so
	 * endTransaction rolls back every row of the batch, and the error is reported through ErrorMsg
	 * rather than thrown.
	 */
	public void insert(List<SalesRepModel> lstSalesRep) {
		int profileId = AppController.getInstance().getSelectedProfile()
				.getId();
		// Insert everything into the supporting table
		dbhelper = DatabaseHandler.getInstance(context);
		sqliteDB = dbhelper.getWritableDatabase();
		sqliteDB.beginTransaction();

		try {
			for (SalesRepModel item : lstSalesRep) {

				// Lists 25 columns, leaving out id, and the 25 placeholders are grouped in fives;
				// the argument array below must keep the same order and count.
				String insQy = "INSERT INTO "
						+ TABLE_NAME
						+ " ("
						+ ""
						+ bpId
						+ ", "
						+ name
						+ ", "
						+ customerCode
						+ ",  "
						+ soPriceListId
						+ ", "
						+ poPriceListId
						+ ", "
						+ routeId
						+ ", "
						+ seaquenceNo
						+ ",  "
						+ email
						+ ","
						+ taxId
						+ ","
						+ contacts
						+ ","
						+ bpGroupId
						+ ", "
						+ postalCode
						+ ","
						+ locationId
						+ ","
						+ locationName
						+ ", "
						+ countryId
						+ ", "
						+ countryName
						+ ", "
						+ city
						+ ", "
						+ regionName
						+ ","
						+ address1
						+ ","
						+ address2
						+ ","
						+ regionId
						+ ","
						+ phone
						+ ", "
						+ SalesRepDto.profileId + "," + activeSalesRep + ","
						+ loginUserName + ")"
						+ "  values(?,?,?,?,?,  ?,?,?,?,?,  ?,?,?,?,?, ?,?,?,?,?,  ?,?,?,?,?" + ");";
						sqliteDB.execSQL(
						insQy,
						new Object[] {
								item.getBpId(),
								item.getName(),
								item.getCustomerCode(),
								item.getSoPriceListId(),
								item.getPoPriceListId(),
								item.getRouteId(),
								item.getSeaquenceNo(),
								item.getEmail(),
								item.getTaxId(),
								new Gson().toJson(item.getContacts()),
								item.getBpGroupId(),
								item.getPostalCode(),
								item.getLocationId(),
								item.getLocationName(),
								item.getCountryId(),
								item.getCountryName(),
								item.getCity(),
								item.getRegionName(),
								item.getAddress1(),
								item.getAddress2(),
								item.getRegionId(),
								item.getPhone(),
								profileId,
								item.isActiveSalesRep() ? 1 : 0,
								item.getLoginUserName() });
			}
			// Reached only when every insert succeeded; without this call endTransaction discards
			// the rows.
			sqliteDB.setTransactionSuccessful();
		} catch (Exception e) {
			ErrorMsg.showError(context,
					"Error while running DB query", e, "");
		} finally {
			// Runs on success and failure alike, committing or rolling back, and then closes the
			// helper.
			sqliteDB.endTransaction();
			dbhelper.close();
		}
	}

	public List<SalesRepModel> getSalesReps() {
		int profileId = AppController.getInstance().getSelectedProfile()
				.getId();
		// Select All Query
		String selectQuery = "SELECT "
				+ " * "
				+" FROM "
				+ TABLE_NAME + " WHERE " + SalesRepDto.profileId + "=" + profileId;


		ArrayList<ArrayList<String>> data = super.executeQuery(context,
				selectQuery);
		return prepareModelList(data);
	}

	/**
	 * Matches on bpId, not on the row id, within the selected profile; an unknown bpId returns an
	 * empty list.
	 */
	public List<SalesRepModel> getSalesRepid(int id) {
		int profileId = AppController.getInstance().getSelectedProfile()
				.getId();
		// Select All Query
		String selectQuery = "SELECT "
				+ " * "
				+ " FROM "
				+ TABLE_NAME
				+ " WHERE " + bpId + " = " + id + " and "
				+ SalesRepDto.profileId + "=" + profileId;


		ArrayList<ArrayList<String>> data = super.executeQuery(context,
				selectQuery);
		return prepareModelList(data);
	}

	public void deleteAll() {
		int profileId = AppController.getInstance().getSelectedProfile()
				.getId();
		// Removes only the selected profile's reps; other profiles keep theirs.
		super.delete(context, TABLE_NAME, SalesRepDto.profileId + " = "
				+ profileId);
	}

	/**
	 * Reads column 0 as id and the remaining columns in insert order, so each row needs at least
	 * 26 columns. Numeric text passes through CommonUtils.toInt, and activeSalesRep is true only
	 * when its column converts to 1, matching the 1 or 0 written by insert.
	 */
	public ArrayList<SalesRepModel> prepareModelList(ArrayList<ArrayList<String>> data) {
		ArrayList<SalesRepModel> salesRepModelList = new ArrayList<SalesRepModel>();
		for (ArrayList<String> item : data) {
			SalesRepModel salesRepModel = new SalesRepModel();

			salesRepModel.setId(CommonUtils.toInt(item.get(0)));
			salesRepModel.setBpId(CommonUtils.toInt(item.get(1)));
			salesRepModel.setName(item.get(2));
			salesRepModel.setCustomerCode(item.get(3));
			salesRepModel.setSoPriceListId(CommonUtils.toInt(item.get(4)));
			salesRepModel.setPoPriceListId(CommonUtils.toInt(item.get(5)));
			salesRepModel.setRouteId(CommonUtils.toInt(item.get(6)));
			salesRepModel.setSeaquenceNo(item.get(7));
			salesRepModel.setEmail(item.get(8));
			salesRepModel.setTaxId(item.get(9));
			salesRepModel.setContactsJsonString(item.get(10));
			salesRepModel.setBpGroupId(CommonUtils.toInt(item.get(11)));
			salesRepModel.setPostalCode(CommonUtils.toInt(item.get(12)));
			salesRepModel.setLocationId(CommonUtils.toInt(item.get(13)));
			salesRepModel.setLocationName(item.get(14));
			salesRepModel.setCountryId(CommonUtils.toInt(item.get(15)));
			salesRepModel.setCountryName(item.get(16));
			salesRepModel.setCity(item.get(17));
			salesRepModel.setRegionName(item.get(18));
			salesRepModel.setAddress1(item.get(19));
			salesRepModel.setAddress2(item.get(20));
			salesRepModel.setRegionId(CommonUtils.toInt(item.get(21)));
			salesRepModel.setPhone(item.get(22));
			salesRepModel.setProfileId(CommonUtils.toInt(item.get(23)));
			salesRepModel.setActiveSalesRep(CommonUtils.toInt(item.get(24)) == 1 ? true
					: false);
			salesRepModel.setLoginUserName(item.get(25));

			salesRepModelList.add(salesRepModel);
		}
		return salesRepModelList;
	}

}
