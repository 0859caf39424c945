/*
 * Home screen after login: a grid of image buttons that open report, balance, trip and invoice
 * screens, and a navigation drawer for about, settings and logout. On each resume it reads the
 * saved download status and, while the initial data download is not complete, asks the user to
 * start it in SettingsActivity or leave. The sales and invoice buttons swap a SalesReportFragment
 * into the layout and set the public static isSalesReport flag; the other buttons start
 * activities, some with extras that pick a mode. Both logout paths clear the AppController auth
 * token before returning to LoginActivity, and Back behaves differently once a fragment has been
 * shown.
 */
package com.veldabex.busimatemx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.infideap.drawerbehavior.AdvanceDrawerLayout;
import com.veldabex.busimatemx.Gps.SelectTripActivity;
import com.veldabex.busimatemx.PreviouseInvoiceActivity;
import com.veldabex.busimatemx.R;
import com.veldabex.busimatemx.fragment.SalesReportFragment;
import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.generic.utils.NetworkUtils;
import com.veldabex.corelibs.generic.utils.volley.Preference;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    private static final String TAG_HOME = "home";
    private static final String TAG_PHOTOS = "photos";
    private static final String TAG_MOVIES = "movies";
    private static final String TAG_NOTIFICATIONS = "notifications";
    private static final String TAG_SETTINGS = "settings";
    /**
     * Public static, so CURRENT_TAG and navItemIndex are shared by every instance and keep their
     * values when MainActivity is recreated within the same process.
     */
    public static String CURRENT_TAG = TAG_HOME;
    public static int navItemIndex = 0;
    ImageView sales;
    ImageView balance;
    ImageView location;
    ImageView salesSummary;
    ImageView customerLedger;
    ImageView invendoryReport;
     ImageView prev_invoice_sales;
     ImageView prev_invoice_purchase;
    ImageView invoicedExpensesummery;
    ImageView purchase;
    ImageView invoiceReport;
    ImageView expenseSummery;
    Boolean isPurchaseSummery;
    /**
     * True after the sales button and false after the invoice button; set just before the
     * SalesReportFragment is created.
     */
    public static boolean isSalesReport = false;
    private FragmentManager fragmentManager;
    private Handler mHandler;
    /**
     * Keeps the last download prompt so doDownload can tell whether one is still on screen.
     */
    private SweetAlertDialog downloadPrompt;
    private Toolbar toolbar;
    private FloatingActionButton fab;
    private AdvanceDrawerLayout drawer;
    private ImageView imgNavHeaderBg, imgProfile;
    private TextView txtName, txtWebsite;
    private NavigationView navigationView;
    private View navHeader;
    private String[] activityTitles;
    /**
     * The two strings are passed under the "value" extra so PreviouseInvoiceActivity is opened in
     * sales or purchase mode.
     */
    String purchaseString = "Purchase";
    String salesString = "Sales";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mHandler = new Handler();
        drawer = findViewById(R.id.drawer_layout);
        drawer.setViewScale(Gravity.START, 1.f);
        drawer.setViewElevation(Gravity.START, 20);
        navigationView = findViewById(R.id.nav_view);
         // Index 0 is the navigation view's first header, which holds the profile name, URL and
         // image.
         navHeader = navigationView.getHeaderView(0);
        txtName = navHeader.findViewById(R.id.text_profileName);
        txtWebsite = navHeader.findViewById(R.id.text_profileUrl);
        imgProfile = navHeader.findViewById(R.id.imagePrifile);
        activityTitles = getResources().getStringArray(R.array.nav_item_activity_titles);
        // The header is filled only when its name view exists, because loadNavHeader writes to it
        // directly.
        if (txtName != null) {
            loadNavHeader();
        }
        setUpNavigationView();

        sales = findViewById(R.id.btn_sales);
        balance = findViewById(R.id.btn_balance);
        location = findViewById(R.id.btn_location);
        salesSummary = findViewById(R.id.btn_salesSummary);
        customerLedger = findViewById(R.id.customerLedger);
        invendoryReport = findViewById(R.id.invendoryReport);
        prev_invoice_sales = findViewById(R.id.prev_invoice_sales);
        prev_invoice_purchase = findViewById(R.id.prev_invoice_purchase);
        purchase = findViewById(R.id.btn_purchase_Summary);
        invoiceReport = findViewById(R.id.btn_invoice);
        expenseSummery = findViewById(R.id.btn_expenseSummery);
        // Every button shares one listener; onClick tells them apart by view id.
        sales.setOnClickListener(this);
        balance.setOnClickListener(this);
        location.setOnClickListener(this);
        salesSummary.setOnClickListener(this);
        customerLedger.setOnClickListener(this);
        invendoryReport.setOnClickListener(this);
        purchase.setOnClickListener(this);
        invoiceReport.setOnClickListener(this);
        prev_invoice_sales.setOnClickListener(this);
        prev_invoice_purchase.setOnClickListener(this);
        expenseSummery.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
       // Called on every resume, so returning from SettingsActivity with the download still
       // incomplete brings the prompt back.
       doDownload();
        super.onResume();
    }

    /**
     * Shows the setup prompt only while the saved download status is incomplete; confirming either
     * warns about the network or opens SettingsActivity, and cancelling closes this screen.
     */
    private void doDownload() {
        // A prompt still showing from before a pause is kept rather than shown twice.
        if (!Preference.getDownloadStatus().isComplete() && (downloadPrompt == null || !downloadPrompt.isShowing())) {
            final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            downloadPrompt = dialog;

            dialog.setTitleText("Connecting to server");
            dialog.setContentText("App need to download required data from server for initial setup." +
                    "This may take several minutes.\nMake sure internet connectivity is enabled. " +
                    " It is Highly recommended to use WIFi or highly speed data connection");

            dialog.setConfirmText("OK");
            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // Offline, only the Wi-Fi warning is shown and the prompt closes, so it
                    // appears again on the next resume.
                    if(!NetworkUtils.isNetworkAvailable(MainActivity.this)){
                        NetworkUtils.turnOnWifiWarning(MainActivity.this,null);
                    }else {
                        Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                        // SettingsActivity receives action INITIAL_SYNC, telling it which setup
                        // step was requested.
                        intent.putExtra("action", "INITIAL_SYNC");
                        startActivity(intent);
                        dialog.dismiss();
                    }
                    dialog.dismiss();
                }
            });
            dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    dialog.dismiss();
                    // Declining the download finishes MainActivity.
                    MainActivity.this.finish();

                }
            });
            dialog.show();

        }
    }

    /**
     * Shows a connection warning whose OK and cancel buttons both only dismiss it.
     */
    public void turnOnWifiWarning(){
        final SweetAlertDialog dialog = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("Connection error");
        dialog.setContentText("unable to connect  server,check your internet connection ,please enable mobile data or wifi");
        dialog.setConfirmText("OK");
        dialog.setCancelText("cancel");
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dialog.dismiss();
            }
        });
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /***
     * Load navigation menu header information
     * like name, website, notifications action view (dot)
     */
    private void loadNavHeader() {
       // The header keeps its layout text when no profile was stored at login.
       if(AppController.getInstance().getSelectedProfile()!=null) {
           txtName.setText(AppController.getInstance().getSelectedProfile().getUserName());
           txtWebsite.setText(AppController.getInstance().getSelectedProfile().getBaseURl());
           // Adds a dot view to the fourth menu item, so the menu must have at least four items.
           navigationView.getMenu().getItem(3).setActionView(R.layout.menu_dot);
       }
    }

    private void setUpNavigationView() {
        //Setting Navigation View Item Selected Listener to handle the item click of the navigation menu
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            // This method will trigger on item Click of navigation menu
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                //Check to see which item was being clicked and perform appropriate action
                switch (menuItem.getItemId()) {
                    case R.id.home:
                        // Home sets index 0 and nav_Home index 1; both keep the home tag.
                        navItemIndex = 0;
                        CURRENT_TAG = TAG_HOME;
                        break;
                    case R.id.nav_Home:
                        navItemIndex = 1;
                        CURRENT_TAG = TAG_HOME;
                        break;
                    case R.id.nav_about:
                        Intent intent=new Intent(MainActivity.this,AboutUsActivity.class);
                        startActivity(intent);
                        drawer.closeDrawers();
                        // Returns early, so the check-state code below does not run for the about
                        // item.
                        return  true;
                    case R.id.nav_logout:
                        // The token is cleared before LoginActivity opens; CLEAR_TOP closes this
                        // screen, as the Back dialog's logout does.
                        AppController.getInstance().setAuthToken(null);
                        Intent loginIntent=new Intent(MainActivity.this,LoginActivity.class);
                        // CLEAR_TOP with NEW_TASK reuses a LoginActivity already in the task and
                        // removes the screens above it.
                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(loginIntent);
                        break;
                    case R.id.nav_settings:
                        Intent settingsIntent=new Intent(MainActivity.this,SettingsActivity.class);
                        startActivity(settingsIntent);
                        drawer.closeDrawers();
                        break;

                    default:
                        // Any unlisted item resets the index to 0.
                        navItemIndex = 0;
                }
                if (menuItem.isChecked()) {
                    menuItem.setChecked(false);
                } else {
                    menuItem.setChecked(true);
                }
                menuItem.setChecked(true);

                // Returning true marks the item as handled and displayed as selected.
                return true;
            }
        });

        //Setting the actionbarToggle to drawer layout
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer,toolbar, R.string.openDrawer, R.string.closeDrawer) {

            //Called when a drawer has settled in a completely closed state
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            //Called when a drawer has settled in a completely open state.
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        //Setting the actionbarToggle to drawer layout
        drawer.setDrawerListener(actionBarDrawerToggle);
        //calling sync state is necessay or else your hamburger icon wont show up
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and does nothing else.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawers();
            return;
        }
        // fragmentManager is set only by the sales and invoice buttons and is never reset here.
        // Once it is set, Back starts a new MainActivity in place of this one instead of showing
        // the logout prompt.
        if(fragmentManager!=null) {
            Intent intent=new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }else{
            // With no fragment shown, Back asks for logout confirmation instead of leaving.
            final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            dialog.setTitleText("LOG OUT");
            dialog.setContentText("Are you sure?");
            dialog.setCancelText("No");
            dialog.setConfirmText("Yes");
            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // Confirming logout mirrors the drawer logout: token cleared, LoginActivity
                    // brought to the top.
                    AppController.getInstance().setAuthToken(null);
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // "No" only closes the dialog and keeps the user on the home screen.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onClick(View v) {
        // Views with ids not listed here do nothing.
        if (v.getId() == R.id.btn_sales) {
            // The flag is set before the fragment is created so it already holds the sales mode
            // when the fragment starts.
            isSalesReport = true;
            fragmentManager = getSupportFragmentManager();
            // The transaction is committed asynchronously; the fragment replaces whatever was in
            // the sales container.
            fragmentManager.beginTransaction().replace(R.id.sales, new SalesReportFragment()).commit();

        } else if (v.getId() == R.id.btn_balance) {
        Intent it = new Intent(getApplicationContext(), BalanceActivity.class);
        startActivity(it);

        } else if (v.getId() == R.id.btn_location) {
            Intent it = new Intent(getApplicationContext(), SelectTripActivity.class);
            startActivity(it);

        } else if (v.getId() == R.id.btn_salesSummary) {
            Intent it = new Intent(getApplicationContext(), SalesSummeryActivity.class);
            // The same activity serves both summaries: false here gives sales, true under the
            // purchase button gives purchases.
            it.putExtra("isPurchaseSummery", false);
            startActivity(it);

        }
        else if (v.getId()==R.id.customerLedger)
        {
            Intent it = new Intent(getApplicationContext(), CustomerLedgerActivity.class);
            startActivity(it);
        }
        else if (v.getId()==R.id.invendoryReport)
        {
            Intent it = new Intent(getApplicationContext(), InvendoryReportActivity.class);
            startActivity(it);
        }
        else if (v.getId() == R.id.btn_purchase_Summary) {
            Intent it = new Intent(getApplicationContext(), SalesSummeryActivity.class);
            it.putExtra("isPurchaseSummery", true);
            startActivity(it);

        } else if (v.getId() == R.id.btn_invoice) {
            // Invoice mode reuses SalesReportFragment with the flag set to false.
            isSalesReport = false;
            fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.sales, new SalesReportFragment()).commit();
        }
        else if (v.getId() == R.id.prev_invoice_sales) {
            Intent it = new Intent(getApplicationContext(),  PreviouseInvoiceActivity.class);
            it.putExtra("value", salesString);
            startActivity(it);
        }

        else if (v.getId() == R.id.prev_invoice_purchase) {
            Intent it = new Intent(getApplicationContext(),  PreviouseInvoiceActivity.class);
            it.putExtra("value", purchaseString);
            startActivity(it);
        }
        else if (v.getId() == R.id.btn_expenseSummery)
        {
            Intent it = new Intent(getApplicationContext(),  ExpenseSummaryActivity.class);
            startActivity(it);
        }
    }


}
