/*
 * Shows one trip on a Google map: numbered stop markers coloured by visit status, plus the
 * recorded GPS track, which a seek bar trims to a chosen moment. onCreateView takes the trip id
 * from the hosting TripDetailsActivity, loads the trip's customers and trip lines from local
 * databases, places a SupportMapFragment in the map container and requests the map. onMapReady
 * then draws the stops (initMapUI) and the track (gpsInit). Each seek-bar change moves
 * seekTimeFinal and has gpsRefresh redraw the track, with lastPolyline and trackMarkers holding
 * what is currently drawn so it can be removed first. The sync menu action downloads the trip's
 * GPS log and reruns gpsInit when the download completes.
 */
package com.veldabex.busimatemx.Gps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CustomCap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.google.android.gms.maps.model.SquareCap;
import com.veldabex.busimatemx.R;
import com.veldabex.corelibs.core.AbstractSyncManagerFactory;
import com.veldabex.corelibs.generic.database.Customer;
import com.veldabex.corelibs.generic.database.GpsLog;
import com.veldabex.corelibs.generic.database.TripSummaryDb;
import com.veldabex.corelibs.generic.database.TripplanLines;
import com.veldabex.corelibs.generic.model.CustomerModel;
import com.veldabex.corelibs.generic.model.GpsModel;
import com.veldabex.corelibs.generic.model.TripLinesModel;
import com.veldabex.corelibs.generic.model.TripSummaryModel;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.veldabex.corelibs.generic.utils.ErrorMsg;
import com.veldabex.corelibs.generic.utils.NetworkUtils;
import com.veldabex.corelibs.generic.utils.OnCompleteCallback;
import com.veldabex.corelibs.generic.utils.ProgressDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The host must be a TripDetailsActivity that also implements OnFragmentInteractionListener:
 * onCreateView casts getActivity() to the first, and onAttach throws without the second.
 */
public class MapFragment extends Fragment implements OnMapReadyCallback {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set in onAttach and cleared in onDetach, so onButtonPressed does nothing while the fragment
     * is detached.
     */
    private OnFragmentInteractionListener mListener;

    private GoogleMap mMap;

    Customer customerDb;
    List<TripLinesModel> tripLinesModels = new ArrayList<>();
    /**
     * Trip id read from the activity in onCreateView; it keys every database read and the GPS log
     * download.
     */
    int routeTripPlanID;

    List<CustomerModel> customerModels = new ArrayList<>();
    /**
     * Positions of the stops that had both coordinates, appended in trip-line order by initMapUI.
     */
    List<LatLng> partyLocationList = new ArrayList<>();

    /**
     * Holds the icon most recently built by getStringBitmap; each call replaces it with a new
     * bitmap.
     */
    private Bitmap bitmap;
    TripDetailsActivity tripDetailsActivity;

    GpsLog gpsLog;
    private SeekBar timeSeekbar;

    /**
     * Cut-off time for the track: gpsRefresh draws only points logged at or before this moment.
     */
    private Date seekTimeFinal;
    /**
     * Newest track-point marker; gpsRefresh hides its info window before adding the next point and
     * opens the new one's, so the label follows the end of the track.
     */
    private Marker lastMarker;
    private Polyline lastPolyline;
    /**
     * Everything gpsRefresh added on its last run, removed at the start of the next run so that
     * seeking replaces the track instead of stacking copies.
     */
    private List<Marker> trackMarkers = new ArrayList<>();
    TripplanLines tripplanLines;
    private String mParam1;
    private String mParam2;
    TripSummaryDb tripSummaryDb;
    private TripSummaryModel tripSummaryModel;
    /**
     * Visit status of the stop currently being drawn, converted to text and passed to
     * getStringBitmap.
     */
    String customerStatus;
    public MapFragment() {

    }

    /**
     * The two values travel in the arguments bundle, so they survive re-creation of the fragment;
     * onCreate reads them back.
     */
    public static MapFragment newInstance(String param1, String param2) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the no-argument constructor, as
        // PagerAdapter does; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_map, container, false);

        timeSeekbar = rootView.findViewById(R.id.timeSeekbar);

        customerDb = new Customer(getContext());

        tripplanLines = new TripplanLines(getContext());
        tripSummaryDb = new TripSummaryDb(getContext());
        // Needed for onCreateOptionsMenu to be called, which is what adds the sync menu.
        setHasOptionsMenu(true);
        gpsLog = new GpsLog(getContext());
        tripDetailsActivity = (TripDetailsActivity) getActivity();
        FragmentManager fm = tripDetailsActivity.getSupportFragmentManager();

