// Stand-in for com.infideap.drawerbehavior (not served by any registry): only the members this project calls.
package com.infideap.drawerbehavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

/** A DrawerLayout that scales and raises its content (first child) as a drawer slides open. */
public class AdvanceDrawerLayout extends DrawerLayout {
    private float viewScale = 1f;
    private float viewElevation = 0f;

    public AdvanceDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                View content = getChildAt(0);
                float scale = 1f - (1f - viewScale) * slideOffset;
                content.setScaleX(scale);
                content.setScaleY(scale);
                content.setElevation(viewElevation * slideOffset);
            }
        });
    }

    /** The gravity is accepted for the real API's sake; the values apply to any drawer. */
    public void setViewScale(int gravity, float percentage) {
        viewScale = percentage;
    }

    public void setViewElevation(int gravity, float elevation) {
        viewElevation = elevation;
    }
}
