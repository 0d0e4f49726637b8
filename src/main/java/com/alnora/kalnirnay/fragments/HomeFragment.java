/*
 * Shows the twelve months of one year as a scrolling list, where each month has a title strip, a
 * grid of dated cells filled from stored daily rows and reminders, and, when remote config allows,
 * a native ad row. onCreateView builds the fixed item list, scrolls to the current month and
 * starts a scheduler that reloads native ads on the main thread. The adapter's bind step calls
 * showCalendar for each month grid. showCalendar queries the database, styles each cell and wires
 * a tap that opens DateZoomActivity with the cell's data and measured sizes. The adapter reads
 * shared fields such as currentYear, currentSelectedLanguage, the calculator and the ad list at
 * bind time, so the month, language, sync and reminder handlers update them and then rebind the
 * list. The EventBus handlers run only between onResume and onPause.
 */
package com.alnora.kalnirnay.fragments;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;
import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.KalnirnayApplication;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.SplashScreen;
import com.alnora.kalnirnay.TouchRelativeLayout;
import com.alnora.kalnirnay.activity.DateZoomActivity;
import com.alnora.kalnirnay.activity.MainActivity;
import com.alnora.kalnirnay.custom.TimeZoneResolver;
import com.alnora.kalnirnay.data.CalendarDataLoader;
import com.alnora.kalnirnay.dbmodels.DailyDataToPublish;
import com.alnora.kalnirnay.dbmodels.Reminder;
import com.alnora.kalnirnay.dbmodels.ShakeToPublish;
import com.alnora.kalnirnay.events.DataSyncEvent;
import com.alnora.kalnirnay.events.InternetConnectivityEvent;
import com.alnora.kalnirnay.events.LanguageChangedEvent;
import com.alnora.kalnirnay.events.MonthChangedEvent;
import com.alnora.kalnirnay.events.ReminderChangedEvent;
import com.alnora.kalnirnay.utils.Analytics;
import com.alnora.kalnirnay.utils.AppConstants;
import com.alnora.kalnirnay.utils.AppDataLoader;
import com.alnora.kalnirnay.utils.DateFormatter;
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
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the state the nested adapter reads while binding: year, language, the location-based
 * calculator, the ad list and measured cell sizes. The adapter, view holder and item classes are
 * inner classes, so they reach these fields directly.
 */
public class HomeFragment extends Fragment {

    private static String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String TAG = "HomeFragment";

    /**
     * The offline dialog last created by showInternetNotConnectedMessage; both of its buttons
     * dismiss whatever dialog this field holds at the moment of the click.
     */
    public AlertDialog mAlertDialog;

    View itemView;
    /**
     * Month geometry set by showCalendar: the offset is 0 for a month starting on Sunday up to 6
     * for Saturday, and maxDaysInMonth is 28 to 31. The adapter reads currentYear and
     * currentMonth, and realWordCurrentMonth keeps today's month from onCreateView as the anchor
     * for the ad rotation in bindItem.
     */
    int monthlyStartDateOffsetFromSunday = 0,
            maxDaysInMonth = 0,
            currentDate = 0,
            currentYear = 1971,
            currentMonth = 0,
            realWordCurrentMonth = 0;

    float startX = 0.0f,
            startY = 0.0f,
            prevDx = 0.0f,
            prevDy = 0.0f,
            dx = 0.0f,
            dy = 0.0f,
            swipeStartX = 0.0f;

    /**
     * Built in onCreate and rebuilt in onResume when the stored coordinates change; the calculator
     * is always made from this location and the time zone resolved for it.
     */
    private Location location;
    private SunriseSunsetCalculator calculator;

    /**
     * Stored language index in use, or -1 before the first read; with -1 the weekday header keeps
     * the names from its layout file.
     */
    private int currentSelectedLanguage = -1;

    private AdView mAdView = null;

    /**
     * The one running spin on today's date; showCalendar ends it before drawing any month, so at
     * most one date spins at a time.
     */
    private ObjectAnimator animation = null;

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private List<String> calenderDataList;

    /**
     * Rows for the month last drawn by showCalendar, one per day in ascending date order, so index
     * dateValue - 1 holds that date's row; each call replaces it.
     */
    private List<DailyDataToPublish> dailyDataToPublishList = null;

    private OnFragmentInteractionListener mListener;

    /**
     * Created and shown in onLanguageChanged; onDataSyncResponse dismisses it and sets it back to
     * null.
     */
    private ProgressDialog progressDialog = null;

    TextView press_back_to_zoomout1;

    private LinearLayout fragment_home_linear_layout;

    private Button next, previous;

    /**
     * One-element arrays written by layout listeners once the weekday header cell and a date cell
     * have been measured, then read when a tap builds the DateZoomActivity intent; they stay 0
     * until the first layout pass.
     */
    int[] calendar_cell_day_height = new int[1], calendar_cell_day_width = new int[1];
    int[] date_cell_width = new int[1], date_cell_height = new int[1];
    int month_list_index;
    /**
     * Runs the repeating ad refresh; onCreateView creates one per view and onDestroyView shuts it
     * down.
     */
    ScheduledExecutorService scheduler;
    ScheduledFuture scheduledFuture;
    AdLoader.Builder builder = null;
    AdLoader adLoader = null;
    /**
     * Loaded native ads; bindItem picks one for each ad row by month, and loadNativeAds trims the
     * list before each new request.
     */
    private List<NativeAdHolder> nativeAdvertises = new ArrayList<>();

    /**
     * Adapter position of the shown month's title strip, recomputed wherever the month or the ad
     * layout may have changed.
     */
    int starting_scroll_position;

    RecyclerView fragment_home_recyclerview;
    private RecyclerView.LayoutManager mLayoutManager;
    private CalendarAdapter homeAdapter;
    /**
     * Fixed item list: for each month 0 to 11 a title strip, a date grid and, when remote config
     * enables calendar ads, an ad row, so it holds 36 or 24 items.
     */
    List<CalendarItem> view_list;
    boolean loadAdsNow = true;

    public HomeFragment() {
    }

