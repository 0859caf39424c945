package com.veldabex.busimatemx;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.core.AbstractSyncManagerFactory;
import com.veldabex.corelibs.generic.database.DatabaseHandler;
import com.veldabex.corelibs.generic.database.ProfileDb;
import com.veldabex.corelibs.generic.model.ProfileModel;
import com.veldabex.corelibs.generic.utils.OnCompleteCallback;
import com.veldabex.corelibs.generic.utils.volley.Preference;
import com.veldabex.stubs.backend.BackendServer;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Helpers shared by the tests: the server replacement, a profile that points at it, waiting. */
public final class TestSupport {
    public static final String MASTER_PIN = "4321";
    public static final String PROFILE_PIN = "1234";

    private TestSupport() {
    }

    /** The login credentials and organisation that every test's data starts from. */
    public static JsonObject baseData() {
        return JsonParser.parseString("{clients:[{clientId:'cid',clientSecret:'secret'}],"
                + "users:[{username:'rep@test',password:'pw'}],"
                + "org:{name:'Test Traders',address1:'1 Main Road',city:'Kochi',country:'India',phone:'0484 1',taxId:'TX1'}}")
                .getAsJsonObject();
    }

    /** Starts the server on a free port with baseData() plus the test's own top-level entries. */
    public static BackendServer startBackend(String extraJson) throws IOException {
        JsonObject data = baseData();
        JsonParser.parseString(extraJson).getAsJsonObject().entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
        return BackendServer.start(0, data.toString());
    }

    /**
     * A new database (the handler is a static singleton that outlives a test), the server with the
     * test's data, a profile using it, and the master data downloaded.
     */
    public static BackendServer startApp(String extraJson) throws IOException {
        DatabaseHandler.reload();
        BackendServer server = startBackend(extraJson);
        useServer(server);
        downloadMasterData();
        return server;
    }

    /** Builds the activity that the given one started last. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * As after first start and login: the master PIN is set and a default profile pointing at the
     * server is the selected one. The token is fetched by the first request.
     */
    public static ProfileModel useServer(BackendServer server) {
        Preference.setMasterPIN(MASTER_PIN);
        ProfileDb profiles = new ProfileDb(AppController.getInstance());
        profiles.insert("test", "http://127.0.0.1:" + server.port(), "rep@test", "pw", PROFILE_PIN,
                "cid", "secret", "t1", "true", "");
        ProfileModel profile = profiles.getDefault();
        AppController.getInstance().setSelectedProfile(profile);
        Preference.setIsFirstStart(AppController.getInstance());
        Preference.getDownloadStatus(); // the first read after the database is made clears the flags, as on the first home screen
        return profile;
    }

    /** The download of Settings: customers, sales reps, routes and organisation. */
    public static void downloadMasterData() {
        boolean[] done = new boolean[1];
        AbstractSyncManagerFactory.getFactory().getDownloadManager().getAll(AppController.getInstance(),
                new OnCompleteCallback() {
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
    }

    /** Runs the main looper (where Volley answers arrive) until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }
}
