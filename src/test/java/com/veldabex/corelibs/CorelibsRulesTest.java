/*
 * Robolectric rule tests for the shared library: database tables and default-profile switching,
 * database backup and restore, day-first date text, the form and headers of the login request, a
 * progress dialog shown from a worker thread, bearer headers, trip plan JSON, preference keys, and
 * a failed file copy. Each test builds its own data through the Robolectric application context.
 * The backup test reloads the static database helper before and after it runs.
 */
package com.veldabex.corelibs;

import static android.os.Looper.getMainLooper;
import static com.veldabex.busimatemx.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.core.DownloadStatus;
import com.veldabex.corelibs.core.VeldabexJsonFormatter;
import com.veldabex.corelibs.generic.database.DatabaseHandler;
import com.veldabex.corelibs.generic.database.ProfileDb;
import com.veldabex.corelibs.generic.model.Authentication;
import com.veldabex.corelibs.generic.model.ProfileModel;
import com.veldabex.corelibs.generic.model.TripplanModel;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.veldabex.corelibs.generic.utils.FileUtils;
import com.veldabex.corelibs.generic.utils.OnCompleteCallback;
import com.veldabex.corelibs.generic.utils.ProgressDialog;
import com.veldabex.corelibs.generic.utils.volley.LoginManager;
import com.veldabex.corelibs.generic.utils.volley.PosiboltJsonArrayRequest;
import com.veldabex.corelibs.generic.utils.volley.PosiboltJsonObjectRequest;
import com.veldabex.corelibs.generic.utils.volley.Preference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CorelibsRulesTest {
    /**
     * The Robolectric application supplies the database, the files directory and string resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void databaseHasAllTablesAndSetDefaultMovesTheDefaultProfile() {
        List<String> tables = new ArrayList<>();
        // sqlite_master lists the schema; lower(name) makes the table check ignore case, and
        // try-with-resources closes the cursor.
        try (Cursor c = DatabaseHandler.getInstance(context).getWritableDatabase()
                .rawQuery("select lower(name) from sqlite_master where type='table'", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        for (String t : new String[]{"profile", "visitlog", "tripplans", "triplines", "customer", "locationlog",
                "tripsummary", "salesrep", "routedto", "orginfo", "expensesummerydb", "invoicedexpensesummerydb"}) {
            // Each table name is the assertion message, so a failure names the missing table.
            assertTrue(t, tables.contains(t));
        }

        ProfileDb profiles = new ProfileDb(context);
        assertNull(profiles.getDefault());
        // The ninth argument is "true" for "one" and "false" for "two", and getDefault then
        // returns "one".
        profiles.insert("one", "http://a", "u", "p", "1111", "c", "s", "t", "true", "");
        profiles.insert("two", "http://b", "u", "p", "2222", "c", "s", "t", "false", "");
        assertEquals("one", profiles.getDefault().getName());
        assertTrue(profiles.is_exist("two"));
        int two = profiles.getAllProfiles().get(1).getId();
        // Setting the default by id moves it: getDefault, get_default and getPassword all give
        // "two" in column 1, and the old profile reads as inactive.
        profiles.set_default(two);
        assertEquals("two", profiles.getDefault().getName());
        assertEquals("two", profiles.get_default().get(0).get(1));
        assertEquals("two", profiles.getPassword().get(0).get(1));
        assertEquals(false, profiles.getProfile(profiles.getAllProfiles().get(0).getId()).getIsActive());
    }

    @Test
    public void backupStaysInTheAppsOwnFilesAndRestoreReadsItBack() {
        DatabaseHandler.reload();
        ProfileDb profiles = new ProfileDb(context);
        profiles.insert("one", "http://a", "u@x", "p", "1111", "c", "s", "t", "true", "");
        AppController.getInstance().setSelectedProfile(profiles.getDefault());
        // The backup goes into the app's files directory under a folder named after app_name, and
        // exactly one file is expected there.
        DatabaseHandler.backupDb();
        File[] backups = new File(context.getFilesDir(), context.getString(R.string.app_name)).listFiles();
        assertEquals(1, backups.length);
        profiles.insert("two", "http://b", "u", "p", "2222", "c", "s", "t", "false", "");
        // Restore gets only the bare file name, not the full path, and still finds the backup;
        // "two", inserted after the backup, is gone afterwards.
        DatabaseHandler.restoreFromBackup(context, new File(backups[0].getName()));
        assertEquals(1, profiles.getAllProfiles().size());
        DatabaseHandler.reload();
    }

    @Test
    public void dayFirstDateTextBecomesLocalMidnightAndBack() {
        // The month index means 5 March 2024 at local midnight; day text with or without padding
        // parses to it, and formatting pads it back to "05".
        long epoch = new GregorianCalendar(2024, Calendar.MARCH, 5).getTimeInMillis();
        assertEquals(epoch, CommonUtils.getDate("5-03-2024"));
        assertEquals(epoch, CommonUtils.getDate("05-03-2024"));
        assertEquals("05-03-2024", CommonUtils.getDate(new java.util.Date(epoch)));
    }

    @Test
    public void loginManagerSendsTheProfilesCredentials() throws Exception {
        String[] seen = new String[4];
        // Port 0 takes a free port; the handler records URI, Authorization header, method and
        // body, then answers with a token.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen[0] = exchange.getRequestURI().toString();
            seen[1] = exchange.getRequestHeaders().getFirst("Authorization");
            seen[2] = exchange.getRequestMethod();
            seen[3] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = "{\"access_token\":\"tok1\",\"expires_in\":3600}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            ProfileModel profile = new ProfileModel();
            profile.setBaseURl("http://127.0.0.1:" + server.getAddress().getPort());
            profile.setUserName("rep one@x");
            profile.setPassword("p&w");
            profile.setTerminalName("t1");
            profile.setClientId("cid");
            profile.setClientSecret("sec");
            LoginManager login = new LoginManager(profile);
            boolean[] done = new boolean[1];
            login.makeLoginRequest(new OnCompleteCallback() {
                @Override
                public void onComplete() {
                    done[0] = true;
                }

                @Override
                public void onError(Exception e) {
                    throw new AssertionError(e);
                }
            });
            idleUntil(() -> done[0]);
            assertEquals("/veldabex/oauth/token", seen[0]); // no credentials in the URL
            assertEquals("POST", seen[2]);
            // The body is form-encoded: the space becomes '+', '@' becomes %40 and '&' becomes
            // %26, so values keep their separators.
            assertEquals("username=rep+one%40x&password=p%26w&grant_type=password&terminal=t1", seen[3]);
            // Basic auth carries Base64 of "clientId:clientSecret".
            assertEquals("Basic " + Base64.getEncoder().encodeToString("cid:sec".getBytes()), seen[1]);
            assertEquals("tok1", login.getAuthModel().getAccess_token());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void progressDialogDismissedBeforeItsPostedShowStaysClosed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialog dialog = new ProgressDialog(activity, "Wait");
        // show() on a worker thread posts to the main looper; dismiss() runs before the looper
        // idles, and the posted show must not reopen the dialog.
        Thread worker = new Thread(dialog::show);
        worker.start();
        worker.join();
        dialog.dismiss();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void requestsSendTheAccessTokenAsIssued() throws Exception {
        // A token holding '+', '/' and '=' must reach both request types unchanged after "Bearer
        // ".
        AppController.getInstance().setAuthToken(new Gson().fromJson("{access_token:'a+b/c=',expires_in:60}", Authentication.class));
        assertEquals("Bearer a+b/c=", new PosiboltJsonObjectRequest(context, "http://x", null, r -> { }, e -> { })
                .getHeaders().get("Authorization"));
        assertEquals("Bearer a+b/c=", new PosiboltJsonArrayRequest(context, "http://x", r -> { }, e -> { })
                .getHeaders().get("Authorization"));
    }

    @Test
    public void tripPlanJsonKeepsTheUserAndTheSalesRep() throws Exception {
        TripplanModel plan = new TripplanModel();
        plan.setUserId(4);
        plan.setSaleRepId(9);
        // The user id and the sales rep id must land under separate keys.
        JSONObject json = new VeldabexJsonFormatter().toJsonTripPlan(plan);
        assertEquals(4, json.getInt("userId"));
        assertEquals(9, json.getInt("salesRepId"));
    }

    @Test
    public void preferencesKeepEachValueUnderItsOwnKey() {
        // Opening balance and expense are set to different values, so a shared key would make one
        // read back wrong.
        Preference.setOpeningBalance("100");
        Preference.setExpense("40");
        assertEquals("100", Preference.getOpeningBalance(""));
        assertEquals("40", Preference.getExpense(""));

        Preference.getDownloadStatus(); // the first read after the database is made clears the flags
        DownloadStatus status = new DownloadStatus();
        status.isCustomerOrderDownloaded = true;
        Preference.setDownloadStatus(status);
        assertTrue(Preference.getDownloadStatus().isCustomerOrderDownloaded);
    }

    @Test
    public void copyFileReportsAFailedCopy() {
        File dir = context.getFilesDir();
        // A missing source file must surface as an IOException.
        assertThrows(IOException.class, () -> FileUtils.copyFile(new File(dir, "missing.db"), new File(dir, "copy.db")));
    }
}
