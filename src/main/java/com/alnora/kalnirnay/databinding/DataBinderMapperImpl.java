/*
 * Maps each known layout id to a binding built over the inflated root view, and each binding then
 * looks up its own views from that root.
 */
package com.alnora.kalnirnay.databinding;

import android.databinding.DataBinderMapper;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.alnora.kalnirnay.R;

/**
 * Layout id to binding class, for DataBindingUtil (which finds this class by its name).
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(View root, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_main:
                return new MainActivityBinding(root);
            case R.layout.activity_calendar_details:
                return new CalendarDetailsBinding(root);
            case R.layout.horoscope_screen:
                return new HoroscopeScreenBinding(root);
            case R.layout.activity_search:
                return new SearchActivityBinding(root);
            case R.layout.vivahmahurat_screen:
                return new VivahMahuratActivityBinding(root);
            default:
                // Any layout not listed gets null, so a new layout with its own binding needs a
                // case here.
                return null;
        }
    }
}
