/*
 * Adds, copies, edits or shows a stored connection profile. The mode comes from the "called"
 * intent extra and the source record from the "ID" extra. onCreate binds the form, fills it from
 * ProfileDb for copy, update and view, and wires the buttons; addProfile then validates the form
 * and inserts or updates through the shared db_profile. The ID and old_profile fields are set only
 * while filling the form in update or view mode, and addProfile and the menu actions read them
 * later, so they stay null in add and copy mode. The test button sends the current field values to
 * LoginManager without saving them.
 */
package com.veldabex.busimatemx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.veldabex.busimatemx.R;
import com.veldabex.corelibs.generic.database.ProfileDb;
import com.veldabex.corelibs.generic.model.ProfileModel;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.veldabex.corelibs.generic.utils.ErrorMsg;
import com.veldabex.corelibs.generic.utils.OnCompleteCallback;
import com.veldabex.corelibs.generic.utils.volley.LoginManager;

public class ManageProfile extends AppCompatActivity {

    EditText text_base_url;
    EditText text_user_name;
    EditText editTextPassword;
    EditText text_client_secret;
    EditText text_client_id;
    EditText text_profile;
    EditText text_terminal_name;
    EditText editTextPin;
    EditText text_domain;


    LinearLayout add_view;
    Button add_save_btn;
    Button add_view_all;
    Button test_btn;

    /**
     * Snapshots of the form taken at the start of addProfile and passed from there to ProfileDb.
     */
    String base_url, user_name, client_secret, profile, client_id;
    /**
     * Profile name as loaded by doSetText; addProfile treats an unchanged name as an update of
     * record ID rather than a new name that must be unique.
     */
    String old_profile;
    String Toast_msg;
    String terminal_name, domain;
    ProfileDb db_profile;
    /**
     * Record id kept as the string from the "ID" extra, set only by doSetText and converted with
     * CommonUtils.toInt wherever it is used.
     */
    String ID;
    boolean isNew;


    /******************************************
     On Create
     ******************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_add_update);
        // db_profile must exist before addProfile runs, since every save path goes through it.
        db_profile = new ProfileDb(getApplicationContext());
        // Views have to be bound before doSetText, doSetTextcopy or setViewMode write into them.
        Set_Add_Update_Screen();

        // Any mode other than the three below, such as "add", leaves the form empty and the save
        // button with its layout text.
        String mode = getIntent().getStringExtra("called");
        // Copy fills the form but sets neither ID nor old_profile, so saving always counts as a
        // new name and goes through the uniqueness check.
        if (mode.equalsIgnoreCase("copy")) {
            doSetTextcopy();


        } else if (mode.equalsIgnoreCase("update")) {
            // Update mode relabels the save button and loads the record, which also sets ID and
            // old_profile.
            add_save_btn.setText("Update");
            doSetText();


        } else if (mode.equalsIgnoreCase("view")) {
            // View mode fills the form first and then locks it, leaving only the test button
            // active.
            doSetText();
            setViewMode();

        }


        add_save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addProfile();


            }
        });
        // Pressing the keyboard's done action on the terminal name field saves just like the save
        // button; returning false keeps the default handling of that action.
        text_terminal_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    addProfile();
                }
                return false;
            }
        });

        /******************************************
         Add View All ProfileDb In List
         ******************************************/

