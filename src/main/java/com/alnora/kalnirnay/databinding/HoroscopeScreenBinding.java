/*
 * Finds the header text and the pager of the horoscope screen in the given root, and a missing id
 * leaves the matching field null because findViewById returns null.
 */
package com.alnora.kalnirnay.databinding;

import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alnora.kalnirnay.R;

/**
 * Views of layout/horoscope_screen.
 */
public class HoroscopeScreenBinding extends ViewDataBinding {

    public final TextView headerText;
    public final ViewPager pager;

    public HoroscopeScreenBinding(View root) {
        headerText = (TextView) root.findViewById(R.id.header_text);
        pager = (ViewPager) root.findViewById(R.id.pager);
    }
}
