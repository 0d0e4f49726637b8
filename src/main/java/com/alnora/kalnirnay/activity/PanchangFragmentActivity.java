/*
 * Hosts the month-list calendar screen: onCreate gives a MonthListFragment the month and year from
 * the launching intent and adds it to the shared container on first creation. It then shows an
 * offline notice when NetworkUtils reports no connection. The overrides supply the container
 * layout and a toolbar title that joins a per-language heading with the AppSettings year in
 * localized digits.
 */
package com.alnora.kalnirnay.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.fragments.MonthListFragment;
import com.alnora.kalnirnay.utils.Analytics;
import com.alnora.kalnirnay.utils.AppConstants;
import com.alnora.kalnirnay.utils.DateFormatter;
import com.alnora.kalnirnay.utils.NetworkUtils;

import java.util.Calendar;

public class PanchangFragmentActivity extends BaseActivity {
    /**
     * Holds the dialog last built by showMessageDialog so the button listeners can dismiss it; it
     * stays null while the device is online.
     */
    public AlertDialog alertDialog;
    private MonthListFragment panchangFragment;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A new instance is built on every onCreate, but it is only attached when there is no
        // saved state.
        this.panchangFragment = new MonthListFragment();
        Analytics.trackScreen(this, getString(R.string.screen_name_panchang));

        Bundle args = new Bundle();
        // A missing extra falls back to today. MONTH is zero-based (0 is January).
        args.putInt("key_current_month", getIntent().getIntExtra("key_current_month", Calendar.getInstance().get(Calendar.MONTH)));
        args.putInt("key_current_year", getIntent().getIntExtra("key_current_year", Calendar.getInstance().get(Calendar.YEAR)));
        this.panchangFragment.setArguments(args);


        // After a recreation (e.g. rotation) the restored fragment is shown again.
        if (bundle == null) {
            // The container is empty on first creation, so add is enough and no existing fragment
            // is replaced.
            getSupportFragmentManager().beginTransaction().add(R.id.root_container, this.panchangFragment).addToBackStack("mBaseFragment").commit();
        }

        if (!NetworkUtils.isConnected(this)) {
            showMessageDialog(this);
        }
    }

    @Override
    protected String getScreenTitle() {
        // The language index selects the heading, so it must lie within PANCHANG_TITLES; the year
        // comes from AppSettings, not from the intent extra handed to the fragment.
        String panchangString = AppConstants.PANCHANG_TITLES[AppSettings.getLanguageIndex(this)];
        return panchangString + " " + DateFormatter.localizeNumber(Integer.toString(AppSettings.getCurrentYear(this)), false);
    }

    /**
     * The connectivity check is repeated here, so a call while online builds the dialog but never
     * creates or shows it; both buttons only dismiss.
     */
    public void showMessageDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setMessage(AppConstants.OFFLINE_MESSAGES[AppSettings.getLanguageIndex(context)]);
        builder.setPositiveButton("OK", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The field already refers to this dialog, because it is assigned before show()
                // makes the buttons reachable.
                PanchangFragmentActivity.this.alertDialog.dismiss();
            }
        });
        builder.setNegativeButton("CANCEL", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                PanchangFragmentActivity.this.alertDialog.dismiss();
            }
        });
        if (!NetworkUtils.isConnected(context)) {
            this.alertDialog = builder.create();
            this.alertDialog.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_container;
    }
}
