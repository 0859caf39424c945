/*
 * Robolectric tests that drive the app's activities through their real views: first start on the
 * splash screen, profile management behind a master PIN, login, the home screen, master-data
 * download, settings, about and logout, followed by several rule checks. All tests share the
 * AppController singleton and the static preferences, and each one reloads the database before it
 * runs. Tests that need HTTP start a stub backend, put its port into a profile URL, and stop it
 * after the test. Small helpers find views in an activity, dialog or row, type into them, answer
 * the latest PIN dialog, and idle the main looper until a titled SweetAlert dialog or a toast text
 * appears.
 */
package com.veldabex.busimatemx.activity;

import static android.os.Looper.getMainLooper;
import static com.veldabex.busimatemx.TestSupport.MASTER_PIN;
import static com.veldabex.busimatemx.TestSupport.PROFILE_PIN;
import static com.veldabex.busimatemx.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.veldabex.busimatemx.R;
import com.veldabex.busimatemx.TestSupport;
import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.core.AbstractSyncManagerFactory;
import com.veldabex.corelibs.core.DownloadStatus;
import com.veldabex.corelibs.generic.database.Customer;
import com.veldabex.corelibs.generic.database.DatabaseHandler;
import com.veldabex.corelibs.generic.database.OrgInfoDao;
import com.veldabex.corelibs.generic.database.ProfileDb;
import com.veldabex.corelibs.generic.database.RouteDto;
import com.veldabex.corelibs.generic.database.SalesRepDto;
import com.veldabex.corelibs.generic.model.Authentication;
import com.veldabex.corelibs.generic.model.ProfileModel;
import com.veldabex.corelibs.generic.utils.OnCompleteCallback;
import com.veldabex.corelibs.generic.utils.volley.Preference;
import com.veldabex.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Issue 5: first start, profiles, login, home, download, settings, about and logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Process-wide controller; tests read its auth token and set its selected profile, so a value
     * set in one step is seen by activities started later.
     */
    private final AppController app = AppController.getInstance();
    private BackendServer server;

    @Before
    public void freshDatabase() {
        DatabaseHandler.reload(); // the helper is a static singleton; each test has its own files
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    private String startServer(String extra) throws Exception {
        server = TestSupport.startBackend(extra);
        return "http://127.0.0.1:" + server.port();
    }

    /**
     * Uses an Activity's or Dialog's findViewById, and otherwise casts to View, which covers list
     * rows and the drawer header; any other object throws ClassCastException. The result is cast
     * to TextView, so the id must name a TextView or a subclass such as an EditText.
     */
    private static TextView view(Object where, int id) {
        return (TextView) (where instanceof Activity ? ((Activity) where).findViewById(id)
                : where instanceof Dialog ? ((Dialog) where).findViewById(id) : ((View) where).findViewById(id));
    }

    private static void type(Object where, int id, String text) {
        view(where, id).setText(text);
    }

    /**
     * Returns the view's current text as a String; an id that is missing from the given view makes
     * this throw a NullPointerException.
     */
    private static String text(Object where, int id) {
        return view(where, id).getText().toString();
    }

    /** Types into the latest master PIN dialog and presses Yes; returns the dialog. */
    private static AlertDialog pin(String pin, String confirm) {
        // Idles the main looper first so that a dialog posted by the previous click is shown
        // before it is fetched; otherwise an older dialog could be picked up.
        shadowOf(getMainLooper()).idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        type(d, R.id.input_pin, pin);
        // A null confirm suits the dialog that asks only for the existing PIN; the new-PIN dialogs
        // take both fields.
        if (confirm != null) type(d, R.id.input_conf_pin, confirm);
        // The positive button runs the app's own validation; a refused PIN leaves the dialog
        // shown, which callers check through the returned dialog.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return d;
    }

    /** Waits for a shown SweetAlert dialog with this title. */
    private static Dialog sweet(String title) {
        // Polls until the latest dialog is showing and its SweetAlert title equals the given text
        // exactly; a dismissed dialog or a different title keeps the wait going.
        idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView t = d == null ? null : d.findViewById(cn.pedant.SweetAlert.R.id.title_text);
            return t != null && d.isShowing() && title.equals(t.getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }

    private static void toast(String text) {
        // Waits until the latest toast has exactly this text, so a toast raised asynchronously by
        // a download or request is still seen.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Fills every field of the profile form, using fixed values for all but the name, URL and PIN;
     * a rule test passes an empty PIN to trigger the required-fields error.
     */
    private static void fillProfile(Activity form, String name, String url, String pin) {
        type(form, R.id.text_profile, name);
        type(form, R.id.text_base_url, url);
        type(form, R.id.text_user_name, "rep@test");
        type(form, R.id.text_user_password, "pw");
        type(form, R.id.text_pin, pin);
        type(form, R.id.text_client_id, "cid");
        type(form, R.id.text_client_secret, "secret");
        type(form, R.id.text_terminal_name, "t1");
    }

    private Splash startSplashUntilDialog() {
        // setup() runs create, start and resume; the wait then lasts until the splash has shown
        // its master PIN dialog.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return splash;
    }

    // ---- jobs

    @Test
    public void firstStartSavesTheMasterPinAddsTheDemoProfileAndTheNextStartGoesToLogin() {
        Splash splash = startSplashUntilDialog();
        // A matching pair closes the dialog, stores the PIN and adds the demo profile as the
        // default before the splash moves on to login.
        assertFalse(pin("2468", "2468").isShowing());
        assertEquals("2468", Preference.getMasterPIN(""));
        assertEquals("ibrdemo", new ProfileDb(app).getDefault().getName());
        TestSupport.open(splash, LoginActivity.class);

        // a later login with another profile does not bring the first-start dialog back
        new ProfileDb(app).insert("own", "http://a", "u", "p", "1111", "c", "s", "t", "false", "");
        // Index 1 is the "own" profile inserted after the demo one; selecting it stands for a
        // later login with another profile.
        app.setSelectedProfile(new ProfileDb(app).getAllProfiles().get(1));
        Splash next = Robolectric.buildActivity(Splash.class).setup().get();
        // Waits for the second splash to start an activity; the final count of 1 means that only
        // the first start's PIN dialog was ever shown.
        idleUntil(() -> shadowOf(next).peekNextStartedActivity() != null);
        TestSupport.open(next, LoginActivity.class);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void profilesAreAddedTestedCopiedAndMadeDefaultBehindTheMasterPin() throws Exception {
        // "{}" adds no master data; the backend only answers the profile's connection test.
        String url = startServer("{}");
        Preference.setMasterPIN(MASTER_PIN);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btn_settings_profiles).performClick();
        // Opening profiles first asks for the master PIN; only after the right PIN does settings
        // start the profile list, whose intent is then used to build it.
        pin(MASTER_PIN, null);
        ActivityController<ActivityProfileList> listShown = Robolectric.buildActivity(ActivityProfileList.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        ActivityProfileList list = listShown.get();

        shadowOf(list).clickMenuItem(R.id.action_add_profile);
        ManageProfile add = TestSupport.open(list, ManageProfile.class);
        fillProfile(add, "field", url, PROFILE_PIN);
        // The test button validates the profile against the stub backend; the toast must match
        // exactly, trailing space included.
        add.findViewById(R.id.test_profile).performClick();
        toast("Validation Success. ");
        add.findViewById(R.id.add_save_btn).performClick();
        assertTrue(add.isFinishing());

        // Pausing and resuming reloads the rows; the first saved profile shows the default radio
        // and is also the default in the database.
        listShown.pause().resume(); // back on the list
        ListView rows = list.findViewById(R.id.list);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("field", text(row, R.id.text_settings_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.radio_default).getVisibility());
        assertEquals("field", new ProfileDb(app).getDefault().getName());

        // With nothing checked, a tap opens the profile read-only, with the name field disabled;
        // the copy menu opens a form that saves as a new profile once only the name is changed.
        row.performClick(); // view, then copy under a new name
        ManageProfile view = TestSupport.open(list, ManageProfile.class);
        assertFalse(view.findViewById(R.id.text_profile).isEnabled());
        shadowOf(view).clickMenuItem(R.id.action_copy);
        ManageProfile copy = TestSupport.open(view, ManageProfile.class);
        type(copy, R.id.text_profile, "field 2");
        copy.findViewById(R.id.add_save_btn).performClick();
        assertEquals("ProfileDb saved successfully", ShadowToast.getTextOfLatestToast());

        listShown.pause().resume();
        // Row 1 is the copy, listed after the original.
        rows.getAdapter().getView(1, null, rows).performClick();
        ManageProfile viewCopy = TestSupport.open(list, ManageProfile.class);
        assertEquals("field 2", text(viewCopy, R.id.text_profile));
        // Making the viewed profile the default moves the default flag in the database and sends
        // the user to login.
        shadowOf(viewCopy).clickMenuItem(R.id.action_set_default);
        TestSupport.open(viewCopy, LoginActivity.class);
        assertEquals("field 2", new ProfileDb(app).getDefault().getName());
    }

    @Test
    public void checkedProfilesFollowTheRowsShownWhenRowViewsAreReused() {
        // Three plain profiles and no master PIN or server, so the list opens directly.
        ProfileDb db = new ProfileDb(app);
        for (String name : new String[]{"a", "b", "c"}) db.insert(name, "http://a", "u", "p", "1111", "c", "s", "t", "false", "");
        ActivityProfileList list = Robolectric.buildActivity(ActivityProfileList.class).setup().get();
        ListView rows = list.findViewById(R.id.list);
        View row = rows.getAdapter().getView(0, null, rows);
        // Rebinding the same row view to position 1 reproduces view recycling; the long click must
        // act on "b", the profile the view now shows, not "a".
        rows.getAdapter().getView(1, row, rows); // the row view now shows "b"
        row.performLongClick();
        assertEquals("b", list.multychecklist.get(0).getName());
        assertFalse(((ProfileModel) rows.getAdapter().getItem(0)).getIsChecked());
        // Binding the view back to "a" must clear the box, because the model of "a" was never
        // checked.
        rows.getAdapter().getView(0, row, rows); // and "a" again, which is not checked
        assertFalse(((CheckBox) row.findViewById(R.id.check_box)).isChecked());

        // In selection mode, checking the box of "a" and tapping the body of "c" both add to the
        // list, giving b, a and c.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.check_box).performClick();
        rows.getAdapter().getView(2, null, rows).performClick(); // a tap on the row body checks "c"
        assertEquals(3, list.multychecklist.size()); // the profiles edit and delete act on
        list.hideContextMenu();
    }

    @Test
    public void loginChecksThePinLogsInAndShowsTheServersRefusal() throws Exception {
        startServer("{}");
        TestSupport.useServer(server);
        // This second profile carries a wrong password, so the backend refuses it; its PIN 5555 is
        // only checked locally by the login screen.
        new ProfileDb(app).insert("refused", "http://127.0.0.1:" + server.port(), "rep@test", "wrong", "5555",
                "cid", "secret", "t1", "false", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("rep@test", text(login, R.id.text_user_name));
        // A wrong PIN is refused before any request: the field gets an error and no activity
        // starts.
        type(login, R.id.input_password, "9999");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Invalid PIN", ((TextView) login.findViewById(R.id.input_password)).getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

        // With the right PIN the request runs and the token arrives asynchronously, so the test
        // waits for it before checking the home screen.
        type(login, R.id.input_password, PROFILE_PIN);
        login.findViewById(R.id.btn_login).performClick();
        idleUntil(() -> app.getAuthToken() != null);
        TestSupport.open(login, MainActivity.class);
        assertTrue(app.isAuthenticated());

        Spinner profiles = login.findViewById(R.id.input_profile);
        // Row 1 of the spinner is the "refused" profile; idling 100 ms lets the selection listener
        // run before the PIN is typed.
        profiles.setSelection(1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        type(login, R.id.input_password, "5555");
        login.findViewById(R.id.btn_login).performClick();
        // The server's refusal text appears in the error dialog, and the token from the earlier
        // login is cleared.
        sweet("Login Error");
        assertEquals("Bad credentials", text(ShadowDialog.getLatestDialog(), cn.pedant.SweetAlert.R.id.content_text));
        assertNull(app.getAuthToken());
        assertNull(shadowOf(login).getNextStartedActivity()); // no home screen without a login
    }

    @Test
    public void homeShowsTheProfileAndItsPromptOpensSettingsWhichDownloadsAtOnce() throws Exception {
        String url = startServer("{}");
        TestSupport.useServer(server);
        // The drawer header shows the selected profile's user name and base URL.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("rep@test", text(header, R.id.text_profileName));
        assertEquals(url, text(header, R.id.text_profileUrl));

        // Nothing has been downloaded yet, so home prompts "Connecting to server"; confirming
        // opens settings, which syncs without further taps and marks the download status complete.
        sweet("Connecting to server").findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        TestSupport.open(main, SettingsActivity.class);
        toast("Initial Sync Completed");
        assertTrue(Preference.getDownloadStatus().isComplete());
    }

    @Test
    public void downloadStoresTheMasterDataSetsTheFlagsAndClosesItsDialog() throws Exception {
        // Stub master data: one customer, one sales rep with one contact, and one route, all tied
        // to rep id 3.
        startServer("{customers:[{bpId:7,name:'Corner Shop',salesRepId:3}],"
                + "salesReps:[{bpId:3,name:'Anu',loginUserName:'anu',contacts:[{name:'Ravi'}]}],"
                + "routes:[{routeId:5,routeName:'North',code:'N',salesRepId:'3',status:'C'}]}");
        TestSupport.useServer(server);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btn_download_product).performClick();
        // A progress dialog is up while the download runs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        toast("Product Download Completed");

        // Every dialog shown so far must be closed once the completion toast has appeared.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
        DownloadStatus flags = Preference.getDownloadStatus();
        assertTrue(flags.isCustomerDataDownloaded && flags.isSalesRepDownload && flags.isRoutesDownloaded && flags.isOrgDownloaded);
        assertEquals("Corner Shop", new Customer(app).getAll().get(0).getCustomerName());
        assertEquals("anu", new SalesRepDto(app).getSalesReps().get(0).getLoginUserName());
        assertEquals(1, new SalesRepDto(app).getSalesReps().get(0).getContacts().size());
        assertEquals("North", new RouteDto(app).getRoutes().get(0).getRouteName());
        // The org info may be stored after the toast, so the test waits for it; its name comes
        // from the stub backend.
        idleUntil(() -> new OrgInfoDao(app).getCurrentOrgInfo() != null);
        assertEquals("Test Traders", new OrgInfoDao(app).getCurrentOrgInfo().getName());

        // With all four flags set, a new home screen adds no prompt, so the count of shown dialogs
        // stays the same.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size()); // no "Connecting to server"
    }

    @Test
    public void settingsSaveTheGpsChoiceAndChangeTheMasterPinBehindTheOldOne() {
        Preference.setMasterPIN(MASTER_PIN);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.enableGps).performClick();
        androidx.appcompat.app.AlertDialog gps = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(getMainLooper()).idle();
        ListView choices = gps.getListView();
        // The GPS choice starts at item 0; clicking item 1 (position 1, id 1) turns GPS location
        // off and closes the dialog.
        assertEquals(0, choices.getCheckedItemPosition());
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        assertFalse(Preference.isenableGpsLoc());
        assertFalse(gps.isShowing());

        settings.findViewById(R.id.btn_edit_pin).performClick();
        assertEquals("Enter Master PIN", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // A wrong old PIN keeps the dialog open and raises a toast; the right one then leads to
        // the new-PIN dialog, whose matching pair is stored.
        assertTrue(pin("0000", null).isShowing());
        assertEquals("PIN Not Valid", ShadowToast.getTextOfLatestToast());
        pin(MASTER_PIN, null);
        assertEquals("New Master PIN", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        pin("8642", "8642");
        assertEquals("New PIN Set Success", ShadowToast.getTextOfLatestToast());
        assertEquals("8642", Preference.getMasterPIN(""));
    }

    @Test
    public void aboutShowsNameAndVersionAndBothLogoutsClearTheTokenAndReturnToLogin() throws Exception {
        startServer("{}");
        TestSupport.useServer(server);
        // Gson builds a token valid for 3600 s, so the home screen treats the user as logged in.
        Authentication token = new Gson().fromJson("{access_token:'t',expires_in:3600}", Authentication.class);
        app.setAuthToken(token);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);

        nav.getMenu().performIdentifierAction(R.id.nav_about, 0);
        AboutUsActivity about = TestSupport.open(main, AboutUsActivity.class);
        assertEquals("Version 1.0", text(about, R.id.text_app_version));
        // The app name is read from the first child of the layout that holds the version text.
        View name = ((ViewGroup) about.findViewById(R.id.text_app_version).getParent()).getChildAt(0);
        assertEquals(about.getString(R.string.app_name), ((TextView) name).getText().toString());

        // Drawer logout clears the token and starts login with FLAG_ACTIVITY_CLEAR_TOP, so
        // activities above an existing login in the task are removed.
        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertNull(app.getAuthToken());
        Intent drawerLogout = shadowOf(main).peekNextStartedActivity();
        TestSupport.open(main, LoginActivity.class);
        assertTrue((drawerLogout.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The token is restored so the back-press path has something to clear; back on home asks
        // "LOG OUT", and confirming behaves like the drawer logout.
        app.setAuthToken(token);
        main.onBackPressed();
        sweet("LOG OUT").findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertNull(app.getAuthToken());
        Intent backLogout = shadowOf(main).peekNextStartedActivity();
        TestSupport.open(main, LoginActivity.class);
        assertTrue((backLogout.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    // ---- rules

    @Test
    public void newMasterPinMustBeFourCharactersTypedTwice() {
        Splash splash = startSplashUntilDialog();
        // "12" is too short and fails on the first field; then "1234" against "1243" fails on the
        // confirm field. The dialog stays open, no PIN is stored (the "" default comes back), and
        // the splash starts nothing.
        AlertDialog d = pin("12", "12");
        assertEquals("Short Pin ! Minimum 4 Chars Required ", ((TextView) d.findViewById(R.id.input_pin)).getError().toString());
        pin("1234", "1243");
        assertEquals("Pin Not Matching ", ((TextView) d.findViewById(R.id.input_conf_pin)).getError().toString());
        assertTrue(d.isShowing());
        assertEquals("", Preference.getMasterPIN(""));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void profileNeedsEveryFieldButDomainAndAFreeName() {
        // The "called" extra set to "add" opens an empty form.
        ManageProfile form = Robolectric.buildActivity(ManageProfile.class, new Intent().putExtra("called", "add")).setup().get();
        fillProfile(form, "one", "http://a", "");
        form.findViewById(R.id.add_save_btn).performClick();
        assertEquals("All Fields Required", text(sweet("Error"), cn.pedant.SweetAlert.R.id.content_text));
        type(form, R.id.text_pin, "1111");
        form.findViewById(R.id.add_save_btn).performClick();
        assertTrue(form.isFinishing());

        // Reusing the name "one" with another URL is refused, so only one profile remains.
        ManageProfile again = Robolectric.buildActivity(ManageProfile.class, new Intent().putExtra("called", "add")).setup().get();
        fillProfile(again, "one", "http://b", "2222");
        again.findViewById(R.id.add_save_btn).performClick();
        assertEquals("Name Already Exist", text(sweet("Error"), cn.pedant.SweetAlert.R.id.content_text));
        assertFalse(again.isFinishing());
        assertEquals(1, new ProfileDb(app).getAllProfiles().size());
    }

    @Test
    public void eachPartSetsItsOwnFlagAndOnlyAllFourEndTheHomePrompt() throws Exception {
        // Here routes is a string rather than a list, so only the route part fails and the other
        // three flags still get set.
        startServer("{routes:'broken'}");
        TestSupport.useServer(server);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btn_download_product).performClick();
        sweet("Route Download Error");
        idleUntil(() -> {
            DownloadStatus s = Preference.getDownloadStatus();
            return s.isCustomerDataDownloaded && s.isSalesRepDownload && s.isOrgDownloaded;
        });
        // The route flag stays false, so a new home screen still shows the "Connecting to server"
        // prompt.
        assertFalse(Preference.getDownloadStatus().isRoutesDownloaded);
        Robolectric.buildActivity(MainActivity.class).setup();
        sweet("Connecting to server");
    }

    @Test
    public void aFailedDownloadClosesItsDialogAndIsToldToTheUser() throws Exception {
        startServer("{routes:'broken'}");
        TestSupport.useServer(server);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btn_download_product).performClick();
        // The first shown dialog is the "Wait" progress dialog, which must be closed once the
        // failure is reported.
        Dialog downloading = ShadowDialog.getShownDialogs().get(0);
        assertEquals("Wait", text(downloading, cn.pedant.SweetAlert.R.id.title_text));
        sweet("Route Download Error").findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        toast("Product Download Failed");
        assertFalse(downloading.isShowing());

        // The INITIAL_SYNC action runs the same download at once and reports its failure with the
        // initial-sync toast.
        Robolectric.buildActivity(SettingsActivity.class, new Intent().putExtra("action", SettingsActivity.INITIAL_SYNC)).setup();
        sweet("Route Download Error").findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        toast("Initial Sync Failed");
    }

    @Test
    public void storedCustomersAreReportedOnTheMainThread() throws Exception {
        startServer("{customers:[{bpId:7,name:'Corner Shop'}]}");
        TestSupport.useServer(server);
        // A one-slot Boolean array lets the callback write; null means it has not run yet, and
        // onError stores false so the assertion fails.
        Boolean[] onMain = new Boolean[1];
        AbstractSyncManagerFactory.getFactory().getDownloadManager().getCustomers(app, new OnCompleteCallback() {
            @Override
            public void onComplete() {
                onMain[0] = Looper.myLooper() == getMainLooper();
            }

            @Override
            public void onError(Exception e) {
                onMain[0] = false;
            }
        });
        idleUntil(() -> onMain[0] != null);
        assertTrue(onMain[0]);
    }

    @Test
    public void tokenExpiresAfterExpiresInSeconds() {
        // With expires_in 60, the token still counts after 59 s of idling and no longer counts
        // after 61 s in total.
        app.setAuthToken(new Gson().fromJson("{access_token:'t',expires_in:60}", Authentication.class));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(app.isAuthenticated());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(app.isAuthenticated());
    }
}
