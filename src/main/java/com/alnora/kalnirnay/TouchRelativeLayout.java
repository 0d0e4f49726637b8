/*
 * Turns a short touch into a click callback. It records where the finger went down and calls the
 * listener on lift only if the finger stayed within 20 pixels on both axes.
 */
package com.alnora.kalnirnay;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TouchRelativeLayout extends RelativeLayout {

    private static String TAG = "TouchRelativeLayout";
    float downX,downY;
    TouchClickListener clickListener = null;


    public TouchRelativeLayout(Context context) {
        super(context);
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i(TAG, "TouchRelativeLayout "+event.getAction());

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:

                // The larger of the two axis moves is compared with 20. Down at (100,100) and up
                // at (115,130) gives max(15,30)=30, so no click fires.
                if(Math.max(Math.abs(event.getX() - downX), Math.abs(event.getY()-downY)) > 20) {
                    return false;
                }

                if(clickListener != null) {
                    clickListener.onClick();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(Math.max(Math.abs(event.getX() - downX), Math.abs(event.getY()-downY)) > 20) {
                    Log.i(TAG, "returning false from move");
                    return false;
                }

                break;
        }

        // Returning true, including for ACTION_DOWN, makes this view receive the rest of the
        // gesture.
        return true;
    }

    /**
     * Replaces any earlier listener; passing null turns clicks off.
     */
    public void setTouchRelativeLayoutClicked(TouchClickListener listener) {
        this.clickListener = listener;
    }

    public interface TouchClickListener {
        void onClick();
    }
}
