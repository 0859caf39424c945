/*
 * Robolectric tests for the trip screens and trip storage, run against a stub backend seeded with
 * three trips, two reps and a single invoice. Most tests open the trip list from the home screen,
 * sync it and open the first trip's detail activity. From there they read the stop list, the
 * Google Maps markers and polylines, and the seek bar that cuts the GPS track. Other tests call
 * the trip and GPS tables directly with a swapped selected profile. One draws stop markers under a
 * Canvas shadow that records oval fill colours.
 */
package com.veldabex.busimatemx;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.vipulasri.timelineview.TimelineView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.material.tabs.TabLayout;
import com.veldabex.busimatemx.Gps.MapFragment;
import com.veldabex.busimatemx.Gps.SelectTripActivity;
import com.veldabex.busimatemx.Gps.TripDetailsActivity;
import com.veldabex.busimatemx.activity.MainActivity;
import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.generic.database.GpsLog;
import com.veldabex.corelibs.generic.database.TripSummaryDb;
import com.veldabex.corelibs.generic.model.GpsModel;
import com.veldabex.corelibs.generic.model.ProfileModel;
import com.veldabex.corelibs.generic.model.TripModel;
import com.veldabex.corelibs.generic.model.TripSummaryModel;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.veldabex.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TripTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The first trip has one stop completed with start and end visits, one skipped and one
        // with no status. The second trip has no end day, and the third lies on the previous day.
        server = TestSupport.startApp("{"
                + "salesReps:[{bpId:1,name:'Arun Kumar',loginUserName:'arun'},{bpId:2,name:'Bina Das',loginUserName:'bina'}],"
                + "customers:[{bpId:101,name:'Green Leaf',salesRepId:1,locationId:501,location:'Broadway',address1:'4 Market Road',latitude:9.98,longitude:76.27},"
                + "{bpId:102,name:'Sea Breeze',salesRepId:1,locationId:502,location:'Fort Kochi',latitude:9.96,longitude:76.24},"
                + "{bpId:103,name:'Hill Top',salesRepId:1,locationId:503,location:'Kakkanad',latitude:10.01,longitude:76.35},"
                + "{bpId:104,name:'Lake View',salesRepId:2,locationId:504,location:'Vyttila'}],"
                + "products:[{productId:1,name:'Tea',taxRate:0,price:50}],"
                + "documents:[{kind:'invoice',documentNo:'INV1',bpId:101,salesRepId:1,day:0,lines:[{productId:1,qty:3}]}],"
                + "trips:[{routeTripId:7,routeId:11,salesRepId:1,tripCode:'TRIP-A',documentNo:'RT-7',status:'CO',day:0,endDay:0,"
                + "stops:[{routeTripLineId:71,bpId:101,status:'COMPLETED',visits:[{time:'09:20',status:'STARTED'},{time:'09:45',status:'COMPLETED'}]},"
                + "{routeTripLineId:72,bpId:102,status:'SKIPPED',visits:[{time:'10:30',status:'SKIPPED'}]},"
                + "{routeTripLineId:73,bpId:103}],"
                + "gps:[{time:'09:00',latitude:9.99,longitude:76.28},{time:'10:00',latitude:9.97,longitude:76.25},{time:'11:00',latitude:10.0,longitude:76.3}]},"
                + "{routeTripId:8,routeId:12,salesRepId:2,tripCode:'TRIP-B',documentNo:'RT-8',status:'IP',day:0,"
                + "stops:[{routeTripLineId:81,bpId:104,status:'CANCELLED'}]},"
                + "{routeTripId:9,routeId:11,salesRepId:1,tripCode:'TRIP-C',documentNo:'RT-9',status:'CO',day:-1,endDay:-1}]}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tripSummarySyncsTheDayAndFiltersByRep() {
        SelectTripActivity trips = openSyncedTrips();
        ListView list = trips.findViewById(R.id.listTrip);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("TRIP-A", text(row, R.id.trip_name));
        assertEquals("Arun Kumar", text(row, R.id.trip_salesRep));
        String today = CommonUtils.getDate();
        assertEquals(today + " to " + today, text(row, R.id.trip_date));
        // From the first trip's three stops: one pending (no status), one skipped, none cancelled
        // and one completed.
        assertEquals("3 1 1 0 1", text(row, R.id.trip_cus_number) + " " + text(row, R.id.trip_pending) + " "
                + text(row, R.id.trip_skip) + " " + text(row, R.id.trip_cancel) + " " + text(row, R.id.trip_complete));
        // The invoice of 3 Tea at 50 with 0 tax for a stop customer on the trip day gives 150.00.
        assertEquals("150.00", text(row, R.id.trip_sale));
        row = list.getAdapter().getView(1, null, list);
        assertEquals("TRIP-B", text(row, R.id.trip_name));
        // A trip with no end date shows "----" as its end.
        assertEquals(today + " to ----", text(row, R.id.trip_date));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        trips.findViewById(R.id.pick_from_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        shadowOf(trips).clickMenuItem(R.id.action_sync_all_pending);
        // Moving the from-date back a day and syncing brings in the previous day's third trip as
        // the last row.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("TRIP-C", text(list.getAdapter().getView(2, null, list), R.id.trip_name));

        trips.findViewById(R.id.searchRep).performClick();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        RecyclerView reps = ShadowDialog.getLatestDialog().findViewById(com.veldabex.corelibs.R.id.rv_items);
        // The third entry of the rep picker leaves only the second rep's trip in the list.
        reps.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("TRIP-B", text(list.getAdapter().getView(0, null, list), R.id.trip_name));
    }

    @Test
    public void customersTabShowsTheStopsWithTheirVisitStatus() {
        TripDetailsActivity details = openTripA();
        RecyclerView stops = details.findViewById(R.id.recyclerView);
        TestSupport.idleUntil(() -> stops.getAdapter().getItemCount() == 3);
        // findViewHolderForAdapterPosition only returns holders after a layout pass. The 1000 by
        // 3000 bounds are large enough for all three rows to be bound.
        stops.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        stops.layout(0, 0, 1000, 3000);
        String[] names = {"Green Leaf", "Sea Breeze", "Hill Top"};
        // Each stop status picks its own marker drawable, and a stop with no status gets the
        // pending one.
        int[] markers = {R.drawable.customer_complete, R.drawable.customer_skipped, R.drawable.customer_pending};
        for (int i = 0; i < 3; i++) {
            View item = stops.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], text(item, R.id.text_cust_name));
            TimelineView marker = item.findViewById(R.id.time_marker);
            assertEquals(markers[i], shadowOf(marker.getMarker()).getCreatedFromResId());
        }
        View first = stops.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("4 Market Road", text(first, R.id.text_cust_loc));
        // The start time comes from the STARTED visit and the end time from the COMPLETED one.
        assertTrue(text(first, R.id.text_starttime).endsWith("09:20:00"));
        assertTrue(text(first, R.id.text_timeline_endtime).endsWith("09:45:00"));
        // The same row shown again for a stop not yet visited keeps no end time.
        ((RecyclerView.Adapter) stops.getAdapter()).bindViewHolder(stops.findViewHolderForAdapterPosition(0), 2);
        assertEquals("", text(first, R.id.text_timeline_endtime));
    }

    @Test
    public void mapTabShowsStopsThenTheGpsTrackCutBySeekBar() {
        TripDetailsActivity details = openTripA();
        RecyclerView stops = details.findViewById(R.id.recyclerView);
        TestSupport.idleUntil(() -> stops.getAdapter().getItemCount() == 3);
        ((TabLayout) details.findViewById(R.id.tablayout)).getTabAt(1).select();
        shadowOf(getMainLooper()).idle(); // the tab rebuilds the map
        GoogleMap map = map(details);
        List<String> titles = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            titles.add(m.getTitle());
        }
        // Before any GPS sync, the map carries one marker per stop, titled with the customer name.
        assertEquals("[Green Leaf, Sea Breeze, Hill Top]", titles.toString());

        shadowOf(details).clickMenuItem(R.id.action_sync_all_pending);
        TestSupport.idleUntil(() -> map.getPolylines().size() == 1);
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
        assertEquals(ContextCompat.getColor(details, R.color.red_btn_bg_color), map.getPolylines().get(0).getColor());
        // Seven markers: three stops, one start point and one per GPS point, with the point
        // markers titled by time.
        assertEquals(7, map.getMarkers().size());
        assertEquals("Start point", map.getMarkers().get(3).getTitle());
        assertEquals("[09:00 AM]", map.getMarkers().get(4).getTitle());
        // The last marker added is the one whose info window is open.
        assertTrue(map.getMarkers().get(6).isInfoWindowShown());

        ((SeekBar) details.findViewById(R.id.timeSeekbar)).setProgress(50);
        assertEquals(1, map.getPolylines().size());
        Polyline cut = map.getPolylines().get(0);
        // Progress 50 keeps the track up to the middle GPS point, so two points remain and the
        // second is the middle one.
        assertEquals(2, cut.getPoints().size());
        assertEquals(9.97, cut.getPoints().get(1).latitude, 1e-9);
        // The stops, the start point and the two points up to the chosen time; earlier ones are gone.
        assertEquals(6, map.getMarkers().size());

        // A new sync replaces the drawn track and its markers.
        shadowOf(details).clickMenuItem(R.id.action_sync_all_pending);
        TestSupport.idleUntil(() -> map.getPolylines().get(0).getPoints().size() == 3);
        assertEquals(1, map.getPolylines().size());
        // One polyline and seven markers again, so the earlier track and point markers were
        // removed rather than drawn twice.
        assertEquals(7, map.getMarkers().size());
    }

    @Test
    public void tripWindowAndRepFilterAndDeletesKeepToTheProfile() {
        TripSummaryDb trips = new TripSummaryDb(AppController.getInstance());
        // Dates are stored day-first, while queries take year-first bounds.
        trips.insert(Arrays.asList(summary(1, 1, "01-03-2024", "01-03-2024"), summary(2, 2, "05-03-2024", null),
                summary(3, 1, "28-02-2024", "02-03-2024"), summary(4, 1, "03-03-2024", "10-03-2024"),
                summary(5, 1, "04-03-2024", "05-03-2024")));
        // The third trip starts before the window and the fourth ends after it, so they are left
        // out. The second trip has no end and counts by its start alone.
        assertEquals("[1, 2, 5]", ids(trips.getAllRoutes("2024-03-01", "2024-03-05")));
        // Restricting to rep 1 drops the second trip, which belongs to rep 2.
        assertEquals("[1, 5]", ids(trips.getRoutes(1, "2024-03-01", "2024-03-05")));
        GpsLog gps = new GpsLog(AppController.getInstance());
        GpsModel point = new GpsModel();
        point.setTripId(1);
        point.setTimestamp(1000);
        gps.insert(Arrays.asList(point));

        ProfileModel mine = AppController.getInstance().getSelectedProfile();
        ProfileModel other = new ProfileModel();
        other.setId(mine.getId() + 1);
        AppController.getInstance().setSelectedProfile(other);
        // These deletes run while another profile is selected and must leave the current profile's
        // trips and GPS rows untouched.
        trips.deleteAll();
        gps.deleteAll();
        AppController.getInstance().setSelectedProfile(mine);
        assertEquals("[1, 2, 5]", ids(trips.getAllRoutes("2024-03-01", "2024-03-05")));
        assertEquals(1, gps.selectAllvalues(1).size());
    }

    @Test
    @Config(shadows = OvalRecorder.class)
    public void stopMarkersAreColouredByVisitStatus() {
        String[] statuses = {"COMPLETED", "SKIPPED", "CANCELLED", "PENDING", null};
        // fills drawn in order: the open stops get a green ring under a white fill
        int[][] ovals = {{Color.GREEN}, {Color.YELLOW}, {Color.RED}, {Color.GREEN, Color.WHITE}, {Color.GREEN, Color.WHITE}};
        for (int i = 0; i < statuses.length; i++) {
            OvalRecorder.colours.clear();
            new MapFragment().getStringBitmap("1", statuses[i]);
            assertEquals(statuses[i], Arrays.toString(ovals[i]), OvalRecorder.colours.toString());
        }
    }

    /** Legacy graphics keep no pixels: the colours the ovals were drawn with are kept instead. */
    @Implements(Canvas.class)
    public static class OvalRecorder extends ShadowLegacyCanvas {
        /**
         * Static because Robolectric creates a shadow per Canvas; the test clears it before each
         * marker is drawn.
         */
        static final List<Integer> colours = new ArrayList<>();

        @Implementation
        @Override
        protected void drawOval(RectF oval, Paint paint) {
            // Only the paint colour is kept, in the order the ovals were drawn.
            colours.add(paint.getColor());
        }
    }

    /**
     * Builds a summary holding just a trip model with id, rep, code and dates, which is all the
     * window and rep queries need.
     */
    private static TripSummaryModel summary(int id, int rep, String date, String endDate) {
        TripModel trip = new TripModel();
        trip.setRouteTripId(id);
        trip.setUserId(rep);
        trip.setTripCode("T" + id);
        trip.setDate(date);
        trip.setEndDate(endDate);
        TripSummaryModel summary = new TripSummaryModel();
        summary.setTripModel(trip);
        return summary;
    }

    private static String ids(List<TripSummaryModel> trips) {
        List<Integer> ids = new ArrayList<>();
        for (TripSummaryModel t : trips) {
            ids.add(t.getTripModel().getRouteTripId());
        }
        return ids.toString();
    }

    private SelectTripActivity openSyncedTrips() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_location).performClick();
        SelectTripActivity trips = TestSupport.open(home, SelectTripActivity.class);
        ListView list = trips.findViewById(R.id.listTrip);
        shadowOf(trips).clickMenuItem(R.id.action_sync_all_pending);
        // Only the first two trips fall on today, so two rows mean the first sync has finished.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 2);
        // The sync's progress dialog must already be dismissed once the rows have arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return trips;
    }

    private TripDetailsActivity openTripA() {
        SelectTripActivity trips = openSyncedTrips();
        ListView list = trips.findViewById(R.id.listTrip);
        // Clicking position 0 opens the first trip; the row view is not needed, so null is passed.
        list.performItemClick(null, 0, 0);
        return TestSupport.open(trips, TripDetailsActivity.class);
    }

    private static GoogleMap map(TripDetailsActivity details) {
        GoogleMap[] map = new GoogleMap[1];
        for (androidx.fragment.app.Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f instanceof SupportMapFragment) {
                ((SupportMapFragment) f).getMapAsync(m -> map[0] = m);
            }
        }
        TestSupport.idleUntil(() -> map[0] != null);
        return map[0];
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
