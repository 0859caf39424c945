/*
 * Builds a customer credit balance report, with sorting, filtering and PDF export. onCreate starts
 * the sales rep and customer requests; the customer response fills cusMap, then calls getBalance,
 * which matches each balance row's bp id to a customer, sets its credit balance and puts it in
 * customerList. refreshView sorts customerList in place, filters it by selectedRepid and then by
 * the search text, and rebuilds the adapter. A long press opens a contextual action mode with
 * checkboxes, and the checked rows, or the whole customer response from the options menu, go to
 * ActivityPdfShare to be shown or shared.
 */
package com.veldabex.busimatemx.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldabex.busimatemx.R;
import com.veldabex.busimatemx.adapters.BalanceReportAdapter;
import com.veldabex.busimatemx.models.BalanceSummary;
import com.veldabex.busimatemx.utils.AdapterActionCallback;
import com.veldabex.busimatemx.utils.AdapterCheckboxCallback;
import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.core.Urls;
import com.veldabex.corelibs.customerserachdialogutils.ContactSearchDialogCompat;
import com.veldabex.corelibs.generic.database.Customer;
import com.veldabex.corelibs.generic.model.CustomerModel;
import com.veldabex.corelibs.generic.utils.ContextActionBar;
import com.veldabex.corelibs.generic.utils.ErrorMsg;
import com.veldabex.corelibs.generic.utils.Log;
import com.veldabex.corelibs.generic.utils.NetworkUtils;
import com.veldabex.corelibs.generic.utils.ProgressDialog;
import com.veldabex.corelibs.generic.utils.volley.DialogCallback;
import com.veldabex.corelibs.generic.utils.volley.ItemDecorator;
import com.veldabex.corelibs.generic.utils.volley.PosiboltJsonArrayRequest;
import com.itextpdf.text.DocumentException;

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;

import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * The activity is passed to BalanceReportAdapter as both callbacks, so row clicks, long presses
 * and checkbox changes come back to the on-item methods below.
 */
public class BalanceActivity extends AppCompatActivity implements AdapterActionCallback,AdapterCheckboxCallback {
    RecyclerView recyclerView;
    private static final String TAG = BalanceActivity.class.getSimpleName();
    CardView search;
    EditText searchSalesRep;
    AutoCompleteTextView Customersearch;
    BalanceReportAdapter customAdapter;
    /**
     * custModels is the full parsed customer response, unsorted and unfiltered; the options-menu
     * PDF actions pass it, not the list on screen.
     */
    List<CustomerModel> custModels,salesRepModels,cusid;
    Customer customer;
    /**
     * After getBalance this holds only customers that matched a balance row; refreshView sorts it
     * in place.
     */
    private List<CustomerModel> customerList= new ArrayList<>();
    List<BalanceSummary> balanceModels;
    private List<BalanceSummary> balanceSummary= new ArrayList<>();
    CustomerModel selectedModel;
    /**
     * Keyed by customer id and holding the same objects as custModels, so setting a credit balance
     * through cusMap also changes the entries of custModels.
     */
    HashMap<Integer, CustomerModel> cusMap = new HashMap<>();
    /**
     * Entry 0 is always the id-0 "All Sales Reps" placeholder added by getSalesRepFromServer;
     * server reps follow it.
     */
    private List<CustomerModel> salesRepModelList = new ArrayList<>();
    /**
     * 0 means no rep filter; any other value keeps only customers whose sales rep id equals it.
     */
    private int selectedRepid = 0;

    /**
     * Drives both the comparator chosen in refreshView and which sort item onPrepareOptionsMenu
     * shows.
     */
    public boolean isSortbyName = true;
    List<String> customerNames = new ArrayList<>();
    private final int REQUEST_CODE_ASK_PERMISSIONS = 111;
    final FragmentManager fragmentManager = getFragmentManager();

