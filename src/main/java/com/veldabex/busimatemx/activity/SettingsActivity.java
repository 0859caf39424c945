/*
 * Shows the settings screen and routes taps on its rows through onClick. Product download and GPS
 * toggling run straight away, while the profile list, PIN change and the remaining rows first need
 * the master PIN, which MasterPinManager asks for in a dialog before the same click is replayed.
 * An "action" extra of INITIAL_SYNC starts a full download as soon as the screen opens, and a
 * "key" extra hides the downloads and app manager sections. Download results arrive through
 * OnCompleteCallback and are shown as toasts on the UI thread.
 */
package com.veldabex.busimatemx.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.veldabex.busimatemx.R;
import com.veldabex.corelibs.core.AbstractSyncManagerFactory;
import com.veldabex.corelibs.generic.model.ProfileModel;
import com.veldabex.corelibs.generic.utils.MasterPinManager;
import com.veldabex.corelibs.generic.utils.NetworkUtils;
import com.veldabex.corelibs.generic.utils.OnCompleteCallback;
import com.veldabex.corelibs.generic.utils.volley.Preference;

import java.io.File;
import java.util.List;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Value of the "action" extra that starts a full download in onCreate.
     */
    public static final String INITIAL_SYNC = "INITIAL_SYNC";
    LinearLayout lnr_profile, lnr_reset, lnr_importDb,
            lytAppManger, lytDownloads;
    private static final String TAG = "Settings";

    private LinearLayout enableGps;
    ProfileModel profileModel;
    MasterPinManager masterPinManager;
    LinearLayout lnr_Backup, lnrEditPin, lnrProductDownload, lnrImageDownload,
            lnrPrintSetup, lnr_ScreenOrientation;
    private View lnrSetCurrencyPrecision;
    /**
     * Set when the starting intent carries a "key" extra; initUi then hides the downloads and app
     * manager sections.
     */
    boolean visibilityFlag = false;
    /**
     * File picker settings, filled in onCreate for choosing a single file starting from the
     * library's default directory.
     */
    DialogProperties properties = new DialogProperties();
    List<ProfileModel> profileModelList;
    public String action = null;
    LinearLayout lytGeneral;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Settings");
        properties.selection_mode = DialogConfigs.SINGLE_MODE;
        properties.selection_type = DialogConfigs.FILE_SELECT;
        properties.root = new File(DialogConfigs.DEFAULT_DIR);
        properties.error_dir = new File(DialogConfigs.DEFAULT_DIR);
        properties.offset = new File(DialogConfigs.DEFAULT_DIR);
        properties.extensions = null;

        // getExtras is null when the intent carries no extras, so it is checked before
        // containsKey.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("key")) {
                visibilityFlag = true;
            }
        }
        action = getIntent().getStringExtra("action");

        initUi();
        get_settings();
        // Comparing from the constant side means a missing action extra, read as null, simply
        // skips the sync.
        if (INITIAL_SYNC.equals(action)) {
            // Runs the same getAll download as downloadAll, reporting only success or failure.
            AbstractSyncManagerFactory.getFactory().getDownloadManager().getAll(SettingsActivity.this, new OnCompleteCallback() {
                @Override
                public void onComplete() {
                    // The toast is posted with runOnUiThread so it shows on the main thread
                    // whichever thread the callback arrives on.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Initial Sync Completed", Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void onError(Exception exception) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Initial Sync Failed", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
        }
    }

    /**
     * Binds every row and registers this activity as their click listener; the GPS dialog calls it
     * again after a choice.
     */
    public void initUi() {

        lnrProductDownload = findViewById(R.id.btn_download_product);
        lytGeneral = findViewById(R.id.generalLyt);
        lytAppManger = findViewById(R.id.appManagerLayt);
        lytDownloads = findViewById(R.id.downloadLayout);
        masterPinManager = new MasterPinManager();
        lnrProductDownload = findViewById(R.id.btn_download_product);
        lnr_importDb = findViewById(R.id.btn_import);
        lnr_profile = findViewById(R.id.btn_settings_profiles);
        lnr_reset = findViewById(R.id.btn_reset);
        lnrEditPin = findViewById(R.id.btn_edit_pin);
        lnr_Backup = findViewById(R.id.btn_backup);
        lnrPrintSetup = findViewById(R.id.btn_print_setup);
        lnrImageDownload = findViewById(R.id.btn_download_images);
        lnr_ScreenOrientation = findViewById(R.id.screenOrientation);
        lnrSetCurrencyPrecision = findViewById(R.id.setCurrencyPrecision);
        enableGps = findViewById(R.id.enableGps);

        if (visibilityFlag) {
            // INVISIBLE hides the sections but keeps their space in the layout.
            lytDownloads.setVisibility(View.INVISIBLE);
            lytAppManger.setVisibility(View.INVISIBLE);
        }

        lnr_profile.setOnClickListener(this);
        lnr_reset.setOnClickListener(this);
        lnr_Backup.setOnClickListener(this);
        lnrEditPin.setOnClickListener(this);
        lnrProductDownload.setOnClickListener(this);
        lnrPrintSetup.setOnClickListener(this);
        lnr_importDb.setOnClickListener(this);
        lnrImageDownload.setOnClickListener(this);
        lnr_ScreenOrientation.setOnClickListener(this);
        lnrSetCurrencyPrecision.setOnClickListener(this);
        enableGps.setOnClickListener(this);
        lnrProductDownload.setOnClickListener(this);
    }

    private void get_settings() {
        profileModel = new ProfileModel();
    }

    @Override
    public void onClick(View v) {


        // Order matters: rows handled before the PIN check work without the master PIN, and
        // everything after it requires one.
        int id = v.getId();

        if (id == R.id.btn_download_product) {

            if (NetworkUtils.isNetworkAvailable(this)) {
                downloadAll();
            } else {
                turnOnWifiWarning();
            }
            return;
        }
        // The images, print setup and screen orientation rows end here with no action.
        if (id == R.id.btn_download_images) {
            return;
        } else if (id == R.id.btn_print_setup) {
            return;
        } else if (id == R.id.screenOrientation) {
            return;
        } else if (id == R.id.enableGps) {
            enableGpsLoc();
            return;
        }
        // Without a validated PIN the dialog is shown, and on success onClick runs again with the
        // same view so the original tap completes; a wrong PIN only shows a toast.
        if (!masterPinManager.isValidated()) {
            masterPinManager.showDialog(this, "show", new MasterPinManager.PinStatusCallback() {
                @Override
                public void onComplete(boolean isSuccess) {
                    if (isSuccess) {
                        onClick(v);
                    } else {
                        Toast.makeText(getApplicationContext(), "Invalid PIN ", Toast.LENGTH_LONG).show();
                    }

                }
            });
            return;
        }

        if (id == R.id.btn_settings_profiles) {
            showProfiles();
        } else if (id == R.id.btn_edit_pin) {
            // Shows the PIN dialog in "new" mode and toasts the reported success or failure.
            new MasterPinManager().showDialog(SettingsActivity.this, "new", new MasterPinManager.PinStatusCallback() {
                @Override
                public void onComplete(boolean success) {
                    if (success) {
                        Toast.makeText(getApplicationContext(), "New PIN Set Success", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "New PIN Set Failed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Offers Enable and Disable as a single-choice list with the current preference preselected:
     * index 0 when GPS location is enabled, 1 when it is disabled.
     */
    private void enableGpsLoc() {
        final String[] options = {"Enable ", "Disable"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        int checkedItem = 0;
        if (!Preference.isenableGpsLoc()) {
            checkedItem = 1;
        }

        builder.setTitle("Enable Gps");
        builder.setSingleChoiceItems(options, checkedItem,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped option's index, matching the order of the options
                        // array.
                        switch (which) {
                            case 0:
                                Preference.setenableGpsLoc(true);
                                break;
                            case 1:
                                Preference.setenableGpsLoc(false);
                                break;
                        }

                        dialog.dismiss();
                        // The dialog closes on the first choice, and the rows are bound again.
                        initUi();
                    }
                });
        builder.create().show();
    }

    private void turnOnWifiWarning() {
        // Warning shown when no network is available; both buttons only dismiss it.
        final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("Connection error");
        dialog.setContentText("unable to connect with server,check your internet connection");
        dialog.setConfirmText("OK");
        dialog.setCancelText("cancel");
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
    }

    /**
     * Downloads everything through the download manager from AbstractSyncManagerFactory and
     * reports the outcome with a short toast.
     */
    public void downloadAll() {
        AbstractSyncManagerFactory.getFactory().getDownloadManager().getAll(SettingsActivity.this, new OnCompleteCallback() {
            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Product Download Completed", Toast.LENGTH_SHORT).show();
                        // Re-enables the product download row once the download finishes.
                        lnrProductDownload.setEnabled(true);
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Product Download Failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


    /**
     * Opens the profile list on top of settings without finishing, so back returns here.
     */
    public void showProfiles() {
        Intent nextActivity = new Intent(this, ActivityProfileList.class);
        startActivity(nextActivity);
    }



}
