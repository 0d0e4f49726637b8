/*
 * Shows wedding dates for one year as a twelve-page month pager. The year and starting month come
 * from the intent, and the year is shown in the title in localized digits. MonthPagerAdapter
 * creates a MonthFragment for each page with its month number and the year. Each fragment queries
 * the row for that language and year-month and hands it to a VivahMahuratAdapter, with an
 * empty-state message when none exists. The same offline notice as the other calendar screens is
 * shown when there is no connection.
 */
package com.alnora.kalnirnay.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.adapters.VivahMahuratAdapter;
import com.alnora.kalnirnay.data.CalendarDataLoader;
import com.alnora.kalnirnay.databinding.VivahMahuratActivityBinding;
import com.alnora.kalnirnay.dbmodels.VivahMahuratToPublish;
import com.alnora.kalnirnay.utils.Analytics;
import com.alnora.kalnirnay.utils.AppConstants;
import com.alnora.kalnirnay.utils.DateFormatter;
import com.alnora.kalnirnay.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class VivahMahuratFragmentActivity extends AppCompatActivity {
    /**
     * Static, so one value is shared by every instance; onCreate resets it to null.
     */
    private static Dialog sharedDialog;
    MonthPagerAdapter pagerAdapter;
    private VivahMahuratActivityBinding binding;
    public AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.binding = DataBindingUtil.setContentView(this, R.layout.vivahmahurat_screen);
        Analytics.trackScreen(this, getString(R.string.screen_name_vivahmahurat));
        // A missing extra falls back to the current year.
        int year = getIntent().getIntExtra("key_current_year", Calendar.getInstance().get(Calendar.YEAR));
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // The title is the language-specific heading plus a space, followed by the year in
        // localized digits.
        getSupportActionBar().setTitle(getTitlePrefix() + DateFormatter.localizeNumber("" + year, false));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The support FragmentManager is used because the pages are support fragments.
        this.pagerAdapter = new MonthPagerAdapter(getSupportFragmentManager(), year);
        this.binding.viewPager.setAdapter(this.pagerAdapter);
        sharedDialog = null;
        // Calendar.MONTH is zero-based, so it maps directly to the page index; March (2) opens
        // page 2.
        this.binding.viewPager.setCurrentItem(getIntent().getIntExtra("key_current_month", Calendar.getInstance().get(Calendar.MONTH)));

        if (!NetworkUtils.isConnected(this)) {
            showMessageDialog(this);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // finish() runs after the default handling, so Back always closes this screen.
        super.onBackPressed();
        finish();
    }

    private String getTitlePrefix() {
        // The index must lie within VIVAH_MAHURAT_TITLES; the application context is enough to
        // read the setting.
        return AppConstants.VIVAH_MAHURAT_TITLES[AppSettings.getLanguageIndex(getApplication())] + " ";
    }

    /**
     * Built only while offline; both buttons just dismiss the dialog stored in alertDialog.
     */
    public void showMessageDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setMessage(AppConstants.OFFLINE_MESSAGES[AppSettings.getLanguageIndex(context)]);
        builder.setPositiveButton("OK", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                VivahMahuratFragmentActivity.this.alertDialog.dismiss();
            }
        });
        builder.setNegativeButton("CANCEL", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                VivahMahuratFragmentActivity.this.alertDialog.dismiss();
            }
        });
        if (!NetworkUtils.isConnected(context)) {
            this.alertDialog = builder.create();
            this.alertDialog.show();
        }
    }

    /**
     * Builds one MonthFragment per page. The year passed in is forwarded as key_option.
     */
    public static class MonthPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Fixed when the adapter is built and passed to every page.
         */
        int year;

        public MonthPagerAdapter(FragmentManager fragmentManager, int year) {
            super(fragmentManager);
            this.year = year;
        }

        @Override
        public Fragment getItem(int i) {
            MonthFragment monthFragment = new MonthFragment();
            Bundle bundle = new Bundle();
            // Pages are zero-based but months are stored one-based, so page 0 gets month 1.
            bundle.putInt("key_month", i + 1);
            bundle.putInt("key_option", this.year);
            monthFragment.setArguments(bundle);
            return monthFragment;
        }

        @Override
        public int getCount() {
            // Always twelve pages, one per month.
            return 12;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            // The page index is passed unchanged, so getMonthName must take zero-based months.
            return DateFormatter.getMonthName(i);
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            super.destroyItem(viewGroup, i, obj);
        }

        /**
         * The View-based overload removes the page view from the pager itself instead of
         * delegating.
         */
        @Override
        public void destroyItem(View view, int i, Object obj) {
            ((ViewPager) view).removeView((View) obj);
        }
    }

    /**
     * One month's wedding dates, read from the key_month and key_option arguments when the view is
     * built.
     */
    public static class MonthFragment extends Fragment {
        private VivahMahuratAdapter adapter;
        private ListView listView;
        private TextView emptyView;
        private List<VivahMahuratToPublish> vivahMahurats;

        @Override
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            View view = layoutInflater.inflate(R.layout.vivahmahurat_fragment, viewGroup, false);
            bindViews(view);
            Bundle arguments = getArguments();
            this.vivahMahurats = new ArrayList<>();
            this.emptyView = (TextView) view.findViewById(R.id.empty_list_view);
            String emptyText = AppConstants.NO_MAHURAT_MESSAGES[AppSettings.getLanguageIndex(getActivity())];
            this.emptyView.setText(emptyText);
            // The list shows the localized no-dates message whenever the adapter has no items.
            this.listView.setEmptyView(this.emptyView);
            String languageCode = CalendarDataLoader.getLanguageName(getActivity(), AppSettings.getLanguageIndex(getActivity()));
            int year = arguments.getInt("key_option");
            // The month is zero-padded so year plus month forms the stored DATE key; year 2024 and
            // month 3 give "202403".
            String month = String.format(Locale.ENGLISH, "%02d", arguments.getInt("key_month"));

            // Selects the rows whose DATE equals that year-month in the current language.
            List list = VivahMahuratToPublish.findWithQuery(VivahMahuratToPublish.class, "SELECT * FROM VIVAH_MAHURAT_TO_PUBLISH WHERE (LANGUAGE = '" + languageCode + "' AND DATE = '" + year + month + "')");
            this.vivahMahurats.addAll(list);

            // Only the first matching row is passed to the adapter, and null when the month has
            // none.
            this.adapter = new VivahMahuratAdapter(getActivity(), this.vivahMahurats.isEmpty() ? null : this.vivahMahurats.get(0));
            this.listView.setAdapter(this.adapter);
            if (this.vivahMahurats.size() > 0) {
                this.adapter.notifyDataSetChanged();
            }
            return view;
        }

        private void bindViews(View view) {
            this.listView = (ListView) view.findViewById(R.id.vivahmahuratList);
        }
    }
}