        add_view_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // NEW_TASK with CLEAR_TOP brings an existing list instance forward and removes
                // activities above it, and this form is then closed.
                Intent intent = new Intent(ManageProfile.this, ActivityProfileList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        test_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the model from the unsaved form contents, so a profile can be checked
                // before it is stored.
                ProfileModel profileModel = doGetdata();
                // The login request reports through the callback: onError passes the exception to
                // ErrorMsg under a validation title, and onComplete shows a success toast.
                new LoginManager(profileModel).makeLoginRequest(new OnCompleteCallback() {
                    @Override
                    public void onError(Exception exception) {
                        ErrorMsg.showError(ManageProfile.this,"Profile Validation Error",exception,"Login");
                    }

                    @Override
                    public void onComplete() {
                        Toast.makeText(getApplicationContext(), "Validation Success. ", Toast.LENGTH_LONG).show();
                    }
                });
            }

        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Which groups of this menu are visible is decided later in onPrepareOptionsMenu.
        menuInflater.inflate(R.menu.context_profilelist, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // All three actions work on the record ID loaded in view mode, the only mode where their
        // group is shown.
        if (id == R.id.action_set_default) {
            onSetDefault();
        } else if (id == R.id.action_edit) {
            onEditRecord();
        } else if (id == R.id.action_copy) {
            onCopyRecord();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reopens this activity in update mode for the same record and finishes the current one, so
     * back does not return to the read-only view.
     */
    private void onEditRecord() {
        ProfileDb profileDb = new ProfileDb(this);
        Intent intent = new Intent(this, ManageProfile.class);
        intent.putExtra("called", "update");
        // The id is read from the stored record and passed on as a string, the form doSetText
        // reads back from the "ID" extra.
        intent.putExtra("ID", String.valueOf(profileDb.getProfile(CommonUtils.toInt(ID)).getId()));
        startActivity(intent);
        finish();
    }

    /**
     * Same relaunch as onEditRecord but in copy mode, so the next screen starts a new record from
     * these values.
     */
    private void onCopyRecord() {
        ProfileDb profileDb = new ProfileDb(this);
        Intent intent = new Intent(this, ManageProfile.class);
        intent.putExtra("called", "copy");
        intent.putExtra("ID", String.valueOf(profileDb.getProfile(CommonUtils.toInt(ID)).getId()));
        startActivity(intent);
        finish();

    }

    private void onSetDefault() {
        ProfileDb profileDb = new ProfileDb(this);
        // Marks this record as the default profile, then opens the login screen and closes this
        // one.
        profileDb.set_default(profileDb.getProfile(CommonUtils.toInt(ID)).getId());
        Intent intent=new Intent(this,LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        String mode = getIntent().getStringExtra("called");

        // Only view mode, where ID refers to a loaded record, shows the single_selection group;
        // the anytime group is hidden in every mode.
        if (mode.equalsIgnoreCase("view")) {
            menu.setGroupVisible(R.id.single_selection, true);
            menu.setGroupVisible(R.id.anytime, false);
        } else {
            menu.setGroupVisible(R.id.single_selection, false);
            menu.setGroupVisible(R.id.anytime, false);

        }

        // Returning true lets the prepared menu be displayed.
        return true;
    }

    /**
     * Copies the current form fields into a new ProfileModel for the login test; nothing is
     * written to ProfileDb.
     */
    private ProfileModel doGetdata() {
        ProfileModel model = new ProfileModel();
        model.setBaseURl(text_base_url.getText().toString());
        model.setName(text_user_name.getText().toString());
        model.setUserName(text_user_name.getText().toString());
        model.setPassword(editTextPassword.getText().toString());
        model.setPin(editTextPin.getText().toString());
        model.setClientId(text_client_id.getText().toString());
        model.setClientSecret(text_client_secret.getText().toString());
        model.setTerminalName(text_terminal_name.getText().toString());
        model.setDomain(text_domain.getText().toString());
        return model;
    }
    /******************************************
     Do Set Text
     ******************************************/

    private void doSetText() {

        // Keeping the id in the field lets addProfile and the menu actions address the same record
        // later.
        ID = getIntent().getStringExtra("ID");
        ProfileModel profile = new ProfileDb(this).getProfile(CommonUtils.toInt(ID));
        text_profile.setText(profile.getName());
        // Remembered after filling so that addProfile can tell an unchanged name from a rename.
        old_profile = text_profile.getText().toString();
        text_base_url.setText(profile.getBaseURl());
        text_user_name.setText(profile.getUserName());
        editTextPassword.setText(profile.getPassword());
        editTextPin.setText(profile.getPin());
        text_client_id.setText(profile.getClientId());
        text_client_secret.setText(profile.getClientSecret());
        text_terminal_name.setText(profile.getTerminalName());
        text_domain.setText(profile.getDomain());


    }

    /**
     * Fills the form like doSetText but keeps the id in a local variable, leaving the ID and
     * old_profile fields untouched.
     */
    private void doSetTextcopy() {
        String ID = getIntent().getStringExtra("ID");
        ProfileModel profile = new ProfileDb(this).getProfile(CommonUtils.toInt(ID));
        text_profile.setText(profile.getName());
        text_base_url.setText(profile.getBaseURl());
        text_user_name.setText(profile.getUserName());
        editTextPassword.setText(profile.getPassword());
        editTextPin.setText(profile.getPin());
        text_client_id.setText(profile.getClientId());
        text_client_secret.setText(profile.getClientSecret());
        text_terminal_name.setText(profile.getTerminalName());
        text_domain.setText(profile.getDomain());
    }


    /**
     * Disables each input and both the save and list buttons, keeping only the test button usable.
     */
    private void setViewMode() {
        String ID = getIntent().getStringExtra("ID");
        ProfileModel profile = new ProfileDb(this).getProfile(CommonUtils.toInt(ID));
        text_profile.setEnabled(false);
        text_base_url.setEnabled(false);
        text_user_name.setEnabled(false);
        editTextPassword.setEnabled(false);
        editTextPin.setEnabled(false);
        text_client_id.setEnabled(false);
        text_client_secret.setEnabled(false);
        text_terminal_name.setEnabled(false);
        add_save_btn.setEnabled(false);
        add_view_all.setEnabled(false);
        test_btn.setEnabled(true);
        text_domain.setEnabled(false);
    }

    /******************************************
     Show Toast
     ******************************************/

    public void Show_Toast(String msg) {

        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }


    /******************************************
     Set Add Update Screen
     ******************************************/

    public void Set_Add_Update_Screen() {

        // Looks up every form view in activity_settings_add_update; the other methods assume these
        // references are set.
        text_profile = findViewById(R.id.text_profile);
        text_base_url = findViewById(R.id.text_base_url);
        editTextPassword = findViewById(R.id.text_user_password);
        editTextPin = findViewById(R.id.text_pin);
        text_terminal_name = findViewById(R.id.text_terminal_name);
        text_client_id = findViewById(R.id.text_client_id);
        text_client_secret = findViewById(R.id.text_client_secret);
        text_user_name = findViewById(R.id.text_user_name);
        add_save_btn = findViewById(R.id.add_save_btn);
        add_view_all = findViewById(R.id.add_view_all);
        add_view = findViewById(R.id.add_view);
        test_btn = findViewById(R.id.test_profile);
        text_domain = findViewById(R.id.text_domain);


    }


    /******************************************
     Reset Text
     ******************************************/

    public void Reset_Text() {

        // Clears each form field; addProfile calls this just before finishing after a save.
        text_base_url.getText().clear();
        text_user_name.getText().clear();
        text_client_secret.getText().clear();
        text_profile.getText().clear();
        text_client_id.getText().clear();
        text_terminal_name.getText().clear();
        editTextPassword.getText().clear();
        editTextPin.getText().clear();
        text_domain.getText().clear();


    }

    /******************************************
     User Actions Add ProfileDb
     ******************************************/

    private void addProfile() {

        // Values are captured once here, while the checks below read the views again and trim
        // them, so input made only of spaces counts as empty.
        base_url = text_base_url.getText().toString();
        user_name = text_user_name.getText().toString();
        client_secret = text_client_secret.getText().toString();
        profile = text_profile.getText().toString();
        client_id = text_client_id.getText().toString();
        terminal_name = text_terminal_name.getText().toString();
        domain = text_domain.getText().toString();

        String user_password = editTextPassword.getText().toString();
        String pin = editTextPin.getText().toString();


        // Each nested check needs one field to be non-blank, and the first blank one ends in the
        // error branch with nothing saved; the domain field is not among them, so it may be saved
        // empty.
        if (!text_user_name.getText().toString().trim().equals("")) {

            if (!text_base_url.getText().toString().trim().equals("")) {
                if (!editTextPin.getText().toString().trim().equals("")) {
                    if (!text_client_secret.getText().toString().trim().equals("")) {
                        if (!text_profile.getText().toString().trim().equals("")) {
                            if (!text_client_id.getText().toString().trim().equals("")) {
                                if (!text_terminal_name.getText().toString().trim().equals("")) {
                                    if (!editTextPassword.getText().toString().trim().equals("")) {
                                        if (!editTextPin.getText().toString().trim().equals("")) {

                                            // insert receives "true" only when no profile is
                                            // stored yet, and "false" otherwise. update never
                                            // receives this value.
                                            String isActive = "false";


                                            if (db_profile.isEmpty()) {
                                                isActive = "true";
                                            }

                                            /******************************************
                                             Condition to Check Update Or Save Profile
                                             ******************************************/
                                            if (profile.equals(old_profile)) {
                                                // An unchanged name in update or view mode updates
                                                // record ID in place, for example editing "Main" and
                                                // saving it still named "Main"; in add and copy mode
                                                // old_profile is null, so this branch is never taken
                                                // there.
                                                db_profile.update(CommonUtils.toInt(ID), profile, base_url, user_name,
                                                        user_password, pin, client_id, client_secret,
                                                        terminal_name, domain);
                                                Toast_msg = "ProfileDb updated successfully";
                                                Show_Toast(Toast_msg);
                                                Reset_Text();
                                                // The form closes only after a save, returning to
                                                // the previous screen.
                                                finish();
                                            } else {
                                                // A new or changed name must not match an existing
                                                // profile; renaming "Main" to "Shop" is rejected if
                                                // "Shop" already exists, and the form stays open for
                                                // correction.
                                                if (db_profile.is_exist(profile)) {
                                                    ErrorMsg.showError(this,"Error","Name Already Exist","ProfileDb");

                                                } else {
                                                    // The mode decides what a unique name leads to: add
                                                    // and copy insert a new record, while update renames
                                                    // record ID in place.
                                                    String mode = getIntent().getStringExtra("called");

                                                    if (mode.equalsIgnoreCase("add")) {
                                                        // isActive is "true" here only when the table was
                                                        // empty, so the first stored profile becomes the
                                                        // active one.
                                                        db_profile.insert(profile, base_url, user_name, editTextPassword.getText().toString(),
                                                                pin, client_id, client_secret,
                                                                terminal_name, isActive, domain);
                                                        Toast_msg = "ProfileDb saved successfully";
                                                    } else if (mode.equalsIgnoreCase("copy")) {
                                                        db_profile.insert(profile, base_url, user_name, editTextPassword.getText().toString(), pin, client_id,
                                                                client_secret,
                                                                terminal_name, isActive, domain);
                                                        Toast_msg = "ProfileDb saved successfully";
                                                    } else if (mode.equalsIgnoreCase("update")) {
                                                        // Reached when an edited profile gets a new, unused
                                                        // name, such as "Main" renamed to "Shop" with no
                                                        // existing "Shop".
                                                        db_profile.update(CommonUtils.toInt(ID), profile, base_url, user_name, user_password, pin, client_id, client_secret,
                                                                terminal_name, domain);
                                                        Toast_msg = "ProfileDb updated successfully";
                                                    }

                                                    Show_Toast(Toast_msg);
                                                    Reset_Text();
                                                    finish();
                                                }
                                            }

                                        } else {
                                            // Every failed check shows this same message, so the
                                            // dialog does not say which field was blank.
                                            ErrorMsg.showError(this,"Error","All Fields Required","ProfileDb");
                                        }
                                    } else {
                                        ErrorMsg.showError(this,"Error","All Fields Required","ProfileDb");
                                    }
                                } else {
                                    ErrorMsg.showError(this,"Error","All Fields Required","ProfileDb");
                                }
                            } else {
                                ErrorMsg.showError(this,"Error","All Fields Required","ProfileDb");
                            }
                        } else {
                            ErrorMsg.showError(this,"Error","All Fields Required","ProfileDb");
                        }
                    } else {
                        ErrorMsg.showError(this,"Error","All Fields Required","ProfileDb");
                    }
                } else {
                    ErrorMsg.showError(this,"Error","All Fields Required","ProfileDb");
                }
            } else {
                ErrorMsg.showError(this,"Error","All Fields Required","ProfileDb");
            }

        } else {
            ErrorMsg.showError(this,"Error","All Fields Required","ProfileDb");
        }
    }



}