        // Create the fragment
        SupportMapFragment mapFragment = new SupportMapFragment();
        // The map fragment goes into the activity's fragment manager. commit() is asynchronous, so
        // the map arrives later through onMapReady.
        fm.beginTransaction().replace(R.id.map, mapFragment).commit();
        routeTripPlanID = tripDetailsActivity.getTripid();
        tripSummaryModel=tripSummaryDb.get(routeTripPlanID);


        customerModels = customerDb.getCustomersOfTrip(routeTripPlanID);
        tripLinesModels = tripplanLines.getTripCust(routeTripPlanID);

        // The trip lines and customers are loaded above, before this call, so they are ready when
        // onMapReady draws the stops.
        mapFragment.getMapAsync(this);

        return rootView;
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sync_all, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the sync-all item acts, and only when a network is available. The dialog is
        // dismissed on both outcomes; on success gpsInit rereads the freshly stored log and
        // redraws the track.
        if (id == R.id.action_sync_all_pending) {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                ProgressDialog progressDialog = new ProgressDialog(getContext());
                progressDialog.setTitleText("GpsLog Downloading... ");
                progressDialog.setContentText("Please wait");
                progressDialog.show();
                downloadGpsLog(new OnCompleteCallback() {
                    @Override
                    public void onError(Exception e) {
                        ErrorMsg.showError(getContext(), "Error", "Download Error", "");
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        progressDialog.dismiss();
                        gpsInit();
                    }
                });
            }

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes the download manager's outcome for this trip straight to the given callback; a null
     * callback is allowed and simply receives nothing.
     */
    private void downloadGpsLog(final OnCompleteCallback onCompleteCallback) {
        AbstractSyncManagerFactory.getFactory().getDownloadManager().getGpsLog(getContext(), routeTripPlanID, new OnCompleteCallback() {
            @Override
            public void onError(Exception e) {
                if (onCompleteCallback != null) onCompleteCallback.onError(e);
            }

            @Override
            public void onComplete() {
                if (onCompleteCallback != null) onCompleteCallback.onComplete();
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time if the host cannot receive onFragmentInteraction calls.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.mMap = map;
        // The track drawn on an earlier map is not on this one.
        lastPolyline = null;
        trackMarkers.clear();
        // Stops are drawn before the track, so the track's markers and line are added on top of
        // them.
        initMapUI();
        gpsInit();
    }

    /**
     * Adds one numbered marker per trip line that has both coordinates. The number counts only
     * drawn stops: lines A (with coordinates), B (no latitude) and C become markers 1 and 2. The
     * camera animates to each stop in turn, so it ends on the last one at zoom 12.
     */
    private void initMapUI() {

        LatLng latLng;
        BitmapDescriptor icon1 = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
        BitmapDescriptor icon2 = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE);
        BitmapDescriptor icon3 = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN);
        BitmapDescriptor icon4 = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA);

        int i = 1;
        for (TripLinesModel tripLinesModel : tripLinesModels) {
            if (tripLinesModel.getLatitude() != null && tripLinesModel.getLongitude() != null) {
                Double latitude = tripLinesModel.getLatitude();
                Double longitude = tripLinesModel.getLongitude();
                // String.valueOf turns a null status into "null", which getStringBitmap treats
                // like any unknown status: a white circle with a green ring.
                customerStatus = String.valueOf(tripLinesModel.getVisitStatus());
                latLng = new LatLng(latitude, longitude);

                mMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(getStringBitmap(String.valueOf(i),customerStatus)))
                        .title(tripLinesModel.getCustomerName()));
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12f));
                partyLocationList.add(latLng);
                i++;
            }
        }


        // Looks up the customer at the tapped position. Returning false lets the map's default tap
        // handling still run, which opens the marker's info window and centres the map on it.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                CustomerModel clickedCustomer = new CustomerModel();


                clickedCustomer = customerDb.getCustomerByLocation(marker.getPosition().longitude, marker.getPosition().latitude
                );
                return false;
            }
        });
        // Without a network, only a toast is shown.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            for (int k = 0; k < partyLocationList.size() - 1; k++) {
            }
        } else {
            Toast.makeText(getActivity(), "No Internet Connection . Please Enable Internet To Get Map Data", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Reads the trip's logged points and treats the first as the start and the last as the end of
     * the track, so the list is expected in time order. With no points, nothing changes and any
     * previously drawn track stays.
     */
    private void gpsInit() {
        final List<GpsModel> gpsLocationModelList = gpsLog.selectAllvalues(routeTripPlanID);
        if (gpsLocationModelList.size() > 0) {
            // Progress 100 stands for the end time. It is set before the new listener is attached,
            // so the thumb starts at the end without an extra redraw from this listener.
            timeSeekbar.setProgress(100);

            final Date startTime = gpsLocationModelList.get(0).getDateTime();
            final Date endTime = gpsLocationModelList.get(gpsLocationModelList.size() - 1).getDateTime();
            final long diff = endTime.getTime() - startTime.getTime();

            this.seekTimeFinal = endTime;

            timeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Maps progress linearly onto the logged time span. For a log from 10:00 to
                    // 11:00, diff is 3,600,000 ms, and progress 25 gives 10:15. The product is
                    // computed in long, so it does not overflow.
                    seekTimeFinal = new Date(startTime.getTime() + (diff * progress / 100));
                    gpsRefresh(gpsLocationModelList);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });


            // Draws the whole track once, because the cut-off is already the end time.
            gpsRefresh(gpsLocationModelList);
        }
    }

    /**
     * Rebuilds the track up to seekTimeFinal, replacing the previous polyline and its markers. Any
     * exception is logged and the map is left as drawn so far.
     */
    private void gpsRefresh(List<GpsModel> gpsLocationModelList) {
        try {
            if (lastPolyline != null) lastPolyline.remove();
            for (Marker marker : trackMarkers) marker.remove();
            trackMarkers.clear();
            LatLng previousLocation;
            // The start point is always the first logged entry, whatever the cut-off is.
            previousLocation = new LatLng(gpsLocationModelList.get(0).getLatitude(), gpsLocationModelList.get(0).getLongitude());


            trackMarkers.add(mMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 1f)
                    .position(previousLocation)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                    .title("Start point")));


            PolylineOptions polylineOptions = new PolylineOptions()
                    .color(ContextCompat.getColor(getActivity(), R.color.red_btn_bg_color))
                    .geodesic(false)
                    .startCap(new RoundCap())
                    .endCap(new SquareCap());

     // This second endCap replaces the SquareCap, so the line ends with the current_location
     // image. 32 is the stroke width at which that image is drawn at its native size.
     polylineOptions.endCap (new CustomCap(BitmapDescriptorFactory.fromResource(R.drawable.current_location),32));

            // If no point passes the cut-off, the camera stays centred on the start point.
            LatLng latLng = previousLocation;
            MarkerOptions markerOptions;

            for (GpsModel gpsLocationModel : gpsLocationModelList) {


                // The loop stops at the first point after the cut-off, which relies on the log
                // being in time order.
                if (gpsLocationModel.getDateTime().getTime() <= seekTimeFinal.getTime()) {
                    latLng = new LatLng(gpsLocationModel.getLatitude(), gpsLocationModel.getLongitude());
                    Log.d("gpslog", "Location: " + latLng.toString());
                    // Each kept point gets an invisible marker titled with its time, so its info
                    // window acts as a time label for that point.
                    markerOptions = new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.transparent_icon))
                            .title("[" + CommonUtils.getTime(gpsLocationModel.getDateTime())+"]");

                    if (lastMarker != null) {
                        lastMarker.hideInfoWindow();
                    }
                    lastMarker = mMap.addMarker(markerOptions);
                    trackMarkers.add(lastMarker);

                   lastMarker.showInfoWindow();

                    polylineOptions.add(latLng);
                } else {
                    break;
                }
            }
            // The polyline is added once, after every kept point has been appended, and stored so
            // the next refresh can remove it.
            lastPolyline = mMap.addPolyline(polylineOptions);
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12f));
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }
    }

    /**
     * Draws a 70-pixel-high icon with a filled circle and the text centred on it. The width is 70
     * pixels, widened by 20 pixels per character beyond two for texts longer than three
     * characters: "123" stays 70, and "1234" becomes 70 + 2 × 20 = 110. The fill is green for
     * COMPLETED, yellow for SKIPPED and red for CANCELLED; any other status, including null, gives
     * white with a green ring.
     */
    public Bitmap getStringBitmap(String string, String status) {
            Paint textPaint = new Paint();
            textPaint.setTextSize(30);
            textPaint.setStrokeWidth(3.0f);
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setTypeface(Typeface.create(textPaint.getTypeface(), Typeface.BOLD));
            textPaint.setTypeface(Typeface.MONOSPACE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            int length=70;
        Paint bg = new Paint();
        bg.setTextSize(30);
            bg.setTextAlign(Paint.Align.CENTER);
        if (string.length() > 3) {
            length = 70 + ((string.length()- 2) * 20);
            }
            Paint ringPaint = new Paint();
            bitmap = Bitmap.createBitmap(length, 70, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

        if (status!=null && status.equals("COMPLETED")) {
            bg.setColor(Color.GREEN);
            bg.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.BLACK);
        } else if (status!=null && status.equals("SKIPPED")) {
            bg.setColor(Color.YELLOW);
            bg.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.BLACK);
        }  else if (status!=null && status.equals("CANCELLED")) {
            bg.setColor(Color.RED);
            bg.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.BLACK);
        } else {
            bg.setColor(Color.WHITE);
            bg.setStyle(Paint.Style.FILL);
            ringPaint.setColor(Color.GREEN);
            ringPaint.setStrokeWidth(15);
            ringPaint.setTextSize(30);
            ringPaint.setStyle(Paint.Style.STROKE);

            textPaint.setColor(Color.BLACK);




            // The 15-pixel ring is drawn first, and the white fill below covers its inner half,
            // leaving a green border around the circle.
            canvas.drawOval(new RectF(8, 8, 60, 60), ringPaint);
        }
        canvas.drawOval(new RectF(6, 7, 60, 60), bg);

            // With centred alignment, the text is centred on x = 30, with its baseline at y = 40.
            canvas.drawText(string, 30, 40, textPaint);

                return bitmap;
            }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each time the pager reports this page as visible, the fragment is detached and re-attached.
     * This recreates its view, so onCreateView reloads the data and a new map is drawn.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            // Two transactions: a detach and attach in one transaction leave the view as it is.
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.detach(this);
            fragmentTransaction.commit();
            fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.attach(this);
            fragmentTransaction.commit();
            // Refresh your fragment here

        }
    }

    /**
     * The host activity must implement this; onAttach enforces it.
     */
    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }

    /**
     * Builds a Directions web service request for driving mode with JSON output. Coordinates are
     * written as "lat,lng"; an origin of (19.4, -99.1) becomes "origin=19.4,-99.1".
     */
    private String getDirectionsUrl(LatLng origin, LatLng dest) {

        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;


        // Sensor disabled
        String sensor = "sensor=false";
        String mode = "mode=driving";

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + sensor + "&" + mode;

        // Output format
        String output = "json";

        // Building the url to the web service
        return "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters + "&key="+"YOUR_API_KEY";
    }

    /**
     * Returns the whole response body with its line breaks removed. An exception while connecting
     * or reading is logged, and an empty string is returned instead. Only failures while closing
     * in finally reach the caller as IOException.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);

            // Creating an http connection to communcate with url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();
            br.close();

        } catch (Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }

    /**
     * Fetches directions between startPoint and endPoint on a background thread, then draws the
     * result on the main thread in onPostExecute.
     */
    private class DownloadTask extends AsyncTask<String, Void, List<List<HashMap<String, String>>>> {
        private final LatLng startPoint;
        private final LatLng endPoint;
        private PolylineOptions lineOptions;
        private MarkerOptions markerOptions;

        public DownloadTask(LatLng startPoint, LatLng endPoint, PolylineOptions lineOptions, MarkerOptions markerOptions) {
            this.startPoint = startPoint;
            this.endPoint = endPoint;
            this.lineOptions = lineOptions;
            this.markerOptions = markerOptions;
        }

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... params) {
            String data = null;
            String url = getDirectionsUrl(startPoint, endPoint);
            // Fetching the data from web service
            try {
                data = downloadUrl(url);
            } catch (Exception e) {
                Log.d("Map", "Google Directions API Failed. " + e.toString(), e);
            }

            List<List<HashMap<String, String>>> directions = null;
            // A failed download leaves the data empty, so JSON parsing throws here. That exception
            // is caught and the task returns null.
            try {
                JSONObject json = new JSONObject(data);
                DirectionsJSONParser directionsJSONParser = new DirectionsJSONParser();
                directions = directionsJSONParser.parse(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return directions;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            // Points are collected across all routes
            ArrayList<LatLng> points = new ArrayList<LatLng>();
            double lat;
            double lng;

            // Traversing through all the routes

            if (lineOptions == null) {
                lineOptions = new PolylineOptions();
                lineOptions.width(12);
                lineOptions.color(Color.GREEN);
                lineOptions.geodesic(true);
            }
            if (markerOptions == null) {
                markerOptions = new MarkerOptions();
            }

            if (result != null && result.size() > 0) {
                for (int i = 0; i < result.size(); i++) {
                    // Each route gets a fresh PolylineOptions and receives every point gathered so
                    // far. The options built for the last route, holding the points of all routes
                    // in order, are the ones drawn.
                    lineOptions = new PolylineOptions();
                    // Fetching i-th route
                    List<HashMap<String, String>> path = result.get(i);
                    // Fetching all the points in i-th route
                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);

                        // Each point map holds its latitude and longitude as strings under "lat"
                        // and "lng".
                        lat = CommonUtils.toDouble(point.get("lat"));
                        lng = CommonUtils.toDouble(point.get("lng"));

                        LatLng position = new LatLng(lat, lng);

                        points.add(position);

                    }
                    lineOptions.addAll(points);
                }
            }
            // The marker and the line are added even when the result is null or empty.
            mMap.addMarker(markerOptions);
            mMap.addPolyline(lineOptions);
        }

    }


}
