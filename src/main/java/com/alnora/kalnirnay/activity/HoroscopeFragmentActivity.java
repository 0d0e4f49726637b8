/*
 * Shows a year's horoscopes as a twelve-page month pager and refreshes native ads on a timer.
 * onCreate reads the year and starting month from the launching intent and builds
 * HoroscopePagerAdapter. Each page's HoroscopeListFragment queries stored horoscopes for its
 * language, year and month, and hands the first match to a NativeAdAdapter. A single-thread
 * scheduler runs loadNativeAds on the UI thread at a remote-config period. That method trims and
 * refills the static nativeAds list and notifies the static nativeAdAdapter, which each page
 * fragment overwrites when it builds its view. The task is cancelled on home or back, and the
 * executor is shut down in onDestroy.
 */
package com.alnora.kalnirnay.activity;

import android.app.AlertDialog;
import android.databinding.DataBindingUtil;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.alnora.kalnirnay.SplashScreen;
import com.alnora.kalnirnay.utils.AppConstants;
import com.alnora.kalnirnay.utils.Analytics;
import com.alnora.kalnirnay.utils.DateFormatter;
import com.alnora.kalnirnay.utils.NetworkUtils;
import com.alnora.kalnirnay.adapters.NativeAdAdapter;
import com.alnora.kalnirnay.data.CalendarDataLoader;
import com.alnora.kalnirnay.databinding.HoroscopeScreenBinding;
import com.alnora.kalnirnay.dbmodels.HoroscopeToPublish;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A plain AppCompatActivity with its own toolbar setup, rather than a BaseActivity screen, because
 * it inflates its layout through data binding.
 */
public class HoroscopeFragmentActivity extends AppCompatActivity {

    /**
     * Holds headerText and pager from R.layout.horoscope_screen. It is set once in onCreate.
     */
    private HoroscopeScreenBinding binding;
    HoroscopePagerAdapter pagerAdapter;
    /**
     * The offline dialog last built by showMessageDialog; its button listeners dismiss it through
     * this field.
     */
    private AlertDialog dialog;

