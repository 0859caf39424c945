/*
 * Shows an expense summary report: the date range and the report type decide what is fetched from
 * the server's expense report endpoint, and three linked spinners decide how the cached rows are
 * grouped on screen. getExpenseSummery clears the local ExpenseSummeryDb table, downloads the rows
 * as JSON and stores them, then calls refreshview. refreshview rebuilds the RecyclerView adapter
 * from that table and recomputes the totals shown in four text views. Changing a grouping spinner
 * only redraws from the table, while changing a date or the report type fetches again. The date
 * picker and computeWeekBounds share one Calendar field, and the week bounds left behind feed the
 * report type spinner's second entry.
 */
package com.veldabex.busimatemx.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldabex.busimatemx.R;
import com.veldabex.busimatemx.adapters.ExpenseSummeryAdapter;
import com.veldabex.busimatemx.utils.AdapterActionCallback;
import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.core.Urls;
import com.veldabex.corelibs.generic.database.Customer;
import com.veldabex.corelibs.generic.database.ExpenseSummeryDb;
import com.veldabex.corelibs.generic.database.RouteDto;
import com.veldabex.corelibs.generic.database.SalesRepDto;
import com.veldabex.corelibs.generic.model.ExpenseSummaryDto;
import com.veldabex.corelibs.generic.model.RouteModel;
import com.veldabex.corelibs.generic.model.SalesRepModel;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.veldabex.corelibs.generic.utils.ErrorMsg;
import com.veldabex.corelibs.generic.utils.IbrDatePicker;
import com.veldabex.corelibs.generic.utils.NetworkUtils;
import com.veldabex.corelibs.generic.utils.OnCompleteCallback;
import com.veldabex.corelibs.generic.utils.ProgressDialog;
import com.veldabex.corelibs.generic.utils.enums.ReportTypes;
import com.veldabex.corelibs.generic.utils.volley.DialogCallback;
import com.veldabex.corelibs.generic.utils.volley.PosiboltJsonArrayRequest;
import com.veldabex.corelibs.generic.utils.volley.Preference;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * Handles the two date fields' clicks itself and is passed as the AdapterActionCallback to every
 * ExpenseSummeryAdapter that setView builds; both item callbacks are left empty.
 */
