/*
 * Shows locally stored trip summaries filtered by a from/to date and a sales rep, and opens a
 * trip's details when a row is tapped. The date pickers and the rep search dialog update
 * parsedFDate, parsedtoDate and selectedRepid, and each change calls getRoutePlans. That method
 * converts the dd-MM-yyyy bounds to yyyy-MM-dd, queries TripSummaryDb and rebuilds the list
 * adapter. The sync menu item downloads route plans for the same range through the sync manager,
 * then reruns getRoutePlans on the UI thread. Row positions index tripSummaryModels, so that field
 * must hold the list the current adapter was built from.
 */
package com.veldabex.busimatemx.Gps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.veldabex.busimatemx.R;
import com.veldabex.busimatemx.adapters.TripSummaryAdapter;
import com.veldabex.corelibs.core.AbstractSyncManagerFactory;
import com.veldabex.corelibs.customerserachdialogutils.ContactSearchDialogCompat;
import com.veldabex.corelibs.generic.database.SalesRepDto;
import com.veldabex.corelibs.generic.database.TripSummaryDb;
import com.veldabex.corelibs.generic.model.SalesRepModel;
import com.veldabex.corelibs.generic.model.TripModel;
import com.veldabex.corelibs.generic.model.TripSummaryModel;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.veldabex.corelibs.generic.utils.IbrDatePicker;
import com.veldabex.corelibs.generic.utils.OnCompleteCallback;
import com.veldabex.corelibs.generic.utils.ProgressDialog;
import com.veldabex.corelibs.generic.utils.volley.DialogCallback;

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * activity used to list trip summaries for a date range and sales rep, and open trip details
 */
