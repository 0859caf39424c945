/*
 * Shows the stored profiles in a list and lets the user open, add, edit, copy or delete them, or
 * make one the default, with multi-selection through a contextual action bar. On every onResume
 * the data is reloaded from ProfileDb into profileModelList, and the inner ArrayAdapter holds that
 * same list object, so rows and activity share the same ProfileModel objects and their isChecked
 * flags. A long press checks a row and opens the action bar. Creating the bar turns on the static
 * is_in_checkbox_mode flag, which decides whether a tap opens a profile or toggles its selection.
 * Context actions act on each checked model in profileModelList, and ending the action mode clears
 * selections and reloads the list.
 */
package com.veldabex.busimatemx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.veldabex.busimatemx.R;
import com.veldabex.busimatemx.utils.AdapterCheckboxCallback;
import com.veldabex.corelibs.generic.database.ProfileDb;
import com.veldabex.corelibs.generic.model.ProfileModel;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.veldabex.corelibs.generic.utils.ContextActionBar;
import com.veldabex.corelibs.generic.utils.ErrorMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives checkbox callbacks from its own adapter; of these, only onItemMultyCheck acts, by
 * re-pointing profileModelList and refreshing the action bar menu.
 */
public class ActivityProfileList extends AppCompatActivity implements AdapterCheckboxCallback {
    ProfileDb profileDb;
    String Toast_msg;
    ArrayList<ProfileModel> contact_data = new ArrayList<>();
    Button add_btn;
    ListView profile_list;
    Settings_Adapter cAdapter;
    /**
     * Holds the loaded profiles and starts as the adapter's own list, but onItemMultyCheck can
     * re-point it to multychecklist, after which loops over it see only the selected models.
     */
    List<ProfileModel> profileModelList = new ArrayList<>();
    /**
     * Static, so every instance shares it. It is set true when the action mode menu is created and
     * false when the mode ends, on edit, or after a confirmed delete.
     */
    public static boolean is_in_checkbox_mode = false;
    /**
     * Holds the selected models in the order they were picked. A long press skips duplicates, but
     * a checkbox tap appends without checking.
     */
    public List<ProfileModel> multychecklist = new ArrayList<>();
    /**
     * Created on the first long press and reused after that.
     */
    private MyContextActionBar myContextActionBar;
    private ActionMode actionMode;
    EditText search;
    LinearLayout profile_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setTitle("Profiles");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        profileDb = new ProfileDb(this);
        profile_list = findViewById(R.id.list);
        // The list is filled in onResume rather than here, so returning from ManageProfile also
        // shows its changes.
        profile_list.setItemsCanFocus(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.accesspoint, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home closes the screen, and the add item opens ManageProfile with called set to add.
        // Both cases still fall through to the superclass call.
        switch (id) {
            case android.R.id.home:
                this.finish();
                break;
            case R.id.action_add_profile:
                Intent intent = new Intent(ActivityProfileList.this, ManageProfile.class);
                intent.putExtra("called", "add");
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the model objects with those returned by getAllProfiles and builds a fresh adapter
     * on that list. It runs on resume, after edit, after each deletion and when the action mode
     * ends.
     */
    public void SetRefreshData() {
        profileModelList = profileDb.getAllProfiles();
        cAdapter = new Settings_Adapter(ActivityProfileList.this, R.layout.profile_listview_row, profileModelList, ActivityProfileList.this);
        profile_list.setAdapter(cAdapter);
        cAdapter.notifyDataSetChanged();
    }

    /**
     * Rebinds the rows, then marks the data invalid so the ListView redraws from the adapter.
     */
    public void refreshView() {
        cAdapter.notifyDataSetChanged();
        cAdapter.notifyDataSetInvalidated();
    }

    public void Show_Toast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG)
                .show();
    }


    @Override
    public void onResume() {
        super.onResume();
        SetRefreshData();
    }