public class ExpenseSummaryActivity extends AppCompatActivity
        implements View.OnClickListener, AdapterActionCallback {
    RouteDto routeDto;

    RecyclerView expenseRecyclerView;
    private List<SalesRepModel> salesRepModelList = new ArrayList<>();
    private List<ExpenseSummaryDto> expenseModelList = new ArrayList<>();
    List<ExpenseSummaryDto> expanseModels = new ArrayList<>();
    List<RouteModel> routeModelList = new ArrayList<>();
    MainActivity mainActivity;
    /**
     * End of the queried range as a long from CommonUtils. It starts at today and is replaced when
     * a to-date is picked or when the second report type is chosen after a start date exists.
     */
    long toD = CommonUtils.getDate(CommonUtils.getDate());
    /**
     * Shared by initUi, pickDate and computeWeekBounds, and each of them overwrites it, so its
     * value depends on which ran last.
     */
    Calendar calendar = Calendar.getInstance();
    int selectedRepid = 0;


    EditText editTextFromDate;
    EditText editTextToDate;
    EditText searchSalesRep;
    ExpenseSummeryAdapter expandableListAdapter;
    List<ExpenseSummaryDto> expandableListDetail;
    List<ExpenseSummaryDto> expandableListTitle;
    RecyclerView expandableListView;
    private static final String TAG = "ExpenseSummaryActivity";
    /**
     * Set together with mondayDate by computeWeekBounds and read only when the second report type
     * is selected.
     */
    Date sundaydate;
    TextInputLayout filterTypeLayout;
    TextInputLayout salesrepLayout;
    /**
     * Second and third grouping levels, passed with selectedGroupbyType to ExpenseSummeryDb.getALl
     * and to the adapter.
     */
    String selectedFilteredType;
    String selectedFilteredTypel3;
    Spinner filterBySearchLevel3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_summary);
        setTitle("Expense Summary Report");

        // initUi must run first because it binds every view that the spinners and refreshview
        // touch, and its spinner chain already draws the list once. initDb and
        // prepareReportTypeSpinnenr must both precede getExpenseSummery, which uses the
        // expenseSummeryDb field and upper-cases selectedReportType.
        initUi();
        initDb();
        prepareReportTypeSpinnenr();
        getExpenseSummery();
    }

    private void initDb() {
        salesRepDto = new SalesRepDto(this);
        customer = new Customer(this);
        expenseSummeryDb = new ExpenseSummeryDb(this);
    }

    private void initUi() {


        editTextFromDate = findViewById(R.id.pick_from_date);
        editTextToDate = findViewById(R.id.pick_to_date);
        selectReportType = findViewById(R.id.reportType);
        tvexpenseCashTotal = findViewById(R.id.expensecash);
        tvexpenseBankTotal = findViewById(R.id.expenseBank);
        tvexpenseChequeTotal = findViewById(R.id.expensecheque);
        tvexpenseTotal = findViewById(R.id.expenseTotal);

        filterBySearch = findViewById(R.id.groupBySearch);
        selectedGroupBysearch = findViewById(R.id.groupBy);
        expandableListView = findViewById(R.id.recycler_ExpenseSummery);


        editTextFromDate.setOnClickListener(this);
        editTextToDate.setOnClickListener(this);

        // Default range starts at the first day of the current month
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        editTextFromDate.setText(CommonUtils.getDate(calendar.getTime()));
        fromD = CommonUtils.getDate(CommonUtils.getDate(calendar.getTime()));

        // Only the text is set here; toD already holds today from its field initializer.
        editTextToDate.setText(CommonUtils.getDate());

        editTextFromDate.setText(CommonUtils.getDate(calendar.getTime()));
        fromD = CommonUtils.getDate(CommonUtils.getDate(calendar.getTime()));

        reportTypeLinearLayout = findViewById(R.id.reportTypell);

        filterTypeLayout = findViewById(R.id.filterTypeLayout);
        filterBySearchLevel3 = findViewById(R.id.groupBySearchl3);
        // Builds the three grouping spinners. The chain ends in refreshview, so the list is first
        // drawn from whatever rows the table holds before any download.
        setGroupbyBySearchSpinnenr();

    }

    public void getExpenseSummery() {
        // The cached rows are cleared before the connectivity check, so the table stays empty
        // until a response is stored, even when offline.
        expenseSummeryDb.deleteALl();
        if (NetworkUtils.isNetworkAvailable(this)) {
            final ProgressDialog dialog = new ProgressDialog(this, "Wait..", "Loading Summery");
            dialog.show();
            // The range is sent as the two longs fromD and toD, and the type is upper-cased, so a
            // selection "Weekly" is sent as reportType=WEEKLY.
            final String queryString = "?reportType=" + selectedReportType.toUpperCase() + "&dateFrom=" + fromD + "&dateTo=" + toD;
            PosiboltJsonArrayRequest request = new PosiboltJsonArrayRequest(this, Urls.getFullUrl("/reports/expenseReport" + queryString), new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    String jsonResponse = response.toString();
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic List<ExpenseSummaryDto>
                    // type, so Gson builds a typed list instead of raw maps.
                    List<ExpenseSummaryDto> models = gson.fromJson(jsonResponse, new TypeToken<List<ExpenseSummaryDto>>() {
                    }.getType());

                    // The view is refreshed only after the insert completes, because refreshview
                    // reads the rows back from the table, not from models.
                    expenseSummeryDb.insert(models, new OnCompleteCallback() {
                        @Override
                        public void onError(Exception e) {
                            ErrorMsg.showError(ExpenseSummaryActivity.this, "No Connection Error", "Unable to connect server ", "ExpenseSummaryActivity");
                        }

                        @Override
                        public void onComplete() {
                            // prepareTotal runs here on the full response and again inside setView
                            // on the level1 rows, so the figures left on screen are those of the
                            // level1 rows.
                            prepareTotal(models);
                            refreshview();
                            dialog.dismiss();
                        }
                    });
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The progress dialog is closed before either error dialog is shown.
                    dialog.dismiss();
                    // A missing connection gets a fixed message; any other Volley error is passed
                    // to ErrorMsg as is.
                    if (error instanceof NoConnectionError) {
                        ErrorMsg.showError(ExpenseSummaryActivity.this, "No Connection Error", "Unable to connect server ", "ExpenseSummaryActivity");
                    } else
                        ErrorMsg.showError(ExpenseSummaryActivity.this, "Loading Reports Error", error, "ExpenseSummaryActivity");
                }
            });
            AppController.getInstance().submitServerRequest(request, TAG);
        } else {

            // With no network the request is never sent. The warning's confirm and cancel buttons
            // both just close it.
            final SweetAlertDialog sad = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            sad.setTitleText("Connection error");
            sad.setContentText("unable to connect  server,check your internet connection ,please enable mobile data or wifi");
            sad.setConfirmText("OK");
            sad.setCancelText("cancel");
            sad.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sad.dismiss();
                }
            });
            sad.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sad.dismiss();
                }
            });
            sad.show();
        }


    }


    private void setView(String groupByType, String filteredType, String filteredTypel3) {
        expandableListView.setVisibility(View.VISIBLE);

        // A fresh helper is made here, so this method also works when initUi reaches it before
        // initDb has set the field.
        ExpenseSummeryDb expenseSummeryDb = new ExpenseSummeryDb(this);

        // The layout manager and adapter are rebuilt on every call, so each refresh replaces the
        // adapter with one over the newly queried rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        expandableListView.setLayoutManager(layoutManager);
        expandableListView.setHasFixedSize(true);

        // Rows come from the local table, filtered by the three grouping names and the fixed
        // arguments shown; no server call is made here.
        expandableListDetail = expenseSummeryDb.getALl(groupByType, filteredType, filteredTypel3, "level1", "0", "0", "0");
        expandableListAdapter = new ExpenseSummeryAdapter(expandableListDetail, groupByType, filteredType, filteredTypel3, this);
        expandableListView.setAdapter(expandableListAdapter);

        // The footer totals are recomputed from just the rows this query returned.
        prepareTotal(expandableListDetail);
    }


    TextView tvexpenseCashTotal, tvexpenseBankTotal, tvexpenseChequeTotal, tvexpenseCreditCard, tvexpenseTotal;

    /**
     * Sums five BigDecimal columns over the list, counting a null column as zero, and writes the
     * cash, bank, cheque and overall sums. For cash values 10.5 and null the cash total is 10.5,
     * and an empty list shows 0.00 in every field.
     */
    private void prepareTotal(List<ExpenseSummaryDto> models) {

        java.math.BigDecimal totalExpenseCash = java.math.BigDecimal.ZERO;
        java.math.BigDecimal totalExpenseCreditCard = java.math.BigDecimal.ZERO;
        java.math.BigDecimal totalExpenseBank = java.math.BigDecimal.ZERO;
        java.math.BigDecimal totalExpenseCheque = java.math.BigDecimal.ZERO;
        java.math.BigDecimal totalExpense = java.math.BigDecimal.ZERO;

        for (ExpenseSummaryDto model : models) {

            java.math.BigDecimal bExpenseCash = (model.getExpenseCash() == null) ? java.math.BigDecimal.ZERO : model.getExpenseCash();
            java.math.BigDecimal bExpenseCreditCard = (model.getExpenseCreditCard() == null) ? java.math.BigDecimal.ZERO : model.getExpenseCreditCard();
            java.math.BigDecimal bExpenseBank = (model.getExpenseBank() == null) ? java.math.BigDecimal.ZERO : model.getExpenseBank();
            java.math.BigDecimal bExpenseCheque = (model.getExpenseCheck() == null) ? java.math.BigDecimal.ZERO : model.getExpenseCheck();
            java.math.BigDecimal bExpense = (model.getExpenseTotal() == null) ? java.math.BigDecimal.ZERO : model.getExpenseTotal();


            totalExpenseCash = totalExpenseCash.add(bExpenseCash);
            totalExpenseCreditCard = totalExpenseCreditCard.add(bExpenseCreditCard);
            totalExpenseBank = totalExpenseBank.add(bExpenseBank);
            totalExpenseCheque = totalExpenseCheque.add(bExpenseCheque);
            totalExpense = totalExpense.add(bExpense);
        }

        // Two decimals with grouping under the default locale, so 1234.5 shows as 1,234.50 in an
        // English locale.
        tvexpenseTotal.setText(String.format("%,.2f", totalExpense));
        tvexpenseCashTotal.setText(String.format("%,.2f", totalExpenseCash));
        tvexpenseBankTotal.setText(String.format("%,.2f", totalExpenseBank));
        tvexpenseChequeTotal.setText(String.format("%,.2f", totalExpenseCheque));

    }

    /**
     * Parses the field text as dd-MM-yyyy into the shared calendar so the picker opens on that
     * date. Only String results are forwarded to the caller's callback; other data are dropped
     * without calling either of its methods.
     */
    void pickDate(String string, final DialogCallback dialogCallback) {

        Date date = CommonUtils.getDate(string, "dd-MM-yyyy");

        // This overwrites whatever computeWeekBounds or initUi left in the shared calendar.
        calendar.setTime(date);

        new IbrDatePicker(calendar, this, "-", new DialogCallback() {
            @Override
            public void onOk(Object data) {
                if (!(data instanceof String)) return;
                dialogCallback.onOk(data);
            }

            @Override
            public void onCancel() {
                dialogCallback.onCancel();

            }
        });
    }


    SalesRepDto salesRepDto;
    Customer customer;
    ExpenseSummeryDb expenseSummeryDb;
    LinearLayout reportTypeLinearLayout;
    SalesRepModel salesRepModel;
    long fromD;

    /**
     * Replaces the contents of expenseModelList with the sales-rep rows held in the local table.
     * It reads the cache only and makes no request.
     */
    public void getSalesRep() {

        final ProgressDialog progressDialog = new ProgressDialog(getApplicationContext(), "Wait..", "Loading Reports");
        progressDialog.show();
        expenseModelList.clear();
        expanseModels = expenseSummeryDb.getSalesReps();
        expenseModelList.addAll(expanseModels);
    }


    List<SalesRepModel> salesRepModels = new ArrayList<>();


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pick_from_date:
                pickDate(editTextFromDate.getText().toString(), new DialogCallback() {
                    @Override
                    public void onOk(Object data) {
                        if (!(data instanceof String)) return;
                        editTextFromDate.setText(data.toString());
                        // fromD must be updated before the reload, since getExpenseSummery reads
                        // it to build the query.
                        fromD = CommonUtils.getDate(data.toString());

                        // Only the start date recomputes the week bounds, so the weekly type
                        // always uses the week that contains the latest picked start date.
                        computeWeekBounds(editTextFromDate.getText().toString());
                        getExpenseSummery();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.pick_to_date:
                pickDate(editTextToDate.getText().toString(), new DialogCallback() {
                    @Override
                    public void onOk(Object data) {
                        if (!(data instanceof String)) return;
                        editTextToDate.setText(data.toString());
                        // Picking the end date leaves the week bounds untouched.
                        toD = CommonUtils.getDate(data.toString());
                        getExpenseSummery();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
        }
    }

    Spinner selectReportType, selectedGroupBysearch;
    Spinner filterBySearch;
    String selectedGroupbyType;
    String selectedReportType;
    /**
     * Null until the first start date is picked. format is created together with it, so a non-null
     * mondayDate means format is set as well.
     */
    Date mondayDate = null;
    SimpleDateFormat format = null;

    // Computes the week boundaries (mondayDate / sundaydate) around the given date
    void computeWeekBounds(String string) {

        Date date = CommonUtils.getDate(string, "dd-MM-yyyy");

        calendar.setTime(date);
        int dayOfweek = calendar.get(Calendar.DAY_OF_WEEK);

        // Every day but Monday steps back to the Monday of its week (Monday to Sunday); a Sunday
        // (1) goes back 6 days. For Monday (2), mondayDate is the picked date unchanged.
        if (dayOfweek != Calendar.MONDAY) {
            // For a Wednesday (4) the step back is (4 + 5) % 7 = 2 days, and for a Saturday (7) it
            // is 12 % 7 = 5 days, both landing on Monday.
            calendar.add(Calendar.DATE, -((dayOfweek + 5) % 7));
            format = new SimpleDateFormat("dd-MM-yyyy");
            mondayDate = calendar.getTime();
        } else {
            format = new SimpleDateFormat("dd-MM-yyyy");
            mondayDate = calendar.getTime();
        }

        // The week's Sunday is six days after its Monday.
        calendar.add(Calendar.DATE, 6);
        // The calendar is left on that Sunday, with the time of day parsed from the input.
        sundaydate = calendar.getTime();
    }

    void prepareReportTypeSpinnenr() {
        selectedReportType = "daily";
        final ArrayList<String> spinnerData = new ArrayList<>();
        // One entry per ReportTypes constant in declaration order, taken from each constant's
        // toString.
        ReportTypes[] types = ReportTypes.values();

        for (ReportTypes type : types) {
            spinnerData.add(type.toString());
        }

        ArrayAdapter<String> categoryArrayAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner_list, spinnerData);

        selectReportType.setAdapter(categoryArrayAdapter);
        selectReportType.setSelection(0);

        // The first entry replaces the "daily" preset before any query uses it.
        selectedReportType = spinnerData.get(0);

        selectReportType.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        selectedReportType = spinnerData.get(position);
                        // Position 1 fills the date fields and the query with the stored week
                        // bounds. These exist only after a start date has been picked, so
                        // mondayDate is null before that.
                        if (position == 1) {
                            if (mondayDate != null) {
                                editTextFromDate.setText(format.format(mondayDate));
                                editTextToDate.setText(format.format(sundaydate));
                                fromD = mondayDate.getTime();
                                toD = sundaydate.getTime();
                            }
                            getExpenseSummery();
                        } else {
                            // Every other type keeps the current date fields and fetches again
                            // with the new type.
                            getExpenseSummery();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

    }

    /**
     * Fills the first grouping spinner with the three group names and rebuilds the dependent
     * spinners whenever its selection changes.
     */
    void setGroupbyBySearchSpinnenr() {

        selectedGroupbyType = "SalesRep";
        final ArrayList<String> spinnerData = new ArrayList<>();
        spinnerData.add("SalesRep");
        spinnerData.add("Date");
        spinnerData.add("ChargeType");
        ArrayAdapter<String> categoryArrayAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner_list, spinnerData);


        selectedGroupBysearch.setAdapter(categoryArrayAdapter);
        // The filter spinner is filled before the listener is attached, so the dependent spinners
        // and the list are populated at this point already.
        setFilterBySearchSpinnenr(selectedGroupbyType);
        selectedGroupBysearch.setSelection(0);

        selectedGroupbyType = spinnerData.get(0);

        selectedGroupBysearch.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        selectedGroupbyType = spinnerData.get(position);
                        // The toast joins the new group name to the previous second-level
                        // selection, because the filter spinner is rebuilt only after it.
                        Toast.makeText(ExpenseSummaryActivity.this, selectedGroupbyType + selectedFilteredType, Toast.LENGTH_SHORT).show();
                        setFilterBySearchSpinnenr(selectedGroupbyType);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        setFilterBySearchSpinnenr(selectedGroupbyType);
                    }
                });

    }

    /**
     * Offers the two group names that are not used by the first level; for Date, the choices are
     * SalesRep and ChargeType.
     */
    void setFilterBySearchSpinnenr(String selectedGroupbytype) {

        selectedFilteredType = "";
        final ArrayList<String> spinnerData = new ArrayList<>();
        if (selectedGroupbytype.equals("SalesRep")) {
            spinnerData.add("Date");
            spinnerData.add("ChargeType");
            selectedFilteredType = "ChargeType";
        } else if (selectedGroupbytype.equals("Date")) {
            spinnerData.add("SalesRep");
            spinnerData.add("ChargeType");
            selectedFilteredType = "ChargeType";
        }
        if (selectedGroupbytype.equals("ChargeType")) {
            spinnerData.add("SalesRep");
            spinnerData.add("Date");
            selectedFilteredType = "SalesRep";
        }
        ArrayAdapter<String> categoryArrayAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner_list, spinnerData);


        filterBySearch.setAdapter(categoryArrayAdapter);
        filterBySearch.setSelection(0);

        // The first listed entry overrides the presets above, so for SalesRep the second level
        // starts at Date, not ChargeType. The group name must be one of the three names, or get(0)
        // fails on the empty list.
        selectedFilteredType = spinnerData.get(0);

        filterBySearch.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        selectedFilteredType = spinnerData.get(position);
                        setFilterBySearchSpinnenrLevel3(selectedGroupbytype, selectedFilteredType);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        setFilterBySearchSpinnenrLevel3(selectedGroupbytype, selectedFilteredType);
                    }
                });
        // Called directly as well as from the listener, so the third level and the list update
        // right after this rebuild.
        setFilterBySearchSpinnenrLevel3(selectedGroupbytype, selectedFilteredType);
    }


    // The third level is whichever grouping is left over after the first two
    void setFilterBySearchSpinnenrLevel3(String groupByType, String selectedFilteredType) {

        // For SalesRep then Date, the only name left is ChargeType; for Date then ChargeType, it
        // is SalesRep. Equal names at both levels leave the list empty, and get(0) below then
        // throws.
        selectedFilteredTypel3 = "";
        final ArrayList<String> spinnerData = new ArrayList<>();
        if ((groupByType.equals("SalesRep") && selectedFilteredType.equals("Date"))
                ||
                (groupByType.equals("Date") && selectedFilteredType.equals("SalesRep"))) {
            spinnerData.add("ChargeType");
            selectedFilteredTypel3 = "ChargeType";
        } else if ((groupByType.equals("Date") && selectedFilteredType.equals("ChargeType")
        )
                ||
                (groupByType.equals("ChargeType") && selectedFilteredType.equals("Date")
                )) {
            spinnerData.add("SalesRep");
            selectedFilteredTypel3 = "SalesRep";
        }
        if ((groupByType.equals("SalesRep") && selectedFilteredType.equals("ChargeType"))
                ||
                (groupByType.equals("ChargeType") && selectedFilteredType.equals("SalesRep"))) {
            spinnerData.add("Date");
            selectedFilteredTypel3 = "Date";
        }
        ArrayAdapter<String> categoryArrayAdapter = new ArrayAdapter<>(
                this, R.layout.spinner_list, spinnerData);


        filterBySearchLevel3.setAdapter(categoryArrayAdapter);
        filterBySearchLevel3.setSelection(0);

        selectedFilteredTypel3 = spinnerData.get(0);

        // The spinner holds a single computed entry, so the user cannot change it.
        filterBySearchLevel3.setEnabled(false);


        // Every grouping change ends here, so the list is rebuilt from the cached table without a
        // new request.
        refreshview();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Flips the stored sort preference and mirrors the new value in the menu check mark before
        // redrawing.
        if (item.getItemId() == R.id.action_sortBySalesrep) {
            Preference.setSortByReportType(!Preference.isSortByReportType());
            item.setChecked(Preference.isSortByReportType());

            refreshview();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Both branches draw the same view; the sort preference only shows or hides the report type
     * row.
     */
    private void refreshview() {
        if (Preference.isSortByReportType()) {
            reportTypeLinearLayout.setVisibility(View.VISIBLE);
            setView(selectedGroupbyType, selectedFilteredType, selectedFilteredTypel3);
        } else {
            reportTypeLinearLayout.setVisibility(View.GONE);
            setView(selectedGroupbyType, selectedFilteredType, selectedFilteredTypel3);
        }


    }

    @Override
    public void onItemClicked(Object data) {

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps the sort toggle's check mark in step with the stored preference each time the menu
        // is prepared.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == R.id.action_sortBySalesrep) {
                menu.getItem(i).setChecked(Preference.isSortByReportType());

            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onItemLongClick(Object data) {

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        // Inflates the menu that holds the sort toggle handled in onOptionsItemSelected.
        inflater.inflate(R.menu.sortbyskumenu, menu);

        return super.onCreateOptionsMenu(menu);

    }

}