    MyContextActionBar myContextActionBar;
    /**
     * Static flag set true when the action mode is created and false when it is destroyed, so it
     * is shared by every instance of this class.
     */
    public static boolean is_in_checkbox_mode = false;
    private CustomerModel selectedRecord = null;
    /**
     * The adapter callbacks replace this with the list they pass; a long press appends the pressed
     * record to it.
     */
    List<CustomerModel> selectedRecordList = new ArrayList<>();
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        //activate back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView  = findViewById(R.id.list_balance);
        search = findViewById(R.id.search);
        Customersearch=findViewById(R.id.searchbar);
        searchSalesRep=findViewById(R.id.edit_searchcus);
        setTitle("Customer Balance Report");
        search.setVisibility(View.GONE);
        // The rep list is requested first so the dialog has entries; getCustomerFromServer then
        // chains getBalance, which loads the report itself.
        getSalesRepFromServer();
        customer = new Customer(getApplicationContext());
        // This label goes with the default selectedRepid of 0, which means no rep filter.
        searchSalesRep.setText("All sales Rep");
        getCustomerFromServer();

        searchSalesRep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking the placeholder sets selectedRepid back to 0 and clears the filter; any
                // other rep narrows the list to that rep's customers.
                showSalesRepSearchDailog(new DialogCallback() {
                    @Override
                    public void onOk(Object object) {
                        if(object instanceof CustomerModel)
                        {
                            CustomerModel model = (CustomerModel)object;
                            searchSalesRep.setText(model.getCustomerName());
                            selectedRepid =  model.getCustomerId();
                            refreshView();

                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        // All three callbacks call refreshView, so one edit rebuilds the list up to three times;
        // in beforeTextChanged the field still holds the old text, so that pass filters with it.
        Customersearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                refreshView();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                refreshView();
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshView();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menus are inflated into one menu; onPrepareOptionsMenu then hides one of the two
        // sort items.
        getMenuInflater().inflate(R.menu.sortmenu, menu);
        getMenuInflater().inflate(R.menu.share_pdf, menu);
        return true;
    }


    public void getCustomerFromServer() {

        // A local dialog for this request; it shadows the field of the same name.
        final ProgressDialog progressDialog = new ProgressDialog(this, "Wait..", "Loading ");
        progressDialog.show();
        // Cleared so that a repeated call does not append the customers a second time.
        customerList.clear();

        PosiboltJsonArrayRequest posiboltJsonArrayRequest = new PosiboltJsonArrayRequest(
                getApplicationContext(),
                Urls.getFullUrl("/getB/usr"),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(final JSONArray response) {
                        try {
                            String jsonOutput = response.toString();
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<CustomerModel>>() {
                            }.getType();

                            custModels = gson.fromJson(jsonOutput, listType);
                            customerList.addAll(custModels);
                            customerNames.clear();
                            for (CustomerModel customerModel : custModels) {
                                customerNames.add(customerModel.getName());
                                // With duplicate ids the later customer replaces the earlier one
                                // in cusMap, though both stay in customerList and custModels.
                                cusMap.put(customerModel.getCustomerId(),customerModel);
                            }
                            // Called only after cusMap is filled, because getBalance resolves each
                            // balance row through it.
                            getBalance();

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("exception", e.getMessage());
                        }
                        progressDialog.dismiss();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Both branches dismiss the dialog; a missing connection gets its own message, and
                // any other error is passed to ErrorMsg as is.
                if (error instanceof NoConnectionError) {
                    progressDialog.dismiss();

                    ErrorMsg.showError(getApplicationContext(), "No Connection Error", "Unable to connect server ", TAG);
                } else {
                    progressDialog.dismiss();
                    ErrorMsg.showError(getApplicationContext(),
                            "Error in Loading Customer",
                            error,
                            TAG);

                }
            }
        });

        AppController.getInstance().submitServerRequest(posiboltJsonArrayRequest, TAG);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {

        // Only the item that switches to the other order is shown: with isSortbyName true, "sort
        // by amount" is visible and "sort by name" is hidden.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == R.id.sortby_name) {
                menu.getItem(i).setVisible(!isSortbyName);

            }
            if (menu.getItem(i).getItemId() == R.id.sortby_amt) {
                menu.getItem(i).setVisible(isSortbyName);
            }

        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search and sort items return true here; the PDF items fall through to the super
        // call.
        switch (item.getItemId()) {
                case R.id.search_cus:
                    // The search item only shows or hides the search card; the text already typed
                    // stays and still filters.
                    if (search.getVisibility() == View.GONE) {
                        search.setVisibility(View.VISIBLE);
                    } else {
                        search.setVisibility(View.GONE);
                    }
                    return true;
                case R.id.sortby_name:
                   isSortbyName = true;
                   refreshView();
                    return true;
                case R.id.sortby_amt:
                    isSortbyName = false;
                    refreshView();
                    return true;
            case R.id.action_showPdf:
                try {
                    // true shows the PDF and false shares it; both get the full custModels list.
                    createPdfWrapper(true);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_share:
                try {
                    createPdfWrapper(false);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                }

        }

        return super.onOptionsItemSelected(item);
    }

    class SortbyName implements Comparator<CustomerModel> {
        // Sorts by name, ignoring case
        public int compare(CustomerModel a, CustomerModel b)
        {
            // compareToIgnoreCase puts "alpha" before "Beta"; a null name would throw here.
            return a.getName().compareToIgnoreCase(b.getName());
        }
    }
    class SortbyAmount implements Comparator<CustomerModel> {
        // Sorts by credit balance, highest first
        public int compare(CustomerModel a, CustomerModel b)
        {
            // Comparing b with a gives descending order, so a balance of 500 sorts before 120.
            return   b.getCreditBalance().compareTo(a.getCreditBalance());
        }
    }

    private void createPdfWrapper(boolean showPdf)throws FileNotFoundException,DocumentException {
        int hasWriteStoragePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // When permission is missing, this call returns without building the PDF, whichever branch
        // is taken.
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // When no rationale is due, an OK/Cancel message is shown first and permission is
                // requested only on OK; otherwise it is requested right away.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showMessageOKCancel("You need to allow access to Storage",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The version is checked again because
                                    // Activity.requestPermissions exists only from API 23.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                REQUEST_CODE_ASK_PERMISSIONS);
                                    }
                                }
                            });
                    return;
                }
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_PERMISSIONS);
            }
            return;
        }

        ActivityPdfShare activityPdfShare = new ActivityPdfShare();
        // custModels includes customers that had no balance row and ignores the current sort and
        // filters.
        activityPdfShare.startShareBill(this,showPdf,custModels);

    }
    /**
     * OK runs the given listener; Cancel has a null listener and only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    //Applies sortby name/Amount and sales rep filters
    private void refreshView(){
        // On an empty list nothing happens and the adapter is not rebuilt, so the view keeps
        // whatever rows it last showed.
        if(customerList.size() > 0 ) {
            if (isSortbyName) {
                Collections.sort(customerList, new SortbyName());
            } else {
                Collections.sort(customerList, new SortbyAmount());
            }
            // The rep filter runs first, then the text filter on its result, so both narrow the
            // sorted list together.
            List<CustomerModel> customerModels =  applySalesRepFilter();
            applyFilter(customerModels);
        }
    }


    /**
     * Each call makes a new layout manager and adapter; the parameter shadows the customerList
     * field and is the filtered list to show.
     */
    public void setAdapters(List<CustomerModel> customerList) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ItemDecorator dividerItemDecoration = new ItemDecorator(getApplicationContext());
        // The divider stays on the list view, so it is added only the first time.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(dividerItemDecoration);
        }
        // The activity is passed twice, as the action callback and the checkbox callback.
        customAdapter = new BalanceReportAdapter(getApplicationContext(),customerList,this,this);
        recyclerView.setAdapter(customAdapter);
        customAdapter.notifyDataSetChanged();

    }


      public void getBalance(){
          // Offline, only a warning is shown and nothing is cleared, so customerList keeps the
          // full customer set added by getCustomerFromServer.
          if (!NetworkUtils.isNetworkAvailable(this)) {
              final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
              dialog.setTitleText("Connection error");
              dialog.setContentText("unable to connect  server,check your internet connection ,please enable mobile data or wifi" );
              dialog.setConfirmText("OK");
              dialog.setCancelText("cancel");
              // Both buttons only dismiss the warning; no request is retried.
              dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                  @Override
                  public void onClick(SweetAlertDialog sDialog) {

                      dialog.dismiss();
                  }
              });
              dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                  @Override
                  public void onClick(SweetAlertDialog sDialog) {

                      dialog.dismiss();
                  }
              });
              dialog.show();
          }else {
              final ProgressDialog progressDialog = new ProgressDialog(this);
              progressDialog.show();
              // Cleared before the request so that, once it returns, only customers with a
              // matching balance row remain.
              customerList.clear();

              PosiboltJsonArrayRequest posiboltJsonArrayRequest = new PosiboltJsonArrayRequest(
                      this,
                      Urls.getFullUrl("/getB/getBpCreditStatus/[]"),
                      new Response.Listener<JSONArray>() {
                          @Override
                          public void onResponse(final JSONArray response) {

                              String jsonOutput = response.toString();
                              Log.d(TAG, "" + jsonOutput);
                              Gson gson = new Gson();
                              Type listType = new TypeToken<List<BalanceSummary>>() {
                              }.getType();
                              balanceModels = gson.fromJson(jsonOutput, listType);
                              try {
                                  for (BalanceSummary balanceRow : balanceModels) {
                                      // cusMap is keyed by customer id, and each balance row's bp
                                      // id is looked up in it. A bp id with no fetched customer
                                      // gives a null selectedModel, and that row is skipped.
                                      selectedModel = cusMap.get(balanceRow.getBpId());
                                      Log.e("BalanceSummary", String.valueOf(balanceRow.getBpId()));
                                      if (selectedModel != null) {
                                          // The total open balance becomes the customer's credit
                                          // balance, which SortbyAmount orders by.
                                          selectedModel.setCreditBalance(balanceRow.getTotalOpenBalance());
                                          customerList.add(selectedModel);
                                      }
                                  }

                                  // Refreshed once after every row is matched, which applies the
                                  // current sort, rep filter and search text.
                                  refreshView();

                              } catch (Exception e) {
                                  Log.e("error", e.getMessage());

                              }
                              progressDialog.dismiss();

                          }
                      }, new Response.ErrorListener() {
                  @Override
                  public void onErrorResponse(VolleyError error) {
                      // Dismissed first, so the dialog closes for every kind of error.
                      progressDialog.dismiss();

                      if (error instanceof NoConnectionError) {

                          ErrorMsg.showError(getApplicationContext(), "No Connection Error", "Unable to connect server ", TAG);
                      } else {
                          ErrorMsg.showError(getApplicationContext(),
                                  "Error in Loading ",
                                  error,
                                  TAG);

                      }
                  }
              });

              AppController.getInstance().submitServerRequest(posiboltJsonArrayRequest, TAG);

          }
      }

      @Override
      public void onItemChecked(Object object) {
          // The adapter passes its whole selection list, which replaces the stored one; the cast
          // is unchecked.
          selectedRecordList = (List<CustomerModel>) object;
      }

      @Override
      public void onItemMultyCheck(Object object) {
          selectedRecordList  = (List<CustomerModel>) object;
          // Invalidating makes the framework call onPrepareActionMode again while the mode is
          // open.
          if (myContextActionBar != null && myContextActionBar.getActionMode() != null){
              myContextActionBar.getActionMode().invalidate();
          }

      }

      @Override
      public void onItemClicked(Object object) {
          CustomerModel model = (CustomerModel)object;
          CustomerDetailsDialog customerDetailsDialog  = new CustomerDetailsDialog();
          // Shows the details dialog for the clicked customer, passing the model and its customer
          // id.
          customerDetailsDialog.newInstance(model,model.getCustomerId()).show(fragmentManager,TAG);

      }

      @Override
      public void onItemLongClick(Object object) {
          selectedRecord  = (CustomerModel) object;
          // The long-pressed record is added to the selection before the action mode opens.
          selectedRecordList.add(selectedRecord);
          showContextMenu();
      }

      public void showContextMenu(){

          // The action bar is created on first use and reused by later long presses.
          if(myContextActionBar == null){
              myContextActionBar = new MyContextActionBar(ContextActionBar.ActionBarType.ANY_ACTION);
          }
          myContextActionBar.show();
      }

      public void hideContextMenu(){

          if(myContextActionBar != null){
              myContextActionBar.hide();
          }
      }


      /**
       * Contextual action mode bound to this activity; while it is open, rows show checkboxes and
       * the PDF actions use only the checked records.
       */
      class MyContextActionBar extends ContextActionBar {
          public MyContextActionBar(ActionBarType actionBarType){
              super(BalanceActivity.this, actionBarType);
          }

          @Override
          public boolean onCreateActionMode(ActionMode mode, Menu menu) {

              final MenuInflater inflater = mode.getMenuInflater();
              // The PDF menu is shown in the action mode; setting the flag and notifying the
              // adapter redraws the rows in checkbox mode.
              inflater.inflate(R.menu.share_pdf, menu);
              is_in_checkbox_mode = true;
              customAdapter.notifyDataSetChanged();
              return true;
          }

          @Override
          public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
              for (CustomerModel model: custModels ) {
                  model.getIsChecked();
              }

              // Returning false tells the framework the action menu was not changed.
              return false;
          }

          @Override
          public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
              switch (menuItem.getItemId()) {
                  case R.id.action_showPdf:
                      List<CustomerModel> sleectedcustModels = new ArrayList<CustomerModel>();
                      CustomerModel selectedRecord  =  new CustomerModel();
                      // Only the checked entries of selectedRecordList are used: if it holds three
                      // records and two are checked, the PDF has two customers.
                      for (CustomerModel model: selectedRecordList) {
                          if(model.isChecked()){
                              sleectedcustModels.add(model);
                          }
                      }
                      ActivityPdfShare activityPdfShare=new ActivityPdfShare();
                      // true shows the PDF made from the checked customers.
                      activityPdfShare.startShareBill(BalanceActivity.this,true,sleectedcustModels);
                      break;
                  case R.id.action_share:
                      List<CustomerModel> sleectedcustModels1 = new ArrayList<CustomerModel>();
                      CustomerModel selectedRecord1  =  new CustomerModel();
                      for (CustomerModel model: selectedRecordList) {
                          if(model.isChecked()){
                              sleectedcustModels1.add(model);
                          }
                      }
                      ActivityPdfShare activityPdfShare1=new ActivityPdfShare();
                      // false shares the PDF instead of showing it; the selection is built the
                      // same way.
                      activityPdfShare1.startShareBill(BalanceActivity.this,false,sleectedcustModels1);
                      break;
              }
              return false;
          }

          @Override
          public void onDestroyActionMode(ActionMode mode) {
              // Clearing the flag and then refreshing rebuilds the adapter, so rows are shown
              // again without checkboxes. The ticks and the selection are dropped, so the next
              // long press starts a new selection.
              is_in_checkbox_mode = false;
              // All ticks are cleared before the refresh rebuilds the adapter, so checked rows do
              // not show again later.
              for (CustomerModel model: customerList) {
                  model.setIsChecked(false);
              }
              selectedRecordList = new ArrayList<>();
              refreshView();
          }
      }

    public void getSalesRepFromServer() {

        // A local progress dialog, built with the application context, that shadows the field.
        final ProgressDialog progressDialog = new ProgressDialog(getApplicationContext(), "Wait..", "Loading Reports");
        progressDialog.show();
        salesRepModelList.clear();
        // The placeholder uses id 0, which applySalesRepFilter treats as no filter, so picking it
        // shows every customer.
        CustomerModel customerModel=new CustomerModel();
        customerModel.setCustomerName("All Sales Reps");
        customerModel.setCustomerId(0);
        salesRepModelList.add(customerModel);

        PosiboltJsonArrayRequest posiboltJsonArrayRequest = new PosiboltJsonArrayRequest(
                getApplicationContext(),
                Urls.getFullUrl("/getB/getSalesRep"),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(final JSONArray response) {

                        String jsonOutput = response.toString();
                        Log.d(TAG, "" + jsonOutput);
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<CustomerModel>>() {
                        }.getType();

                        salesRepModels = gson.fromJson(jsonOutput, listType);
                        progressDialog.dismiss();

                        // Server reps are appended after the placeholder, which keeps its place at
                        // the top of the dialog.
                        salesRepModelList.addAll(salesRepModels);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof NoConnectionError) {
                    progressDialog.dismiss();

                    ErrorMsg.showError(getApplicationContext(), "No Connection Error", "Unable to connect server ", TAG);
                } else {
                    progressDialog.dismiss();
                    ErrorMsg.showError(getApplicationContext(),
                            "Error in Loading Sales Reps",
                            error,
                            TAG);

                }
            }
        });

        AppController.getInstance().submitServerRequest(posiboltJsonArrayRequest, TAG);
    }


    public void showSalesRepSearchDailog(final DialogCallback callback) {
        // The list is refreshed before the dialog opens, so it shows the current sort and filters.
        refreshView();
        if (salesRepModelList == null) {
            return;
        }
        // Size 1 means only the placeholder is there, so the reps are requested again; the dialog
        // below still opens at once with the current list.
        if(salesRepModelList.size () == 1 ){
            getSalesRepFromServer();
        }

        ContactSearchDialogCompat<CustomerModel> customerContactDialogCompat = null;
        customerContactDialogCompat = new ContactSearchDialogCompat<CustomerModel>
                (BalanceActivity.this, "Please select Sales Rep",
                        "Search", null, (ArrayList<CustomerModel>) salesRepModelList,
                        new SearchResultListener<CustomerModel>() {
                            @Override
                            public void onSelected(BaseSearchDialogCompat dialog, CustomerModel item, int position) {
                                // The picked rep goes to the caller's callback before the dialog
                                // is dismissed.
                                callback.onOk(item);
                                dialog.dismiss();
                            }
                        });

        customerContactDialogCompat.show();
    }

    void applyFilter(List<CustomerModel> customerModelList){
        // A null list, as returned by applySalesRepFilter, leaves the view unchanged.
        if(customerModelList == null){ return;}
        String searchText = null;
        if( Customersearch != null){
            searchText = Customersearch.getText().toString();
        }
        // With no search text the list is shown as it came in, so the rep filter still applies.
        if(searchText == null || searchText.isEmpty()){
            setAdapters(customerModelList);
            return;
        }

        List<CustomerModel> filteredList = new ArrayList<CustomerModel>();
        for (CustomerModel model:customerModelList){
            // Match is case-insensitive on name or first address line; "ann" keeps both "Joanna"
            // and "12 Anna Street", and null fields are skipped.
            if((model.getName() != null && model.getName().toLowerCase().contains(searchText.toLowerCase()))
                    || (model.getAddress1() != null && model.getAddress1().toLowerCase().contains(searchText.toLowerCase()))){
                filteredList.add(model);
            }
        }
        // An empty result still rebuilds the adapter, so the list shows no rows.
        setAdapters(filteredList);
    }
    List<CustomerModel>  applySalesRepFilter(){
        List<CustomerModel> list;
        // With no rep chosen, the customerList field itself is returned, not a copy.
        if(selectedRepid == 0 ){
            list = customerList;
        }else{
            // This null check runs only when a rep is chosen; with id 0 the field is returned
            // unchecked.
            if(customerList == null){
                return null;
            }
            list = new ArrayList<CustomerModel>();
            for (CustomerModel model:customerList){
                // Each customer whose sales rep id equals selectedRepid is kept; with rep 7
                // chosen, only customers of rep 7 remain, in their sorted order.
                if(model.getSalesRepId() == selectedRepid ){
                    list.add(model);
                }
            }
        }

        return list;
    }




}
