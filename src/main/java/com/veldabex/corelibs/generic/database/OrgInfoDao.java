/*
 * Stores one organisation info record per profile and reads back the record of the selected
 * profile. insert writes all fields with INSERT OR REPLACE; since profile_id is the primary key in
 * getCreateSql, a second insert for the same profile replaces the first row. getCurrentOrgInfo
 * selects that row and prepareModel maps it by column position, so the order in getCreateSql, the
 * insert column list and prepareModel must stay aligned.
 */
package com.veldabex.corelibs.generic.database;

import android.content.Context;
import android.util.Log;

import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.generic.model.OrgInfoModel;

import java.util.ArrayList;

public class OrgInfoDao extends DatabaseHandlerController{


    public final static String TABLE_NAME = "OrgInfo";
    public static final String id = "id";
    public static final String profile_id = "profile_id";

    public static final String name = "name";
    public static final String description = "description";
    public static final String address1 = "address1";
    public static final String address2 = "address2";
    public static final String city = "city";
    public static final String region = "region";
    public static final String country = "country";
    public static final String postalCode = "postalCode";
    public static final String phone = "phone";
    public static final String email = "email";
    public static final String taxId = "taxId";
    public static final String taxExempt = "taxExempt";
    public static final String logourl = "logourl";
    public static final String stateCode = "stateCode";


    private Context context;

    public OrgInfoDao(Context context) {
        this.context= context;
    }



    public void insert(OrgInfoModel model, boolean isSync){
        int profileId = AppController.getInstance().getSelectedProfileId();

        // Fifteen values for fifteen placeholders, in the order of the column list below:
        // profile_id first, stateCode last. Tax exemption is stored as Y or N.
        Object[] bindArgs={
                profileId,
                model.getName(),
                model.getDescription(),
                model.getAddress1(),
                model.getAddress2(),
                model.getCity(),
                model.getRegion(),
                model.getCountry(),
                model.getPostalCode(),
                model.getPhone(),
                model.getEmail(),
                model.getTaxId(),
                model.isTaxExempt() ? 'Y' : 'N',
                model.getLogourl(),
                model.getStateCode(),





        };

        // With profile_id as the primary key, REPLACE removes any existing row for the profile
        // before inserting, so fields left null in the model overwrite stored values with null.
        super.execute(context,"insert OR REPLACE into " + TABLE_NAME
                + " (  profile_id, " +
                name  + ", " +
                description  + ", " +
                address1  + ", " +
                address2  + ", " +
                city  + ", " +
                region  + ", " +
                country  + ", " +
                postalCode  + ", " +
                phone  + ", " +
                email  + ", " +
                taxId  + ", " +
                taxExempt  + ", " +
                logourl + ", " +
                stateCode  + ")" +
                " values(" +
                "?, ?, ?, ?, ?,   " +
                " ?, ?, ?, ?, ?,   " +
                " ?, ?, ?, ?, ?);", bindArgs);
    }


    /**
     * Returns null when the selected profile has no stored row; otherwise the first row is mapped.
     */
    public OrgInfoModel getCurrentOrgInfo(){

        String query = "select * from " + TABLE_NAME + " " +
                "where " + profile_id + "=" + AppController.getInstance().getSelectedProfileId();
        Log.d("query",query);

        ArrayList<ArrayList<String>> datatable = super.executeQuery(context,query);
        OrgInfoModel orgInfoModel=null;
        if (datatable!=null && !datatable.isEmpty()){
            orgInfoModel  = prepareModel(datatable.get(0));
        }
        return orgInfoModel;
    }

    /**
     * Index 0 is profile_id, which is not copied; indexes 1 to 14 follow the column order of
     * getCreateSql. taxExempt is true only for the exact text Y, so null or any other value reads
     * as false.
     */
    private OrgInfoModel prepareModel(ArrayList<String> row){
        OrgInfoModel orgInfo = new OrgInfoModel();
        orgInfo.setName(row.get(1));
        orgInfo.setDescription(row.get(2));
        orgInfo.setAddress1(row.get(3));
        orgInfo.setAddress2(row.get(4));
        orgInfo.setCity(row.get(5));
        orgInfo.setRegion(row.get(6));
        orgInfo.setCountry(row.get(7));
        orgInfo.setPostalCode(row.get(8));
        orgInfo.setPhone(row.get(9));
        orgInfo.setEmail(row.get(10));
        orgInfo.setTaxId(row.get(11));
        orgInfo.setTaxExempt("Y".equals(row.get(12)));
        orgInfo.setLogourl(row.get(13));
        orgInfo.setStateCode(row.get(14));


        return orgInfo;
    }

    /**
     * Creates the table only if it is absent, so adding a column here does not change a table that
     * already exists.
     */
    public static String getCreateSql(){
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +" " +
                "( " +
                " profile_id INTEGER PRIMARY KEY," +
                " " + name + " TEXT," +
                " " + description + " TEXT," +
                " " + address1 + " TEXT," +
                " " + address2 + " TEXT," +
                " " + city + " TEXT," +
                " " + region + " TEXT," +
                " " + country + " TEXT," +
                " " + postalCode + " TEXT," +
                " " + phone + " TEXT," +
                " " + email + " TEXT," +
                " " + taxId + " TEXT," +
                " " + taxExempt + " TEXT," +
                " " + logourl + " TEXT," +
                " " + stateCode + " TEXT" +
                " " + ") ";

    }




}
