/*
 * Gathers the drawer, the navigation view and a nested app bar binding from one root view of the
 * main layout.
 */
package com.alnora.kalnirnay.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.alnora.kalnirnay.R;

/**
 * Views of layout/activity_main.
 */
public class MainActivityBinding extends ViewDataBinding {

    public final DrawerLayout drawerLayout;
    public final AppBarBinding appBar;
    public final NavigationView navigationView;

    public MainActivityBinding(View root) {
        drawerLayout = (DrawerLayout) root.findViewById(R.id.drawer_layout);
        // The app bar binding searches for the toolbar only under the app_bar view, not under the
        // whole root.
        appBar = new AppBarBinding(root.findViewById(R.id.app_bar));
        navigationView = (NavigationView) root.findViewById(R.id.navigation_view);
    }
}
