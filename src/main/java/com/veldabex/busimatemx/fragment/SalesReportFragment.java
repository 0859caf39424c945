/*
 * Shows a sales order or sales invoice report as a list, with a header of filters and summary
 * totals; MainActivity.isSalesReport, read when the view is built, picks which report. The filters
 * are the report type, the from and to dates, the sales rep and the return flag. They live in
 * fields that getReports reads each time it builds its query, and each filter change calls
 * getReports again. A successful response is parsed with Gson into SalesReportDto rows, summed
 * into the header totals by prepareSummeyLayout and given to a new SalesreportAdapter by
 * setAdatpter. Picking a from date also works out that date's Monday-to-Sunday week, which the
 * spinner's second entry then applies to both dates.
 */
package com.veldabex.busimatemx.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldabex.busimatemx.R;
import com.veldabex.busimatemx.activity.MainActivity;
import com.veldabex.busimatemx.adapters.SalesreportAdapter;
import com.veldabex.busimatemx.models.SalesReportDto;
import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.core.Urls;
import com.veldabex.corelibs.customerserachdialogutils.ContactSearchDialogCompat;
import com.veldabex.corelibs.generic.database.SalesRepDto;
import com.veldabex.corelibs.generic.model.SalesRepModel;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.veldabex.corelibs.generic.utils.ErrorMsg;
import com.veldabex.corelibs.generic.utils.IbrDatePicker;
import com.veldabex.corelibs.generic.utils.NetworkUtils;
import com.veldabex.corelibs.generic.utils.ProgressDialog;
import com.veldabex.corelibs.generic.utils.enums.ReportTypes;
import com.veldabex.corelibs.generic.utils.volley.DialogCallback;
import com.veldabex.corelibs.generic.utils.volley.PosiboltJsonArrayRequest;

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * Implements View.OnClickListener so that initUi can register the fragment itself on the header's
 * clickable views, and onClick then dispatches on the view id.
 */
