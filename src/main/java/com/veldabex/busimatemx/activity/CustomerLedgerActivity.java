/*
 * Shows a customer ledger report for a date range, filtered by sales rep and customer. Sales reps
 * and customers come from the local helpers SalesRepDto and Customer. The chosen rep narrows the
 * customer list, and the chosen customer id together with fromD and toD forms the server request
 * in getCustomerLedger. On create the range defaults to the first of the current month through
 * today and the first customer is preselected, so a report loads with no input. Each change of
 * date, rep or customer fetches the ledger again, and tapping a ledger line opens the invoice
 * lines screen for its document number.
 */
package com.veldabex.busimatemx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.veldabex.busimatemx.adapters.CustomerLedgerAdapter;
import com.veldabex.busimatemx.models.CustomerLedgerDto;
import com.veldabex.busimatemx.models.CustomerLedgerLines;
import com.veldabex.busimatemx.utils.AdapterActionCallback;
import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.core.Urls;
import com.veldabex.corelibs.customerserachdialogutils.ContactSearchDialogCompat;
import com.veldabex.corelibs.generic.database.Customer;
import com.veldabex.corelibs.generic.database.SalesRepDto;
import com.veldabex.corelibs.generic.model.CustomerModel;
import com.veldabex.corelibs.generic.model.SalesRepModel;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.veldabex.corelibs.generic.utils.ErrorMsg;
import com.veldabex.corelibs.generic.utils.IbrDatePicker;
import com.veldabex.corelibs.generic.utils.Log;
import com.veldabex.corelibs.generic.utils.NetworkUtils;
import com.veldabex.corelibs.generic.utils.ProgressDialog;
import com.veldabex.corelibs.generic.utils.volley.DialogCallback;
import com.veldabex.corelibs.generic.utils.volley.ItemDecorator;
import com.veldabex.corelibs.generic.utils.volley.PosiboltJsonObjectRequest;

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CustomerLedgerActivity extends AppCompatActivity implements View.OnClickListener, AdapterActionCallback {
    private static final String TAG =CustomerLedgerActivity.class.getSimpleName();
    private EditText editTextFromDate, editTextToDate, searchSalesRep, searchCustomer;
    Calendar calendar;
    Customer customer;
    SalesRepDto salesRepDto;
    /**
     * Both values come from CommonUtils.getDate(String) and are sent unchanged as the dateFrom and
     * dateTo query parameters.
     */
    long fromD,toD;
    TextView noSales, openingBalance;
    RecyclerView recycler_customerLedger;
    String docId;
    /**
     * Backs the rep search dialog; getSalesRep clears and refills it each time the dialog opens.
     */
    private List<SalesRepModel> salesRepModelList = new ArrayList<>();
    private List<CustomerModel> customerModelsList = new ArrayList<>();
    List<SalesRepModel> salesRepModels = new ArrayList<>();
    /**
     * 0 means "All Sales Reps", so the customer list is not filtered by rep.
     */
    private int selectedRepid=0;
    /**
     * 0 means no customer is chosen, and the ledger is not requested while it stays 0.
     */
    private int selectedCustid=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_ledger);
        setTitle("Customer Ledger Report");
        calendar = Calendar.getInstance();
        // Round-trips today's date through its string form so toD is built the same way as the
        // dates taken from the picker.
        toD=CommonUtils.getDate(CommonUtils.getDate());
        searchSalesRep = findViewById(R.id.edit_searchrep);
        editTextFromDate = findViewById(R.id.pick_from_date);
        editTextToDate = findViewById(R.id.pick_to_date);
        searchCustomer = findViewById(R.id.searchcust);
        noSales=findViewById(R.id.text_no_sales);
        openingBalance=findViewById(R.id.openingBalance);

        recycler_customerLedger=findViewById(R.id.recycler_customerLedger);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getApplicationContext());
        recycler_customerLedger.setLayoutManager(layoutmanager);
        recycler_customerLedger.setItemAnimator(new DefaultItemAnimator());
        recycler_customerLedger.addItemDecoration(new ItemDecorator(getApplicationContext()));

        searchSalesRep.setOnClickListener(this);
        editTextFromDate.setOnClickListener(this);
        editTextToDate.setOnClickListener(this);

        // from-date defaults to the first day of the current month
        calendar.set(Calendar.DATE,1);
        // The calendar stays on day 1 of the month until pickDate resets it to a field's date.
        editTextFromDate.setText(CommonUtils.getDate(calendar.getTime()));
        fromD=CommonUtils.getDate(CommonUtils.getDate(calendar.getTime()));

        editTextToDate.setText(CommonUtils.getDate());

        searchCustomer.setOnClickListener(this);

        customer = new Customer(this);
        salesRepDto = new SalesRepDto(this);
        getSalesRep();
        // The field starts at 0 and nothing above changes it, so at this point the full customer
        // list is loaded.
        if (selectedRepid != 0) {
            customerModelsList = customer.getCustomers(selectedRepid);
        } else {
            customerModelsList = customer.getAll();
        }
        // For example, a list [A (id 7), B] sets selectedCustid to 7 and shows A in the customer
        // field, which lets the report below load at once.
        if (customerModelsList != null && customerModelsList.size() > 0) {
            selectedCustid = customerModelsList.get(0).getCustomerId();
            searchCustomer.setText(customerModelsList.get(0).getCustomerName());
        }
        if (selectedCustid!= 0) {
            // call for getting docs
            getCustomerLedger();
        }
    }


    /**
     * Rebuilds the rep list with a synthetic "All Sales Reps" entry first, whose bpId of 0
     * setSalesRep reads as "no rep filter". The database read is synchronous, so the progress
     * dialog is shown and dismissed within this call.
     */
    public void getSalesRep() {
        final ProgressDialog progressDialog = new ProgressDialog(this, "Wait..", "Loading Reports");
        progressDialog.show();
        salesRepModelList.clear();
        SalesRepModel allSalesRepModel = new SalesRepModel();
        allSalesRepModel.setName("All Sales Reps");
        allSalesRepModel.setLoginUserName("All Sales Reps");
        allSalesRepModel.setBpId(0);
        salesRepModels = salesRepDto.getSalesReps();
        // The entry is inserted into the list returned by getSalesReps itself before that list is
        // copied into salesRepModelList.
        salesRepModels.add(0, allSalesRepModel);
        salesRepModelList.addAll(salesRepModels);
        progressDialog.dismiss();
    }

    /**
     * Without a network connection nothing is sent and no message is shown, so the previously
     * listed ledger stays on screen.
     */
    public void getCustomerLedger() {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.show();
            // bpId here carries the customer id, not the rep id.
            String url = Urls.getFullUrl("/reports/getCustomerLedger?dateFrom="+fromD+"&dateTo="+toD+"&bpId="+selectedCustid);
            PosiboltJsonObjectRequest jsonObjectRequest = new PosiboltJsonObjectRequest(getApplicationContext(), url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    String json = response.toString();
                    Log.d(TAG, "" + json);

                    Gson gson = new Gson();
                    CustomerLedgerDto customerLedgerDto= gson.fromJson(json, new TypeToken<CustomerLedgerDto>() {
                    }.getType());
                    List<CustomerLedgerLines> customerLines = customerLedgerDto.getLines();
                    // Formats with grouping and two decimals; for example 12345.6 becomes
                    // "12,345.60" in a locale that uses commas.
                    openingBalance.setText(String.format("%,.2f", customerLedgerDto.getOpenBalance()));
                    // A new adapter is built for each response, with this activity as its callback
                    // so that taps on lines reach onItemClicked.
                    if (customerLines.size() != 0) {
                        noSales.setVisibility(View.GONE);
                        recycler_customerLedger.setVisibility(View.VISIBLE);
                        CustomerLedgerAdapter customerLedgerAdapter = new CustomerLedgerAdapter(customerLines, CustomerLedgerActivity.this,CustomerLedgerActivity.this);
                        recycler_customerLedger.setAdapter(customerLedgerAdapter);
                        customerLedgerAdapter.notifyDataSetChanged();
                    } else {
                        noSales.setVisibility(View.VISIBLE);
                        recycler_customerLedger.setVisibility(View.GONE);
                    }


                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    // A missing connection gets a fixed message, and any other failure passes the
                    // VolleyError itself to ErrorMsg.
                    if (error instanceof NoConnectionError) {
                        ErrorMsg.showError(CustomerLedgerActivity.this, "No Connection Error", "Unable to connect server ", TAG);
                    } else {

                        ErrorMsg.showError(CustomerLedgerActivity.this, "Loading Reports Error", error, TAG);
                    }
                }
            });

            // The request is queued with TAG as its tag.
            AppController.getInstance().submitServerRequest(jsonObjectRequest, TAG);

        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches the four views that onCreate registered this activity on.
        switch (view.getId()) {
            case R.id.edit_searchrep:
                setSalesRep();
                break;
            case R.id.pick_from_date:
                // The picker opens on the field's current date; on OK the text and fromD are both
                // updated before the ledger is fetched again.
                pickDate(editTextFromDate.getText().toString(), new DialogCallback() {
                    @Override
                    public void onOk(Object o) {
                        if (o instanceof String) {
                            editTextFromDate.setText(o.toString());
                            fromD=CommonUtils.getDate(o.toString());
                            getCustomerLedger();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.pick_to_date:
                // Same as the from-date case, but it updates toD.
                pickDate(editTextToDate.getText().toString(), new DialogCallback() {
                    @Override
                    public void onOk(Object o) {
                        if (o instanceof String) {
                            editTextToDate.setText(o.toString());
                            toD=CommonUtils.getDate(o.toString());
                            getCustomerLedger();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                break;
            case R.id.searchcust:
                setCustomer();
                break;

        }
    }

    /**
     * The date fields must hold "dd-MM-yyyy" text, because that is the format parsed here to set
     * the calendar the picker opens on. Only String results are forwarded to the caller's
     * callback.
     */
    void pickDate(String date, final DialogCallback callback) {
        Date d = CommonUtils.getDate(date, "dd-MM-yyyy");
        calendar.setTime(d);
        new IbrDatePicker(calendar, this, "-", new DialogCallback() {

            @Override
            public void onOk(Object o) {
                if (o instanceof String) {
                    callback.onOk(o);
                }
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    /**
     * Picking a rep reloads the customer list from the database: that rep's customers, or all
     * customers for bpId 0.
     */
    private void setSalesRep() {
        showSearchDailog(new DialogCallback() {
            @Override
            public void onOk(Object o) {
                if (o instanceof SalesRepModel) {
                    SalesRepModel current = (SalesRepModel) o;
                    searchSalesRep.setText(current.getLoginUserName());
                    // Picking a rep resets the customer to that rep's first customer. When the rep
                    // has none, selectedCustid goes back to 0 and the ledger is hidden.
                    selectedRepid = current.getBpId();
                    customerModelsList = selectedRepid != 0 ? customer.getCustomers(selectedRepid) : customer.getAll();
                    if (customerModelsList.size() > 0 && !customerModelsList.isEmpty()) {
                        selectedCustid = customerModelsList.get(0).getCustomerId();
                        searchCustomer.setText(customerModelsList.get(0).getCustomerName());
                        noSales.setVisibility(View.GONE);
                        recycler_customerLedger.setVisibility(View.VISIBLE);
                        getCustomerLedger();
                    } else {
                        selectedCustid = 0;
                        searchCustomer.setText("No Customer");
                        noSales.setVisibility(View.VISIBLE);
                        recycler_customerLedger.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * getSalesRep runs first, so the dialog always lists a fresh copy with "All Sales Reps" at the
     * top. A selection is passed to the callback and then the dialog closes.
     */
    public void showSearchDailog(final DialogCallback callback) {
        getSalesRep();
        ContactSearchDialogCompat dialog = new ContactSearchDialogCompat<>(this, "Please select Sales Rep", "Search", null, (ArrayList<SalesRepModel>) salesRepModelList, new SearchResultListener<SalesRepModel>() {
            @Override
            public void onSelected(BaseSearchDialogCompat dialog, SalesRepModel item, int position) {
                callback.onOk(item);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Picking a customer changes only selectedCustid; the rep filter and the date range stay as
     * they were.
     */
    private void setCustomer() {
        showCutsomerSearchDailog(new DialogCallback() {
            @Override
            public void onOk(Object o) {
                if (o instanceof CustomerModel) {
                    CustomerModel current = (CustomerModel) o;
                    searchCustomer.setText(current.getCustomerName());
                    selectedCustid = current.getCustomerId();
                    getCustomerLedger();

                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * When the list is null no dialog opens and the tap is ignored; an empty list still opens an
     * empty dialog.
     */
    public void showCutsomerSearchDailog(final DialogCallback callback) {

        if (customerModelsList==null) {
            return;
        } else {
            ContactSearchDialogCompat dialog = new ContactSearchDialogCompat<>(this, "Please select  Customer", "Search", null, (ArrayList<CustomerModel>) customerModelsList, new SearchResultListener<CustomerModel>() {
                @Override
                public void onSelected(BaseSearchDialogCompat dialog, CustomerModel item, int position) {
                    callback.onOk(item);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    /**
     * The object is a CustomerLedgerLines row from the adapter. When its document number is null
     * the invoice screen still starts, but without the "doccumentId" extra.
     */
    @Override
    public void onItemClicked(final Object object) {
        CustomerLedgerLines customerLedgerLines=(CustomerLedgerLines)object;
        docId =customerLedgerLines.getDocumentNo();
        Intent intent = new Intent(this, ActivityInvoicelines.class);
        if (docId != null) {
            intent.putExtra("doccumentId", docId);
        }
        startActivity(intent);

    }

    /**
     * Long presses on ledger lines do nothing.
     */
    @Override
    public void onItemLongClick(final Object object) {

    }
}
