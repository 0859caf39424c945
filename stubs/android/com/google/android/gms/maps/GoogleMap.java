// Stand-in for Google Maps SDK (needs Google Play services, absent here): only the members this project calls.
package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the markers and polylines added (readable through getMarkers()/getPolylines()) and draws
 * them, fitted to the view, as dots and straight lines. Like the real map it must be used on the
 * main thread.
 */
public class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final Runnable onChange = this::changed;
    private View view;
    private double minLat, maxLat, minLng, maxLng;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, onChange);
        markers.add(marker);
        changed();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, onChange);
        polylines.add(polyline);
        changed();
        return polyline;
    }

    /** The view always fits every point shown, so only a redraw follows. */
    public void animateCamera(CameraUpdate update) {
        changed();
    }

    /** Ignored: the stand-in takes no touches. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }

    private void changed() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on the main thread");
        }
        markers.removeIf(Marker::isRemoved);
        polylines.removeIf(Polyline::isRemoved);
        if (view != null) {
            view.invalidate();
        }
    }

    void setView(View view) {
        this.view = view;
    }

    void draw(View v, Canvas canvas) {
        if (!updateBounds()) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Polyline polyline : polylines) {
            paint.setColor(polyline.getColor());
            paint.setStrokeWidth(polyline.getWidth());
            List<LatLng> points = polyline.getPoints();
            for (int i = 1; i < points.size(); i++) {
                float[] a = toScreen(points.get(i - 1), v);
                float[] b = toScreen(points.get(i), v);
                canvas.drawLine(a[0], a[1], b[0], b[1], paint);
            }
        }
        for (Marker marker : markers) {
            if (marker.getPosition() == null) {
                continue;
            }
            float[] p = toScreen(marker.getPosition(), v);
            BitmapDescriptor icon = marker.getIcon();
            if (icon != null && icon.getBitmap() != null) {
                // Centred on the point; the real map by default puts an icon's bottom centre
                // there.
                canvas.drawBitmap(icon.getBitmap(), p[0] - icon.getBitmap().getWidth() / 2f,
                        p[1] - icon.getBitmap().getHeight() / 2f, null);
            } else if (icon != null && icon.getResourceId() != 0) {
                Drawable d = v.getContext().getDrawable(icon.getResourceId());
                // A resource icon is forced into a 24-pixel square; the real map draws it at its
                // own size.
                d.setBounds((int) p[0] - 12, (int) p[1] - 12, (int) p[0] + 12, (int) p[1] + 12);
                d.draw(canvas);
            } else {
                float hue = icon != null && icon.getHue() != null ? icon.getHue() : 0f;
                paint.setColor(Color.HSVToColor(new float[]{hue, 1f, 1f}));
                canvas.drawCircle(p[0], p[1], 12, paint);
            }
            if (marker.isInfoWindowShown() && marker.getTitle() != null) {
                paint.setColor(Color.BLACK);
                paint.setTextSize(28);
                // The title appears as plain black text beside the dot, not in the real map's info
                // window bubble.
                canvas.drawText(marker.getTitle(), p[0] + 16, p[1] - 16, paint);
            }
        }
    }

    /** Fits the view to every point shown; false if there is none. */
    private boolean updateBounds() {
        List<LatLng> all = new ArrayList<>();
        for (Marker marker : markers) {
            if (marker.getPosition() != null) {
                all.add(marker.getPosition());
            }
        }
        for (Polyline polyline : polylines) {
            all.addAll(polyline.getPoints());
        }
        if (all.isEmpty()) {
            return false;
        }
        minLat = maxLat = all.get(0).latitude;
        minLng = maxLng = all.get(0).longitude;
        for (LatLng p : all) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        return true;
    }

    /**
     * Each axis is scaled linearly and on its own to fill the view less 32 pixels of padding,
     * unlike the real map's Mercator projection, so shapes stretch to the view's proportions.
     */
    private float[] toScreen(LatLng p, View v) {
        float pad = 32f;
        double spanLng = maxLng - minLng;
        double spanLat = maxLat - minLat;
        float x = spanLng == 0 ? v.getWidth() / 2f
                : (float) (pad + (p.longitude - minLng) / spanLng * (v.getWidth() - 2 * pad));
        float y = spanLat == 0 ? v.getHeight() / 2f
                : (float) (pad + (maxLat - p.latitude) / spanLat * (v.getHeight() - 2 * pad));
        return new float[]{x, y};
    }
}