public class SalesReportFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = SalesReportFragment.class.getSimpleName();
    SalesreportAdapter adapter;

    private View headerView;
    Button back;
    /**
     * Id of the sales rep filter. The value 0 means no rep filter, so getReports leaves out
     * salesrepId, and the All Sales Reps entry built by loadSalesReps carries this same 0.
     */
    private int selectedSalesRepid = 0;


    private LinearLayout cheque, cash,bank;
    private EditText ediTextSearchSalesrep;
    TextView toolBarText;
    /*** Variables*/
    private String mParam1;
    SimpleDateFormat format = null;
    /**
     * Start and end of the queried range, as the longs CommonUtils.getDate returns, and both start
     * at today. The date pickers and the weekly spinner entry overwrite them, and getReports sends
     * them as dateFrom and dateTo.
     */
    long fromD = CommonUtils.getDate(CommonUtils.getDate());
    long toD = CommonUtils.getDate(CommonUtils.getDate());
    private int MAX_ROWS = 20;
    private String mParam2;
     /**
      * Bounds of the week around the last picked from date. Only computeWeekBounds writes them,
      * and the spinner's second entry reads them; mondayDate stays null until a from date is
      * picked.
      */
     Date sundaydate;
    Date mondayDate = null;
    private View headerFilterView, stickyViewSpacer;
    private MainActivity mainActivity;
    private TextView headerText;
    private TextView textTotal;
    private Spinner selectReportType;
    private ListView listView;
    private EditText editTextFromDate;
    private EditText editTextToDate;

    private OnFragmentInteractionListener mListener;
    View emptyView;

    private TextView tvTotalSales, tvOpningbalance, tvcbCash,tvCbchk,tvTotalchkSales,tvObTotalReceipts,tvClosingbalance,tvTotalCreditSales,tvTotalCashsale;
    SalesRepDto salesRepDto;
    Calendar calendar = Calendar.getInstance();
    /**
     * salesRepModels holds the list from salesRepDto with the All entry put first.
     * salesRepModelList is the list handed to the search dialog, and loadSalesReps refills it in
     * place.
     */
    List<SalesRepModel> salesRepModels = new ArrayList<>();
    /**
     * Set in onAttach, which runs before onCreateView, so it is already there when onCreateView
     * builds salesRepDto with it.
     */
    Context context;
    private List<SalesRepModel> salesRepModelList = new ArrayList<>();

    /**
     * Copied from MainActivity.isSalesReport in onCreateView. True selects the sales order
     * endpoint and labels, false the invoice ones.
     */
    boolean isSalesReport = false;

    public SalesReportFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments bundle so onCreate can read them back, also when the
     * system recreates the fragment from its arguments.
     */
    public static SalesReportFragment newInstance(String param1, String param2) {
        SalesReportFragment fragment = new SalesReportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Return flag from the list header. When it is checked, getReports adds isReturn=true, and
     * toggling it retitles the toolbar and reloads.
     */
    CheckBox checkBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Hides the host's action bar; the layout's own toolbar_text is used as the screen title
        // instead.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().hide();

// Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        View headerView = inflater2.inflate(R.layout.list_header, null);

        emptyView = inflater2.inflate(R.layout.empty_view, null);

        // initUi must run before the next lines, because they use the date fields, spinner and
        // checkbox that it looks up in the list header.
        initUi(headerView);


        back = rootView.findViewById(R.id.back);
        editTextFromDate.setText(CommonUtils.getDate());
        editTextToDate.setText(CommonUtils.getDate());
        prepareReportTypeSpinnenr();
        headerFilterView = headerView.findViewById(R.id.stub);
        stickyViewSpacer = headerView.findViewById(R.id.stickyViewPlaceholder);
        // The field headerView is pointed here at the root layout's header_text, while the local
        // headerView stays the list header that the lines below still use.
        this.headerView = rootView.findViewById(R.id.header_text);

        headerText = this.headerView.findViewById(R.id.header_text);
        // Looked up in the local list header, not in the root layout.
        textTotal = headerView.findViewById(R.id.imageView12);
        mainActivity = (MainActivity) getActivity();
        isSalesReport = MainActivity.isSalesReport;

        salesRepDto = new SalesRepDto(context);
        toolBarText = rootView.findViewById(R.id.toolbar_text);
        listView = rootView.findViewById(R.id.listView);
        // Adding the filter and totals view as a list header makes it scroll together with the
        // report rows.
        listView.addHeaderView(headerView);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Setting the state the box already has does not fire this listener again,
                    // because CompoundButton only notifies on a change.
                    checkBox.setChecked(true);

                    if (isSalesReport) {
                        toolBarText.setText("Sales Return Order Report");
                    } else
                        toolBarText.setText("Sales Return Invoice Report");
                } else {
                    checkBox.setChecked(false);
                    if (isSalesReport) {
                        toolBarText.setText("Sales Order Report");
                    } else
                        toolBarText.setText("Sales Invoice Report");
                }
                // Reloads so the isReturn parameter matches the new state of the box.
                getReports();
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MainActivity.class);
                startActivity(intent);

            }


        });


        // Initial labels; the checkbox listener later switches the toolbar text between the return
        // and non-return titles of the same report kind.
        if (isSalesReport) {
            textTotal.setText("SALES TOTAL");
            toolBarText.setText("Sales Order Report");
        } else {
            textTotal.setText("INVOICE TOTAL");
            toolBarText.setText("Sales Invoice Report");
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // While the first row is visible, the sticky header follows its offset;
                // otherwise it is pinned to the top


                if (listView.getFirstVisiblePosition() == 0) {

                    View firstChild = listView.getChildAt(0);
                    int topY = 0;
                    if (firstChild != null) {
                        topY = firstChild.getTop();

                    }

                    int heroTopY = stickyViewSpacer.getTop();
                    // Example: a spacer top of 300 and a first-row top of -120 put the header at
                    // 180. Once the row top passes -300 the sum turns negative, and max keeps the
                    // header at 0.
                    headerText.setY(Math.max(0, heroTopY + topY));
                    headerFilterView.setY(topY * 0.0f);

                } else {

                    headerText.setY(0);

                }

            }
        });

        List<String> listItems = new ArrayList<String>();

        for (int i = 0; i < MAX_ROWS; i++) {
            listItems.add("List item " + i);

        }
        // Starting with empty lists shows No Data Found and zero totals, with the cash, cheque and
        // bank rows hidden until the first response arrives.
        setAdatpter(new ArrayList<SalesReportDto>());
        prepareSummeyLayout(new ArrayList<SalesReportDto>());

        // First load, using today's dates, the first report type, no rep filter and an unchecked
        // return box.
        getReports();


        return rootView;
    }

    /**
     * Builds a fresh adapter for each list, so an empty result also clears old rows; only the
     * header text and colour tell the two cases apart. A null list leaves the current adapter and
     * header untouched.
     */
    private void setAdatpter(List<SalesReportDto> dtoList) {
        if (dtoList != null) {
            if (dtoList.size() > 0) {
                adapter = new SalesreportAdapter(getActivity(), dtoList );

                listView.setAdapter(adapter);
                headerText.setText("Report Data");
                headerText.setTextColor(getResources().getColor(R.color.black));
            } else {
                adapter = new SalesreportAdapter(getActivity(), dtoList);
                listView.setAdapter(adapter);
                headerText.setText("No Data Found ..!");
                headerText.setTextColor(getResources().getColor(R.color.red_btn_bg_color));
            }
        }
    }



    /**
     * Fills the spinner with each ReportTypes value's toString in declaration order, and takes the
     * first one as the starting selectedReportType. getReports upper-cases that value for the
     * reportType parameter.
     */
    void  prepareReportTypeSpinnenr(){
        ArrayList<String> dataa = new ArrayList<>();
        for (ReportTypes reportType:ReportTypes.values()) {
            dataa.add(reportType.toString());
        }
        ArrayAdapter<String> reportTypadapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_list, dataa);
        selectReportType.setAdapter(reportTypadapter);
        selectReportType.setSelection(0);
        selectedReportType = dataa.get(0);
        selectReportType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedReportType = dataa.get(position);
                // Position 1 copies the Monday-to-Sunday range into the date fields and the query
                // before reloading. Every other position reloads with the dates unchanged.
                if(position==1){
                    // mondayDate and format are only ever set together in computeWeekBounds, so
                    // this check also keeps the still-null format from being used. Until a from
                    // date has been picked, choosing position 1 only reloads.
                    if (mondayDate!=null)
                    {editTextFromDate.setText(format.format(mondayDate));
                    editTextToDate.setText(format.format( sundaydate));
                    fromD = mondayDate.getTime(); toD = sundaydate.getTime();}
                    getReports();
                }else {
                    getReports();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Every view looked up here lives inside the list header, not the root layout. The fragment
     * becomes the click listener of the rep field, both date fields and four of the total texts,
     * but onClick acts only on the rep and date ids.
     */
    private void initUi(View headerView) {

        selectReportType = headerView.findViewById(R.id.choose_report_type);
        editTextFromDate = headerView.findViewById(R.id.pick_from_date);
        editTextToDate = headerView.findViewById(R.id.pick_to_date);
        ediTextSearchSalesrep = headerView.findViewById(R.id.edit_searchrep);

        tvTotalSales = headerView.findViewById(R.id.totalsale);
        tvOpningbalance = headerView.findViewById(R.id.openingbalance);
        tvcbCash = headerView.findViewById(R.id.obcash);
        tvCbchk = headerView.findViewById(R.id.obchek);
        tvObTotalReceipts = headerView.findViewById(R.id.obtotal_receipts);
        cheque= headerView.findViewById(R.id.check);
        bank = headerView.findViewById(R.id.bank);
        cash = headerView.findViewById(R.id.cash);
        checkBox = headerView.findViewById(R.id.isReturn);


        tvTotalSales.setOnClickListener(this);
        tvOpningbalance.setOnClickListener(this);
        tvcbCash.setOnClickListener(this);
        tvCbchk.setOnClickListener(this);
        ediTextSearchSalesrep.setOnClickListener(this);
        editTextFromDate.setOnClickListener(this);
        editTextToDate.setOnClickListener(this);



    }

    /**
     * Starts as daily, but prepareReportTypeSpinnenr replaces it with the first spinner entry
     * during onCreateView.
     */
    String selectedReportType = "daily";

    /**
     * Sends one request built from the current filter fields and, on success, rebuilds both the
     * totals and the list. With no network it only asks MainActivity to show its wifi warning. The
     * progress dialog is dismissed on each response path.
     */
    public void getReports() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            final ProgressDialog progressDialog = new ProgressDialog(getActivity(), "Wait..", "Loading Reports");
            progressDialog.show();
            String reportEndPoint="";
            if(isSalesReport){
                reportEndPoint="/reports/salesReport";
            }else{
                reportEndPoint="/reports/salesReportInvoice";
            }

            // Example: with the daily type, no rep and the box unchecked, this is
            // ?reportType=DAILY&dateFrom=<fromD>&dateTo=<toD>. Rep 12 and a checked box then
            // append &salesrepId=12&isReturn=true.
            String queryParams =
                    "?reportType=" + selectedReportType.toUpperCase() +
                            "&dateFrom=" + fromD +
                            "&dateTo=" + toD
                    ;
            if (selectedSalesRepid != 0) {
                queryParams += "&salesrepId=" + selectedSalesRepid;
            }
            if (checkBox.isChecked()) {
                queryParams += "&isReturn=true";
            }

            PosiboltJsonArrayRequest reportRequest = new PosiboltJsonArrayRequest(getActivity(), Urls.getFullUrl(reportEndPoint + queryParams), new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray jsonArray) {
                    // A screen already left only closes its dialog.
                    if (!isAdded()) {
                        progressDialog.dismiss();
                        return;
                    }

                    List<SalesReportDto> dataaList;
                    String allArray = jsonArray.toString();


                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<SalesReportDto>>() {
                    }.getType();
                    // The TypeToken keeps the element type for Gson; with a plain List class the
                    // elements would come back as generic maps instead of SalesReportDto objects.
                    dataaList = gson.fromJson(allArray, listType);


                    // The totals and the list are both rebuilt from the same parsed rows.
                    prepareSummeyLayout(dataaList);
                    setAdatpter(dataaList);
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progressDialog.dismiss();
                    // A missing connection gets its own message; any other failure is passed whole
                    // to ErrorMsg.
                    if (volleyError instanceof NoConnectionError) {
                        ErrorMsg.showError(getActivity(), "No Connection Error", "Unable to connect server ", TAG);
                    } else {
                        ErrorMsg.showError(getActivity(), "Loading Reports Error", volleyError, TAG);
                    }
                }
            });

            AppController.getInstance().submitServerRequest(reportRequest, TAG);
        } else {
            mainActivity.turnOnWifiWarning();
        }
    }

    /**
     * Forwards the Uri to the listener only when one is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Seeds the shared calendar from the dd-MM-yyyy text and opens IbrDatePicker on it. Only
     * String results reach the callback, and the date handlers then write them back into the
     * fields.
     */
    void pickDate(String date, final DialogCallback callback) {
        Date initialDate = CommonUtils.getDate(date, "dd-MM-yyyy");
        calendar.setTime(initialDate);
        new IbrDatePicker(calendar, getActivity(), "-", new DialogCallback() {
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
     * Leaves the shared calendar on the computed Sunday. Example: a Saturday (7) gives (7 + 5) % 7
     * = 5 days back to its Monday, and adding 6 then lands on the Sunday right after that
     * Saturday.
     */
    void computeWeekBounds(String date) {
        Date initialDate = CommonUtils.getDate(date, "dd-MM-yyyy");
        calendar.setTime(initialDate);

        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7. Any other day goes back to
        // the Monday of its week (Monday to Sunday): a Wednesday (4) goes back 2 days, a Sunday 6.
        if (dayOfWeek != Calendar.MONDAY) {
            calendar.add(Calendar.DATE, -((dayOfWeek + 5) % 7));
            format = new SimpleDateFormat("dd-MM-yyyy");
            mondayDate = calendar.getTime();

        }else {
            format = new SimpleDateFormat("dd-MM-yyyy");

            // on Monday the picked date itself is kept
            mondayDate = calendar.getTime();
        }

             // The week's Sunday is six days after its Monday.
             calendar.add(Calendar.DATE, 6);
        sundaydate = calendar.getTime();


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for onCreateView, which passes it to the SalesRepDto constructor.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the listener, so onButtonPressed forwards nothing after the fragment is detached.
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        // Only the rep field and the two date fields are handled; clicks on the other registered
        // total texts fall through and do nothing.
        switch (view.getId()) {
            case R.id.edit_searchrep:
                showSalesRepSearchDailog(new DialogCallback() {
                    @Override
                    public void onOk(Object o) {
                        if (o instanceof SalesRepModel) {
                            SalesRepModel model = (SalesRepModel) o;
                            ediTextSearchSalesrep.setText(model.getLoginUserName());
                            // Choosing the All Sales Reps entry sets the id back to 0, which
                            // removes the rep filter from the next query.
                            selectedSalesRepid = model.getBpId();
                            getReports();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.pick_from_date:
                pickDate(editTextFromDate.getText().toString(), new DialogCallback() {
                    @Override
                    public void onOk(Object o) {
                        if (o instanceof String) {
                            editTextFromDate.setText(o.toString());
                            fromD = CommonUtils.getDate(o.toString());
                            // The text field is updated first because computeWeekBounds reads the
                            // date back from it.
                            computeWeekBounds(editTextFromDate.getText().toString());
                            getReports();
                        }


                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.pick_to_date:
                pickDate(editTextToDate.getText().toString(), new DialogCallback() {
                    @Override
                    public void onOk(Object o) {
                        if (o instanceof String) {
                            editTextToDate.setText(o.toString());
                            // Unlike the from date, a new to date does not change the stored week
                            // bounds.
                            toD = CommonUtils.getDate(o.toString());
                            getReports();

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
     * loadSalesReps runs first, so each dialog gets a freshly rebuilt list. The cast holds because
     * salesRepModelList is created as an ArrayList.
     */
    public void showSalesRepSearchDailog(final DialogCallback callback) {
        loadSalesReps();
        ContactSearchDialogCompat dialog = new ContactSearchDialogCompat<>(getContext(), "Please select Sales Rep",
                "Search", null, (ArrayList<SalesRepModel>) salesRepModelList,
                new SearchResultListener<SalesRepModel>() {
                    @Override
                    public void onSelected(BaseSearchDialogCompat dialog,
                                           SalesRepModel item, int position) {
                        // The chosen item goes to the callback before the dialog is closed.
                        callback.onOk(item);
                        dialog.dismiss();
                    }
                });

        dialog.show();
    }

    /**
     * Callback through which the fragment can pass a Uri to whoever listens, via onButtonPressed.
     */
    public interface OnFragmentInteractionListener {


        void onFragmentInteraction(Uri uri);
    }

    /**
     * Rebuilds the dialog list from salesRepDto, with an All Sales Reps entry of bpId 0 put first.
     * That entry is how a user clears the rep filter.
     */
    public void loadSalesReps() {
        salesRepModelList.clear();
        SalesRepModel allSalesReps = new SalesRepModel();
        allSalesReps.setName("All Sales Reps");
        allSalesReps.setLoginUserName("All Sales Reps");
        allSalesReps.setBpId(0);
        this.salesRepModels = salesRepDto.getSalesReps();
        this.salesRepModels.add(0, allSalesReps);
        salesRepModelList.addAll(this.salesRepModels);
    }

    BigDecimal Bank;
    BigDecimal Check;

    /**
     * Sums each column over all rows, treating null as zero, so an empty list gives zeros
     * everywhere. Only the sales total and the opening total, cash, cheque and bank sums are
     * shown. The cheque, bank and cash rows are hidden whenever their sum is zero.
     */
    void prepareSummeyLayout(List<SalesReportDto> data) {
        BigDecimal
                salesTotal = BigDecimal.ZERO,
                obCash = BigDecimal.ZERO,
                obCheck = BigDecimal.ZERO,
                cbClosing = BigDecimal.ZERO,
                cbBank = BigDecimal.ZERO,
                salesCash = BigDecimal.ZERO,
                salesCheck = BigDecimal.ZERO,
                salesCredit = BigDecimal.ZERO,
                obTotal = BigDecimal.ZERO;

        for (SalesReportDto dto : data) {
            salesCash = salesCash.add(dto.getSalesCash() != null ? dto.getSalesCash() : BigDecimal.ZERO);
            salesCredit = salesCredit.add(dto.getSalesCredit() != null ? dto.getSalesCredit() : BigDecimal.ZERO);
            salesCheck = salesCheck.add(dto.getSalesCheck() != null ? dto.getSalesCheck() : BigDecimal.ZERO);
            salesTotal = salesTotal.add(dto.getSalesTotal() != null ? dto.getSalesTotal() : BigDecimal.ZERO);
            obTotal = obTotal.add(dto.getObTotal() != null ? dto.getObTotal() : BigDecimal.ZERO);
            obCash = obCash.add(dto.getObCash() != null ? dto.getObCash() : BigDecimal.ZERO);
            obCheck = obCheck.add(dto.getObCheck() != null ? dto.getObCheck() : BigDecimal.ZERO);
            cbClosing = cbClosing.add(dto.getObClosing() != null ? dto.getObClosing() : BigDecimal.ZERO);
            cbBank = cbBank.add(dto.getObBank() != null ? dto.getObBank() : BigDecimal.ZERO);

        }
        if (obCheck.signum() == 0)
            cheque.setVisibility(View.GONE);
        else cheque.setVisibility(View.VISIBLE);
        if (cbBank.signum() == 0)
            bank.setVisibility(View.GONE);
        else bank.setVisibility(View.VISIBLE);
        if (obCash.signum() == 0)
            cash.setVisibility(View.GONE);
        else cash.setVisibility(View.VISIBLE);
        // The %,.2f format follows the default locale, so 1234567.5 shows as 1,234,567.50 in an
        // English locale.
        tvTotalSales.setText(String.format("%,.2f", salesTotal));
        tvcbCash.setText(String.format("%,.2f", obCash));
        tvOpningbalance.setText(String.format("%,.2f", obTotal));
        tvCbchk.setText(String.format("%,.2f", obCheck));
        // The bank sum is what fills tvObTotalReceipts.
        tvObTotalReceipts.setText(String.format("%,.2f", cbBank));


    }


}