    /**
     * The static fields are shared by every instance; loadNativeAds reads and writes them. The ad
     * refresh belongs to each screen.
     */
    public static AdLoader adLoader;
    /**
     * Created in onCreate and shut down in onDestroy, so onDestroy relies on onCreate having run.
     */
    public ScheduledExecutorService refreshExecutor;
    public ScheduledFuture refreshTask;
    /**
     * The ad callbacks in loadNativeAds append to this list, and each new load first trims it to
     * its last element.
     */
    public static List<NativeAdItem> nativeAds = new ArrayList<NativeAdItem>();
    /**
     * Reassigned by every HoroscopeListFragment.onCreateView, so the ad callbacks notify the
     * adapter of the page whose view was built most recently.
     */
    private static NativeAdAdapter nativeAdAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.horoscope_screen);
        Analytics.trackScreen(this, getString(R.string.screen_name_horoscope));

        // Falls back to the device's current year when the intent carries no "key_current_year".
        int year = getIntent().getIntExtra("key_current_year", Calendar.getInstance().get(Calendar.YEAR));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The space is put before the year so that the localized digits and the separator are
        // produced together. Example: year 2024 gives the header text followed by " 2024" in the
        // app's number form.
        getSupportActionBar().setTitle(getHeaderTitle() + DateFormatter.localizeNumber(" " + year, false));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pagerAdapter = new HoroscopePagerAdapter(getSupportFragmentManager(), year);
        binding.headerText.setText(AppConstants.horoscopeTitles[AppSettings.getLanguageIndex(this)]);
        binding.pager.setAdapter(pagerAdapter);
        // Calendar.MONTH is zero-based, as are pager positions. For example, March is 2 and opens
        // page 2, which getItem turns into key_month 3.
        binding.pager.setCurrentItem(getIntent().getIntExtra("key_current_month", Calendar.getInstance().get(Calendar.MONTH)));

        // Connectivity is checked only once, at creation; the dialog does not stop the pager or
        // the ad schedule.
        if (!NetworkUtils.isConnected(this)) {
            showMessageDialog();
        }

        // The period in seconds comes from the remote config key "date_detail_ad_refresh_time".
        // The initial delay is 0, so the first load starts at once. Each run posts to the UI
        // thread because loadNativeAds notifies a list adapter. The schedule stops when
        // refreshTask is cancelled from home or back, and with the screen in onDestroy.
        refreshExecutor = Executors.newSingleThreadScheduledExecutor();
        // scheduleAtFixedRate throws IllegalArgumentException if the configured period is zero or
        // negative, so the remote value must be positive.
        refreshTask = refreshExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        System.out.println("Call schedular calendar detail view pager");
                        loadNativeAds(getApplicationContext());
                    }
                });
            }
        }, 0, SplashScreen.remoteConfig.getLong("date_detail_ad_refresh_time"), TimeUnit.SECONDS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (null != refreshTask) {
                // cancel stops future runs; a run already posted to the UI thread still executes.
                refreshTask.cancel(true);
            }
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The back stack is handled by super first; the task is cancelled and the screen is
        // finished either way.
        super.onBackPressed();
        if (null != refreshTask) {
            refreshTask.cancel(true);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow also ends the scheduler thread, which cancelling refreshTask alone does not.
        refreshExecutor.shutdownNow();
    }

    private String getHeaderTitle() {
        // Picks the header for the current language index from horoscopeHeaders.
        int languageIndex = AppSettings.getLanguageIndex(getApplication());
        return AppConstants.horoscopeHeaders[languageIndex];
    }

    /**
     * FragmentStatePagerAdapter saves and destroys off-screen page fragments, so each page
     * rebuilds its list and reassigns nativeAdAdapter when it comes back.
     */
    public static class HoroscopePagerAdapter extends FragmentStatePagerAdapter {

        int year;

        public HoroscopePagerAdapter(FragmentManager fm, int year) {
            super(fm);
            this.year = year;
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment per request; all of its data comes from the argument bundle, so it
            // can be recreated from saved state.
            Fragment fragment = new HoroscopeListFragment();
            Bundle args = new Bundle();
            // key_month is one-based (position 0 is month 1), and the year travels under
            // "key_option".
            args.putInt("key_month", position + 1);
            args.putInt("key_option", year);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // One page per calendar month, fixed at twelve whatever the year holds.
            return 12;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from DateFormatter by zero-based position, which matches the pager
            // index.
            return DateFormatter.getMonthName(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

    }

    /**
     * One month's horoscope list. It reads key_month and key_option from its arguments, so it must
     * be created through HoroscopePagerAdapter.getItem or with the same keys.
     */
    public static class HoroscopeListFragment extends Fragment {

        private ListView listView;
        private List<HoroscopeToPublish> horoscopes;
        private TextView emptyView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated with attachToRoot false because the pager attaches the view itself.
            View view = inflater.inflate(R.layout.horoscope_fragment, container, false);
            bindViews(view);

            Bundle args = getArguments();
            horoscopes = new ArrayList<>();
            emptyView = (TextView) view.findViewById(R.id.empty_list_view);
            // The empty message is chosen by language index, and the ListView shows it whenever
            // its adapter has no rows.
            String emptyText = AppConstants.emptyMessages[AppSettings.getLanguageIndex(getActivity())];
            emptyView.setText(emptyText);
            listView.setEmptyView(emptyView);

            // Turns the language index into the language value stored in
            // HOROSCOPE_TO_PUBLISH.LANGUAGE.
            String languageCode = CalendarDataLoader.getLanguageName(getActivity(), AppSettings.getLanguageIndex(getActivity()));
            int year = args.getInt("key_option");
            // Locale.ENGLISH keeps ASCII digits whatever the device locale. DATE is matched as the
            // year followed by a two-digit month, e.g. year 2024 and month 3 give "202403".
            String month = String.format(Locale.ENGLISH,"%02d", args.getInt("key_month"));
            // Both values are bound as parameters. An empty result leaves horoscopes empty, and
            // the empty view then applies.
            List<HoroscopeToPublish> result = HoroscopeToPublish.findWithQuery(HoroscopeToPublish.class, "SELECT * FROM HOROSCOPE_TO_PUBLISH WHERE (LANGUAGE = ? AND DATE = ?)", languageCode, year + month);
            horoscopes.addAll(result);

            // Only the first matching row is given to the adapter; null is passed when the month
            // has no data.
            nativeAdAdapter = new NativeAdAdapter(getActivity(), horoscopes.isEmpty() ? null : horoscopes.get(0));
            listView.setAdapter(nativeAdAdapter);

            // Notify only when a row was found; with none, the freshly set adapter already
            // reflects an empty state.
            if (horoscopes.size() > 0) {
                nativeAdAdapter.notifyDataSetChanged();
            }

            return view;
        }

        private void bindViews(View root) {
            listView = (ListView) root.findViewById(R.id.horoscopeList);
        }

    }

    /**
     * Both buttons only dismiss; the dialog is cancelable and does not close the screen.
     */
    public void showMessageDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setMessage(AppConstants.OFFLINE_MESSAGES[AppSettings.getLanguageIndex(this)]);
        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
            }
        });

        dialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
            }
        });
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Static, so it works only on the static fields and the given context. Each call builds a new
     * AdLoader and replaces adLoader.
     */
    public static void loadNativeAds(Context context) {

        // Keep only the most recently loaded ad before requesting new ones
        for (int i = nativeAds.size() - 2; i >= 0; i--) {
            // Removing from high index to low keeps the lower indices valid. Example: size 4
            // starts at i = 2 and removes 2, 1 and 0, leaving the old last item; size 0 or 1
            // starts below 0 and removes nothing.
            nativeAds.remove(i);
        }

        // The loader accepts both app-install and content native formats; each result arrives on
        // its own listener.
        adLoader = new AdLoader.Builder(context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        // Each loaded ad becomes one NativeAdItem with the other format left null,
                        // and the list adapter is refreshed.
                        nativeAds.add(new NativeAdItem(ad, null));
                        nativeAdAdapter.notifyDataSetChanged();
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        nativeAds.add(new NativeAdItem(null, ad));
                        nativeAdAdapter.notifyDataSetChanged();
                    }
                }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failure is only logged; the list keeps whatever ads it already holds until the
                // next scheduled run.
                System.out.println("--------errorCode-----" + errorCode);
            }
        }).build();

        // Requests up to five native ads in one call, so a single run can append several items.
        adLoader.loadAds(new AdRequest.Builder().build(), 5);

    }

    /**
     * Built only in loadNativeAds, where exactly one of the two fields is non-null, telling
     * readers which format the item holds.
     */
    public static class NativeAdItem {
        public NativeAppInstallAd appInstallAd;
        public NativeContentAd contentAd;

        public NativeAdItem(NativeAppInstallAd appInstallAd, NativeContentAd contentAd) {
            this.appInstallAd = appInstallAd;
            this.contentAd = contentAd;
        }
    }

}