public class SelectTripActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = SelectTripActivity.class.getSimpleName();
    String routeName;
    String routeCode;
    /**
     * Only read in onCreate and not changed in this class, so the initial load runs on every
     * create.
     */
    int selecteditem = 0;
    /**
     * Business partner id of the chosen rep. 0 matches the "All Sales Reps" entry and makes
     * getRoutePlans use the unfiltered query.
     */
    private int selectedRepid = 0;
    /**
     * Passed to the search dialog. loadSalesReps clears and refills this same instance, and it is
     * always an ArrayList, so the dialog's cast holds.
     */
    private List<SalesRepModel> salesRepModelList = new ArrayList<>();
    ListView listTrip;
    /**
     * Result of the latest query. It is replaced together with the adapter in getRoutePlans, so a
     * clicked row's position always points at the matching model.
     */
    List<TripSummaryModel> tripSummaryModels=new ArrayList<>();
    Calendar calendar = Calendar.getInstance();
    String dates;
    String fromD;
    String toDate;
    /**
     * Bounds in the dd-MM-yyyy form that getRoutePlans and getTrips parse. Both start from
     * CommonUtils.getDate().
     */
    String parsedFDate;
    String parsedtoDate;
    List<SalesRepModel> salesRepModels = new ArrayList<>();
    EditText searchRep;
    SalesRepDto salesRepDto;
    TripSummaryDb tripSummaryDb;
    private ProgressDialog progressDialog;
    String routeTripPlanID;
    EditText pic_from_date, pic_to_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_track);
        setTitle("Trip Summary");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        searchRep = findViewById(R.id.searchRep);
        pic_from_date = findViewById(R.id.pick_from_date);
        pic_to_date = findViewById(R.id.pick_to_date);
        listTrip = findViewById(R.id.listTrip);
        salesRepDto = new SalesRepDto(this);
        // Both fields and both bounds start on the same day, so the first load covers a single day
        // for all reps.
        pic_from_date.setText(CommonUtils.getDate());
        pic_to_date.setText(CommonUtils.getDate());
        parsedtoDate = CommonUtils.getDate();
        parsedFDate = CommonUtils.getDate();
        pic_from_date.setOnClickListener(this);
        pic_to_date.setOnClickListener(this);
        searchRep.setOnClickListener(this);
        if (selecteditem == 0) {
            getRoutePlans();
        }

        listTrip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked position indexes tripSummaryModels directly, because that list backs
                // the current adapter.
                TripModel selectedFromList = tripSummaryModels.get(position).getTripModel();

                // The "routeTripId" key must match the one that TripDetailsActivity.getTripid
                // reads.
                Intent intent = new Intent(getApplicationContext(), TripDetailsActivity.class)
                        .putExtra("routeTripId", selectedFromList.getRouteTripId());
                startActivity(intent);
            }
        });
    }

    /**
     * Rebuilds the rep list before each show, so the dialog reflects the current database. The
     * picked SalesRepModel is passed to the callback before the dialog is closed.
     */
    public void showSalesRepSearchDailog(final DialogCallback callback) {
        loadSalesReps();
        new ContactSearchDialogCompat<>(this, "Please select Sales Rep",
                "Search", null, (ArrayList<SalesRepModel>) salesRepModelList,
                new SearchResultListener<SalesRepModel>() {
                    @Override
                    public void onSelected(BaseSearchDialogCompat dialog,
                                           SalesRepModel item, int position) {
                        callback.onOk(item);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Puts a synthetic "All Sales Reps" entry with bpId 0 at index 0, ahead of the reps from
     * SalesRepDto. For example, with two stored reps the dialog lists three rows, and choosing the
     * first sets selectedRepid to 0.
     */
    public void loadSalesReps() {
        salesRepModelList.clear();
        SalesRepModel salesRepModel = new SalesRepModel();
        salesRepModel.setName("All Sales Reps");
        salesRepModel.setLoginUserName("All Sales Reps");
        salesRepModel.setBpId(0);
        salesRepModels = salesRepDto.getSalesReps();
        salesRepModels.add(0,salesRepModel);
        salesRepModelList.addAll(salesRepModels);
    }

    /**
     * Opens the date picker on the shared calendar field. Only String results reach the callback,
     * and a cancel is passed straight through.
     */
    void pickDate(String ibrDate, final DialogCallback callback) {
        CommonUtils.getDate(ibrDate, "yyyy-MM-dd");
        new IbrDatePicker(calendar, this,
                "-", new DialogCallback() {
            @Override
            public void onOk(Object object) {
                if (object instanceof String) {
                    callback.onOk(object);
                }
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pick_from_date:
                pickDate(pic_from_date.getText().toString(), new DialogCallback() {
                    @Override
                    public void onOk(Object object) {
                        if (object instanceof String) {
                            // The picked dd-MM-yyyy text is reformatted, saved under the "key"
                            // preference, and read back into the field before the list reloads.
                            fromD = object.toString();
                            SharedPreferences sharedPreferences = null;
                            try {
                                Date date1 = new SimpleDateFormat("dd-MM-yyyy").parse(fromD);
                                // This pattern ends with a space, so parsedFDate gets a trailing
                                // space. getRoutePlans still parses it, because
                                // SimpleDateFormat.parse(String) ignores any text after the
                                // pattern.
                                SimpleDateFormat sdfr = new SimpleDateFormat("dd-MM-yyyy ");
                                parsedFDate = sdfr.format(date1);
                                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("key", parsedFDate);
                                editor.commit();
                            } catch (ParseException ex) {
                                ex.printStackTrace();
                            }
                            pic_from_date.setText(sharedPreferences.getString("key", null));
                            getRoutePlans();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;

            case R.id.pick_to_date:
                pickDate(pic_to_date.getText().toString(), new DialogCallback() {
                    @Override
                    public void onOk(Object object) {
                        if (object instanceof String) {
                            // The to date is reformatted into parsedtoDate without the preference
                            // round trip, and the picker text is shown as returned.
                            toDate = object.toString();
                            try {
                                Date date2 = new SimpleDateFormat("dd-MM-yyyy").parse(toDate);
                                SimpleDateFormat sdf3 = new SimpleDateFormat("dd-MM-yyyy");
                                parsedtoDate = sdf3.format(date2);
                            } catch (ParseException ex) {
                                ex.printStackTrace();
                            }
                            pic_to_date.setText(toDate);
                            getRoutePlans();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;

            case R.id.searchRep:
                showSalesRepSearchDailog(new DialogCallback() {
                    @Override
                    public void onOk(Object object) {
                        // The type check guards the cast. The field then shows the rep's login
                        // name, and the list is filtered by that rep's bpId.
                        if (object instanceof SalesRepModel) {
                            SalesRepModel salesRepModel = (SalesRepModel) object;
                            searchRep.setText(salesRepModel.getLoginUserName());
                            selectedRepid = salesRepModel.getBpId();
                            getRoutePlans();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
        }

    }

    /**
     * Turns each dd-MM-yyyy bound into yyyy-MM-dd for the database query. If a parse throws, the
     * stack trace is printed and that bound stays null when it reaches the query.
     */
    public void getRoutePlans(){
        String fDate = null;
        String tDate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            Date date = sdf.parse(parsedFDate);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            fDate = sdf1.format(date);
            SimpleDateFormat sdfr = new SimpleDateFormat("dd-MM-yyyy");
            Date date1 = sdfr.parse(parsedtoDate);
            SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
            tDate = sdf3.format(date1);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        // A rep id of 0 selects getAllRoutes. Any other id is passed to getRoutes to restrict the
        // results to that rep.
        tripSummaryDb= new TripSummaryDb(getApplicationContext());
        if (selectedRepid==0) {
            tripSummaryModels=tripSummaryDb.getAllRoutes(fDate,tDate);
        }else {
            tripSummaryModels = tripSummaryDb.getRoutes(selectedRepid, fDate,tDate);
        }
        setAdapters(tripSummaryModels);

    }

    /**
     * Builds a fresh adapter over the given list on every call instead of updating the previous
     * one.
     */
    public void  setAdapters(List<TripSummaryModel> tripSummaryModels){
        TripSummaryAdapter tripSummaryAdapter = new TripSummaryAdapter(getApplicationContext(), tripSummaryModels);
        listTrip.setAdapter(tripSummaryAdapter);
        tripSummaryAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sync_all, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the sync item starts a download, and every item is still passed on to the
        // superclass.
        if (item.getItemId() == R.id.action_sync_all_pending) {
            getTrips();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the same date conversion as getRoutePlans. It downloads route plans for that range
     * through the sync factory's download manager while a progress dialog shows, and on success
     * refreshes the list from the local database.
     */
    public void getTrips() {

        String fDate = null;
        String tDate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            Date date = sdf.parse(parsedFDate);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            fDate = sdf1.format(date);
            SimpleDateFormat sdfr = new SimpleDateFormat("dd-MM-yyyy");
            Date date1 = sdfr.parse(parsedtoDate);
            SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
            tDate = sdf3.format(date1);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        final ProgressDialog progressDialog = new ProgressDialog(SelectTripActivity.this);
        progressDialog.show();
        AbstractSyncManagerFactory.getFactory().getDownloadManager().getRoutePlans(getApplicationContext(), fDate, tDate, new OnCompleteCallback() {
            @Override
            public void onError(Exception e) {
                // On error only the dialog is dismissed, and the list keeps its previous content.
                progressDialog.dismiss();
            }

            @Override
            public void onComplete() {
                // The dialog and the list are touched inside runOnUiThread, so the refresh happens
                // on the main thread whichever thread calls onComplete.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();

                        getRoutePlans();
                    }
                });
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
