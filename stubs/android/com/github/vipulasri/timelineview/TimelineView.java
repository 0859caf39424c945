// Stand-in for com.github.vipulasri:timelineview (not served by any registry): only the members this project calls.
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/** A vertical line with a marker (the set drawable, or a plain circle) in its middle. */
public class TimelineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable marker;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(4f);
    }

    /** 0 normal, 1 first, 2 last, 3 the only item. */
    public static int getTimeLineViewType(int position, int totalSize) {
        if (totalSize == 1) {
            return 3;
        } else if (position == 0) {
            return 1;
        } else if (position == totalSize - 1) {
            return 2;
        }
        return 0;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    public Drawable getMarker() {
        return marker;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int r = Math.max(1, Math.min(getWidth(), getHeight()) / 4);
        canvas.drawLine(cx, 0, cx, getHeight(), paint);
        if (marker != null) {
            marker.setBounds((int) cx - r, (int) cy - r, (int) cx + r, (int) cy + r);
            marker.draw(canvas);
        } else {
            canvas.drawCircle(cx, cy, r, paint);
        }
    }
}
