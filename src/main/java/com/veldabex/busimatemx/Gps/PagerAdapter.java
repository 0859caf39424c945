/*
 * Supplies the pages of a fragment pager. When the GPS-location preference is on, page 0 is a
 * LocationFragment and page 1 a MapFragment; otherwise every page is a LocationFragment. The
 * number of pages is the tab count given to the constructor.
 */
package com.veldabex.busimatemx.Gps;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.veldabex.corelibs.generic.utils.volley.Preference;

public class PagerAdapter extends FragmentStatePagerAdapter {
    int noOftabs;

    public PagerAdapter(@NonNull FragmentManager fm, int noOftabs) {
        super(fm);
        this.noOftabs = noOftabs;
    }

    @Override
    public Fragment getItem(int position) {
        if(Preference.isenableGpsLoc() ) {

            switch (position) {
                case 0:
                    return new LocationFragment();

                case 1:
                    return new MapFragment();
                // With the preference on, any position above 1 returns null.
                default:
                    return null;
            }
        }else
        {
            return new LocationFragment();

        }
    }

    @Override
    public int getCount() {
        return noOftabs;
    }
}
