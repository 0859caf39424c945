// Stand-in for Google Maps SDK (needs Google Play services, absent here): only the members this project calls.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Remembers what the icon was made from: a hue, a Bitmap or a drawable resource. */
public final class BitmapDescriptor {
    private final Float hue;
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Float hue, Bitmap bitmap, int resourceId) {
        this.hue = hue;
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    public Float getHue() {
        return hue;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getResourceId() {
        return resourceId;
    }
}
