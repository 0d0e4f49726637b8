/*
 * Shows the days of one year for the current language as swipeable pages, opening on the day
 * passed in the intent. The rows come from a database query ordered by date, and each page is a
 * DayFragment. When a remote config flag allows it, a native ad is loaded into a placeholder and
 * reloaded on a fixed schedule from a background executor. Connectivity events reshow the
 * placeholder while the screen is in the foreground. The schedule is cancelled on back and shut
 * down when the screen is destroyed.
 */
package com.alnora.kalnirnay.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.KalnirnayApplication;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.SplashScreen;
import com.alnora.kalnirnay.data.CalendarDataLoader;
import com.alnora.kalnirnay.databinding.CalendarDetailsBinding;
import com.alnora.kalnirnay.dbmodels.DailyDataToPublish;
import com.alnora.kalnirnay.events.InternetConnectivityEvent;
import com.alnora.kalnirnay.fragments.DayFragment;
import com.alnora.kalnirnay.utils.Analytics;
import com.alnora.kalnirnay.utils.NetworkUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalendarDetailsViewPager extends BaseActivity {

    /**
     * Both stay null unless loadAds ran, hence the null checks in onBackPressed and onDestroy.
     */
    ScheduledExecutorService refreshExecutor;
    ScheduledFuture refreshTask;
    DayPagerAdapter adapter;

    /**
     * Rows for the chosen language, normally limited to the selected day's year and ordered by
     * date; the pages follow this order.
     */
    List<DailyDataToPublish> publishedData;
    DailyDataToPublish selectedData;

    private CalendarDetailsBinding binding;
    private AdView adView = null;
    private FrameLayout adPlaceholder = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_calendar_details);

        Analytics.trackScreen(this, getString(R.string.screen_name_calendar_details));

        // The caller must put the selected day under this key; its date picks the first page and
        // its year filters the query.
        selectedData = (DailyDataToPublish) getIntent().getSerializableExtra("key_calendar_data");

        try {
            String language = CalendarDataLoader.getLanguageName(this, AppSettings.getLanguageIndex(KalnirnayApplication.getInstance()));
            int year = selectedData.currentYear;

            // DATE LIKE the year followed by % matches every stored date whose text begins with
            // the year digits, so the DATE column is expected to start with the year.
            String query = "SELECT * FROM DAILY_DATA_TO_PUBLISH WHERE (LANGUAGE = ?" +
                    " AND DATE LIKE ?) " +
                    "ORDER BY DATE ASC";

            publishedData = DailyDataToPublish.findWithQuery(DailyDataToPublish.class, query, language, year + "%");
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure above, the query falls back to all rows of the language, with no year
            // filter or explicit ordering.
            publishedData = DailyDataToPublish.find(DailyDataToPublish.class, "language = ?", CalendarDataLoader.getLanguageName(this, AppSettings.getLanguageIndex(getApplication())));
        }

        // Ads and their refresh schedule exist only when this remote config flag is true.
        if(SplashScreen.remoteConfig.getBoolean("show_date_detail_ads")) {
            loadAds();
        }

        adapter = new DayPagerAdapter(getSupportFragmentManager(), publishedData);
        binding.viewPager.setAdapter(adapter);

        binding.viewPager.setCurrentItem(getSelectedIndex());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            // The up arrow acts like back, so it too cancels the ad refresh.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Cancelling stops further ad reloads before the screen finishes; onDestroy also shuts the
        // executor down for other exits.
        if(refreshTask != null) {
            refreshTask.cancel(true);
        }
        finish();
    }

    /**
     * Scans linearly for the first row whose date equals the selected date. With no match it
     * returns the list size, e.g. 3 for three rows, one past the last page.
     */
    private int getSelectedIndex() {
        int index = 0;
        for(DailyDataToPublish data : publishedData) {
            if(selectedData.date.equals(data.date)) {
                break;
            }
            index++;
        }
        return index;
    }

    /**
     * Binds the content ad's assets into views of the ad_content layout; the casts assume those
     * ids are TextViews and ImageViews there. Only the first image is shown, and the native ad is
     * attached after all assets are set.
     */
    private void populateContentAd(NativeContentAd nativeContentAd,
                                   NativeContentAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        // Some assets are guaranteed to be in every NativeContentAd.
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Some aren't guaranteed, however, and should be checked.
        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // INVISIBLE keeps the logo's space in the layout.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Same binding for app install ads. Here the call-to-action view is a Button and the icon is
     * always filled in, while the star rating is optional.
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd,
                                      NativeAppInstallAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        // Some assets are guaranteed to be in every NativeAppInstallAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());

        List<NativeAd.Image> images = nativeAppInstallAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Some aren't guaranteed, however, and should be checked.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * One AdLoader serves both native formats and the same placeholder. A failed load hides the
     * placeholder, and a loaded ad shows it again, replacing whatever ad was there.
     */
    private void loadAds() {

        MobileAds.initialize(this, "ADMOB_APP_ID");

        // Use an AdLoader to listen to ad events.
        adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);

        AdLoader adLoader = new AdLoader.Builder(this, "ADMOB_NATIVE_AD_UNIT_ID")
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                        adPlaceholder.setVisibility(View.VISIBLE);
                        NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                                .inflate(R.layout.native_advertise, null);
                        populateAppInstallAd(nativeAppInstallAd, adView);
                        // Clearing first keeps a single ad in the placeholder after each refresh.
                        adPlaceholder.removeAllViews();
                        adPlaceholder.addView(adView);
                    }
                }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                        adPlaceholder.setVisibility(View.VISIBLE);
                        NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                                .inflate(R.layout.ad_content, null);
                        populateContentAd(nativeContentAd, adView);
                        adPlaceholder.removeAllViews();
                        adPlaceholder.addView(adView);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        adPlaceholder.setVisibility(View.GONE);
                    }
                }).build();

        // Start loading ads here ...
        adLoader.loadAd(new AdRequest.Builder().build());

        // Hidden while offline; onInternetConnectivityChanged shows it again when connectivity
        // returns.
        if(!NetworkUtils.isConnected(this)) {
            adPlaceholder.setVisibility(View.GONE);
        }

        //Load fresh ads after fixed time intervals

        refreshExecutor = Executors.newSingleThreadScheduledExecutor();
        // The period, in seconds, is read from remote config and must be positive, because
        // scheduleAtFixedRate throws otherwise. With delay 0 the first scheduled run fires
        // straight away, so a second load follows the one above.
        refreshTask = refreshExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The executor's thread is not the UI thread, so each reload is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        adLoader.loadAd(new AdRequest.Builder().build());
                    }
                });
            }
        }, 0L, SplashScreen.remoteConfig.getLong("date_detail_ad_refresh_time"), TimeUnit.SECONDS);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInternetConnectivityChanged(InternetConnectivityEvent event) {

        // adPlaceholder is null unless loadAds ran, so this does nothing when ads are off. A
        // reshown placeholder may show nothing useful until the next ad loads.
        if(event.connected && adPlaceholder != null) {
            adPlaceholder.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Subscribed only between resume and pause, so connectivity events are missed while the
        // screen is in the background.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);
    }

    /** The ad refresh ends with the screen, whichever way it is left. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshExecutor != null) {
            refreshExecutor.shutdownNow();
        }
    }

    /**
     * A state pager adapter destroys fragments far from the current page while keeping their saved
     * state, and rebuilds pages through getItem, one DayFragment per row.
     */
    private class DayPagerAdapter extends FragmentStatePagerAdapter {

        List<DailyDataToPublish> items;

        public DayPagerAdapter(FragmentManager fm, List<DailyDataToPublish> items) {
            super(fm);

            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Fragment getItem(int position) {

            DayFragment fragment = DayFragment.newInstance(items.get(position));
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page be recreated whenever the adapter's data set is
            // reported as changed.
            return POSITION_NONE;
        }
    }

    @Override
    protected String getScreenTitle() {
        return "Calendar";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar_details;
    }
}
