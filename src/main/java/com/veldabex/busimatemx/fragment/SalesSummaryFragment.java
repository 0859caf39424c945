/*
 * Shows an item-wise sales or purchase summary fetched from the server, with totals for quantity,
 * amount, net amount and tax. onCreateView binds the views, fills the route spinner from the local
 * route store, picks the title and endpoint from the host activity's "isPurchaseSummery" extra,
 * and requests the first report. Each filter change (from date, to date, sales rep, route) updates
 * the shared filter fields and calls getReports again. The response is parsed into SalesSummaryDto
 * rows, sorted by the SKU or name preference, shown in the RecyclerView and summed into the total
 * fields. The sort popup re-sorts the loaded list without refetching.
 */
package com.veldabex.busimatemx.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldabex.busimatemx.R;
import com.veldabex.busimatemx.activity.MainActivity;
import com.veldabex.busimatemx.activity.SalesSummeryActivity;
import com.veldabex.busimatemx.adapters.SalesSummaryAdapter;
import com.veldabex.busimatemx.models.SalesSummaryDto;
import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.core.Urls;
import com.veldabex.corelibs.customerserachdialogutils.ContactSearchDialogCompat;
import com.veldabex.corelibs.generic.database.RouteDto;
import com.veldabex.corelibs.generic.database.SalesRepDto;
import com.veldabex.corelibs.generic.model.RouteModel;
import com.veldabex.corelibs.generic.model.SalesRepModel;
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

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class SalesSummaryFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = SalesReportFragment.class.getSimpleName();
    private MainActivity mainActivity;
    private EditText editTextFromDate;
    private EditText editTextToDate;
    List<SalesSummaryDto> salesSummaryDtos;
    private RecyclerView recyclerView;
    private SalesSummaryAdapter salesSummaryAdapter;
    private Spinner searchRoute;
    TextView totalAmount;
    TextView totalQty;
    TextView netAmount;
    TextView totalTax;
    RouteDto routeDto;
    BigDecimal tAmt, Check, Qty, rate, Bank, netAmt,rate1,tax;
    Integer qty;
    Button sortBySku;
    CardView cardHeader;
    private OnFragmentInteractionListener mListener;
    private String mParam1;
    private String mParam2;
    private EditText searchSalesRep;
    private EditText ediTextSearchSalesrep;
    /**
     * 0 matches the "All Sales Reps" entry that loadSalesReps puts first, and is the rep id sent
     * until a rep is picked.
     */
    private int selectedSalesRepid = 0;
    SimpleDateFormat format = null;
    Context context;
    /**
     * Both bounds start from the value CommonUtils.getDate gives for today's date text, the same
     * text put into both date fields in onCreateView, so the first request uses today as both
     * bounds.
     */
    long fromD=CommonUtils.getDate(CommonUtils.getDate());
    long toD=CommonUtils.getDate(CommonUtils.getDate());
    private TextView tvTotalchkSales, tvTotalCreditSales, tvTotalCashsale, tvcbCash, tvCbchk, tvClosingbalance, tvOpningbalance, tvObTotalReceipts;
    private int MAX_ROWS =20;
    private  LinearLayout bank, cheque, cash;
    SalesRepDto salesRepDto;
    private List<SalesRepModel> salesRepModelList = new ArrayList<>();
    Boolean isPurchase;
    TextView toolbarText;
    Button back;
    List<SalesRepModel> salesRepModels = new ArrayList<>();
    private Spinner selectReportType;
    private TextView tvTotalSales;
    private View headerView;
    private View headerFilterView;
    private TextView noSales;
    private int selecteWhid = 0;
    private TextView headerText;
    /**
     * 0 matches the "No Route" entry that setRoute puts at spinner position 0.
     */
    private int routeId = 0;
    View emptyView;
    private View stickyViewSpacer;
    Date mondayDate = null,sundaydate;
    /**
     * Shared by pickDate and computeWeekBounds; each resets its time from the date text before
     * using it, so neither depends on where the other left it.
     */
    Calendar calendar = Calendar.getInstance();
    SalesSummeryActivity salesSummeryActivity;
    int selecteditem = 0;
    List<RouteModel> routeModelList = new ArrayList<>();
    public SalesSummaryFragment() {
    }
    /**
     * Stores the two strings in the arguments bundle so they survive recreation; onCreate reads
     * them back into mParam1 and mParam2.
     */
    public static SalesSummaryFragment newInstance(String param1, String param2) {
        SalesSummaryFragment fragment = new SalesSummaryFragment();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
// Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home2, container, false);
        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater1.inflate(R.layout.list_header2, null);
        emptyView = inflater1.inflate(R.layout.empty_view, null);
        totalAmount = view.findViewById(R.id.total_amt);
        totalQty = view.findViewById(R.id.total_qty);
        netAmount = view.findViewById(R.id.net_amount);
        totalTax = view.findViewById(R.id.total_tax);
        searchSalesRep = view.findViewById(R.id.edit_searchrep);
        editTextFromDate = view.findViewById(R.id.pick_from_date);
        editTextToDate = view.findViewById(R.id.pick_to_date);
        searchRoute = view.findViewById(R.id.edit_searchroute);
        searchSalesRep.setOnClickListener(this);
        editTextFromDate.setOnClickListener(this);
        editTextToDate.setOnClickListener(this);
        toolbarText = view.findViewById(R.id.toolbar_text);
        back = view.findViewById(R.id.back);
        sortBySku = view.findViewById(R.id.sortBySku);
        editTextFromDate.setText(CommonUtils.getDate());
        editTextToDate.setText(CommonUtils.getDate());
        headerView = view.findViewById(R.id.card_header);
        headerText = headerView.findViewById(R.id.header_text);
        cardHeader = headerView.findViewById(R.id.card_header);
        // context was set in onAttach, which runs before onCreateView, so the store gets the
        // attached activity's context.
        salesRepDto = new SalesRepDto(context);
        recyclerView = view.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ItemDecorator(getContext()));
        routeDto = new RouteDto(getActivity());
        // Must run after routeDto is created, since setRoute reads routes from it; it also fills
        // routeModelList, which the spinner listener below indexes by position.
        setRoute();
        // The host activity's intent must carry extras, or getExtras returns null and this throws;
        // a missing key reads as false and gives the sales report.
        isPurchase = getActivity().getIntent().getExtras().getBoolean("isPurchaseSummery");

        if (isPurchase) {
            toolbarText.setText("Purchase Summary Itemwise");
        } else {
            toolbarText.setText("Sales Summary Itemwise");
        }

        searchRoute.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions line up with routeModelList because setRoute builds the
                // spinner's names from that list in the same order, with "No Route" (id 0) at
                // position 0.
                selecteditem = position;
                routeId = routeModelList.get(selecteditem).getRouteId();
                getReports();
                Log.e("routeModel", String.valueOf(routeId));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SalesSummaryFragment.this.getContext(), MainActivity.class);
                startActivity(intent);
            }
        });

        sortBySku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });
        List<String> items = new ArrayList<>();
        for (int i = 0; i < MAX_ROWS; i++) {
            items.add("List item " + i);
        }
        // Starts with an empty adapter, which shows the "No Data Found" header and zero totals
        // until the first response replaces it.
        setAdapter(new ArrayList<SalesSummaryDto>());

        getReports();
        return view;

    }

    /**
     * Checked states are set from the stored preferences before showing, so menu items 0, 1 and 2
     * must stay in the order SKU sort, name sort, hide tax in the menu resource.
     */
    private void showMenu(View v) {
        final PopupMenu popupMenu = new PopupMenu(getActivity(), v);
        popupMenu.inflate(R.menu.sortbyskumenu);
        popupMenu.getMenu().getItem(0).setChecked(Preference.isSortBySku());
        popupMenu.getMenu().getItem(1).setChecked(Preference.isSortByName());
        popupMenu.getMenu().getItem(2).setChecked(Preference.isHideTax());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each item flips its preference, mirrors it in the check mark and rebuilds the
                // list from the rows already loaded, so no new request is sent and the totals are
                // left as they are.
                if (item.getItemId() == R.id.action_sortbySku) {
                    Preference.setSortBySku(!Preference.isSortBySku());
                    item.setChecked(Preference.isSortBySku());
                    popupMenu.dismiss();
                    refreshview(salesSummaryDtos);
                } else if (item.getItemId() == R.id.action_sortbyName) {
                    Preference.setSortByName(!Preference.isSortByName());
                    item.setChecked(Preference.isSortByName());
                    popupMenu.dismiss();
                    refreshview(salesSummaryDtos);
                } else if (item.getItemId() == R.id.action_viewTax) {
                    Preference.setHideTax(!Preference.isHideTax());
                    item.setChecked(Preference.isHideTax());
                    popupMenu.dismiss();
                    refreshview(salesSummaryDtos);
                }
                return true;
            }
        });
    }

    /**
     * Sorts the given list in place and binds a new adapter to it. Sorting happens only when
     * exactly one sort flag is on: with SKU on and name off the rows go by SKU, with name on and
     * SKU off by product name, and with both on or both off they keep the server's order. Null or
     * empty input returns without touching the RecyclerView.
     */
    private void refreshview(List<SalesSummaryDto> salesSummaryDtos) {
        if (salesSummaryDtos == null || salesSummaryDtos.isEmpty()) {
            return;
        }

        if (Preference.isSortBySku() && !Preference.isSortByName()) {
            Collections.sort(salesSummaryDtos, new SortbySku());
        }
        if (Preference.isSortByName() && !Preference.isSortBySku()) {
            Collections.sort(salesSummaryDtos, new SortbyName());
        }
        SalesSummaryAdapter adapter = new SalesSummaryAdapter(salesSummaryDtos, getActivity());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds a new adapter and recomputes the footer totals by walking every row. For example, rows
     * with quantities 3 and 4 and total amounts 10.50 and 2.25 give a quantity shown as "7.00" and
     * an amount shown as "12.75"; "%,.2f" also adds grouping separators, so 1234.5 shows as
     * "1,234.50". An empty list shows the red "No Data Found ..!" text and "0.0" in every total.
     */
    private void setAdapter(List<SalesSummaryDto> salesSummaryDtos) {
        salesSummaryAdapter = new SalesSummaryAdapter(salesSummaryDtos, getActivity());
        recyclerView.setAdapter(salesSummaryAdapter);
        if (salesSummaryDtos.size() > 0) {
            cardHeader.setVisibility(View.VISIBLE);
            headerText.setVisibility(View.GONE);

            tAmt = BigDecimal.ZERO;
            qty = 0;
            netAmt = BigDecimal.ZERO;
            rate = BigDecimal.ZERO;
            tax = BigDecimal.ZERO;
            for (SalesSummaryDto salesSummaryDto : salesSummaryDtos) {

                // BigDecimal.add throws NullPointerException on a null argument, so every row
                // needs non-null total, net and tax amounts.
                tAmt = tAmt.add(salesSummaryDto.getTotalAmount());
                qty = qty.intValue() + salesSummaryDto.getQtyInvoiced();
                // The running int count is turned into a BigDecimal so it can be printed with the
                // same "%,.2f" pattern as the money totals.
                Qty = new BigDecimal(qty);
                netAmt = netAmt.add(salesSummaryDto.getNetAmount());
                tax = tax.add(salesSummaryDto.getTaxAmount());
                salesSummaryDto.getTotalAmount();
                salesSummaryDto.getQtyInvoiced();

            }

            totalQty.setText(String.format("%,.2f", Qty));
            totalAmount.setText(String.format("%,.2f", tAmt));
            netAmount.setText(String.format("%,.2f", netAmt));
            totalTax.setText(String.format("%,.2f", tax));

        } else {
            cardHeader.setVisibility(View.VISIBLE);
            headerText.setVisibility(View.VISIBLE);
            headerText.setText("No Data Found ..!");
            headerText.setTextColor(getResources().getColor(R.color.red_btn_bg_color));
            totalQty.setText("0.0");
            totalAmount.setText("0.0");
            netAmount.setText("0.0");
            totalTax.setText("0.0");

        }
    }

    /**
     * Does nothing when NetworkUtils reports no network. Otherwise it clears salesSummaryDtos,
     * shows a progress dialog and sends a JSON array request whose query carries the current from
     * and to values, sales rep id and route id; isPurchase chooses the purchase or products
     * endpoint. With the defaults the sales query reads
     * "/reports/getProductsReport?dateFrom=<fromD>&dateTo=<toD>&salesRepId=0&routeId=0". The
     * dialog is closed on success and on error.
     */
    public void getReports() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.show();
            // Replaced before the request, so a sort chosen while loading meets an empty list,
            // which refreshview ignores.
            salesSummaryDtos = new ArrayList<>();
            String url = "";
            if (isPurchase) {
                url = "/reports/getPurchaseReport?dateFrom=" +fromD + "&dateTo=" +toD + "&salesRepId=" + selectedSalesRepid + "&routeId=" + routeId;
            } else {
                url = "/reports/getProductsReport?dateFrom=" +fromD + "&dateTo=" + toD + "&salesRepId=" + selectedSalesRepid + "&routeId=" + routeId;
            }
            Log.e("url", Urls.getFullUrl(url));
            PosiboltJsonArrayRequest request = new PosiboltJsonArrayRequest(getActivity(), Urls.getFullUrl(url), new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray jsonArray) {
                    // A screen already left only closes its dialog.
                    if (!isAdded()) {
                        progressDialog.dismiss();
                        return;
                    }

                    String jsonResponse = jsonArray.toString();
                    Log.d(TAG, "" + jsonResponse);
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<SalesSummaryDto>>() {
                    }.getType();
                    salesSummaryDtos = gson.fromJson(jsonResponse, type);
                    // refreshview sorts the parsed list in place first, so the adapter that
                    // setAdapter then binds shows the sorted order and its totals cover the same
                    // rows.
                    refreshview(salesSummaryDtos);
                      setAdapter(salesSummaryDtos);
                    progressDialog.dismiss();
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    // NoConnectionError gets its own fixed message; other errors are handed to
                    // ErrorMsg with the VolleyError itself.
                    if (error instanceof NoConnectionError) {
                        ErrorMsg.showError(getActivity(), "No Connection Error", "Unable to connect server ", TAG);
                    } else {
                        ErrorMsg.showError(getActivity(), "Loading Reports Error", error, TAG);
                    }
                }
            });
            // Adding request to request queue
            AppController.getInstance().submitServerRequest(request, TAG);
        }
    }

    /**
     * Forwards the uri to mListener when one is set; once onDetach clears it, the call does
     * nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    /**
     * Opens the date picker at the date in the given "dd-MM-yyyy" text, using the shared calendar,
     * and passes only String results on to the callback; a cancel is passed through unchanged.
     */
    void pickDate(String fromDate, final DialogCallback callback){

        Date initialDate = CommonUtils.getDate(fromDate, "dd-MM-yyyy");
        calendar.setTime(initialDate);
        new IbrDatePicker(calendar, getActivity(),"-", new DialogCallback() {
            @Override
            public void onOk(Object o) {
                if(o instanceof String) {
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
     * Moves the shared calendar from the given "dd-MM-yyyy" date to the Monday of its week and
     * stores it in mondayDate, then moves six days on and stores that Sunday in sundaydate; the
     * calendar is left on the Sunday.
     */
    void computeWeekBounds(String fromDate){

        Date initialDate = CommonUtils.getDate(fromDate, "dd-MM-yyyy");
        calendar.setTime(initialDate);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7. Every day but Monday is moved
        // back to the Monday of its week (Monday to Sunday); a Sunday goes back 6 days.
        if (dayOfWeek != Calendar.MONDAY) {
            // For example, Wednesday is 4, so (4 + 5) % 7 = 2 and the date moves back two days;
            // Saturday is 7, giving 12 % 7 = 5.
            final int diff = (dayOfWeek + 5) % 7;
            calendar.add(Calendar.DATE, -diff);
            format = new SimpleDateFormat("dd-MM-yyyy");
            mondayDate = calendar.getTime();
        } else {
            format = new SimpleDateFormat("dd-MM-yyyy");
            mondayDate = calendar.getTime();
        }
        // The week's Sunday is six days after its Monday.
        final int daysAfterWeekHas = 6;
        calendar.add(Calendar.DATE, daysAfterWeekHas);
        sundaydate = calendar.getTime();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for onCreateView, which builds the sales rep store from it.
        this.context = context;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        // Each branch opens a picker and, on a valid result, updates the matching filter field and
        // calls getReports; cancelling leaves the filters and the shown report unchanged.
        switch (view.getId()) {
            case R.id.edit_searchrep:
                showSalesRepSearchDailog(new DialogCallback() {
                    @Override
                    public void onOk(Object o) {
                        if (o instanceof SalesRepModel) {
                            SalesRepModel salesRepModel = (SalesRepModel) o;
                            searchSalesRep.setText(salesRepModel.getLoginUserName());
                            selectedSalesRepid = salesRepModel.getBpId();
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
                            // The text and fromD change together, so the next pick opens at this
                            // date and the next request uses it; only the from date recomputes the
                            // week bounds.
                            fromD= CommonUtils.getDate(o.toString());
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
                            toD= CommonUtils.getDate(o.toString());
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
     * Refills salesRepModelList through loadSalesReps before each opening, so the dialog lists the
     * current stored reps with "All Sales Reps" first. The cast holds because the field is created
     * as an ArrayList and is only cleared and refilled. A selection goes to the callback before
     * the dialog is dismissed.
     */
    public void showSalesRepSearchDailog(final DialogCallback callback) {

        loadSalesReps();
        ContactSearchDialogCompat<SalesRepModel> dialog = new ContactSearchDialogCompat<SalesRepModel>(getContext(), "Please select Sales Rep", "Search", null, (ArrayList<SalesRepModel>) salesRepModelList,
                new SearchResultListener<SalesRepModel>() {
                    @Override
                    public void onSelected(BaseSearchDialogCompat baseSearchDialogCompat, SalesRepModel contact, int position) {
                        callback.onOk(contact);
                        baseSearchDialogCompat.dismiss();
                    }
                });
        dialog.show();
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    /**
     * Replaces routeModelList with the stored routes sorted by name, then inserts a "No Route"
     * entry with id 0 at the front; the insert comes after the sort so that entry stays first. The
     * spinner gets the names in that order, which keeps positions and list indexes in step.
     */
    public void setRoute() {
        new ProgressDialog(getActivity(),"Wait..","Loading Reports");
        ArrayList routeNameList = new ArrayList();
        routeModelList.clear();
        RouteModel routeModel = new RouteModel();
        routeModel.setRouteName("No Route");
        routeModel.setRouteId(0);
        routeModelList = routeDto.getRoutes();
        sort_routeModelList();
        routeModelList.add(0, routeModel);
        if (routeModelList != null) {
            for (int i = 0; i < routeModelList.size(); i++) {
                if (routeModelList.get(0).getRouteName() != null) {
                    routeNameList.add(routeModelList.get(i).getRouteName());
                }
            }
            ArrayAdapter routeSpinnerArrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, routeNameList);
            searchRoute.setAdapter(routeSpinnerArrayAdapter);
        }
    }

    private void sort_routeModelList() {
        Collections.sort(routeModelList, new Comparator<RouteModel>() {
            @Override
            public int compare(RouteModel routeModel, RouteModel t1) {
                // String.compareTo is case-sensitive, so capital letters sort before lowercase
                // ones ("Zone" before "east"), and a route with a null name throws
                // NullPointerException.
                return routeModel.getRouteName().compareTo(t1.getRouteName());
            }
        });
    }
    /**
     * The "All Sales Reps" entry with bpId 0 is added in front of the list from salesRepDto, then
     * everything is copied into salesRepModelList, which the search dialog shows.
     */
    public void loadSalesReps() {
        salesRepModelList.clear();
        SalesRepModel allSalesReps = new SalesRepModel();
        allSalesReps.setName("All Sales Reps");
        allSalesReps.setLoginUserName("All Sales Reps");
        allSalesReps.setBpId(0);
        salesRepModels = salesRepDto.getSalesReps();
        salesRepModels.add(0, allSalesReps);
        salesRepModelList.addAll(salesRepModels);
    }
    /**
     * Compares SKU codes with String.compareTo, so the order is case-sensitive; a null row is
     * treated like one with no code, and two rows without codes compare equal.
     */
    class SortbySku implements Comparator<SalesSummaryDto> {
        // Entries without a SKU code are placed after those with one
        @Override
        public int compare(SalesSummaryDto stock1, SalesSummaryDto stock2) {
            if (stock1 != null && stock2 != null && stock1.getSkuCode() != null && stock2.getSkuCode() != null) {
                return stock1.getSkuCode().compareTo(stock2.getSkuCode());
            }
            if (stock1 != null && stock1.getSkuCode() != null) {
                return -1;
            }
            if (stock2 != null && stock2.getSkuCode() != null) {
                return 1;
            }
            return 0;
        }
    }

    class SortbyName implements Comparator<SalesSummaryDto> {
        @Override
        public int compare(SalesSummaryDto stock1, SalesSummaryDto stock2) {

            // Ignores case, so "apple" and "Apple" compare equal and keep their relative order,
            // since Collections.sort is stable; a null product name throws NullPointerException.
            return stock1.getProductName().compareToIgnoreCase(stock2.getProductName());
        }
    }
}
