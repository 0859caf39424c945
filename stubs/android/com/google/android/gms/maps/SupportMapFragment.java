// Stand-in for Google Maps SDK (needs Google Play services, absent here): only the members this project calls.
package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** Shows a plain view on which its GoogleMap draws markers as dots and polylines as lines. */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                map.draw(this, canvas);
            }
        };
        map.setView(view);
        return view;
    }

    /** Like the real SDK, the callback comes later on the main thread. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
