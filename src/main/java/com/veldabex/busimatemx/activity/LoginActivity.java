/*
 * Lets the user pick a stored profile, type its PIN, log that profile in on the server and then
 * open MainActivity. onResume calls init_ui, which loads the default profile from ProfileDb, fills
 * the profile spinner and wires the login and settings clicks. The spinner listener replaces
 * profileModel, which both login paths read. A PIN match stores the profile in the AppController
 * singleton, clears any old auth token and starts a LoginManager request. Its callback either
 * saves the new token and opens MainActivity, or shows an error. A PIN mismatch only marks the PIN
 * field.
 */
package com.veldabex.busimatemx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.veldabex.busimatemx.R;
import com.veldabex.corelibs.BuildConfig;
import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.generic.database.ProfileDb;
import com.veldabex.corelibs.generic.model.ProfileModel;
import com.veldabex.corelibs.generic.utils.ErrorMsg;
import com.veldabex.corelibs.generic.utils.OnCompleteCallback;
import com.veldabex.corelibs.generic.utils.ProgressDialog;
import com.veldabex.corelibs.generic.utils.volley.LoginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Login screen: checks the typed PIN against the chosen stored profile, starts a server login for
 * it, and opens MainActivity once that login succeeds.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName();
    ImageView login_settings;
    private Button login_button;
    EditText user_name;
    EditText pass_word;
    ProfileDb dbProfile;
    Spinner profileSpinner;
    /**
     * Filled by init_ui only when ProfileDb has profiles; spinner positions index straight into it
     * because the adapter's names are added in the same order.
     */
    List<ProfileModel> profileList;
    /**
     * Profile whose PIN is checked: first the ProfileDb default from init_ui, then whichever
     * spinner item was last selected.
     */
    ProfileModel profileModel;
    /**
     * Index of the last profile flagged active; it is overwritten only when an active profile is
     * found, so with none active it keeps its earlier value, starting at 0.
     */
    int selectedProfileIndex=0;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call and the fullscreen
        // flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                setContentView(R.layout.activity_login);
        ProfileDb profileDbObj = new ProfileDb(getApplicationContext());
        List<ProfileModel> profileList = profileDbObj.getAllProfiles();

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the views and the profile list are reloaded from the database
        // each time the screen comes back into view, for example after returning from
        // SettingsActivity.
        init_ui();
        // Attached after init_ui because pass_word is only looked up there; returning false leaves
        // the keyboard's own handling of the action in place.
        pass_word.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId== EditorInfo.IME_ACTION_DONE){
                    login() ;
                }
                return false ;
            }
        });
    }



    /**
     * The check is exact string equality with the selected profile's PIN, so for a PIN of "1234"
     * the text " 1234" fails; profileModel must not be null here because getPin is called on it
     * directly.
     */
    private void login() {
        if (pass_word.getText().toString().equals(profileModel.getPin())) {
            // The profile is stored globally and the old token cleared before the request starts,
            // so a token from an earlier profile is not left in place while this login runs.
            AppController.getInstance().setSelectedProfile(profileModel);
            AppController.getInstance().setAuthToken(null);
           if(BuildConfig.enableCrashlytics){
               // Crash reports get an id of base URL, domain, client id and user name joined by
               // hyphens; for example base "h", domain "d", client 7 and user "u" give "h-d-7-u".
               FirebaseCrashlytics.getInstance().setUserId(String.format("%s-%s-%s-%s",profileModel.getBaseURl(),profileModel.getDomain(),profileModel.getClientId(),profileModel.getUserName()));
           }

            // Final so the completion callback reads the auth model from this same LoginManager
            // instance.
            final LoginManager loginManager=new LoginManager();
            loginManager.makeLoginRequest(new OnCompleteCallback() {
                @Override
                public void onError(Exception error) {
                    // A failed login leaves AppController with no token and keeps the user on this
                    // screen.
                    AppController.getInstance().setAuthToken(null);
                    ErrorMsg.showError(LoginActivity.this,"Login Error",error,"Login");
                }

                @Override
                public void onComplete() {
                    // The token is stored before MainActivity is started, so it is in place when
                    // that screen opens.
                    AppController.getInstance().setAuthToken(loginManager.getAuthModel());
                    // MainActivity opens only once the server has accepted the login.
                    try {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("key", "Test value");
                        startActivity(intent);
                    }catch (Exception e){
                        // A failure to start MainActivity is shown as an error dialog instead of
                        // ending the app.
                        ErrorMsg.showError(LoginActivity.this,"Internal Error",e,"MainMenu");
                    }
                }
            });
        } else {
            // A wrong PIN shows an inline error on the field and sends no request.
            pass_word.setError("Invalid PIN");
        }
    }


    @Override
    protected void onStop() {
        // ErrorMsg is told to dismiss its dialog before the activity stops.
        ErrorMsg.dismiss();
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The login button repeats login(): the same PIN check, profile storage, token reset,
            // crash id and LoginManager request.
            case R.id.btn_login:
                if (pass_word.getText().toString().equals(profileModel.getPin())) {
                AppController.getInstance().setSelectedProfile(profileModel);
                    AppController.getInstance().setAuthToken(null);
                if(BuildConfig.enableCrashlytics){
                    FirebaseCrashlytics.getInstance().setUserId(String.format("%s-%s-%s-%s",profileModel.getBaseURl(),profileModel.getDomain(),profileModel.getClientId(),profileModel.getUserName()));
                }

                    final LoginManager loginManager=new LoginManager();
                    loginManager.makeLoginRequest(new OnCompleteCallback() {
                        @Override
                        public void onError(Exception error) {
                            AppController.getInstance().setAuthToken(null);
                            ErrorMsg.showError(LoginActivity.this,"Login Error",error,"Login");
                        }

                        @Override
                        public void onComplete() {
                            AppController.getInstance().setAuthToken(loginManager.getAuthModel());
                            try {
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                intent.putExtra("key", "Test value");
                                startActivity(intent);
                            }catch (Exception e){
                                ErrorMsg.showError(LoginActivity.this,"Internal Error",e,"MainMenu");
                            }
                        }
                    });
            } else {
                pass_word.setError("Invalid PIN");
            }
                break;
            case R.id.settings:
                // The settings icon opens SettingsActivity; on return onResume rebuilds the
                // profile list.
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Looks up the views and reloads profiles on each call. When ProfileDb is empty the spinner
     * gets no adapter and profileModel stays whatever getDefault returned.
     */
    public void init_ui(){
        dbProfile=new ProfileDb(this);
        profileModel=dbProfile.getDefault();
        login_settings=findViewById(R.id.settings);
        login_button=findViewById(R.id.btn_login);
        profileSpinner=findViewById(R.id.input_profile);
        user_name=findViewById(R.id.text_user_name);
        pass_word=findViewById(R.id.input_password);
        if(!dbProfile.isEmpty()){
            ArrayList<String> profileNames=new ArrayList<>();
            profileList=dbProfile.getAllProfiles();
            for (int i = 0; i < profileList.size(); i++) {
                profileNames.add(profileList.get(i).getName());
                // When several profiles are active, the last wins; with active profiles at
                // positions 0 and 2 the spinner starts at 2.
                if(profileList.get(i).getIsActive()){
                    selectedProfileIndex=i;
                }
            }
            ArrayAdapter<String> profileAdapter = new ArrayAdapter<>(this, R.layout.spinner_list, profileNames);
            profileSpinner.setAdapter(profileAdapter);
            // The spinner still reports this initial selection to the listener once laid out, so
            // profileModel and the user name field follow the active profile.
            profileSpinner.setSelection(selectedProfileIndex);
            profileSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Position maps directly to profileList, since the adapter was built from it
                    // in order.
                    profileModel = profileList.get(position);
                    user_name.setText(profileModel.getUserName());
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }
        // The user name is display only; it changes just through the spinner selection.
        user_name.setEnabled(false);
        login_button.setOnClickListener(this);
        login_settings.setOnClickListener(this);
        pass_word.requestFocus();
    }
}