    /**
     * Packs both strings into the arguments Bundle, which the framework keeps when it re-creates
     * the fragment; onCreate reads them back.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.trackScreen(getActivity(), getString(R.string.screen_name_main_calendar));

        // Arguments are null when the fragment was made with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Coordinates are stored as strings; Double.parseDouble throws NumberFormatException if
        // either one is not a number, and that would abort onCreate.
        AppSettings.LocationData locationData = AppSettings.getLocation(getActivity());
        location = new Location(locationData.latitude, locationData.longitude);

        // Get TimeZone for lat long
        String timeZoneId = TimeZoneResolver.getTimeZoneId(Double.parseDouble(locationData.latitude),
                Double.parseDouble(locationData.longitude));

        // The calculator pairs the location with the zone ID found for those coordinates, so its
        // sunrise and sunset times use that zone rather than the device zone.
        calculator = new SunriseSunsetCalculator(location, timeZoneId);

    }

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_home_recyclerview, container, false);

        fragment_home_recyclerview = (RecyclerView) view.findViewById(R.id.fragment_home_recyclerview);
        fragment_home_linear_layout = (LinearLayout) view.findViewById(R.id.fragment_home_linear_layout);

        view_list = new ArrayList<>();
        // Month numbers 0 to 11 follow Calendar.MONTH, which the scroll search below and
        // showCalendar rely on.
        for (int i = 0; i < 12; i++) {
            view_list.add(new CalendarItem(i, ItemType.CAL_MONTH_STRIP));
            view_list.add(new CalendarItem(i, ItemType.CAl_DATES_VIEW));

            // A null remoteConfig leaves out every ad row, the same as a false flag.
            if (SplashScreen.remoteConfig != null)
                if (SplashScreen.remoteConfig.getBoolean("show_calendar_ads")) {
                    view_list.add(new CalendarItem(i, ItemType.CAL_ADV_VIEW));
                }

        }

        month_list_index = 0;


        // Today's date seeds the year and month, and the two are written to AppSettings right
        // after, so each new view opens on today's month.
        Calendar now = Calendar.getInstance();
        currentDate = now.get(Calendar.DAY_OF_MONTH);
        currentYear = now.get(Calendar.YEAR);
        currentMonth = now.get(Calendar.MONTH);
        realWordCurrentMonth = currentMonth;

        // The loop keeps the last item of the current month, which is the ad row when ads are
        // shown and the date grid otherwise; stepping back 2 or 1 lands on that month's strip.
        // With ads and April (month 3) the items are 9, 10 and 11, so 11 - 2 = 9; without ads they
        // are 6 and 7, so 7 - 1 = 6. The ads check must match the one used to build view_list.
        for (int i = 0; i < view_list.size(); i++) {
            if (view_list.get(i).month == currentMonth) {
                if (SplashScreen.remoteConfig != null && SplashScreen.remoteConfig.getBoolean("show_calendar_ads")) {
                    starting_scroll_position = i - 2;
                } else {
                    starting_scroll_position = i - 1;
                }

            }
        }
        AppSettings.setYear(getActivity(), currentYear);
        AppSettings.setMonth(getActivity(), currentMonth);

        // In both branches the field ends equal to the stored index, so the adapter below always
        // starts with the stored language.
        final int languageIndex = AppSettings.getLanguageIndex(KalnirnayApplication.getInstance());
        if (languageIndex != currentSelectedLanguage || currentSelectedLanguage == -1) {
            currentSelectedLanguage = languageIndex;
        }

        // Shows the offline dialog at once when there is no connection; the list is still built
        // from stored data.
        boolean isNetworkConnected = NetworkUtils.isConnected(getContext());
        if (!isNetworkConnected) {
            showInternetNotConnectedMessage(getContext());
        }
        // The adapter keeps the fragment's own view_list, so changes to its items show after a
        // notify.
        homeAdapter = new CalendarAdapter(currentSelectedLanguage, view_list);
        mLayoutManager = new LinearLayoutManager(getContext());
        fragment_home_recyclerview.setLayoutManager(mLayoutManager);


        // Scrolling before setAdapter stores the wanted position in the layout manager, which
        // applies it at the first layout after the adapter is set.
        fragment_home_recyclerview.getLayoutManager().scrollToPosition(starting_scroll_position);
        fragment_home_recyclerview.setAdapter(homeAdapter);

        // A fresh single-thread scheduler for each view, paired with the shutdown in
        // onDestroyView.
        scheduler = Executors.newSingleThreadScheduledExecutor();

        // The Mobile Ads SDK is initialized here, before loadNativeAds builds any AdLoader.
        MobileAds.initialize(getContext(), "ca-app-pub-0000000000000000~0000000000");

        // Runs on the scheduler's thread, so it only posts loadNativeAds to the main looper; the
        // ad callbacks inside touch views and the adapter, which must happen on the main thread.
        final Runnable mFetchRemoteConfigRunnable = new Runnable() {
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loadNativeAds();
                    }
                });
            }
        };

        // The interval is in seconds. scheduleAtFixedRate throws IllegalArgumentException for a
        // period of zero or less, so this config value must be positive. Without remote config
        // there are no ad rows to fill.
        if (SplashScreen.remoteConfig != null) {
            long fetchRemoteConfigInterval = SplashScreen.remoteConfig.getLong("calender_ad_refresh_time");

            scheduledFuture = scheduler.scheduleAtFixedRate(mFetchRemoteConfigRunnable,
                    0, // zero initial delay loads the ads right away, then at every interval
                    fetchRemoteConfigInterval,
                    TimeUnit.SECONDS);
        }

        return view;
    }

    /**
     * Rebinds only the ad rows, so a newly loaded ad is placed without redrawing any month grid;
     * the ad loader callbacks call it once per arriving ad.
     */
    private void refreshAdsPosition() {
        for (int i = 0; i < view_list.size(); i++) {
            if (view_list.get(i).type == ItemType.CAL_ADV_VIEW)
                homeAdapter.notifyItemChanged(i);
        }
    }

