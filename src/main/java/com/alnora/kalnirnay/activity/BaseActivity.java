/*
 * A base activity that inflates the subclass's layout in onCreate; the setContentView override
 * then makes the layout's toolbar the action bar, with the subclass's title and an up arrow. Both
 * the up arrow and the back key go through onBackPressed, which closes the screen once the
 * fragment back stack holds one entry or none.
 */
package com.alnora.kalnirnay.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.alnora.kalnirnay.R;

/**
 * Base of the single-screen activities: shows the subclass's layout and uses its Toolbar
 * R.id.toolbar as the action bar, with the subclass's title and an up arrow.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Transaction a subclass opens for its fragment changes. */
    protected FragmentTransaction transaction;

    /** Layout of the screen; it holds a Toolbar with the id R.id.toolbar. */
    protected abstract int getLayoutId();

    /** Title shown in the action bar. */
    protected abstract String getScreenTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through the override below, so the toolbar is set up as part of onCreate.
        setContentView(getLayoutId());
    }

    /**
     * Every content view set (also again by a subclass, e.g. through data binding) gets its
     * toolbar as the action bar.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Must come after super.setContentView, because the toolbar exists only once the layout
        // has been inflated.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getScreenTitle is called during onCreate, so a subclass must be able to answer it before
        // its own onCreate code has run.
        getSupportActionBar().setTitle(getScreenTitle());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like back and follows the same back-stack rule.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The screen's first fragment sits on the back stack ("mBaseFragment"); instead of popping
     * it to an empty screen, back then closes the screen.
     */
    @Override
    public void onBackPressed() {
        // With 0 or 1 entries the activity finishes; with 2 or more, the top entry is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
