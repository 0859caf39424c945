/*
 * Builds the timeline list from the stored stops of the host's trip. When online, it then
 * downloads the trip's routes, then its visited status, and rebuilds the list from storage. The
 * trip id is read from the host once per onCreateView, and both the display and the downloads use
 * it. Download errors are ignored, so the list keeps whatever was already stored.
 */
package com.veldabex.busimatemx.Gps;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldabex.busimatemx.R;
import com.veldabex.busimatemx.adapters.TimeLineAdapter;
import com.veldabex.corelibs.core.AbstractSyncManagerFactory;
import com.veldabex.corelibs.core.IDownloadManager;
import com.veldabex.corelibs.generic.database.TripplanLines;
import com.veldabex.corelibs.generic.utils.NetworkUtils;
import com.veldabex.corelibs.generic.utils.OnCompleteCallback;

/**
 * The trip's stops on a timeline with their visit status. The stops and visits are downloaded for
 * the trip first; the list shows what is stored meanwhile. The host must be a TripDetailsActivity.
 */
public class LocationFragment extends Fragment {
    private RecyclerView recyclerView;
    private TripplanLines tripplanLines;
    private int routeTripPlanID;

    public LocationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_location, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        tripplanLines = new TripplanLines(getContext());
        // The cast throws ClassCastException under any other host activity.
        routeTripPlanID = ((TripDetailsActivity) getActivity()).getTripid();
        // Stored stops are shown before any network call, so the screen is filled offline too.
        showStops();
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            downloadStops();
        }
        return rootView;
    }

    private void showStops() {
        // A new adapter is built each time from what TripplanLines returns at that moment.
        recyclerView.setAdapter(new TimeLineAdapter(tripplanLines.getTripCust(routeTripPlanID), Orientation.VERTICAL));
    }

    private void downloadStops() {
        final IDownloadManager downloadManager = AbstractSyncManagerFactory.getFactory().getDownloadManager();
        downloadManager.getRoutes(getContext(), routeTripPlanID, new OnCompleteCallback() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onComplete() {
                // Visited status is requested only after the routes finish, so both have arrived
                // before the refresh.
                downloadManager.getVisitedStatus(getContext(), routeTripPlanID, new OnCompleteCallback() {
                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onComplete() {
                        // isAdded skips the refresh if the fragment has left its activity while
                        // the downloads ran.
                        if (isAdded()) showStops();
                    }
                });
            }
        });
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