    /**
     * Binds ProfileModel rows and turns taps, long presses and checkbox clicks into changes of
     * each model's isChecked flag and of the outer multychecklist, reporting back through the
     * callback.
     */
    public class Settings_Adapter extends ArrayAdapter<ProfileModel> {
        int layoutResourceId;
        Activity activity;
        List<ProfileModel> data = null;
        AdapterCheckboxCallback adapterActionCallback;

        public Settings_Adapter(Activity act, int layoutResourceId,
                                List<ProfileModel> data, AdapterCheckboxCallback adapterActionCallback) {
            super(act, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.activity = act;
            // Keeps the caller's list object itself, so flag changes made here are visible to the
            // activity's loops.
            this.data = data;
            this.adapterActionCallback = adapterActionCallback;
            notifyDataSetChanged();
        }

        public List<ProfileModel> getProfiles() {
            return data;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            UserHolder holder;

            // A new row gets its tap and long-press listeners only here, once. Because the view is
            // later reused for other positions, those listeners read the position from the holder
            // tag rather than from this method's argument.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                convertView = inflater.inflate(layoutResourceId, parent, false);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's current position, set on every bind, as the view is recycled.
                        int position = ((UserHolder) v.getTag()).position;
                        // Outside checkbox mode, a tap opens the profile in view mode. Inside it,
                        // a tap flips both the checkbox and the model's isChecked flag so they
                        // stay equal, and updates multychecklist and the menu as the checkbox does.
                        if (!is_in_checkbox_mode) {
                            // The profile ID is read back from the delete button tag, which each
                            // bind sets to the model's ID.
                            Button delete = v.findViewById(R.id.btn_delete);
                            int id = CommonUtils.toInt(delete.getTag().toString());
                            Intent intent = new Intent(ActivityProfileList.this, ManageProfile.class);
                            intent.putExtra("called", "view");
                            intent.putExtra("ID", String.valueOf(id));
                            startActivity(intent);
                        } else {
                            CheckBox checkBox = v.findViewById(R.id.check_box);
                            if (data.get(position).getIsChecked()) {
                                checkBox.setChecked(false);
                                data.get(position).setIsChecked(false);
                                multychecklist.remove(data.get(position));
                            } else {
                                checkBox.setChecked(true);
                                data.get(position).setIsChecked(true);
                                multychecklist.add(data.get(position));
                            }
                            adapterActionCallback.onItemMultyCheck(multychecklist);
                        }
                    }
                });
                // Starts a selection: checks this row, adds its model to multychecklist once,
                // shows the action bar and rebinds every row so the checkboxes follow
                // is_in_checkbox_mode. Returning true consumes the press, so the tap handler does
                // not also run.
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = ((UserHolder) v.getTag()).position;
                        CheckBox checkBox = v.findViewById(R.id.check_box);
                        checkBox.setChecked(true);
                        data.get(position).setIsChecked(true);
                        adapterActionCallback.onItemChecked(data);
                        if (!multychecklist.contains(data.get(position)))
                            multychecklist.add(data.get(position));
                        showContextMenu();
                        notifyDataSetChanged();
                        return true;
                    }
                });
                holder = new UserHolder();
                holder.name = convertView.findViewById(R.id.text_settings_name);
                holder.base_url = convertView.findViewById(R.id.text_base_url);
                holder.user_name = convertView.findViewById(R.id.text_user);
                holder.terminal_name = convertView.findViewById(R.id.text_terminal_name);
                holder.edit = convertView.findViewById(R.id.btn_update);
                holder.delete = convertView.findViewById(R.id.btn_delete);
                holder.radio_default = convertView.findViewById(R.id.radio_default);
                holder.checkBox = convertView.findViewById(R.id.check_box);
                convertView.setTag(holder);
            } else {
                holder = (UserHolder) convertView.getTag();
            }
            // Everything from here runs on each bind, fresh or recycled, so each view is reset for
            // the current model.
            final ProfileModel user = data.get(position);
            // Updated on every bind; the listeners attached at creation read it to find which row
            // they belong to.
            holder.position = position;
            holder.edit.setTag(user.getId());
            holder.delete.setTag(user.getId());
            holder.name.setText(user.getName());
            holder.terminal_name.setText(user.getTerminalName());
            holder.base_url.setText(user.getBaseURl());
            // Only the active profile shows its radio button, and it is shown checked.
            if (user.getIsActive()) {
                holder.radio_default.setVisibility(View.VISIBLE);
                holder.radio_default.setChecked(true);
            } else {
                holder.radio_default.setVisibility(View.GONE);
            }
            // Checkboxes appear only while the action mode is on.
            if (!is_in_checkbox_mode) {
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
            // The checked state comes from the model, so a recycled view never keeps the previous
            // row's tick.
            holder.checkBox.setChecked(user.getIsChecked());

            // Re-attached on each bind, so it captures this bind's position. When onClick runs the
            // widget has already toggled. Example: tapping an unticked box reads true, marks the
            // model, appends it to multychecklist and reports the list so the menu recounts.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CheckBox cb = (CheckBox) v;
                    if (cb.isChecked()) {
                        data.get(position).setIsChecked(true);
                        adapterActionCallback.onItemChecked(data);
                        multychecklist.add(data.get(position));
                        adapterActionCallback.onItemMultyCheck(multychecklist);
                    } else {
                        data.get(position).setIsChecked(false);
                        adapterActionCallback.onItemChecked(data);
                        multychecklist.remove(data.get(position));
                        adapterActionCallback.onItemMultyCheck(multychecklist);
                    }
                }
            });
            holder.user_name.setText(user.getUserName());


            return convertView;
        }


        /**
         * Caches a row's views on its tag so recycled rows skip findViewById. The position field
         * is the only one that changes per bind.
         */
        class UserHolder {
            TextView name, user_name, base_url, terminal_name;
            Button edit;
            Button delete;
            public CheckBox checkBox;
            RadioButton radio_default;
            int position;
        }

        /**
         * Empties the selection and unchecks each model in whatever list profileModelList points
         * to at that moment.
         */
        public void clearAll() {
            multychecklist.clear();
            for (ProfileModel chData : profileModelList) {
                if (chData.getIsChecked()) {
                    chData.setIsChecked(false);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        ErrorMsg.dismiss();
        super.onStop();
    }

    /**
     * The bar is built lazily on first use, then shown again on later long presses.
     */
    public void showContextMenu() {

        if (myContextActionBar == null) {
            myContextActionBar = new MyContextActionBar(ContextActionBar.ActionBarType.ANY_ACTION);
        }
        myContextActionBar.show();
    }

    public void hideContextMenu() {
        if (myContextActionBar != null) {
            myContextActionBar.hide();
        }
    }

    /**
     * Contextual action bar whose lifecycle drives checkbox mode. Creating it turns the mode on;
     * destroying it turns the mode off, clears selections and reloads the list.
     */
    class MyContextActionBar extends ContextActionBar {

        public MyContextActionBar(ContextActionBar.ActionBarType type) {
            super(ActivityProfileList.this, type);
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.context_profilelist, menu);
            is_in_checkbox_mode = true;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Counts checked models in profileModelList. The single_selection group shows only
            // when exactly one is checked, and anytime shows for one or more. Example: three
            // checked gives count 3, hiding single_selection and showing anytime; zero hides both.
            int count = 0;
            for (ProfileModel chData : profileModelList) {
                if (chData.getIsChecked()) {
                    count++;
                }
            }
            menu.setGroupVisible(R.id.single_selection, count == 1);
            menu.setGroupVisible(R.id.anytime, count > 0);
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Invalidating first re-runs onPrepareActionMode. Delete leaves the mode open, and its
            // dialog hides the bar only after Ok; the other actions finish the mode, which
            // triggers onDestroyActionMode.
            mode.invalidate();
            switch (item.getItemId()) {
                case R.id.action_delete:
                    onDeleteRecord();
                    break;
                case R.id.action_set_default:
                    onSetDefault();
                    mode.finish();
                    break;
                case R.id.action_edit:
                    onEditRecord();
                    mode.finish();
                    break;
                case R.id.action_copy:
                    onCopyRecord();
                    mode.finish();
                    break;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // The static flag is reset before rebuilding, so the new rows bind with their
            // checkboxes hidden.
            is_in_checkbox_mode = false;
            cAdapter.clearAll();
            SetRefreshData();
            refreshView();
        }
    }

    /**
     * Opens one ManageProfile copy screen for each checked model, passing its ID as a string.
     */
    private void onCopyRecord() {
        for (ProfileModel chData : profileModelList) {
            if (chData.getIsChecked()) {
                Intent intent = new Intent(ActivityProfileList.this, ManageProfile.class);
                intent.putExtra("called", "copy");
                intent.putExtra("ID", String.valueOf(chData.getId()));
                startActivity(intent);
            }
        }
    }

    /**
     * For a checked model, stores it as the default in the database, then opens LoginActivity and
     * finishes this screen.
     */
    private void onSetDefault() {
        for (ProfileModel chData : profileModelList) {
            if (chData.getIsChecked()) {
                profileDb.set_default(chData.getId());
                Intent intent = new Intent(ActivityProfileList.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Starts an update screen for each checked model, then reloads and leaves checkbox mode, even
     * though the caller also finishes the mode afterwards.
     */
    private void onEditRecord() {
        for (ProfileModel chData : profileModelList) {
            if (chData.getIsChecked()) {
                Intent intent = new Intent(ActivityProfileList.this, ManageProfile.class);
                intent.putExtra("called", "update");
                intent.putExtra("ID", String.valueOf(chData.getId()));
                startActivity(intent);
            }
        }
        SetRefreshData();
        is_in_checkbox_mode = false;
        if (myContextActionBar != null) {
            myContextActionBar.hide();
        }
    }

    /**
     * Asks for confirmation, then deletes the checked profiles by their id column through a second
     * ProfileDb built on the application context.
     */
    private void onDeleteRecord() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ProfileDb db = new ProfileDb(getApplicationContext());
        builder.setTitle("Delete?");
        builder.setMessage("Are you sure you want to delete ");
        builder.setNegativeButton("Cancel", null);
        builder.setPositiveButton("Ok", null);
        final AlertDialog dlg = builder.create();

        // The positive button gets its handler once shown, so the deletion runs before the dialog is hidden
        dlg.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button button = dlg.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes each checked model and reloads after each one. The for-each
                        // keeps its iterator on the list that was current when it began, so the
                        // reassignment inside SetRefreshData does not cut the loop short.
                        for (ProfileModel chData : profileModelList) {
                            if (chData.getIsChecked()) {
                                db.delete("id", String.valueOf(chData.getId()));
                                SetRefreshData();
                            }
                        }
                        // After deleting, it hides the dialog, leaves checkbox mode and hides the
                        // action bar.
                        dlg.hide();
                        is_in_checkbox_mode = false;
                        myContextActionBar.hide();
                    }
                });
            }
        });
        dlg.show();
    }

    @Override
    public void onItemClicked(Object data) {

    }

    /**
     * Does nothing, although the adapter calls it on each checkbox change and long press.
     */
    @Override
    public void onItemChecked(Object data) {

    }

    @Override
    public void onItemLongClick(Object data) {

    }

    @Override
    public void onItemMultyCheck(Object data) {
        // Unchecked cast: the adapter passes multychecklist, so profileModelList becomes the
        // selection list itself. Invalidating the live action mode then makes onPrepareActionMode
        // recount and update the menu groups.
        profileModelList = (List<ProfileModel>) data;
        if (myContextActionBar != null)
            if (myContextActionBar.getActionMode() != null) {
                myContextActionBar.getActionMode().invalidate();
            }
    }

}
