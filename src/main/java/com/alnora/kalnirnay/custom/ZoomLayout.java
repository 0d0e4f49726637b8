/*
 * Wraps one child view and turns touch input into a pinch zoom, a drag of the zoomed child, or a
 * horizontal swipe reported on the default EventBus. onInterceptTouchEvent decides when to take a
 * gesture away from the child. onTouchEvent then updates the mode and translation and feeds every
 * event to the ScaleGestureDetector, which calls onScale to change the scale. The mode, scale and
 * translation fields are state shared by these callbacks, and applyTransform pushes the scale and
 * the clamped translation onto the child. Crossing between 1x and any zoomed scale posts a
 * ZoomStateEvent.
 */
package com.alnora.kalnirnay.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import com.alnora.kalnirnay.events.ZoomStateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Pinch-zooms its first child between 1x and 4x. When zoomed it drags the child, and at 1x a
 * horizontal swipe posts a SwipeDirection instead.
 */
public class ZoomLayout extends FrameLayout implements
        ScaleGestureDetector.OnScaleGestureListener {


    /**
     * The current gesture. It is set on DOWN and on pointer changes, and read on MOVE and UP to
     * pick between dragging and swipe detection.
     */
    private enum TouchMode {
        NONE, DRAG, ZOOM, SWIPE
    }

    public enum SwipeDirection {
        SWIPE_DIRECTION_LEFT,
        SWIPE_DIRECTION_RIGHT
    }

    private TouchMode mode = TouchMode.NONE;

    /**
     * Current zoom factor, held within [1, 4] by onScale; at exactly 1 a DOWN starts a swipe, and
     * above 1 it starts a drag.
     */
    private float scale = 1.0f;
    /**
     * Scale recorded when the last ZoomStateEvent was posted; it is only compared against 1, so it
     * tells whether the zoomed or unzoomed state was reported last.
     */
    private float lastZoomScale = 1.0f;

    /**
     * Previous factor from the detector; 0 means there is no previous value to compare against.
     */
    private float lastScaleFactor = 0f;
    // Touch start positions, relative to the last translation for dragging
    private float dragStartX = 0f;
    private float dragStartY = 0f;
    /**
     * X of the DOWN that started a possible swipe at 1x; both the 10 px interception slop and the
     * 150 px swipe distance are measured from it.
     */
    private float swipeStartX = 0f;

    // How much to translate the content view
    private float translateX = 0f;
    private float translateY = 0f;
    /**
     * Translation at the end of the last gesture, so a new drag continues from it: with a last
     * value of 100 and DOWN at x 300, dragStartX is 200, and moving to 350 gives translateX 150.
     */
    private float lastTranslateX = 0f;
    private float lastTranslateY = 0f;
    ScaleGestureDetector scaleDetector;

    public ZoomLayout(Context context) {
        super(context);

        initScaleDetector(context);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initScaleDetector(context);
    }

    public ZoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initScaleDetector(context);
    }

    /**
     * Returning true takes the rest of the gesture from the child and routes it to onTouchEvent,
     * while false lets taps reach the child. It takes the gesture on DOWN when zoomed, on any
     * second pointer, on a move while dragging, or on a swipe move once X has drifted more than 10
     * px from its start.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                Log.i("ZoomLayout", "onInterceptTouchEvent DOWN");
                if (this.scale > 1) {
                    mode = TouchMode.DRAG;
                    dragStartX = ev.getX() - lastTranslateX;
                    dragStartY = ev.getY() - lastTranslateY;
                    return true;
                }
                else if (this.scale == 1) {
                    Log.i("ZoomLayout", "setting action as swipe");
                    mode = TouchMode.SWIPE;
                    swipeStartX = ev.getX();
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                mode = TouchMode.ZOOM;
                return true;

            case MotionEvent.ACTION_MOVE:
                Log.i("ZoomLayout", "mode = " + mode.name());
                if (mode == TouchMode.DRAG) {
                    return true;
                }
                else if (mode == TouchMode.SWIPE) {
                    if (Math.abs(swipeStartX - ev.getX()) > 10) {
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                mode = TouchMode.DRAG;
                break;

        }
        return false;
    }

    /**
     * Always returns true so that, once this view has a gesture, it keeps receiving the rest of
     * it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                Log.i("ZoomLayout", "DOWN");
                if (this.scale > 1) {
                    mode = TouchMode.DRAG;
                    dragStartX = ev.getX() - lastTranslateX;
                    dragStartY = ev.getY() - lastTranslateY;

                }
                else if (this.scale == 1) {
                    mode = TouchMode.SWIPE;
                    swipeStartX = ev.getX();
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                mode = TouchMode.ZOOM;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == TouchMode.DRAG) {
                    translateX = ev.getX() - dragStartX;
                    translateY = ev.getY() - dragStartY;
                }
                break;

            case MotionEvent.ACTION_UP:

                if (mode == TouchMode.SWIPE) {
                    // A rightward finger movement gives a positive distance and posts
                    // SWIPE_DIRECTION_LEFT, and a leftward one posts SWIPE_DIRECTION_RIGHT; a
                    // movement of 150 px or less posts nothing.
                    float distance = ev.getX() - swipeStartX;
                    if (Math.abs(distance) > 150) {

                        if (distance > 0) {
                            EventBus.getDefault().post(SwipeDirection.SWIPE_DIRECTION_LEFT);
                        }
                        else {
                            EventBus.getDefault().post(SwipeDirection.SWIPE_DIRECTION_RIGHT);
                        }
                        swipeStartX = 0;
                    }
                    swipeStartX = ev.getX();
                }

                Log.i("ZoomLayout", "UP");
                mode = TouchMode.NONE;
                // Saving the offset here is what lets the next DOWN rebuild dragStartX and
                // dragStartY relative to where the child was left.
                lastTranslateX = translateX;
                lastTranslateY = translateY;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                mode = TouchMode.DRAG;
                // The drag goes on from where the remaining finger is now.
                int remaining = ev.getActionIndex() == 0 ? 1 : 0;
                dragStartX = ev.getX(remaining) - translateX;
                dragStartY = ev.getY(remaining) - translateY;
                break;
        }

        // Every event reaches the detector, including DOWN, so it sees the full pointer sequence;
        // its onScale callback changes scale before the clamp below reads it.
        scaleDetector.onTouchEvent(ev);

        // Redraw
        if ((mode == TouchMode.DRAG && scale >= 1.0f) || mode == TouchMode.ZOOM) {
            // Stops the parent from intercepting while this view drags or zooms, so the gesture is
            // not taken away mid-way.
            getParent().requestDisallowInterceptTouchEvent(true);
            // Works out to width × (scale − 1) / 2, the distance a child scaled about its centre
            // reaches past each edge. For a width of 1000 at 2x, (1000 − 500) / 2 × 2 = 500, so
            // translateX stays within [−500, 500]; at 1x both limits are 0 and the child
            // re-centres.
            float maxDx = (getContentView().getWidth() - (getContentView().getWidth() / scale)) / 2 * scale;
            float maxDy = (getContentView().getHeight() - (getContentView().getHeight() / scale)) / 2 * scale;
            translateX = Math.min(Math.max(translateX, -maxDx), maxDx);
            translateY = Math.min(Math.max(translateY, -maxDy), maxDy);

            Log.i("ZoomLayout", "Width: " + getContentView().getWidth() + ", scale " + scale + ", dx " + translateX + ", max " + maxDx);
            applyTransform();
        }
        return true;
    }

    private void initScaleDetector(Context context) {
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        Log.i("ZoomLayout", "onScaleBegin");
        return true;
    }

    /**
     * Multiplies scale by the detector's factor for this step and clamps it: 3.5 × 1.2 = 4.2
     * becomes 4. A ZoomStateEvent is posted only when the scale crosses 1, and lastZoomScale
     * records which side was reported, so changes between zoomed values post nothing.
     */
    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        Log.i("ZoomLayout", "onScale" + scaleFactor);
        if (lastScaleFactor == 0 || (Math.signum(scaleFactor) == Math.signum(lastScaleFactor))) {
            scale *= scaleFactor;
            scale = Math.max(1.0f, Math.min(scale, 4.0f));

            if (lastZoomScale == 1 && scale > 1) {
                ZoomStateEvent zoomStateEvent = new ZoomStateEvent();
                zoomStateEvent.zoomed = true;
                EventBus.getDefault().post(zoomStateEvent);
                lastZoomScale = scale;
            }
            else if (lastZoomScale > 1 && scale == 1) {
                ZoomStateEvent zoomStateEvent = new ZoomStateEvent();
                zoomStateEvent.zoomed = false;
                EventBus.getDefault().post(zoomStateEvent);
                lastZoomScale = 1;
            }
            this.lastScaleFactor = scaleFactor;
        }
        else { // The sign of the scale factor changed: reset and ignore this event
            lastScaleFactor = 0;
        }
        // Returning true, in both branches, tells the detector this step is consumed, so the next
        // factor is measured from this event rather than accumulating.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        Log.i("ZoomLayout", "onScaleEnd");
    }


    /**
     * The same value goes to both axes, so the zoom is always uniform.
     */
    private void applyTransform() {
        getContentView().setScaleX(scale);
        getContentView().setScaleY(scale);

        getContentView().setTranslationX(translateX);
        getContentView().setTranslationY(translateY);
    }

    /**
     * Needs at least one child, and only the first child is ever scaled or moved.
     */
    private View getContentView() {
        return getChildAt(0);
    }
}
