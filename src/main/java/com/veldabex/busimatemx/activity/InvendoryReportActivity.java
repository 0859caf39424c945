/*
 * Shows an inventory report screen. On creation it loads product categories and warehouses into
 * two filter spinners and requests a report for today across all warehouses and categories. A
 * summary panel shows the current filters. Tapping it or the sync button swaps to a search panel
 * with date pickers and spinners, and the second sync button fetches the report with those
 * filters. The filter fields fromD, toD, warehouseId and categoryId are written by the pickers and
 * spinner listeners and read by getInventoryReports, and results are sorted by SKU or name
 * according to a stored preference that the options menu toggles.
 */
package com.veldabex.busimatemx.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldabex.busimatemx.R;
import com.veldabex.busimatemx.adapters.InvendoryReportAdapter;
import com.veldabex.busimatemx.fragment.SalesSummaryFragment;
import com.veldabex.busimatemx.models.CategoryModel;
import com.veldabex.busimatemx.models.InventoryReportModel;
import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.core.Urls;
import com.veldabex.corelibs.generic.database.TripSummaryDb;
import com.veldabex.corelibs.generic.model.CustomerModel;
import com.veldabex.corelibs.generic.model.TripModel;
import com.veldabex.corelibs.generic.model.WarehouseModel;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.veldabex.corelibs.generic.utils.ErrorMsg;
import com.veldabex.corelibs.generic.utils.IbrDatePicker;
import com.veldabex.corelibs.generic.utils.Log;
import com.veldabex.corelibs.generic.utils.NetworkUtils;
import com.veldabex.corelibs.generic.utils.ProgressDialog;
import com.veldabex.corelibs.generic.utils.volley.DialogCallback;
import com.veldabex.corelibs.generic.utils.volley.ItemDecorator;
import com.veldabex.corelibs.generic.utils.volley.PosiboltJsonArrayRequest;
import com.veldabex.corelibs.generic.utils.volley.Preference;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class InvendoryReportActivity extends AppCompatActivity implements View.OnClickListener {


    private static final String TAG = SalesSummaryFragment.class.getSimpleName();
    List<CustomerModel> salesRepModels;
    List<TripModel> tripModelList;
    List<CategoryModel> categoryModels;
    List<WarehouseModel> warehouseModels;
    private EditText editTextFromDate;
    private EditText editTextToDate;
    private EditText searchSalesRep;
    private Button btn_sync;
    TextView noSales;
    private int selectedRepid = 0;
    private List<CustomerModel> salesRepModelList = new ArrayList<>();
    private List<TripModel> tripModels = new ArrayList<>();
    private Button btn_sync1;
    RecyclerView invendoryReportList;
    Calendar calendar = Calendar.getInstance();
    /**
     * Start of the report range, in the numeric form CommonUtils.getDate returns for a date
     * string. It starts at today, is replaced whenever a from-date is picked, and is sent as
     * dateFrom.
     */
    long fromD = CommonUtils.getDate(CommonUtils.getDate());
    /**
     * End of the range, kept the same way as fromD and sent as dateTo.
     */
    long toD = CommonUtils.getDate(CommonUtils.getDate());
    /**
     * Last spinner position chosen. Both spinner listeners write it and immediately use it as an
     * index into their own model list.
     */
    int selecteditem=0;
    /**
     * Warehouse filter sent with the report request. It is 0 before any selection, and the "All
     * Warehouse" placeholder also carries id 0.
     */
    private int warehouseId=0;
    /**
     * Category filter sent as productCategoryId. It is written only by the category spinner
     * listener.
     */
    private int categoryId=0;
    private List<WarehouseModel> warehouseModelList = new ArrayList<>();
    private TripSummaryDb tripSummaryDb;
    Spinner searchCategory;
    /**
     * When true the search panel is shown, when false the summary panel; layoutVisiblity reads it.
     */
    boolean searchMode = false;
    Spinner searchWH;
    private List<CategoryModel> categoryModelArrayList = new ArrayList<>();
    LinearLayout summaryPanel;
    LinearLayout searchPanel;
    private Button textToDate;
    private Button textFromDate;
    private Button textCategory;
    private Button textWarehouse;
    /**
     * Current report rows. Each response replaces this list, and refreshview sorts it in place.
     */
    private List<InventoryReportModel> invendoryReportDtos = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invendory_report);

        setTitle("Inventory Report");
        editTextFromDate = findViewById(R.id.pick_from_date);
        editTextToDate = findViewById(R.id.pick_to_date);
        invendoryReportList = findViewById(R.id.recycler_summary_list);
        noSales = findViewById(R.id.text_no_sales);
        searchWH = findViewById(R.id.edit_searchroute);
        searchCategory = findViewById(R.id.edit_searchCategory);
        textToDate = findViewById(R.id.btn_Todate);
        textFromDate = findViewById(R.id.btn_fromdate);
        textCategory = findViewById(R.id.button_category);
        textWarehouse = findViewById(R.id.button_warehose);
        btn_sync = findViewById(R.id.btn_sync);
        btn_sync1 = findViewById(R.id.btn_sync1);
        summaryPanel = findViewById(R.id.itemSummuryPanelLayout);
        searchPanel = findViewById(R.id.searchPanel);

        // Rows are laid out vertically with an ItemDecorator between them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        invendoryReportList.setLayoutManager(layoutManager);
        invendoryReportList.setItemAnimator(new DefaultItemAnimator());
        invendoryReportList.addItemDecoration(new ItemDecorator(getApplicationContext()));
        editTextFromDate.setOnClickListener(this);
        editTextToDate.setOnClickListener(this);
        btn_sync.setOnClickListener(this);
        btn_sync1.setOnClickListener(this);
        summaryPanel.setOnClickListener(this);
        // The editable date fields and the summary buttons both start at today, so the displayed
        // filters match the initial fromD and toD.
        editTextFromDate.setText(CommonUtils.getDate());
        editTextToDate.setText(CommonUtils.getDate());
        textCategory.setText("All");
        textWarehouse.setText("All");
        textFromDate.setText(CommonUtils.getDate());
        textToDate.setText(CommonUtils.getDate());
        searchMode = false;
        // The three requests run asynchronously and independently. The first report therefore uses
        // today's bounds and the initial warehouse and category values, because no spinner has
        // reported a selection yet.
        getCategoryFromServer();
        getWarehouses();
        getInventoryReports();
        layoutVisiblity();


        // Spinner positions line up with categoryModelArrayList because the adapter is built from
        // that list in order, with the placeholder at position 0. A name ending in "All Category"
        // is shown as ALL in the summary, and the label and id are read from the same model.
        searchCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selecteditem = i;
                textCategory.setText(categoryModelArrayList.get(selecteditem).getName().endsWith("All Category")?"ALL":categoryModelArrayList.get(selecteditem).getName());
                categoryId = categoryModelArrayList.get(selecteditem).getProductCategoryId();
                Log.e("tripSummaryModels",String.valueOf(categoryId));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same mapping as the category spinner, from position to warehouseModelList index. The
        // placeholder is shown as ALL and its id 0 becomes warehouseId.
        searchWH.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selecteditem = position;
                textWarehouse.setText(warehouseModelList.get(selecteditem).getWarehouseName().endsWith("All Warehouse")?"ALL":warehouseModelList.get(selecteditem).getWarehouseName());
                warehouseId = warehouseModelList.get(selecteditem).getWarehouseId();
                Log.e("tripSummaryModels",String.valueOf(warehouseId));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });

    }


    /**
     * Inserts the placeholder before the request, so it keeps position 0 once the server's
     * categories are appended after it. Each call inserts another placeholder at index 0; onCreate
     * is the caller shown here.
     */
    public void getCategoryFromServer() {


        // The dialog stays open until the success or error listener dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(getApplicationContext(), "Wait..", "Loading Reports");
        progressDialog.show();

        final ArrayList<Object> category = new ArrayList<>();

        CategoryModel allCategoryModel = new CategoryModel();
        allCategoryModel.setName("All Category");
        allCategoryModel.setId(0);
        categoryModelArrayList.add(0, allCategoryModel);
        PosiboltJsonArrayRequest pjr = new PosiboltJsonArrayRequest(
                getApplicationContext(), Urls.getFullUrl("/product/getPcategory"), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                String responseString = response.toString();
                Log.d(TAG, "response" + responseString);
                Gson gson = new Gson();
                Type type = new TypeToken<List<CategoryModel>>() {
                }.getType();
                // Gson maps the JSON array onto CategoryModel objects. The TypeToken keeps the
                // generic list type available at runtime.
                categoryModels = gson.fromJson(responseString, type);
                categoryModelArrayList.addAll(categoryModels);

                // Names are taken from the whole list, placeholder included, so spinner position i
                // maps to categoryModelArrayList index i.
                for (int i = 0; i < categoryModelArrayList.size(); i++) {
                    category.add(categoryModelArrayList.get(i).getName());
                }
                ArrayAdapter adapter = new ArrayAdapter(InvendoryReportActivity.this,
                        android.R.layout.simple_dropdown_item_1line, category);
                searchCategory.setAdapter(adapter);
                progressDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both branches dismiss the dialog. A missing connection gets a fixed message, and
                // any other error is handed to ErrorMsg as is.
                if (error instanceof NoConnectionError) {
                    progressDialog.dismiss();
                    ErrorMsg.showError(InvendoryReportActivity.this, "No Connection Error", "Unable to connect server " , TAG);
                } else {
                    progressDialog.dismiss();
                    ErrorMsg.showError(InvendoryReportActivity.this, "Error in Loading Sales Reps", error, TAG);
                }
            }
        });
        AppController.getInstance().submitServerRequest(pjr, TAG);
    }

    /**
     * Builds the warehouse spinner the same way as the categories: the "All Warehouse" placeholder
     * with id 0 goes in first, then the server list is appended after it.
     */
    public void getWarehouses() {


        final ProgressDialog progressDialog = new ProgressDialog(getApplicationContext(), "Wait..", "Loading Reports");
        progressDialog.show();

        final ArrayList<Object> wharehouse = new ArrayList<>();

        WarehouseModel warehouseModel = new WarehouseModel();
        warehouseModel.setWarehouseName("All Warehouse");
        warehouseModel.setWarehouseId(0);
        warehouseModelList.add(0, warehouseModel);
        PosiboltJsonArrayRequest pjr = new PosiboltJsonArrayRequest(
                getApplicationContext(), Urls.getFullUrl("/warehouse/warehouselist"), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                String responseString = response.toString();
                Log.d(TAG, "response" + responseString);
                Gson gson = new Gson();
                Type type = new TypeToken<List<WarehouseModel>>() {
                }.getType();
                warehouseModels = gson.fromJson(responseString, type);
                warehouseModelList.addAll(warehouseModels);

                // Collecting every name in list order keeps spinner position i equal to
                // warehouseModelList index i, which the selection listener relies on.
                for (int i = 0; i < warehouseModelList.size(); i++) {
                    wharehouse.add(warehouseModelList.get(i).getWarehouseName());
                }
                ArrayAdapter adapter = new ArrayAdapter(InvendoryReportActivity.this,
                        android.R.layout.simple_dropdown_item_1line, wharehouse);
                searchWH.setAdapter(adapter);
                progressDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    progressDialog.dismiss();
                    ErrorMsg.showError(InvendoryReportActivity.this, "No Connection Error", "Unable to connect server " , TAG);
                } else {
                    progressDialog.dismiss();
                    ErrorMsg.showError(InvendoryReportActivity.this, "Error in Loading Sales Reps", error, TAG);
                }
            }
        });
        AppController.getInstance().submitServerRequest(pjr, TAG);
    }


    /**
     * Routes clicks from the date fields, both sync buttons and the summary panel. Each date case
     * updates three things together: the editable field, the summary button text and the numeric
     * bound.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_searchrep: {
                // sales rep search is not handled on this screen
                break;
            }

            case R.id.pick_from_date: {

                pickDate(editTextFromDate.getText().toString(), new DialogCallback() {
                    @Override
                    public void onOk(Object data) {
                        if (data instanceof String) {
                            editTextFromDate.setText(data.toString());
                            textFromDate.setText(data.toString());
                            // The request sends fromD, not the field text, so this assignment is
                            // what makes the picked date reach the report.
                            fromD = CommonUtils.getDate(data.toString());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                break;
            }
            case R.id.pick_to_date: {
                pickDate(editTextToDate.getText().toString(), new DialogCallback() {
                    @Override
                    public void onOk(Object data) {
                        if (data instanceof String) {
                            editTextToDate.setText(data.toString());
                            textToDate.setText(data.toString());
                            // toD is the value sent as dateTo; the text fields only display it.
                            toD = CommonUtils.getDate(data.toString());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            }
            // Leaves search mode before fetching, so that refreshview's call to layoutVisiblity
            // returns to the summary panel. When the result is empty, refreshview is not reached
            // and the panels stay as they were.
            case R.id.btn_sync1: {
                searchMode = false;
                getInventoryReports();


                break;
            }
            // Only switches to the search panel; no request is made here. A tap on the summary
            // panel does the same.
            case R.id.btn_sync: {
                searchMode = true;
                layoutVisiblity();
                break;
            }
            case R.id.itemSummuryPanelLayout: {
                searchMode = true;
                layoutVisiblity();

                break;
            }
        }
    }

    /**
     * Seeds the shared calendar from the field's current text, read as dd-MM-yyyy (day, month,
     * four-digit year), so the picker opens on the date already shown. Only String results are
     * forwarded to callback, and a cancel is passed straight through.
     */
    void pickDate(String date, final DialogCallback callback) {
        String formatString = "dd-MM-yyyy";

        Date formatDate = CommonUtils.getDate(date, formatString);

        calendar.setTime(formatDate);

        new IbrDatePicker(calendar, this, "-", new DialogCallback() {
            @Override
            public void onOk(Object data) {
                if (data instanceof String) {

                    callback.onOk(data);
                }
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }


    /**
     * When no network is available, the method returns without a request or a message. Otherwise
     * the filters go into the query string; on the first load it reads
     * dateFrom=fromD&dateTo=toD&warehouseId=0&productId=0&productCategoryId=0, and productId is
     * always 0 here.
     */
    public void getInventoryReports() {

        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {

            final ProgressDialog progressDialog;

            progressDialog = new ProgressDialog(this);
            progressDialog.show();
            String params = "dateFrom="+fromD+"&dateTo="+toD+"&warehouseId="+warehouseId+"&productId="+0+"&productCategoryId="+categoryId;
            PosiboltJsonArrayRequest pjr = new PosiboltJsonArrayRequest(
                    getApplicationContext(), Urls.getFullUrl("/reports/getInventoryReport"+"?"+params), new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    String responseString = response.toString();
                    Log.d(TAG, responseString);
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<InventoryReportModel>>() {
                    }.getType();
                    invendoryReportDtos = gson.fromJson(responseString, type);
                    // An empty array shows the no-sales text and hides the list. Any rows go
                    // through refreshview for sorting and display.
                    if (invendoryReportDtos.size() != 0) {
                        noSales.setVisibility(View.GONE);
                        invendoryReportList.setVisibility(View.VISIBLE);
                        refreshview();


                    } else {
                        noSales.setVisibility(View.VISIBLE);
                        invendoryReportList.setVisibility(View.GONE);
                    }
                    progressDialog.dismiss();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The dialog is dismissed before either error message is shown.
                    progressDialog.dismiss();
                    if (error instanceof NoConnectionError) {
                        ErrorMsg.showError(InvendoryReportActivity.this, "No Connection Error", "Unable to connect server " , TAG);
                    } else {
                        ErrorMsg.showError(InvendoryReportActivity.this, "Loading Reports Error", error, TAG);
                    }
                }
            });

            AppController.getInstance().submitServerRequest(pjr, TAG);
        }
    }


    /**
     * Sorts invendoryReportDtos in place by the preferred key and builds a new adapter each time,
     * passing the same SKU flag to it. The menu toggle reuses this to re-sort the loaded rows
     * without a new request.
     */
    private void refreshview() {
        if (Preference.isSortBySku()) {
            Collections.sort(invendoryReportDtos, new SortbySku());


        } else {
            Collections.sort(invendoryReportDtos, new SortbyName());

        }
        InvendoryReportAdapter adapter = new InvendoryReportAdapter(invendoryReportDtos, Preference.isSortBySku(), getApplicationContext());

        invendoryReportList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        layoutVisiblity();
    }

    /**
     * Keeps the SKU menu checkbox in step with the stored preference each time the menu is
     * prepared.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == R.id.action_sortbySku) {

                menu.getItem(i).setChecked(Preference.isSortBySku());

            }

        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.sortbyskumenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Flips the stored preference, updates the checkbox and re-sorts the rows already loaded.
        if (id == R.id.action_sortbySku) {

            Preference.setSortBySku(!Preference.isSortBySku());
            item.setChecked(Preference.isSortBySku());
            refreshview();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Exactly one of the two panels is visible at a time.
     */
    private void layoutVisiblity() {
        if (searchMode) {
            searchPanel.setVisibility(View.VISIBLE);
            summaryPanel.setVisibility(View.GONE);
        } else {
            searchPanel.setVisibility(View.GONE);
            summaryPanel.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Orders rows by product name using String.compareTo, which is case-sensitive, so "Zinc" sorts
     * before "apple". A null row, or one with a null name, sorts after any named row, and two such
     * rows compare equal. Example: names Bread, null, Apple sort to Apple, Bread, null.
     */
    class SortbyName implements Comparator<InventoryReportModel> {

        @Override
        public int compare(InventoryReportModel lhs, InventoryReportModel rhs) {
            if (lhs != null && rhs != null && lhs.getProductName() != null && rhs.getProductName() != null) {
                return lhs.getProductName().compareTo(rhs.getProductName());
            } else if (lhs != null && lhs.getProductName() != null) {
                return -1;
            } else if (rhs != null && rhs.getProductName() != null) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Follows the same rules as SortbyName, applied to the SKU string. SKUs compare as text, so
     * "A10" comes before "A9", and rows without a SKU go last.
     */
    class SortbySku implements Comparator<InventoryReportModel> {

        @Override
        public int compare(InventoryReportModel lhs, InventoryReportModel rhs) {
            if (lhs != null && rhs != null && lhs.getSku() != null && rhs.getSku() != null) {
                return lhs.getSku().compareTo(rhs.getSku());
            } else if (lhs != null && lhs.getSku() != null) {
                return -1;
            } else if (rhs != null && rhs.getSku() != null) {
                return 1;
            } else {
                return 0;
            }
        }
    }



}
