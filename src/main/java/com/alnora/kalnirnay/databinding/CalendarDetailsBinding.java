/*
 * Looks up the view pager of the calendar details layout once, in the constructor, and the field
 * is null if the root has no view_pager id.
 */
package com.alnora.kalnirnay.databinding;

import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alnora.kalnirnay.R;

/**
 * Views of layout/activity_calendar_details.
 */
public class CalendarDetailsBinding extends ViewDataBinding {

    public final ViewPager viewPager;

    public CalendarDetailsBinding(View root) {
        viewPager = (ViewPager) root.findViewById(R.id.view_pager);
    }
}
