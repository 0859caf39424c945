/*
 * Shows one trip's details as tabbed pages: a Customers tab always, plus a Map tab when the GPS
 * location preference is enabled. The trip id comes from the routeTripId extra set by
 * SelectTripActivity, and getTripid stores it in routeTripPlanId. The ViewPager and TabLayout are
 * linked both ways, so swiping moves the tab indicator and tapping a tab moves the pager.
 */
package com.veldabex.busimatemx.Gps;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veldabex.busimatemx.R;
import com.veldabex.corelibs.generic.database.VisitLog;
import com.veldabex.corelibs.generic.model.VisitModel;
import com.veldabex.corelibs.generic.utils.volley.Preference;

public class TripDetailsActivity extends AppCompatActivity implements LocationFragment.OnFragmentInteractionListener, MapFragment.OnFragmentInteractionListener {

    int routeTripPlanId;
    VisitLog visitLog;
    VisitModel visitModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final TabLayout tabLayout = findViewById(R.id.tablayout);
        if (Preference.isenableGpsLoc()) {
            tabLayout.addTab(tabLayout.newTab().setText("Customers"));
            tabLayout.addTab(tabLayout.newTab().setText("Map"));
        } else {
            tabLayout.addTab(tabLayout.newTab().setText("Customers"));
        }

        visitLog = new VisitLog(this);
        visitModel = new VisitModel();
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = findViewById(R.id.pager);
        // Reads the extra into routeTripPlanId before the pager and its fragments are created.
        getTripid();

        // The page count is the number of tabs added above, so the Map page exists only when its
        // tab does.
        final PagerAdapter adapter = new PagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Expects an Integer extra under "routeTripId". The cast unboxes it into an int, so the extra
     * must be present.
     */
    public int getTripid() {
        routeTripPlanId = (Integer) getIntent().getSerializableExtra("routeTripId");
        return routeTripPlanId;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
