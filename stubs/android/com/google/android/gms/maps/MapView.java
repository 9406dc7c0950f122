/*
 * Stand-in for Google Maps' MapView (play-services-maps draws through Play services, absent on the
 * host): a plain renderer drawing the markers of its GoogleMap as pins, with the info window of the
 * selected one; a tap selects the pin under it.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private final GoogleMap mMap = new GoogleMap(this);
    private final List<OnMapReadyCallback> mPending = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mReady;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(229, 227, 223));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        if (!mReady) {
            mReady = true;
            post(this::deliver);
        }
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        mPending.add(callback);
        if (mReady) {
            post(this::deliver);
        }
    }

    private void deliver() {
        List<OnMapReadyCallback> callbacks = new ArrayList<>(mPending);
        mPending.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(mMap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Marker selected = null;
        for (Marker marker : mMap.getMarkers()) {
            float[] p = mMap.toScreen(marker.getPosition());
            if (marker.getIcon() != null) {
                // The bitmap is centred on the point, while the default anchor in Google Maps puts
                // its bottom centre there; the snippet is never drawn.
                canvas.drawBitmap(marker.getIcon(), p[0] - marker.getIcon().getWidth() / 2f, p[1] - marker.getIcon().getHeight() / 2f, mPaint);
            } else {
                mPaint.setColor(Color.rgb(219, 68, 55));
                canvas.drawCircle(p[0], p[1] - 24, 16, mPaint);
            }
            if (marker.isInfoWindowShown()) {
                selected = marker;
            }
        }
        if (selected != null && selected.getTitle() != null) {
            float[] p = mMap.toScreen(selected.getPosition());
            // above the pin, or under it when the pin is too near the map's top
            float top = p[1] - 140 < 0 ? p[1] : p[1] - 140;
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(p[0] - 150, top, p[0] + 150, top + 90, mPaint);
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(28);
            canvas.drawText(selected.getTitle(), p[0] - 140, top + 40, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lifted finger counts, as a tap: no drag pans and no pinch zooms here, unlike
        // Google Maps.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            return mMap.tap(event.getX(), event.getY());
        }
        return true;
    }
}