    /**
     * Does nothing while mListener is null; onDetach sets it back to null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the @Subscribe handlers below run only
        // while the fragment is resumed.
        EventBus.getDefault().register(this);

        // changesMade collects the reasons to rebind: a new language, moved coordinates or a
        // pending reminder change.
        final int languageIndex = AppSettings.getLanguageIndex(KalnirnayApplication.getInstance());
        boolean changesMade = false;
        if (languageIndex != currentSelectedLanguage || currentSelectedLanguage == -1) {
            currentSelectedLanguage = languageIndex;
            changesMade = true;
        }

        // The month comes from AppSettings, which showCalendar and onMonthSelected keep current,
        // so the list returns to the last month drawn or picked. The loop below is the same strip
        // search as in onCreateView.
        currentMonth = AppSettings.getMonth(KalnirnayApplication.getInstance());
        for (int i = 0; i < view_list.size(); i++) {
            if (view_list.get(i).month == currentMonth) {
                if (SplashScreen.remoteConfig != null && SplashScreen.remoteConfig.getBoolean("show_calendar_ads")) {
                    starting_scroll_position = i - 2;
                } else {
                    starting_scroll_position = i - 1;
                }

            }
        }

        AppSettings.LocationData locationData = AppSettings.getLocation(getActivity());
        // Coordinates are compared as text with the plain string form of the current Location's
        // values; any difference rebuilds the location, the time zone and the calculator.
        if (!locationData.latitude.equals(location.getLatitude().toPlainString())
                || !locationData.longitude.equals(location.getLongitude().toPlainString())) {
            location = new Location(locationData.latitude, locationData.longitude);

            // Get TimeZone for lat long
            String timeZoneId = TimeZoneResolver.getTimeZoneId(Double.parseDouble(locationData.latitude),
                    Double.parseDouble(locationData.longitude));

            calculator = new SunriseSunsetCalculator(location, timeZoneId);

            changesMade = true;
        }

        // A sticky ReminderChangedEvent can be posted while this fragment is paused and
        // unregistered; removing it after reading means one change causes one rebind.
        ReminderChangedEvent reminderChangedEvent =
                EventBus.getDefault().getStickyEvent(ReminderChangedEvent.class);
        if (reminderChangedEvent != null) {
            EventBus.getDefault().removeStickyEvent(reminderChangedEvent);
            changesMade = true;
        }

        // Scrolls to the strip, rebinds every row so showCalendar reads the new reminders,
        // language or location, and replays the layout animation.
        if (changesMade) {
            fragment_home_recyclerview.getLayoutManager().scrollToPosition(starting_scroll_position);
            homeAdapter.notifyDataSetChanged();
            fragment_home_recyclerview.scheduleLayoutAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /** The ad scheduler belongs to this view; onCreateView starts a new one with the next view. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        scheduler.shutdownNow();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling with interrupt stops the repeating ad task; the future is null if no task was
        // ever scheduled because remote config was absent.
        mListener = null;
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
        }

    }

    /**
     * Callback for the host; onButtonPressed is its only caller in this class.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSyncResponse(DataSyncEvent dataSyncEvent) {
        // Ends the wait dialog started in onLanguageChanged; setting it to null keeps a later sync
        // event from dismissing it again.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // The synced rows (a new language or year) are drawn again.
        homeAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInternetConnectivityChanged(InternetConnectivityEvent event) {
        // A sync error and a lost connection are checked separately, so one event can show both
        // dialogs.
        if (event.syncError) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

            alertDialogBuilder.setMessage(getString(R.string.sync_data_error));
            alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // Not cancelable, so the error dialog closes only through its button.
            alertDialogBuilder.setCancelable(false);
            AlertDialog dialog = alertDialogBuilder.create();
            dialog.show();
        }

        if (!event.connected) {
            showInternetNotConnectedMessage(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMonthSelected(MonthSelectedEvent event) {
        int prevYear = currentYear;
        int selectedYear = event.year;

        // The adapter reads currentYear while binding, so changing it here redraws the strips and
        // grids for the chosen year; the month is 0-based like the view_list items.
        currentYear = event.year;
        currentMonth = event.month;
        // Stored so that onResume and later binds return to this selection.
        AppSettings.setYear(getActivity(), event.year);
        AppSettings.setMonth(getActivity(), event.month);
        for (int i = 0; i < view_list.size(); i++) {
            if (view_list.get(i).month == currentMonth) {
                if (SplashScreen.remoteConfig != null && SplashScreen.remoteConfig.getBoolean("show_calendar_ads")) {
                    starting_scroll_position = i - 2;
                } else {
                    starting_scroll_position = i - 1;
                }

            }
        }

        // Scrolls first, then sets the same adapter again and notifies, so every row rebinds for
        // the new year with the chosen month's strip in view.
        fragment_home_recyclerview.getLayoutManager().scrollToPosition(starting_scroll_position);
        fragment_home_recyclerview.setAdapter(homeAdapter);

        homeAdapter.notifyDataSetChanged();

        fragment_home_recyclerview.scheduleLayoutAnimation();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChanged(LanguageChangedEvent eventLanguageChanged) {
        // Both the language and the month are read from AppSettings.
        final int languageIndex = AppSettings.getLanguageIndex(KalnirnayApplication.getInstance());
        currentMonth = AppSettings.getMonth(KalnirnayApplication.getInstance());

        // Work happens only when the stored language differs from the one in use, so a repeated
        // event for the same language does nothing.
        if (languageIndex != currentSelectedLanguage || currentSelectedLanguage == -1) {
            currentSelectedLanguage = languageIndex;
            // Shown until the sync of the new language's data reports back.
            progressDialog = KalnirnayApplication.createProgressDialog(getActivity());
            progressDialog.show();

            for (int i = 0; i < view_list.size(); i++) {
                if (view_list.get(i).month == currentMonth) {
                    if (SplashScreen.remoteConfig != null && SplashScreen.remoteConfig.getBoolean("show_calendar_ads")) {
                        starting_scroll_position = i - 2;
                    } else {
                        starting_scroll_position = i - 1;
                    }

                }
            }
            fragment_home_recyclerview.getLayoutManager().scrollToPosition(starting_scroll_position);
            // A new adapter is needed, not just a notify: buildViewHolder builds the weekday
            // header with the adapter's language, and only new view holders get a new header.
            homeAdapter = new CalendarAdapter(currentSelectedLanguage, view_list);
            fragment_home_recyclerview.getLayoutManager().scrollToPosition(starting_scroll_position);
            fragment_home_recyclerview.setAdapter(homeAdapter);

            homeAdapter.notifyDataSetChanged();

            fragment_home_recyclerview.scheduleLayoutAnimation();
        }

    }

    /**
     * Fills one month grid in a date view that RecyclerView may be reusing. It stores the month,
     * posts MonthChangedEvent and retitles the host, then loads the month's daily rows and
     * reminder days. It then walks 5 week layouts of 7 cells, numbering, hiding and styling each
     * cell. bindItem calls it for every date grid bound, so the last grid bound decides the stored
     * month and the title.
     */
    private void showCalendar(LinearLayout monthLayout, int monthNumber) {

        // Ends and detaches the spin left from the last grid drawn, so a reused date view does not
        // keep rotating a date that is no longer today's.
        if (animation != null) {
            animation.end();
            animation.setTarget(null);
            animation = null;
        }

        AppSettings.setMonth(getActivity(), monthNumber);

        // GregorianCalendar months are 0-based like monthNumber; the month's first day gives the
        // weekday offset below.
        Calendar someCalendar = new GregorianCalendar(currentYear, monthNumber, 1);
        EventBus.getDefault().post(new MonthChangedEvent(monthNumber, currentYear));

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the offset is 0 to 6.
        monthlyStartDateOffsetFromSunday = someCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        maxDaysInMonth = someCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // The first cell's value is chosen so the count reaches 36 exactly at the month's first
        // weekday column, where it wraps to 1. For a 31-day month starting on Friday (offset 5)
        // the first row reads 31, then 32 to 35 hidden, then 1 on Friday; day 31, which would need
        // a sixth row, lands in the first Sunday cell. For a month starting on Sunday the first
        // value is 36, which wraps at once.
        int dateValue = 36 - monthlyStartDateOffsetFromSunday;

        ((MainActivity) getActivity()).applyBrandTheme(AppConstants.monthNames[AppSettings.getLanguageIndex(getActivity())][monthNumber] + " " + currentYear,
                monthNumber, currentYear);

        if (dailyDataToPublishList != null) {
            dailyDataToPublishList.clear();
        }
        String currentLanguageName = CalendarDataLoader.getLanguageName(getActivity(), currentSelectedLanguage);
        String currentYearAsString = "" + currentYear;
        // The month is written as two digits for the DATE patterns, so March 2018 gives the prefix
        // 201803.
        String currentMonthAsString = String.format(Locale.ENGLISH, "%02d", monthNumber + 1);
        String currentDateAsString = "%%";
        // DATE is matched as text beginning with year and month, in ascending order, so for a
        // month with a row for each day index 0 holds day 1.
        dailyDataToPublishList = DailyDataToPublish.findWithQuery(DailyDataToPublish.class,
                "SELECT * FROM DAILY_DATA_TO_PUBLISH WHERE (LANGUAGE = '" +
                        currentLanguageName + "' AND DATE LIKE '" + currentYearAsString + currentMonthAsString + currentDateAsString + "') ORDER BY DATE ASC");

        // reminders
        currentYearAsString = currentYear + "";
        currentMonthAsString = String.format(Locale.ENGLISH, "%02d", monthNumber + 1);
        // Reminders are matched with the same year and month prefix, and only their day numbers
        // are kept.
        Iterator<Reminder> reminderIterator = Reminder.findWithQueryAsIterator(Reminder.class,
                "SELECT * FROM REMINDER WHERE DATE LIKE \"" + currentYearAsString + currentMonthAsString + "%" + "\" ORDER BY DATE ASC");
        // The days that hold a reminder. Cells are not visited in date order: days 30 and 31 can
        // take the first row's leading cells.
        Set<Integer> reminderDays = new HashSet<>();
        while (reminderIterator.hasNext()) {
            reminderDays.add(DateFormatter.getDayOfMonth(reminderIterator.next().date));
        }

        // Five week layouts of seven cells give 35 cells; dates that would fall in a sixth week
        // wrap into the first row's leading cells.
        for (int weeks = 0; weeks < 5; weeks++) {

            for (int days = 0; days < 7; days++) {
                // Dates above 35 wrap to day 1 in the month's first column;
                // other dates past the month's end are hidden.
                boolean hideDate = false;
                if (dateValue > maxDaysInMonth) {
                    if (dateValue > 35) {
                        dateValue = 1;
                        days = monthlyStartDateOffsetFromSunday;
                    } else {
                        // A value past the month's end but not above 35 is a blank cell before the
                        // first or after the last date; it is hidden but still counted.
                        hideDate = true;
                    }
                }

                // Each case of the switch finds the same set of views by that weekday's IDs; the
                // loop only yields columns 0 to 6, so every case sets them.
                TextView specialEventName = null;
                TextView eventList = null;
                TextView dayDate = null;
                TouchRelativeLayout cellLayout = null;
                ImageView specialEventIcon = null;
                ImageView reminderIcon = null;
                switch (days) {
                    case 0: {
                        // Child 0 of monthLayout is the weekday header added in buildViewHolder,
                        // so week rows start at child 1. Changing the order in which children are
                        // added there breaks this offset.
                        View sundayLayout = monthLayout.getChildAt(weeks + 1);
                        cellLayout = (TouchRelativeLayout) sundayLayout.findViewById(R.id.date_sunday_cell);
                        dayDate = (TextView) cellLayout.findViewById(R.id.date_sunday);
                        dayDate.setText("" + dateValue);
                        eventList = (TextView) cellLayout.findViewById(R.id.date_sunday_event_list);
                        specialEventName = (TextView) cellLayout.findViewById(R.id.date_special_sunday_event_name);
                        specialEventIcon = (ImageView) cellLayout.findViewById(R.id.date_sunday_special_event_icon);
                        reminderIcon = (ImageView) cellLayout.findViewById(R.id.date_sunday_reminder_icon);

                        // Sunday dates start in the Sunday color; the daily-data branch below may
                        // recolor them, while the branch without data leaves it.
                        dayDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.calendar_cell_date_text_color_sunday));
                    }

                    break;
                    case 1: {
                        View mondayLayout = monthLayout.getChildAt(weeks + 1);
                        cellLayout = (TouchRelativeLayout) mondayLayout.findViewById(R.id.date_monday_cell);
                        dayDate = (TextView) cellLayout.findViewById(R.id.date_monday);
                        dayDate.setText("" + dateValue);
                        eventList = (TextView) cellLayout.findViewById(R.id.date_monday_event_list);

                        specialEventName = (TextView) cellLayout.findViewById(R.id.date_special_monday_event_name);
                        specialEventIcon = (ImageView) cellLayout.findViewById(R.id.date_monday_special_event_icon);
                        reminderIcon = (ImageView) cellLayout.findViewById(R.id.date_monday_reminder_icon);

                    }

                    break;
                    case 2: {
                        View tuesdayLayout = monthLayout.getChildAt(weeks + 1);
                        cellLayout = (TouchRelativeLayout) tuesdayLayout.findViewById(R.id.date_tuesday_cell);
                        dayDate = (TextView) cellLayout.findViewById(R.id.date_tuesday);
                        dayDate.setText("" + dateValue);

                        eventList = (TextView) cellLayout.findViewById(R.id.date_tuesday_event_list);

                        specialEventName = (TextView) cellLayout.findViewById(R.id.date_special_tuesday_event_name);
                        specialEventIcon = (ImageView) cellLayout.findViewById(R.id.date_tuesday_special_event_icon);
                        reminderIcon = (ImageView) cellLayout.findViewById(R.id.date_tuesday_reminder_icon);

                    }

                    break;
                    case 3: {
                        View wednesdayLayout = monthLayout.getChildAt(weeks + 1);
                        cellLayout = (TouchRelativeLayout) wednesdayLayout.findViewById(R.id.date_wednesday_cell);
                        dayDate = (TextView) cellLayout.findViewById(R.id.date_wednesday);
                        dayDate.setText("" + dateValue);

                        eventList = (TextView) cellLayout.findViewById(R.id.date_wednesday_event_list);

                        specialEventName = (TextView) cellLayout.findViewById(R.id.date_special_wednesday_event_name);
                        specialEventIcon = (ImageView) cellLayout.findViewById(R.id.date_wednesday_special_event_icon);
                        reminderIcon = (ImageView) cellLayout.findViewById(R.id.date_wednesday_reminder_icon);

                    }

                    break;
                    case 4: {
                        View thursdayLayout = monthLayout.getChildAt(weeks + 1);
                        cellLayout = (TouchRelativeLayout) thursdayLayout.findViewById(R.id.date_thursday_cell);
                        dayDate = (TextView) cellLayout.findViewById(R.id.date_thursday);
                        dayDate.setText("" + dateValue);

                        eventList = (TextView) cellLayout.findViewById(R.id.date_thursday_event_list);

                        specialEventName = (TextView) cellLayout.findViewById(R.id.date_special_thursday_event_name);
                        specialEventIcon = (ImageView) cellLayout.findViewById(R.id.date_thursday_special_event_icon);
                        reminderIcon = (ImageView) cellLayout.findViewById(R.id.date_thursday_reminder_icon);

                    }

                    break;
                    case 5: {
                        View fridayLayout = monthLayout.getChildAt(weeks + 1);
                        cellLayout = (TouchRelativeLayout) fridayLayout.findViewById(R.id.date_friday_cell);
                        dayDate = (TextView) cellLayout.findViewById(R.id.date_friday);
                        dayDate.setText("" + dateValue);

                        eventList = (TextView) cellLayout.findViewById(R.id.date_friday_event_list);

                        specialEventName = (TextView) cellLayout.findViewById(R.id.date_special_friday_event_name);
                        specialEventIcon = (ImageView) cellLayout.findViewById(R.id.date_friday_special_event_icon);
                        reminderIcon = (ImageView) cellLayout.findViewById(R.id.date_friday_reminder_icon);

                    }

                    break;
                    case 6: {
                        View saturdayLayout = monthLayout.getChildAt(weeks + 1);
                        cellLayout = (TouchRelativeLayout) saturdayLayout.findViewById(R.id.date_saturday_cell);
                        dayDate = (TextView) cellLayout.findViewById(R.id.date_saturday);
                        dayDate.setText("" + dateValue);

                        eventList = (TextView) cellLayout.findViewById(R.id.date_saturday_event_list);

                        specialEventName = (TextView) cellLayout.findViewById(R.id.date_special_saturday_event_name);
                        specialEventIcon = (ImageView) cellLayout.findViewById(R.id.date_saturday_special_event_icon);
                        reminderIcon = (ImageView) cellLayout.findViewById(R.id.date_saturday_reminder_icon);

                    }

                    break;
                }

                // INVISIBLE rather than GONE keeps the hidden cell's space, so the columns stay
                // aligned.
                if (hideDate) {
                    cellLayout.setVisibility(View.INVISIBLE);
                } else {
                    cellLayout.setVisibility(View.VISIBLE);

                    // The reminder icon shows only on days found in reminderDays, and INVISIBLE
                    // keeps its space in the cell.
                    if (reminderDays.contains(dateValue)) {
                        reminderIcon.setVisibility(View.VISIBLE);
                    } else {
                        reminderIcon.setVisibility(View.INVISIBLE);
                    }


                    KalnirnayApplication.dataLoader.applyFont(dayDate, AppDataLoader.FontRole.APPLY_FONT_FOR_DATE);
                    KalnirnayApplication.dataLoader.applyFont(specialEventName, AppDataLoader.FontRole.APPLY_FONT_FOR_SUB_HEADER_RIGHT);
                    KalnirnayApplication.dataLoader.applyFont(eventList, AppDataLoader.FontRole.APPLY_FONT_FOR_RASHI);

                    // A cell is today's only when year, month and date all match the device clock
                    // at the time of drawing.
                    Calendar cal = Calendar.getInstance();
                    boolean todayRow = currentYear == cal.get(Calendar.YEAR) &&
                            monthNumber == cal.get(Calendar.MONTH) &&
                            dateValue == cal.get(Calendar.DAY_OF_MONTH);

                    cellLayout.setVisibility(View.VISIBLE);
                    // The today or regular background is set first; the daily data below may
                    // replace it with a colored variant.
                    cellLayout.setBackground((todayRow ?
                            ContextCompat.getDrawable(getActivity(), R.drawable.calendar_cell_background_regular_today) :
                            ContextCompat.getDrawable(getActivity(), R.drawable.calendar_cell_background_regular)));

                    // Spins today's date around its vertical axis without end, for a duration
                    // taken from a resource; the field holds it so the next showCalendar call can
                    // end it.
                    if (todayRow) {
                        animation = ObjectAnimator.ofFloat(dayDate, "rotationY", 0.0f, 360f);
                        animation.setDuration(getResources().getInteger(R.integer.calendar_cell_date_animation_time));
                        animation.setRepeatCount(ValueAnimator.INFINITE);
                        animation.setInterpolator(new AccelerateDecelerateInterpolator());
                        animation.start();
                    }

                    final TouchRelativeLayout cell = cellLayout;
                    // Measures this cell after its next layout and removes the listener after the
                    // first call, skipping zero sizes. Every cell writes the same shared pair, so
                    // the last cell measured sets the size sent with any tap.
                    ViewTreeObserver vto = cell.getViewTreeObserver();
                    final int[] screenLocation = new int[2];


                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // removeGlobalOnLayoutListener is the method name before API 16
                            // (JELLY_BEAN); later versions use removeOnGlobalLayoutListener.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                cell.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                cell.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }

                            if (cell.getMeasuredWidth() == 0 || cell.getMeasuredHeight() == 0) {
                                return;
                            }

                            date_cell_width[0] = cell.getMeasuredWidth();
                            date_cell_height[0] = cell.getMeasuredHeight();
                        }
                    });

                    Calendar calendar = new GregorianCalendar();
                    calendar.set(currentYear, monthNumber, dateValue);

                    calculator.getOfficialSunriseForDate(calendar);
                    calculator.getOfficialSunsetForDate(calendar);


                    // Data is used only when the month has rows and this date has an index among
                    // them; later dates fall to the else branch and get no tap.
                    if (dailyDataToPublishList.size() > 0 && dateValue <= dailyDataToPublishList.size()) {
                        final DailyDataToPublish dailyData = dailyDataToPublishList.get(dateValue - 1);

                        // The flag is compared as the exact text true. This overrides the Sunday
                        // color set in case 0, so with data a Sunday turns red only when it is
                        // marked as a holiday.
                        if (dailyData.markAsHoliday.equals("true"))
                            dayDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.calendar_cell_date_text_color_holiday));
                        else
                            dayDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.calendar_cell_date_text_color_weekday));

                        if (!TextUtils.isEmpty(dailyData.headerRight)) {
                            specialEventName.setText(dailyData.headerRight);
                        } else {
                            specialEventName.setText("");
                        }

                        // Each backgroundColor name selects an icon and a background, each with a
                        // today variant; Brown gets a background with no icon, and any other name
                        // gets the regular look.
                        if (dailyData.backgroundColor.equals("Yellow")) {
                            specialEventIcon.setVisibility(View.VISIBLE);
                            specialEventIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_paurnima));
                            cellLayout.setBackground((todayRow ?
                                    ContextCompat.getDrawable(getActivity(), R.drawable.calendar_cell_background_poornima_today) :
                                    ContextCompat.getDrawable(getActivity(), R.drawable.calendar_cell_background_poornima)));
                        } else if (dailyData.backgroundColor.equals("Orange")) {
                            specialEventIcon.setVisibility(View.VISIBLE);
                            specialEventIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_sankashti));
                            cellLayout.setBackground((todayRow ?
                                    ContextCompat.getDrawable(getActivity(), R.drawable.calendar_cell_background_chaturthi_today) :
                                    ContextCompat.getDrawable(getActivity(), R.drawable.calendar_cell_background_chaturthi)));
                        } else if (dailyData.backgroundColor.equals("Pink")) {
                            specialEventIcon.setVisibility(View.VISIBLE);
                            specialEventIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_ekadashi));
                            cellLayout.setBackground((todayRow ?
                                    ContextCompat.getDrawable(getActivity(), R.drawable.calendar_cell_background_ekadashi_today) :
                                    ContextCompat.getDrawable(getActivity(), R.drawable.calendar_cell_background_ekadashi)));
                        } else if (dailyData.backgroundColor.equals("Blue")) {
                            specialEventIcon.setVisibility(View.VISIBLE);
                            specialEventIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_amavasya));
                            cellLayout.setBackground((todayRow ?
                                    ContextCompat.getDrawable(getActivity(), R.drawable.calendar_cell_background_amavas_today) :
                                    ContextCompat.getDrawable(getActivity(), R.drawable.calendar_cell_background_amavas)));
                        } else if (dailyData.backgroundColor.equals("Brown")) {
                            specialEventIcon.setVisibility(View.GONE);
                            cellLayout.setBackground((todayRow ?
                                    ContextCompat.getDrawable(getActivity(), R.drawable.calendar_cell_background_shravan_today) :
                                    ContextCompat.getDrawable(getActivity(), R.drawable.calendar_cell_background_shravan)));
                        } else {
                            specialEventIcon.setVisibility(View.GONE);
                            cellLayout.setBackground((todayRow ?
                                    ContextCompat.getDrawable(getActivity(), R.drawable.calendar_cell_background_regular_today) :
                                    ContextCompat.getDrawable(getActivity(), R.drawable.calendar_cell_background_regular)));
                        }

                        // eventsArray and redEventArray are parallel lists joined with ==, so the
                        // red flags need at least as many parts as the events. For A==B with
                        // false==true, the text is A, a comma and line break, then B, with A in
                        // the weekday color and B in the Sunday color.
                        if (!dailyData.eventsArray.isEmpty()) {
                            SpannableStringBuilder str = new SpannableStringBuilder("");
                            String[] events = dailyData.eventsArray.split("==");
                            String[] redEventArray = dailyData.redEventArray.split("==");

                            for (int i = 0; i < events.length; i++) {
                                String event = events[i];
                                // parseBoolean gives true only for the text true in any letter
                                // case; anything else is false.
                                boolean redEvent = Boolean.parseBoolean(redEventArray[i]);

                                // start and end bracket the part just appended, separator
                                // included, so each event gets its own color span.
                                int start = str.length(), end;
                                str.append((i == 0 ? "" : ",\n") + event);
                                end = str.length();

                                if (start != -1 && end != -1) {
                                    str.setSpan(new ForegroundColorSpan(
                                                    ContextCompat.getColor(getActivity(), (redEvent ? R.color.calendar_cell_date_text_color_sunday : R.color.calendar_cell_date_text_color_weekday))),
                                            start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                }

                            }
                            eventList.setText(str);
                        } else {
                            eventList.setText("");
                        }

                        // Each cell keeps its own last-tap time in a one-element array that the
                        // listener can change; a tap within 1000 ms of the previous one is
                        // dropped.
                        final long[] lastClickTime = new long[]{0};
                        final TouchRelativeLayout clickedCell = cellLayout;
                        final int clickedDate = dateValue;
                        cellLayout.setTouchRelativeLayoutClicked(new TouchRelativeLayout.TouchClickListener() {
                            @Override
                            public void onClick() {
                                if (SystemClock.elapsedRealtime() - lastClickTime[0] < 1000) {
                                    return;
                                }
                                lastClickTime[0] = SystemClock.elapsedRealtime();
                                // The cell's screen position is read at tap time, so it reflects
                                // any scrolling since the bind.
                                clickedCell.getLocationOnScreen(screenLocation);
                                Intent intent = new Intent(getContext(), DateZoomActivity.class);
                                // The month and year are written into the row object itself before
                                // it goes into the intent, so the extra carries them.
                                dailyData.currentMonth = monthNumber;
                                dailyData.currentYear = currentYear;
                                intent.putExtra("key_daily_data", dailyData);
                                intent.putExtra("key_date", clickedDate);
                                // Cell sizes come from the layout listeners and are 0 if no layout
                                // has happened yet.
                                intent.putExtra("key_width_date_cell", date_cell_width[0]);
                                intent.putExtra("key_height_date_cell", date_cell_height[0]);
                                intent.putExtra("key_calendar_day_cell_height", calendar_cell_day_height[0]);
                                intent.putExtra("key_calendar_day_cell_width", calendar_cell_day_width[0]);
                                intent.putExtra("key_x_co_ordinate", screenLocation[0]);
                                intent.putExtra("key_Y_co_ordinate", screenLocation[1]);
                                getContext().startActivity(intent);
                            }
                        });
                    } else {
                        // Only non-Sunday columns go back to the weekday color; a Sunday keeps the
                        // color set in its case.
                        if (days != 0) {
                            dayDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.calendar_cell_date_text_color_weekday));
                        }

                        // Clears the icon and texts left from the month this reused view showed
                        // before.
                        specialEventIcon.setImageDrawable(null);
                        specialEventName.setText("");
                        eventList.setText("");
                        // A recycled cell drops the tap of the date it showed before.
                        cellLayout.setTouchRelativeLayoutClicked(null);
                    }
                }

                dateValue++;
            }
        }

        // Requests a new layout pass, so the layout listeners added above fire with this month's
        // sizes.
        monthLayout.requestLayout();
    }

    /**
     * Builds the weekday header that goes in as child 0 of each month layout: backgrounds chosen
     * by year, short and full day names for the given language, fonts, and a one-time measurement
     * of the Sunday header cell.
     */
    private LinearLayout getLanguageSpecificWeekDayView(int currentSelectedLanguage) {
        LinearLayout weekDaysLayout = (LinearLayout)
                getActivity().getLayoutInflater().inflate(R.layout.layout_week_days, null);
        // Width 0 with weight 0.4, against five week layouts of weight 1, gives the header 0.4 of
        // 5.4 parts, about 7% of the month layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.4f);
        weekDaysLayout.setLayoutParams(layoutParams);

        final Resources resources = KalnirnayApplication.resources;

        TextView sundayName = (TextView) weekDaysLayout.findViewById(R.id.calendar_cell_day_sun);
        TextView mondayName = (TextView) weekDaysLayout.findViewById(R.id.calendar_cell_day_mon);
        TextView tuesdayName = (TextView) weekDaysLayout.findViewById(R.id.calendar_cell_day_tue);
        TextView wednesdayName = (TextView) weekDaysLayout.findViewById(R.id.calendar_cell_day_wed);
        TextView thursdayName = (TextView) weekDaysLayout.findViewById(R.id.calendar_cell_day_thu);
        TextView fridayName = (TextView) weekDaysLayout.findViewById(R.id.calendar_cell_day_fri);
        TextView saturdayName = (TextView) weekDaysLayout.findViewById(R.id.calendar_cell_day_sat);

        TextView sundayNameMain = (TextView) weekDaysLayout.findViewById(R.id.calendar_cell_day_sun_main);
        TextView mondayNameMain = (TextView) weekDaysLayout.findViewById(R.id.calendar_cell_day_mon_main);
        TextView tuesdayNameMain = (TextView) weekDaysLayout.findViewById(R.id.calendar_cell_day_tue_main);
        TextView wednesdayNameMain = (TextView) weekDaysLayout.findViewById(R.id.calendar_cell_day_wed_main);
        TextView thursdayNameMain = (TextView) weekDaysLayout.findViewById(R.id.calendar_cell_day_thu_main);
        TextView fridayNameMain = (TextView) weekDaysLayout.findViewById(R.id.calendar_cell_day_fri_main);
        TextView saturdayNameMain = (TextView) weekDaysLayout.findViewById(R.id.calendar_cell_day_sat_main);

        RelativeLayout calendar_cell_sunday = (RelativeLayout) weekDaysLayout.findViewById(R.id.calendar_cell_sunday);


        Drawable dayDrawable = null, dayDrawableSunday = null;

        // Years 2016 to 2018 have their own header backgrounds; any other year uses the 2017 pair.
        switch (currentYear) {
            case 2016:
                dayDrawableSunday = ContextCompat.getDrawable(getActivity(), R.drawable.calendar_days_bg_sunday_2016);
                dayDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.calendar_days_bg_2016);
                break;
            case 2017:
                dayDrawableSunday = ContextCompat.getDrawable(getActivity(), R.drawable.calendar_days_bg_sunday_2017);
                dayDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.calendar_days_bg_2017);
                break;
            case 2018:
                dayDrawableSunday = ContextCompat.getDrawable(getActivity(), R.drawable.calendar_days_bg_sunday_2018);
                dayDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.calendar_days_bg_2018);
                break;
            default:
                dayDrawableSunday = ContextCompat.getDrawable(getActivity(), R.drawable.calendar_days_bg_sunday_2017);
                dayDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.calendar_days_bg_2017);
                break;
        }

        weekDaysLayout.findViewById(R.id.layout_week_days_sunday).setBackground(dayDrawableSunday);
        weekDaysLayout.findViewById(R.id.layout_week_days_monday).setBackground(dayDrawable);
        weekDaysLayout.findViewById(R.id.layout_week_days_tuesday).setBackground(dayDrawable);
        weekDaysLayout.findViewById(R.id.layout_week_days_wednesday).setBackground(dayDrawable);
        weekDaysLayout.findViewById(R.id.layout_week_days_thursday).setBackground(dayDrawable);
        weekDaysLayout.findViewById(R.id.layout_week_days_friday).setBackground(dayDrawable);
        weekDaysLayout.findViewById(R.id.layout_week_days_saturday).setBackground(dayDrawable);


        // Records the measured Sunday header cell once for the DateZoomActivity extras; unlike the
        // date cell listener, it also stores zero sizes.
        calendar_cell_sunday.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    calendar_cell_sunday.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    calendar_cell_sunday.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                calendar_cell_day_height[0] = calendar_cell_sunday.getMeasuredHeight();
                calendar_cell_day_width[0] = calendar_cell_sunday.getMeasuredWidth();

            }
        });

        // With no language chosen, the names from the layout file stay; otherwise the index must
        // lie within each name array.
        if (currentSelectedLanguage != -1) {
            sundayName.setText(AppConstants.SUNDAY_SHORT[currentSelectedLanguage]);
            mondayName.setText(AppConstants.MONDAY_SHORT[currentSelectedLanguage]);
            tuesdayName.setText(AppConstants.TUESDAY_SHORT[currentSelectedLanguage]);
            wednesdayName.setText(AppConstants.WEDNESDAY_SHORT[currentSelectedLanguage]);
            thursdayName.setText(AppConstants.THURSDAY_SHORT[currentSelectedLanguage]);
            fridayName.setText(AppConstants.FRIDAY_SHORT[currentSelectedLanguage]);
            saturdayName.setText(AppConstants.SATURDAY_SHORT[currentSelectedLanguage]);

            sundayNameMain.setText(AppConstants.SUNDAY_NAME[currentSelectedLanguage]);
            mondayNameMain.setText(AppConstants.MONDAY_NAME[currentSelectedLanguage]);
            tuesdayNameMain.setText(AppConstants.TUESDAY_NAME[currentSelectedLanguage]);
            wednesdayNameMain.setText(AppConstants.WEDNESDAY_NAME[currentSelectedLanguage]);
            thursdayNameMain.setText(AppConstants.THURSDAY_NAME[currentSelectedLanguage]);
            fridayNameMain.setText(AppConstants.FRIDAY_NAME[currentSelectedLanguage]);
            saturdayNameMain.setText(AppConstants.SATURDAY_NAME[currentSelectedLanguage]);
        }

        // Short day names take the month-name font and full day names the date font.
        KalnirnayApplication.dataLoader.applyFont(sundayName, AppDataLoader.FontRole.APPLY_FONT_FOR_MONTH_NAME);
        KalnirnayApplication.dataLoader.applyFont(mondayName, AppDataLoader.FontRole.APPLY_FONT_FOR_MONTH_NAME);
        KalnirnayApplication.dataLoader.applyFont(tuesdayName, AppDataLoader.FontRole.APPLY_FONT_FOR_MONTH_NAME);
        KalnirnayApplication.dataLoader.applyFont(wednesdayName, AppDataLoader.FontRole.APPLY_FONT_FOR_MONTH_NAME);
        KalnirnayApplication.dataLoader.applyFont(thursdayName, AppDataLoader.FontRole.APPLY_FONT_FOR_MONTH_NAME);
        KalnirnayApplication.dataLoader.applyFont(fridayName, AppDataLoader.FontRole.APPLY_FONT_FOR_MONTH_NAME);
        KalnirnayApplication.dataLoader.applyFont(saturdayName, AppDataLoader.FontRole.APPLY_FONT_FOR_MONTH_NAME);

        KalnirnayApplication.dataLoader.applyFont(sundayNameMain, AppDataLoader.FontRole.APPLY_FONT_FOR_DATE);
        KalnirnayApplication.dataLoader.applyFont(mondayNameMain, AppDataLoader.FontRole.APPLY_FONT_FOR_DATE);
        KalnirnayApplication.dataLoader.applyFont(tuesdayNameMain, AppDataLoader.FontRole.APPLY_FONT_FOR_DATE);
        KalnirnayApplication.dataLoader.applyFont(wednesdayNameMain, AppDataLoader.FontRole.APPLY_FONT_FOR_DATE);
        KalnirnayApplication.dataLoader.applyFont(thursdayNameMain, AppDataLoader.FontRole.APPLY_FONT_FOR_DATE);
        KalnirnayApplication.dataLoader.applyFont(fridayNameMain, AppDataLoader.FontRole.APPLY_FONT_FOR_DATE);
        KalnirnayApplication.dataLoader.applyFont(saturdayNameMain, AppDataLoader.FontRole.APPLY_FONT_FOR_DATE);


        return weekDaysLayout;
    }

    /**
     * A plain substring test on the remote config text, so with the value 2016,2017 the year 2017
     * passes and 2018 does not.
     */
    private boolean allowShowingThisYear(int year) {
        return FirebaseRemoteConfig.getInstance().getString("years_supporting").contains(String.valueOf(year));
    }

    /**
     * Carries a chosen year and a 0-based month, 0 to 11 as in view_list, to onMonthSelected.
     */
    public static class MonthSelectedEvent {
        public int year, month;

        public MonthSelectedEvent(int year, int month) {
            this.year = year;
            this.month = month;
        }
    }

    /**
     * Trims the held ads, then starts a batch request for native ads; each ad that arrives is
     * appended and the ad rows are rebound. The scheduler posts it to the main thread on every
     * interval.
     */
    private void loadNativeAds() {
        // Walking down from size - 2 removes every entry but the last, so one earlier ad stays
        // available while new ones load; with 0 or 1 ads nothing is removed.
        for (int i = nativeAdvertises.size() - 2; i >= 0; i--
                ) {
            nativeAdvertises.remove(i);

        }
        // A run already posted may arrive after onDestroyView shut the scheduler down. Without a
        // context no loader is built.
        if (getContext() != null) {
            // Accepts both app-install and content formats, and each arrival appends a holder with
            // exactly one of the two set; loadAds then asks for up to 5 ads in one batch.
            adLoader = new AdLoader.Builder(getContext(), "ca-app-pub-0000000000000000/0000000000")
                    .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                        @Override
                        public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                            nativeAdvertises.add(new NativeAdHolder(appInstallAd, null));
                            refreshAdsPosition();
                        }
                    })
                    .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                        @Override
                        public void onContentAdLoaded(NativeContentAd contentAd) {
                            nativeAdvertises.add(new NativeAdHolder(null, contentAd));
                            refreshAdsPosition();
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // A failed load only prints the code; the list keeps whatever ads it
                            // still holds.
                            System.out.println("--------errorCode-----" + errorCode);
                        }
                    })
                    .build();
            adLoader.loadAds(new AdRequest.Builder().build(), 5);
        }
    }

    /**
     * Builds the offline message in the stored language and shows it only if the device is still
     * disconnected at the moment of the call.
     */
    public void showInternetNotConnectedMessage(Context context) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context);

        builder.setCancelable(true);
        // The stored language index must lie within OFFLINE_MESSAGES.
        builder.setMessage(AppConstants.OFFLINE_MESSAGES[AppSettings.getLanguageIndex(context)]);
        // Both buttons call dismiss on mAlertDialog rather than on the dialog passed in, so they
        // close whichever dialog the field holds when clicked.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mAlertDialog.dismiss();
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                mAlertDialog.dismiss();
            }
        });

        // The connection is checked again here, so a reading the caller made earlier does not show
        // the dialog after the network has returned.
        if (!NetworkUtils.isConnected(context)) {
            mAlertDialog = builder.create();
            mAlertDialog.show();
        }
    }

    /**
     * Always reports the back press as not handled.
     */
    public boolean handleBackPresssed() {
        return false;
    }

    /**
     * Wraps one loaded ad; loadNativeAds sets exactly one of the two fields, and bindItem tests
     * each for null.
     */
    public class NativeAdHolder {
        public NativeAppInstallAd appInstallAd = null;
        public NativeContentAd contentAd = null;

        public NativeAdHolder(NativeAppInstallAd appInstallAd, NativeContentAd contentAd) {
            this.appInstallAd = appInstallAd;
            this.contentAd = contentAd;
        }
    }

    /**
     * getItemViewType returns the ordinal and buildViewHolder maps it back with values(), so view
     * type numbers follow this declaration order.
     */
    public enum ItemType {
        CAL_MONTH_STRIP,
        CAl_DATES_VIEW,
        CAL_ADV_VIEW;
    }

    /**
     * Binds the items by type; month data, year and ads are read from the enclosing fragment at
     * bind time, while the language for the weekday header is fixed for each adapter.
     */
    public class CalendarAdapter extends RecyclerView.Adapter {
        int currentLanguage;
        List<CalendarItem> items;


        /**
         * items is the fragment's view_list itself, the same list the fragment searches for scroll
         * positions.
         */
        public CalendarAdapter(int language, List<CalendarItem> items) {
            this.items = items;
            currentLanguage = language;

        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // buildViewHolder returns a MonthViewHolder for every view type, so the cast holds.
            bindItem((MonthViewHolder) holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).type.ordinal();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return buildViewHolder(parent, viewType);
        }

        /**
         * Resolves the theme's actionBarSize in pixels, or -1 when the theme does not set it; the
         * TypedArray is recycled before returning.
         */
        public int getActionBarSize() {
            int[] attrs = new int[]{R.attr.actionBarSize};
            TypedArray typedArray = HomeFragment.this.getContext().obtainStyledAttributes(attrs);
            int actionBarSize = typedArray.getDimensionPixelSize(0, -1);
            typedArray.recycle();
            return actionBarSize;
        }

        public void applyFonts(final MonthViewHolder holder) {

            KalnirnayApplication.dataLoader.applyFont(
                    holder.monthView,
                    AppDataLoader.FontRole.APPLY_FONT_FOR_MONTH_NAME
            );

            KalnirnayApplication.dataLoader.applyFont(
                    holder.hinduMonthView,
                    AppDataLoader.FontRole.APPLY_FONT_FOR_MONTH_SHAKE
            );

            KalnirnayApplication.dataLoader.applyFont(
                    holder.monthNumberView,
                    AppDataLoader.FontRole.APPLY_FONT_FOR_MONTH_SHAKE
            );
        }

        /**
         * Inflates a strip, a date grid or an ad frame for the view type. Only the date grid is
         * built further: the weekday header goes in as child 0, then five week layouts that
         * showCalendar reaches by child index. MonthViewHolder fields whose IDs are missing from
         * the inflated layout stay null.
         */
        public MonthViewHolder buildViewHolder(ViewGroup parent, int viewType) {
            MonthViewHolder holder = null;
            ItemType itemType = ItemType.values()[viewType];
            int heightOfActionBar = (int) HomeFragment.this.getResources().getDimension(R.dimen.action_bar_height);

            switch (itemType) {
                case CAL_MONTH_STRIP:
                    itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.home_fragment_month_strip, parent, false);
                    holder = new MonthViewHolder(itemView);

                    break;
                case CAl_DATES_VIEW:
                    itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.fragment_home, parent, false);
                    holder = new MonthViewHolder(itemView);

                    DisplayMetrics metrics = new DisplayMetrics();
                    ((Activity) HomeFragment.this.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int height = metrics.heightPixels;
                    // The header uses this adapter's language, fixed when the adapter was made; it
                    // is built once per holder and is not rebuilt on rebind.
                    holder.monthLayout.addView(HomeFragment.this.getLanguageSpecificWeekDayView(this.currentLanguage));
                    // The calendar height is the screen height minus the dimen bar height and the
                    // theme bar height. With a 1920 px screen and 168 px for each, that is 1584 px.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height - (heightOfActionBar + this.getActionBarSize()));
                    holder.calendarLayout.setLayoutParams(params);
                    // Each week layout gets width 0 and weight 1, so the five share the space left
                    // after the header's 0.4 equally.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

                    for (int j = 0; j < 5; ++j) {
                        LinearLayout weekDateLayout = (LinearLayout)
                                HomeFragment.this.getActivity().getLayoutInflater().inflate(R.layout.layout_week_date, null);
                        weekDateLayout.setLayoutParams(layoutParams);
                        holder.monthLayout.addView(weekDateLayout);
                    }
                    break;
                case CAL_ADV_VIEW:
                    itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.native_advertise_frame_layout, parent, false);
                    holder = new MonthViewHolder(itemView);
                    break;
            }


            return holder;
        }

        /**
         * Fills a holder by its item's type: strip texts, a full month grid through showCalendar,
         * or an ad picked by month.
         */
        public void bindItem(MonthViewHolder holder, int position) {
            ItemType itemType = items.get(position).type;
            switch (itemType) {
                case CAL_MONTH_STRIP:
                    // The language is read from AppSettings at bind time, not from the adapter's
                    // field, so strips follow the stored language.
                    String month = AppConstants.monthNames[AppSettings.getLanguageIndex(HomeFragment.this.getActivity())][items.get(position).month] + " " + HomeFragment.this.currentYear;
                    String monthNumber = String.valueOf(items.get(position).month + 1);
                    // Index 1 shows plain digits; every other language index passes the month
                    // number through DateFormatter.localizeNumber.
                    String monthNumberToShow = AppSettings.getLanguageIndex(HomeFragment.this.getActivity()) != 1 ?
                            DateFormatter.localizeNumber(String.valueOf(items.get(position).month + 1), false) : monthNumber;

                    holder.monthView.setText(month);
                    holder.monthNumberView.setText(monthNumberToShow);
                    holder.hinduMonthView.setText(this.getShakeText(items.get(position).month, HomeFragment.this.currentYear));
                    this.applyFonts(holder);
                    break;
                case CAl_DATES_VIEW:
                    HomeFragment.this.showCalendar(holder.monthLayout, items.get(position).month);
                    break;
                case CAL_ADV_VIEW:
                    final int monthPosition = items.get(position).month;
                    // With no ads loaded the row is left as it is, so a reused holder keeps what
                    // it showed before.
                    if (nativeAdvertises.size() != 0) {
                        int index = 0;
                        // The ad index rotates with the distance from today's month: with today's
                        // month 4 and 3 ads, month 6 takes (6 - 4) % 3 = 2, and month 2, being
                        // earlier, takes 2 % 3 = 2.
                        if (monthPosition >= realWordCurrentMonth) {
                            index = (monthPosition - realWordCurrentMonth) % nativeAdvertises.size();
                        } else {
                            index = (monthPosition) % nativeAdvertises.size();
                        }
                        holder.adPlaceholder.setVisibility(View.VISIBLE);
                        holder.nativeAdLayout.setVisibility(View.VISIBLE);


                        // A fresh ad view is inflated on each bind and replaces all of the
                        // placeholder's children.
                        if (nativeAdvertises.get(index).appInstallAd != null) {
                            NativeAppInstallAdView adView = (NativeAppInstallAdView)
                                    HomeFragment.this.getActivity().getLayoutInflater().inflate(R.layout.native_advertise, null);
                            populateAppInstallAd(nativeAdvertises.get(index).appInstallAd, adView);

                            holder.adPlaceholder.removeAllViews();
                            holder.adPlaceholder.addView(adView);
                        }
                        if (nativeAdvertises.get(index).contentAd != null) {
                            NativeContentAdView adView = (NativeContentAdView)
                                    HomeFragment.this.getActivity().getLayoutInflater().inflate(R.layout.ad_content, null);
                            populateContentAd(nativeAdvertises.get(index).contentAd, adView);
                            holder.adPlaceholder.removeAllViews();
                            holder.adPlaceholder.addView(adView);
                        }

                    }

                    break;
            }
        }

        /**
         * Looks up the SHAKE_TO_PUBLISH row whose DATE equals the year and two-digit month, such
         * as 201803 for March 2018, in the stored language, and returns the first row's shake text
         * or an empty string.
         */
        private String getShakeText(int month, int year) {
            String currentYearAsString = year + "";
            String currentMonthAsString = String.format(Locale.ENGLISH, "%02d", month + 1);
            String currentDateAsString = currentYearAsString + currentMonthAsString;
            String currentLanguageName = CalendarDataLoader.getLanguageName(HomeFragment.this.getContext(), AppSettings.getLanguageIndex(HomeFragment.this.getContext()));
            List<ShakeToPublish> shakeToPublishList = ShakeToPublish.findWithQuery(ShakeToPublish.class,
                    "SELECT * FROM SHAKE_TO_PUBLISH WHERE DATE = '" + currentDateAsString + "' AND LANGUAGE = '" + currentLanguageName + "'");

            return shakeToPublishList.isEmpty() ? "" : shakeToPublishList.get(0).shake;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * One holder class for all three layouts; each field is found by ID and is null in layouts
         * that lack that ID.
         */
        public class MonthViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout monthLayout;
            private RelativeLayout calendarLayout;
            private LinearLayout headerLayout;
            private TextView hinduMonthView, monthView, monthNumberView;
            private FrameLayout adPlaceholder;
            private LinearLayout nativeAdLayout;

            public MonthViewHolder(View itemView) {
                super(itemView);
                this.monthLayout = (LinearLayout) itemView.findViewById(R.id.activity_try_month_layout);
                this.calendarLayout = (RelativeLayout) itemView.findViewById(R.id.fragment_home_relativelayout);
                this.headerLayout = (LinearLayout) itemView.findViewById(R.id.activity_try_month_layout_header);
                this.hinduMonthView = (TextView) itemView.findViewById(R.id.fragment_home_calendar_hindu_month);
                this.monthView = (TextView) itemView.findViewById(R.id.fragment_home_calendar_month);
                monthNumberView = (TextView) itemView.findViewById(R.id.fragment_home_calendar_month_number);
                this.adPlaceholder = (FrameLayout) itemView.findViewById(R.id.fl_adplaceholder);
                nativeAdLayout = (LinearLayout) itemView.findViewById(R.id.native_advertise_layout);
            }
        }

        /**
         * Registers each asset view with the ad view, then fills the headline, body, button text
         * and icon, the first image if there is one, and the star rating, or hides the rating when
         * the ad has none.
         */
        private void populateAppInstallAd(NativeAppInstallAd appInstallAd, NativeAppInstallAdView adView) {
            // Set the view references for the app install ad assets.
            adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
            adView.setImageView(adView.findViewById(R.id.appinstall_image));
            adView.setBodyView(adView.findViewById(R.id.appinstall_body));
            adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
            adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
            adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

            // Fill in the view with the returned assets.
            ((TextView) adView.getHeadlineView()).setText(appInstallAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(appInstallAd.getBody());
            ((Button) adView.getCallToActionView()).setText(appInstallAd.getCallToAction());
            ((ImageView) adView.getIconView()).setImageDrawable(appInstallAd.getIcon().getDrawable());
            List<NativeAd.Image> images = appInstallAd.getImages();
            // An ad may come without images; the image view then keeps its layout content.
            if (images.size() > 0) {
                ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            }

            // INVISIBLE keeps the rating's space, so the layout does not shift between ads.
            if (appInstallAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(appInstallAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            // Assign native ad object to the native view.
            adView.setNativeAd(appInstallAd);
        }

        /**
         * Works like populateAppInstallAd for content ads, with a logo and advertiser text in
         * place of the icon and rating.
         */
        private void populateContentAd(NativeContentAd contentAd, NativeContentAdView adView) {
            adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
            adView.setImageView(adView.findViewById(R.id.contentad_image));
            adView.setBodyView(adView.findViewById(R.id.contentad_body));
            adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
            adView.setLogoView(adView.findViewById(R.id.contentad_logo));
            adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));


            ((TextView) adView.getHeadlineView()).setText(contentAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(contentAd.getBody());
            ((TextView) adView.getCallToActionView()).setText(contentAd.getCallToAction());
            ((TextView) adView.getAdvertiserView()).setText(contentAd.getAdvertiser());

            List<NativeAd.Image> images = contentAd.getImages();

            if (images.size() > 0) {
                ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            }

            // The logo may be missing.
            NativeAd.Image logoImage = contentAd.getLogo();

            if (logoImage == null) {
                adView.getLogoView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
                adView.getLogoView().setVisibility(View.VISIBLE);
            }

            // Assign native ad object to the native view.
            adView.setNativeAd(contentAd);
        }


    }

    /**
     * One list entry: a 0-based month and which of the three views stands for it.
     */
    public class CalendarItem {
        public ItemType type;
        public int month;

        public CalendarItem(int month, ItemType type) {
            this.month = month;
            this.type = type;
        }
    }
}
