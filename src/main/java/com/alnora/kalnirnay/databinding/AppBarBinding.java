/*
 * Holds the toolbar found inside the app bar view, which MainActivityBinding passes in as the root
 * instead of the whole layout.
 */
package com.alnora.kalnirnay.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alnora.kalnirnay.R;

/**
 * Views of the app bar (id app_bar) in layout/activity_main.
 */
public class AppBarBinding extends ViewDataBinding {

    public final Toolbar toolbar;

    public AppBarBinding(View root) {
        toolbar = (Toolbar) root.findViewById(R.id.toolbar);
    }
}
