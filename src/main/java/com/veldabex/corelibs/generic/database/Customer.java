/*
 * Keeps customer rows in the local SQLite table Customer, each tagged with the profile id that
 * AppController reports as selected when the call runs. insert writes a batch inside one
 * transaction, storing contacts as Gson JSON and booleans as 1/0. The read methods build SQL and
 * pass it to the inherited executeQuery, which returns each row as a list of strings.
 * prepareModelList maps those strings back to CustomerModel by column position, so every query
 * feeding it must return columns in the order its indexes expect.
 */
package com.veldabex.corelibs.generic.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.generic.model.CustomerContactsModel;
import com.veldabex.corelibs.generic.model.CustomerModel;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.veldabex.corelibs.generic.utils.ErrorMsg;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Customer extends DatabaseHandlerController {
    public static final String TABLE_NAME = "Customer";

    /**
     * Row key, read back as column 0 and never supplied by insert.
     */
    public static final String id = "id";

    public static final String customer_id = "customer_id";
    public static final String customer_name = "customer_name";
    public static final String customer_code = "customer_code";
    public static final String country = "country";
    public static final String city = "city";
    public static final String address1 = "address1";
    public static final String address2 = "address2";
    public static final String route_id = "route_id";
    public static final String seaquence_no = "seaquence_no";

    public static final String record_id = "record_id";
    public static final String sales_rep_id = "sales_rep_id";
    public static final String email = "email";
    public static final String postal_code = "postal_code";
    public static final String profile_id = "profile_id";
    public static final String locationId = "locationId";
    public static final String location = "location";
    public static final String taxId = "taxId";
    public static final String phone = "phone";
    public static final String region = "region";
    public static final String stateCode = "stateCode";
    public static final String contacts = "contacts";
    public static final String soPriceListId = "soPriceListId";
    public static final String poPriceListId = "poPriceListId";
    /**
     * This flag and the other boolean columns hold 1 or 0. deleteAll uses isNew to spare locally
     * created customers.
     */
    public static final String isNew = "isNew";
    public static final String isCustomer = "isCustomer";
    public static final String isVendor = "isVendor";
    public static final String bpGroupId = "bpGroupId";
    public static final String countryId = "countryId";
    public static final String regionId = "regionId";
    public static final String taxExempt = "taxExempt";
    public static final String isEmployee = "isEmployee";
    public static final String latitude = "latitude";
    public static final String longitude = "longitude";

    /**
     * Set by insert and update on each call and closed in their finally blocks; not kept open
     * between calls.
     */
    private DatabaseHandler dbhelper;
    private SQLiteDatabase sqliteDB;

    private String PROFILE_ID;
    private String RECORD_ID;
    private Context context;

    public Customer(Context context) {
        this.context = context;
    }


    public void insert(List<CustomerModel> models) {

        // Read once, so every row in the batch gets the same profile id even if the selection
        // changes mid-batch.
        int profile_id = AppController.getInstance().getSelectedProfile().getId();
        dbhelper = DatabaseHandler.getInstance(context);
        sqliteDB = dbhelper.getWritableDatabase();

        // All rows commit together. If any insert throws, setTransactionSuccessful is skipped and
        // endTransaction rolls back the whole batch. An empty list commits nothing.
        sqliteDB.beginTransaction();

        try {
            // The TypeToken carries the generic element type, so Gson serialises contacts as a
            // list of CustomerContactsModel rather than a raw list.
            Type type = new TypeToken<List<CustomerContactsModel>>() {
            }.getType();
            Gson gson = new Gson();
            String contactsJson;
            for (CustomerModel model : models) {
                contactsJson = gson.toJson(model.getContacts(),type);
                // 33 column names, 33 placeholders and 33 bound values must stay in the same
                // order. Note that poPriceListId comes before soPriceListId in both the columns
                // and the values.
                sqliteDB.execSQL("INSERT INTO Customer (" +
                                customer_id + ", " +
                                customer_name + ", " +
                                customer_code + ",  " +
                                country + ", " +
                                city + ", " +
                                address1 + ", " +
                                address2 + ", " +
                                route_id + ", " +
                                seaquence_no + ",  " +
                                record_id + "," +
                                sales_rep_id + "," +
                                email + "," +
                                postal_code + ", " +
                                Customer.profile_id + "," +
                                locationId + "," +
                                location + "," +
                                taxId + "," +
                                phone + "," +
                                region + "," +
                                stateCode + "," +
                                contacts + "," +
                                poPriceListId + "," +
                                soPriceListId + "," +
                                isNew + "," +
                                isCustomer + "," +
                                isVendor + "," +
                                bpGroupId + "," +
                                countryId + "," +
                                regionId + "," +
                                taxExempt + "," +
                                isEmployee + "," +
                                latitude + "," +
                                longitude +
                                ")" +

                                " " +
                                " values(" +
                                "?,?,?," +
                                " " +
                                "?,?,?," +
                                "?,?,?," +
                                " " +
                                "?,?,?,?," +
                                "?,?,?,?," +
                                "?,?,?,?,?,?,?," +
                                "?,?,?,?,?,?," +
                                "?,?,?);",
                        new Object[]{
                                model.getCustomerId(),
                                model.getName(),
                                model.getCustomerCode(),
                                model.getCountryName(),
                                model.getCity(),
                                model.getAddress1(),
                                model.getAddress2(),
                                model.getRouteId(),
                                model.getSeaquenceNo(),
                                model.getRecordId(),
                                model.getSalesRepId(),
                                model.getEmail(),
                                model.getPostalCode(),
                                profile_id,
                                model.getLocationId(),
                                model.getLocation(),
                                model.getTaxId(),
                                model.getPhone(),
                                model.getRegionName(),
                                model.getStateCode(),
                                contactsJson,
                                model.getPoPriceListId(),
                                model.getSoPriceListId(),
                                (model.isNew()?   1 :  0),
                                (model.isCustomer()?   1 :  0),
                                (model.isVendor()?   1 :  0),
                                model.getBpGroupId(),
                                model.getCountryId(),
                                model.getRegionID(),
                                (model.isTaxExempt()?   1 :  0),
                                (model.isEmployee()?   1 :  0),
                                model.getLatitude(),
                                model.getLongitude()

                        });
            }
            sqliteDB.setTransactionSuccessful();
        } catch (Exception ex) {

            // The failure is shown through ErrorMsg and not rethrown, so the caller cannot tell a
            // rolled-back batch from a saved one.
            ErrorMsg.showError(context, "Error while running DB query", ex, "");
        } finally {
            sqliteDB.endTransaction();
            dbhelper.close();
        }
    }





    /**
     * Returns one model per customer on the trip, with the trip line's status as visited status.
     */
    public List<CustomerModel> getCustomersOfTrip(int tripId) {
        Customer customer = new Customer(context);
        int profileId = AppController.getInstance().getSelectedProfile().getId();

        // Literal 0, 0 fill the route_id and seaquence_no positions. tr.status lands at index 34
        // for prepareModelList(list, true). The join matches partner id, location and profile, so
        // only locations actually on the trip appear.
        String query = "select  distinct min(cs.id), customer_id, customer_name , customer_code , country , city , address1 , address2 , 0, 0, record_id, sales_rep_id, email, postal_code, profile_id, taxId, phone, region, stateCode, locationId, location,  contacts, soPriceListId, poPriceListId, isNew,  isCustomer, isVendor, bpGroupId, countryId, regionId, taxExempt, isEmployee,  latitude, longitude, tr.status  from Customer cs join tripLines tr on (tr.bpid=cs.customer_id AND tr.bpLocationId=cs.locationId AND cs.profile_id=tr.profileid) where cs.profile_id= "+profileId+" and tr.routeTripId= " + tripId;

        // Grouping by customer_id collapses a customer with several trip locations to one row.
        // With a single min() aggregate, SQLite takes the other columns from the row holding the
        // smallest id.
        query+=" group by customer_id";
        ArrayList<ArrayList<String>> list = super.executeQuery(context, query);
        return prepareModelList (list,true);
    }

    /**
     * Parameters arrive as longitude then latitude. Both are compared with exact equality against
     * the stored values, so only identical coordinates match.
     */
    public CustomerModel getCustomerByLocation(double longitude,double latitude) {
        int profileId = AppController.getInstance().getSelectedProfile().getId();

        String query = "select * from Customer where latitude = '" +latitude+"' and longitude = '"+longitude + "' and profile_id =" + profileId;

        ArrayList<ArrayList<String>> list = super.executeQuery(context, query);

        // No customer at these coordinates gives null. When several match, only the first row is
        // used.
        if (list.isEmpty()) {
            return null;
        }
        return prepareModelList (list).get(0);
    }



    /**
     * Limited to the given sales rep within the selected profile; an empty result gives an empty
     * list.
     */
    public List<CustomerModel> getCustomers(int sales_rep_id) {
        int profileId = AppController.getInstance().getSelectedProfile().getId();

        String query = "select * from Customer where sales_rep_id =" + sales_rep_id+" and profile_id =" + profileId;
        ArrayList<ArrayList<String>> list = super.executeQuery(context, query);
        return prepareModelList (list);
    }

    public List<CustomerModel> getAll() {
        int profileId = AppController.getInstance().getSelectedProfile().getId();

        String query = "select * from Customer where profile_id =" + profileId;
        ArrayList<ArrayList<String>> list = super.executeQuery(context, query);
        return prepareModelList (list);


    }

    /**
     * Returns null if the customer is absent in this profile, otherwise the first row with that
     * customer_id.
     */
    public CustomerModel selectCustomer(int customerId) {
        int profileId = AppController.getInstance().getSelectedProfile().getId();
        String query = "select * from Customer where customer_id =" + customerId+" and profile_id =" + profileId;
        ArrayList<ArrayList<String>> list = super.executeQuery(context, query);
        if (list.isEmpty()) {
            return null;
        }
        return prepareModelList (list).get(0);
    }

    public void deleteAll() {
        int profileId = AppController.getInstance().getSelectedProfile().getId();
        // For profile 5 the condition reads "profile_id = 5 and isNew !=1". Other profiles' rows
        // and customers marked new (isNew = 1) remain.
        super.delete(context, TABLE_NAME, profile_id + " = " + profileId +" and "+ isNew +" !=1");
    }


    /**
     * Column names are concatenated into the SQL while both values are bound. The WHERE is not
     * limited to the selected profile.
     */
    public void update(String coloum, String value, String colName, String colVal) {
        dbhelper = DatabaseHandler.getInstance(context);
        sqliteDB = dbhelper.getWritableDatabase();
        try {
            sqliteDB.execSQL("UPDATE " + TABLE_NAME + " set " + coloum + " = ? " +
                    "where " + colName + " = ?;", new Object[]{value, colVal});
        } catch (Exception ex) {
            ErrorMsg.showError(context, "Error while running DB query", ex, "");
        } finally {
            dbhelper.close();
        }
    }

    /**
     * This enables flexible way to select values from Db
     */
    public ArrayList<ArrayList<String>> select(String col, String whereColumn, String colVal, String orderBy, String orderDirection) {
        String subQueryString;
        String query = "SELECT ";
        //selected cols are made optional
        if (col != null) {
            query += col + " FROM " + TABLE_NAME;
        } else {
            query += " * FROM " + TABLE_NAME;
        }
        //where cols are made optional
        subQueryString = query;
        String[] args = null;
        // The filter is added only when both the column and the value are given; the value is
        // bound, not concatenated.
        if (whereColumn != null && colVal != null) {
            subQueryString += " WHERE " + whereColumn + " = ?";
            args = new String[]{colVal};
        }
        query = subQueryString;
        // Ordering needs both arguments. For example, select("customer_name", "route_id", "3",
        // "customer_name", "ASC") runs "SELECT customer_name FROM Customer WHERE route_id = ?
        // order by customer_name ASC" with args {"3"}.
        if (orderBy != null && orderDirection != null) {
            subQueryString += " order by " + orderBy + " " + orderDirection;
        }

        return executeQuery(context, subQueryString, args);
    }

    /**
     * Passes the query through unchanged, adding no profile filter.
     */
    public ArrayList<ArrayList<String>> getExecuteResult(String query) {
        return super.executeQuery(context, query);
    }


    /**
     * Without a status column, index 34 is not read.
     */
    public ArrayList<CustomerModel> prepareModelList(ArrayList<ArrayList<String>> list){
        return prepareModelList(list,false);
    }
    /**
     * Every row must have at least 34 columns, or 35 when containsState is true, or get() throws.
     */
    public ArrayList<CustomerModel> prepareModelList(ArrayList<ArrayList<String>> list,boolean containsState){
        ArrayList<CustomerModel> customers = new ArrayList<>();
        for(ArrayList<String> model:list){
            CustomerModel customerModel = new CustomerModel();
            customerModel.setId(CommonUtils.toInt(model.get(0)));
            customerModel.setCustomerId(CommonUtils.toInt(model.get(1)));
            customerModel.setCustomerName(model.get(2));
            customerModel.setCustomerCode(model.get(3));
            customerModel.setCountryName(model.get(4));
            customerModel.setCity(model.get(5));
            customerModel.setAddress1(model.get(6));
            customerModel.setAddress2(model.get(7));
            customerModel.setRouteId(CommonUtils.toInt(model.get(8)));
            customerModel.setSeaquenceNo(CommonUtils.toInt(model.get(9)));
            customerModel.setRecordId(CommonUtils.toInt(model.get(10)));
            customerModel.setSalesRepId(CommonUtils.toInt(model.get(11)));
            customerModel.setEmail(model.get(12));
            customerModel.setPostalCode(model.get(13));
            customerModel.setProfileId(CommonUtils.toInt(model.get(14)));
            customerModel.setTaxId(model.get(15));
            customerModel.setPhone(model.get(16));
            customerModel.setRegionName(model.get(17));
            customerModel.setStateCode(model.get(18));
            customerModel.setLocationId(CommonUtils.toInt(model.get(19)));
            customerModel.setLocation(model.get(20));
            customerModel.setContactsJsonString(model.get(21));
            customerModel.setSoPriceListId(CommonUtils.toInt(model.get(22)));
            customerModel.setPoPriceListId(CommonUtils.toInt(model.get(23)));
            // Only the value 1 becomes true; 0 or any other number is false.
            customerModel.setNew(CommonUtils.toInt(model.get(24)) ==1);
            customerModel.setCustomer(CommonUtils.toInt(model.get(25)) ==1);
            customerModel.setVendor(CommonUtils.toInt(model.get(26)) ==1);
            customerModel.setBpGroupId(CommonUtils.toInt(model.get(27)));
            customerModel.setCountryId(CommonUtils.toInt(model.get(28)));
            customerModel.setRegionID(CommonUtils.toInt(model.get(29)));
            customerModel.setTaxExempt(CommonUtils.toInt(model.get(30)) ==1);
            customerModel.setEmployee(CommonUtils.toInt(model.get(31)) ==1);
            customerModel.setLatitude(model.get(32)!=null?CommonUtils.toDouble(model.get(32)):null);
            customerModel.setLongitude(model.get(33)!=null?CommonUtils.toDouble(model.get(33)):null);
            if(containsState){
                customerModel.setVisitedstatus(model.get(34));
            }
            customers.add(customerModel);

        }
        return customers;
    }
    /**
     * Runs a raw statement through the parent class with this instance's context.
     */
    public void execute(String query) {
        super.execute(context, query);
    }
}
