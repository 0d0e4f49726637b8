/*
 * Runs the main calendar screen: it sets up a data-bound layout with a toolbar and a navigation
 * drawer, swaps calendar fragments into a frame, and starts the other screens from drawer items.
 * The drawer header holds year, month and language spinners. Their user choices are saved through
 * AppSettings and broadcast over EventBus as MonthSelectedEvent or LanguageChangedEvent. The
 * activity also subscribes to language, month and sync events between the register call in
 * onCreate and the unregister call in onDestroy. At creation it may show an update dialog, based
 * on Firebase Remote Config and stored version thresholds, shows any notification message carried
 * by the launching intent, and starts loading an interstitial ad. The static currentScreen and
 * currentPage fields record the active screen for the fragment factory and for back handling.
 */
package com.alnora.kalnirnay.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.KalnirnayApplication;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.custom.ExitDialog;
import com.alnora.kalnirnay.databinding.MainActivityBinding;
import com.alnora.kalnirnay.events.DataSyncEvent;
import com.alnora.kalnirnay.events.LanguageChangedEvent;
import com.alnora.kalnirnay.events.MonthChangedEvent;
import com.alnora.kalnirnay.fcm.KalnirnayFirebaseMessagingService;
import com.alnora.kalnirnay.fragments.HomeFragment;
import com.alnora.kalnirnay.fragments.MonthListFragment;
import com.alnora.kalnirnay.fragments.YearViewFragment;
import com.alnora.kalnirnay.services.SyncDataService;
import com.alnora.kalnirnay.utils.Analytics;
import com.alnora.kalnirnay.utils.AppConstants;
import com.alnora.kalnirnay.utils.AppDataLoader;
import com.alnora.kalnirnay.utils.DateFormatter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Calendar;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main activity hosting the calendar fragments and the navigation drawer.
 * The monthly calendar fragment is loaded by default.
 */
public class MainActivity extends AppCompatActivity
{
    /**
     * Used as the fragment tag in showHomeFragment, so a fragment already attached under this tag
     * is kept instead of being replaced. Because the field is static, its value outlives any one
     * instance of the activity.
     */
    public static String currentPage = "home";
    /**
     * Chooses the fragment in createCurrentFragment: 0 gives HomeFragment, 1 gives
     * MonthListFragment, 3 gives YearViewFragment, and every other value falls back to
     * HomeFragment. onBackPressed reads any non-zero value as "not on the home screen", and drawer
     * items set 4, 5, 7 or 8 before starting their own activities.
     */
    public static int currentScreen;
    /**
     * Created and set loading in onCreate; because it is static, it can be reached without holding
     * this activity.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Given the month-name font in applyBrandTheme and then hidden, so the brand logo takes its
     * place.
     */
    private AutofitTextView newYearText;
    
    /**
     * Assigned by setContentView in onCreate; every drawer, toolbar and navigation lookup goes
     * through it, so none of those methods may run before that call.
     */
    private MainActivityBinding binding;
    
    /**
     * Created on the main thread in onCreate; showHomeFragment posts its fragment transaction here
     * so it runs on a later pass of the main loop.
     */
    private Handler handler;
    
    // Navigation drawer Header Views
    private View headerView;
    /**
     * Header views are looked up once in onCreate from header 0 of the navigation view.
     * refreshHeader then restyles them whenever the language changes.
     */
    private ImageView profileImage;
    private ImageView logoImage;
    private TextView founderName;
    private Spinner yearSpinner;
    private Spinner monthSpinner;
    private Spinner languageSpinner;

    
    /**
     * Each touch flag is set by its spinner's touch listener and cleared by the matching
     * onItemSelected. This lets a user's pick be saved and broadcast, while a setSelection call
     * made from code while the flag is false does nothing.
     */
    private boolean yearSpinnerTouched = false;
    private boolean monthSpinnerTouched = false;
    private boolean languageSpinnerTouched = false;

    private ImageView searchIcon;
    
    /**
     *  Flag to handle onBack Pressed which decides whether to go to Home Page or to Exit from application.
     */
    private boolean backToHomeOnBack = true;
    private ImageView brandImage;
    private RelativeLayout brandBackground;
    
    /**
     * Index into the per-language arrays in AppConstants. The switches handle 0 to 3, and a value
     * outside an array's length would fail at the first lookup.
     */
    private int language = 0;
    /**
     * Last month and year reported by MonthChangedEvent, passed as extras to the panchang,
     * horoscope and vivah screens. Both stay 0 until the first event arrives.
     */
    private int currentMonth = 0;
    private int currentYear = 0;
    
    /**
     * Listen to the Language change event and notify the header and NavigationView to refresh
     *
     * @param languageChangedEvent contains previous and current language
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLangaugeChanged(LanguageChangedEvent languageChangedEvent)
    {
        // Re-read from settings instead of from the event, so the field always matches the stored
        // choice.
        language = AppSettings.getLanguageIndex(getApplication());
        // Rebuilds the drawer menu titles for the new language, then resets the header name, image
        // and colours.
        setupNavigation();
        refreshHeader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMonthChanged(MonthChangedEvent monthChangedEvent)
    {
        currentMonth = monthChangedEvent.monthOfYear;
        currentYear = monthChangedEvent.year;
    }
    
    /**
     * Dismiss the Progress Dialog on response for the Async Sync operation
     *
     * @param dataSyncEvent event contains the response for Data Sync operation from {@link SyncDataService}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSyncResponse(DataSyncEvent dataSyncEvent)
    {
        // A sync response can arrive when this activity opened no dialog. Resetting to null also
        // makes a second response do nothing.
        if (syncDialog != null)
        {
            syncDialog.dismiss();
            syncDialog = null;
        }
    }
    
    /**
     * Set only when the user picks a year in the drawer, and cleared by onDataSyncResponse.
     */
    private ProgressDialog syncDialog = null;

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent inside handleNotificationIntent read this
        // notification instead of the one that first launched the activity.
        setIntent(intent);
        // Handle the intent if app is in background
        handleNotificationIntent();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Checked on every resume, not just at creation. When the remote flag is true the activity
        // closes; the result depends on whatever config values are active at that moment.
        if (FirebaseRemoteConfig.getInstance().getBoolean("disable_app"))
        {
            finish();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Paired with the unregister in onDestroy. The subscriber methods touch the binding and
        // header views, which are assigned later in this method.
        EventBus.getDefault().register(this);

        // Runs before the layout is set. Any dialog it shows is still attached to this activity's
        // window.
        checkForAppUpdate();

        //Handle the notification intent when app is not running in the background
        handleNotificationIntent();

        // Initialize the Google AdMob package SDK
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // The ad is created and a load request is sent right away, so it may be ready by the time
        // other code shows it through the static field.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        
        // Must be read before refreshHeader and the spinner setup, because they index language
        // arrays with it.
        this.language = AppSettings.getLanguageIndex(getApplication());

        // Prevent screenshots of the window content
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // DataBinding
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        // setup calendar toolbar
        this.setSupportActionBar(binding.appBar.toolbar);
        
        // Toolbar children are found by id once the toolbar is the support action bar.
        // applyBrandTheme later switches between the year text and the brand image.
        this.brandImage = (ImageView) binding.appBar.toolbar.findViewById(R.id.fragment_home_calendar_brand);
        this.newYearText = (AutofitTextView) binding.appBar.toolbar.findViewById(R.id.fragment_home_calendar_new_year);
        this.brandBackground = (RelativeLayout) binding.appBar.toolbar.findViewById(R.id.fragment_home_calendar_brand_bg_color);
        this.searchIcon = (ImageView) binding.appBar.toolbar.findViewById(R.id.search_icon_image);

        // Bound to the main looper because it is created on the UI thread during onCreate.
        this.handler = new Handler();

        // Navigation header views
        headerView = binding.navigationView.getHeaderView(0);
        // Header views come from header index 0. If the navigation header layout changes, these
        // ids must still be present or the lookups return null.
        this.logoImage = (ImageView) headerView.findViewById(R.id.image_logo);
        this.profileImage = (ImageView) headerView.findViewById(R.id.img_profile);
        this.founderName = (TextView) headerView.findViewById(R.id.founder_name);
        this.yearSpinner = (Spinner) headerView.findViewById(R.id.year_spinner);
        this.monthSpinner = (Spinner) headerView.findViewById(R.id.month_spinner);
        this.languageSpinner = (Spinner) headerView.findViewById(R.id.languageSpinner);
        // Needs the language field and all header views to be assigned already. It also runs
        // setupLanguageSpinner, which rebuilds the drawer menu.
        refreshHeader();
        
        // The month and language setups each call setupNavigation, and so does the explicit call
        // below. The drawer menu is therefore rebuilt several times in onCreate, and the last
        // build wins.
        setupYearSpinner();
        setupMonthSpinner();
        setupLanguageSpinner();
        
        this.setupNavigation();
        // default view is always Monthly Calendar
        if (savedInstanceState == null)
        {
            // Only on a fresh start; when the activity is recreated, the fragment manager restores
            // the fragment and the static fields keep their earlier values.
            currentScreen = 0;
            currentPage = "home";
            showHomeFragment();
        }

    /* initiate search action */
        searchIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                /* handle between search and regular */
                Intent searchIntent = new Intent(getApplicationContext(),
                        SearchActivity.class);
                // An explicit intent to SearchActivity that also carries the standard search
                // action.
                searchIntent.setAction(Intent.ACTION_SEARCH);
        /* set intent for search */
                startActivity(searchIntent);

            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops event delivery to this instance once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * Update the NavigationDrawer header when language or Sync Calendar Year is changed properly
     */
    private void refreshHeader()
    {
        // Rebinds the language list and reselects the stored language, which also rebuilds the
        // navigation menu.
        setupLanguageSpinner();
        // A selected TextView is what lets marquee ellipsizing scroll, if the layout uses it.
        founderName.setSelected(true);
        // update the founder name based on selected language
        founderName.setText(AppConstants.FOUNDER_NAMES[this.language]);
        // The founder image comes from DateFormatter, while the logo and its sun-coloured
        // background are the same for every language.
        profileImage.setImageDrawable(ContextCompat.getDrawable(this, DateFormatter.getFounderImageResId()));
        logoImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.splash_screen_kal_logo));

            /*
            Set the background for the logo and the profile picture
             */
        logoImage.setBackgroundColor(ContextCompat.getColor(this, R.color.image_sun_bg_color));
        // Only indexes 0 to 3 are handled; any other value leaves the profile background as it
        // was.
        switch (this.language)
        {
            case 1:
                profileImage.setBackgroundColor(ContextCompat.getColor(this,
                        R.color.fragment_home_calendar_brand_hindi_bg_color));
                break;
            case 2:
                profileImage.setBackgroundColor(ContextCompat.getColor(this,
                        R.color.fragment_home_calendar_brand_gujarati_bg_color));
                break;
            case 0:
                // Colour 0 is fully transparent in ARGB, so language 0 shows the image with no
                // backing colour.
                profileImage.setBackgroundColor(0);
                break;
            case 3:
                profileImage.setBackgroundColor(ContextCompat.getColor(this,
                        R.color.fragment_home_calendar_brand_english_bg_color));
                break;
        }
    }
    
    /**
     * Create the Fragment for the specified CurrentScreen type and update the page content
     */
    private void showHomeFragment()
    {
        // The action bar is recoloured before the early return, so even a kept fragment gets the
        // colour. If a fragment with the currentPage tag already exists, the method only closes
        // the drawer and posts no transaction.
        this.applyActionBarColor();
        // Keep current fragment open
        if (this.getSupportFragmentManager().findFragmentByTag(currentPage) != null )
        {
            // close the drawer if opened
            binding.drawerLayout.closeDrawers();
            return;
        }
        // Runnable for open the Fragment
        Runnable mPendingRunnable = new Runnable()
        {
            // Runs later on the handler, after the drawer has begun closing and the options menu
            // has been invalidated.
            @Override
            public void run()
            {
                /*
                Fill the screen selected
                 */
                Fragment fragment = createCurrentFragment();

                // Reads currentScreen and currentPage when the runnable runs, not when it was
                // posted.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // Standard platform fade animations for entering and leaving.
                ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                // Replace removes whatever fragment is in the frame. The tag is what the early
                // check in showHomeFragment later searches for.
                ft.replace(R.id.frame, fragment, currentPage);
                // Allows the commit even after the state has been saved, for example when the post
                // runs just as the activity goes to the background. Such a transaction may be lost
                // if the activity is later restored.
                ft.commitAllowingStateLoss();
            }
        }; // END Runnable

        // Post the runnable to the handler.
        if (mPendingRunnable != null)
        {
            // Posting instead of committing inline moves the fragment swap out of the current call
            // chain.
            this.handler.post(mPendingRunnable);
        }
        // close the drawer if opened
        binding.drawerLayout.closeDrawers();
        // Asks the framework to rebuild the options menu for the new screen.
        this.invalidateOptionsMenu();
    }

    /**
     * Factory method to create required Fragment based on current screen
     */
    private Fragment createCurrentFragment()
    {
        Fragment fragment;
        // Value 2 has no case of its own and falls to the default HomeFragment.
        switch (MainActivity.currentScreen)
        {
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                fragment = new MonthListFragment();
                break;
            case 3:
                fragment = new YearViewFragment();
                break;
            default:
                fragment = new HomeFragment();
                break;
        }
        return fragment;
    }
    
    
    private void applyActionBarColor()
    {
        // One fixed colour for every language, unlike the brand background in applyBrandTheme.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,
                R.color.fragment_home_calendar_month_text_color)));
    }
    
    /**
     * Apply Brand Theme on Calendar View. Hides the New Calendar Year text and displays the Brand logo
     * for the selected language.
     */
    public void applyBrandTheme(String brandName, int brandLogoId,
                                int brandBgColorId)
    {
        // The font is applied even though the text is hidden a few lines later.
        KalnirnayApplication.dataLoader.applyFont(this.newYearText, AppDataLoader.FontRole.APPLY_FONT_FOR_MONTH_NAME);
        // Start with the English logo and colour; the switch overrides them for 0, 1 and 2, so 3
        // or any other index keeps English.
        int logoId = R.drawable.kalnirnay_text_logo_english_logo;
        int bgColorId = R.color.fragment_home_calendar_brand_english_bg_color;
        
        switch (this.language)
        {
            case 1:
                bgColorId = R.color.fragment_home_calendar_brand_hindi_bg_color;
                logoId = R.drawable.kalnirnay_text_logo_hindi_logo;
                break;
            case 2:
                bgColorId = R.color.fragment_home_calendar_brand_gujarati_bg_color;
                logoId = R.drawable.kalnirnay_text_logo_gujarati_logo;
                break;
            case 0:
                bgColorId = R.color.fragment_home_calendar_brand_marathi_bg_color;
                logoId = R.drawable.kalnirnay_text_logo_mar_logo;
                break;
        }
        // Hides the year text and shows the brand image in the same toolbar slot.
        newYearText.setVisibility(View.GONE);
        brandImage.setVisibility(View.VISIBLE);
        brandImage.setImageDrawable(ContextCompat.getDrawable(this, logoId));
        // Loading a colour resource as a drawable gives a plain colour fill for the brand area.
        brandBackground.setBackground(ContextCompat.getDrawable(this, bgColorId));
    }
    
    /**
     * Setup the Navigationg Drawer for the Main Activity
     */
    private void setupNavigation()
    {
        // Each call to setupNavigation installs a new listener that replaces the previous one.
        binding.navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem)
            {
                // Read on every selection, so the month items always use the year last saved from
                // the year spinner.
                int syncedCalendarYear = AppSettings.getCalendarSyncedYear(MainActivity.this);
                
                switch (menuItem.getItemId())
                {
                    case R.id.nav_settings:
                    {
                        /*
                        Settings
                         */
                        currentScreen = 0;
                        // Screens that set currentScreen back to 0 leave back handling on the home
                        // path when the user returns.
                        currentPage = "home";
                        Intent intent = new Intent(MainActivity.this, PreferencesFragmentActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.id.nav_info:
                    {
                        /*
                         *Information
                         */
                        currentScreen = 7;
                        // Screens that set a non-zero currentScreen make the first back press
                        // after returning call showHomeFragment.
                        currentPage = "info";
                        Intent intent = new Intent(MainActivity.this, InfoActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.id.nav_iot:
                    {
                        /*
                        Internet of things
                         */
                        currentPage = "home";
                        currentScreen = 0;
                        Intent intent = new Intent(MainActivity.this, IOTActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.id.nav_importantdates:
                    {
                        /*
                        Important Dates
                         */
                        currentScreen = 0;
                        currentPage = "home";
                        Intent intent = new Intent(MainActivity.this, ImportantDatesFragmentActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.id.nav_panchang:
                    {
                        /*
                        Panchang
                        */
                        currentScreen = 0;
                        currentPage = "home";
                        Intent intent = new Intent(MainActivity.this, PanchangFragmentActivity.class);
                        // Passes the month and year from the last MonthChangedEvent, so the target
                        // screen opens on the month being viewed. The extra keys are the same ones
                        // used by the horoscope and vivah items.
                        intent.putExtra("key_current_month", currentMonth);
                        intent.putExtra("key_current_year", currentYear);
                        startActivity(intent);
                        break;
                    }
                    case R.id.nav_reminder:
                    {
                        /*
                        Reminder
                         */
                        currentScreen = 4;
                        // The screen numbers 4, 5, 7 and 8 have no case in createCurrentFragment,
                        // so rebuilding the fragment with them gives HomeFragment.
                        currentPage = "reminder";
                        Intent intent = new Intent(MainActivity.this, ReminderListFragmentActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.id.nav_personallist:
                    {
                        /*
                        PersonalList
                         */
                        currentScreen = 5;
                        currentPage = "personallist";
                        Intent intent = new Intent(MainActivity.this, PersonalListFragmentActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.id.nav_horoscope:
                    {
                        /*
                        Horoscope
                         */
                        currentPage = "home";
                        currentScreen = 0;
                        Intent intent = new Intent(MainActivity.this, HoroscopeFragmentActivity.class);
                        intent.putExtra("key_current_month", currentMonth);
                        intent.putExtra("key_current_year", currentYear);
                        startActivity(intent);
                        break;
                    }
                    case R.id.nav_help:
                    {
                        /*
                        Help
                         */
                        currentScreen = 8;
                        currentPage = "help";
                        Intent intent = new Intent(MainActivity.this, HelpActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.id.nav_share:
                    {
                        /*
                        Share Application
                         */
                        shareApp();
                        // Closes the drawer and returns directly, so the share item leaves
                        // currentScreen and currentPage unchanged.
                        binding.drawerLayout.closeDrawers();
                        return true;
                    }
                    case R.id.nav_vivahmahurat:
                    {
                        /*
                        Vivah Mahurat
                         */
                        currentPage = "home";
                        currentScreen = 0;
                        Intent intent = new Intent(MainActivity.this, VivahMahuratFragmentActivity.class);
                        intent.putExtra("key_current_month", currentMonth);
                        intent.putExtra("key_current_year", currentYear);
                        startActivity(intent);
                        break;
                    }
                    case R.id.nav_home:
                    {
                        /*
                        Set Default home View
                         */
                        currentScreen = 0;
                        // Calendar.MONTH is 0-based, so a date in March posts month 2. The home
                        // item uses today's year, while the month items below use the synced year.
                        EventBus.getDefault().post(new HomeFragment.MonthSelectedEvent(Calendar.getInstance().get(Calendar.YEAR),
                            Calendar.getInstance().get(Calendar.MONTH)));
                        currentPage = "home";
                        Calendar now = Calendar.getInstance();
                        EventBus.getDefault().post(new HomeFragment.MonthSelectedEvent(now.get(Calendar.YEAR),
                            now.get(Calendar.MONTH)));
                        break;
                    }
                /* Month list navigation */
                    case R.id.jan:
                    {
                        // Each month item posts a fixed 0-based month with the synced year, from
                        // January as 0 to December as 11, matching the month spinner positions.
                        EventBus.getDefault().post(new HomeFragment.MonthSelectedEvent(syncedCalendarYear,
                            0));
                        break;
                    }
                    case R.id.feb:
                    {
                        EventBus.getDefault().post(new HomeFragment.MonthSelectedEvent(syncedCalendarYear,
                            1));
                        
                        break;
                    }
                    case R.id.mar:
                    {
                        
                        EventBus.getDefault().post(new HomeFragment.MonthSelectedEvent(syncedCalendarYear,
                            2));
                        
                        break;
                    }
                    case R.id.apr:
                    {
                        
                        EventBus.getDefault().post(new HomeFragment.MonthSelectedEvent(syncedCalendarYear,
                            3));
                        break;
                    }
                    case R.id.may:
                    {
                        
                        EventBus.getDefault().post(new HomeFragment.MonthSelectedEvent(syncedCalendarYear,
                            4));
                        break;
                    }
                    case R.id.jun:
                    {
                        
                        EventBus.getDefault().post(new HomeFragment.MonthSelectedEvent(syncedCalendarYear,
                            5));
                        break;
                    }
                    case R.id.jul:
                    {
                        
                        EventBus.getDefault().post(new HomeFragment.MonthSelectedEvent(syncedCalendarYear,
                            6));
                        break;
                    }
                    case R.id.aug:
                    {
                        EventBus.getDefault().post(new HomeFragment.MonthSelectedEvent(syncedCalendarYear,
                            7));
                        break;
                    }
                    case R.id.sept:
                    {
                        EventBus.getDefault().post(new HomeFragment.MonthSelectedEvent(syncedCalendarYear,
                            8));
                        break;
                    }
                    case R.id.oct:
                    {
                        EventBus.getDefault().post(new HomeFragment.MonthSelectedEvent(syncedCalendarYear,
                            9));
                        break;
                    }
                    case R.id.nov:
                    {
                        EventBus.getDefault().post(new HomeFragment.MonthSelectedEvent(syncedCalendarYear,
                            10));
                        break;
                    }
                    case R.id.dec:
                    {
                        EventBus.getDefault().post(new HomeFragment.MonthSelectedEvent(syncedCalendarYear,
                            11));
                        break;
                    }
                    default:
                        // Unknown ids only reset the screen number and start nothing.
                        currentScreen = 0;
                }
                
                // Every path except share reaches this close.
                binding.drawerLayout.closeDrawers();
                
                // Returning true tells the navigation view the item was handled and can be shown
                // as selected.
                return true;
            }
        });
                /*
                ActionBarToggle button
                 */
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, binding.drawerLayout,
                binding.appBar.toolbar, R.string.openDrawer, R.string.closeDrawer)
        {
            
            @Override
            public void onDrawerClosed(View drawerView)
            {
                // The menu is cleared and inflated again on every close, so the month and year
                // title and the language titles are rebuilt.
                super.onDrawerClosed(drawerView);
        /* clear navigation view */
        /* recreate */
                binding.navigationView.getMenu().clear();
                // Needs the cleared menu, because inflateMenu appends items.
                updateDrawerMenu();
            }
            
            @Override
            public void onDrawerOpened(View drawerView)
            {
                super.onDrawerOpened(drawerView);
                
                // On each open the spinners are set again from stored settings, so changes made
                // elsewhere appear without firing the selection listeners.
                updateYearSelection();
                updateMonthSelection();
                updateLanguageSelection();
            }
            
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset)
            {
                super.onDrawerSlide(drawerView, slideOffset);
                // The same resync also runs while sliding, but only when the drawer view reports
                // that it is not shown.
                if (!drawerView.isShown())
                {
                    updateYearSelection();
                    updateMonthSelection();
                    updateLanguageSelection();
                }
                
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
            }
        };
        // Replaces the previous listener, so only the toggle from the latest setupNavigation call
        // gets drawer callbacks.
        binding.drawerLayout.setDrawerListener(drawerToggle);
        // Cleared first because inflateMenu adds items instead of replacing them; without this,
        // titles would be set on duplicated entries.
        binding.navigationView.getMenu().clear();
        updateDrawerMenu();
        // Syncs the toolbar's drawer indicator with the drawer's current open state.
        drawerToggle.syncState();
    }
    
    @Override
    public void onBackPressed()
    {
        // Order of checks: an open drawer is closed first, then a non-home screen goes back to
        // home, and only then does the fragment or the exit dialog handle the press.
        if (binding.drawerLayout.isDrawerOpen(Gravity.START))
        {
            binding.drawerLayout.closeDrawers();
        } else if (backToHomeOnBack && currentScreen != 0)
        {
            
            // Resetting both static fields before showHomeFragment makes the runnable build
            // HomeFragment under the "home" tag.
            currentScreen = 0;
            currentPage = "home";
            showHomeFragment();
        } else
        {
            // Looks up whatever fragment occupies the frame and casts it to HomeFragment. If
            // handleBackPresssed returns false, or the frame is empty, the exit dialog is shown.
            HomeFragment fragment = (HomeFragment) this.getSupportFragmentManager().findFragmentById(R.id.frame);
            if (fragment == null || !fragment.handleBackPresssed())
            {
                new ExitDialog(this).show();
            }
        }
    }

    /**
     * Set up the Year Spinner for the Navigation Drawer
     */
    private void setupYearSpinner()
    {
        // A comma-separated list from Remote Config; for example, three values separated by commas
        // give three spinner items.
        String yearList = FirebaseRemoteConfig.getInstance().getString("years_supporting");
        // Digits are localized before splitting, and updateYearSelection localizes the synced year
        // the same way, so the two strings match.
        yearList = DateFormatter.localizeNumber(yearList, false);
        // An empty list leaves the spinner without an adapter, and no selection is made.
        if (!TextUtils.isEmpty(yearList))
        {
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
                    R.layout.kal_spinner_item, yearList.split(","));
            adapter.setDropDownViewResource(R.layout.kal_dropdown_spinner_item);
            this.yearSpinner.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // update the year selection
            updateYearSelection();
        }
    }
    
    /**
     * Update the Year for Navigation Drawer Spinner when year is changed from other source.
     * Listener for this spinner is set to null by default.
     * Listener for event is applied on first touch by the user so that after selection completed by the user event is triggered.
     */
    private void updateYearSelection()
    {
        // Stored year converted to the same localized text the spinner shows, since the match
        // below compares strings.
        int syncedCalendarYear = AppSettings.getCalendarSyncedYear(this);
        // year text as it is shown in the spinner
        String syncedYearText = DateFormatter.localizeNumber(Integer.toString(syncedCalendarYear), false);
        
        int index = 0;
        // The whole list is scanned and the last match is kept. With no match, index stays 0 and
        // the first year is selected.
        for (int i = 0; i < this.yearSpinner.getCount(); i++)
        {
            if (this.yearSpinner.getItemAtPosition(i).equals(syncedYearText))
            {
                index = i;
            }
        }
    /* remove listener */
        this.yearSpinner.setOnItemSelectedListener(null);
        // The listener was removed and animate is false, so this selection from code fires no
        // callback.
        this.yearSpinner.setSelection(index, false);
        // Returning false lets the spinner still handle the touch; the listener only marks that
        // the user started the change.
        this.yearSpinner.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                yearSpinnerTouched = true;
                return false;
            }
        });
        this.yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                
                // The flag is reset immediately, so the next selection made from code is ignored
                // again.
                if (yearSpinnerTouched)
                {
                    yearSpinnerTouched = false;
                    // The saved year is parsed from the spinner text, so the years list must parse
                    // with Integer.valueOf after localization.
                    AppSettings.setCalendarSyncedYear(KalnirnayApplication.getInstance(),
                            Integer.valueOf((String) MainActivity.this.yearSpinner.getItemAtPosition(position)));
                    // The dialog is stored in syncDialog so onDataSyncResponse can dismiss it when
                    // SyncDataService reports back.
                    syncDialog = KalnirnayApplication.createProgressDialog(MainActivity.this);
                    syncDialog.show();
                    SyncDataService.startSync(MainActivity.this, true);
                    // The new year is posted together with the stored month, so the calendar keeps
                    // its month and changes only the year.
                    EventBus.getDefault().post(new HomeFragment.MonthSelectedEvent(Integer.valueOf((String) MainActivity.this.yearSpinner.getItemAtPosition(position)),
                            AppSettings.getCalendarSyncedMonth(MainActivity.this)));
                /* update the navigation menu */
                    setupNavigation();
                }
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                // Empty method
            }
        });
    }
    
    /**
     * Setup the month Spinner for the Navigation drawer
     */
    private void setupMonthSpinner()
    {
        // Month names for the current language; a position in this list is the month index that
        // gets stored and posted.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
                R.layout.kal_spinner_item, AppConstants.monthNames[this.language]);
        adapter.setDropDownViewResource(R.layout.kal_dropdown_spinner_item);
        this.monthSpinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // update the month selection
        updateMonthSelection();
    /* set title */
        setupNavigation();
    }
    
    /**
     * Update the Month Spinner value to the Last updated Value for Calendar Month.
     * Listener for this spinner is set to null by default.
     * Listener for event is applied on first touch by the user so that after selection completed by the user event is triggered.
     */
    private void updateMonthSelection()
    {
        int selectedMonth = AppSettings.getCalendarSyncedMonth(this);
/*
remove listener
 */
        this.monthSpinner.setOnItemSelectedListener(null);
        // The stored month is used directly as the position, so a value outside the list's range
        // is invalid here.
        this.monthSpinner.setSelection(selectedMonth, false);
        this.monthSpinner.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                monthSpinnerTouched = true;
                return false;
            }
        });
        this.monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Only a touch-started selection saves the month and posts it with the synced
                // year.
                if (monthSpinnerTouched)
                {
                    monthSpinnerTouched = false;
                    // The position is stored as a 0-based month index, the same scale as
                    // Calendar.MONTH and the month menu cases. monthNames[language] must
                    // therefore list months in calendar order.
                    AppSettings.setCalendarSyncedMonth(KalnirnayApplication.getInstance(), position);
                    EventBus.getDefault().post(new HomeFragment.MonthSelectedEvent(AppSettings.getCalendarSyncedYear(MainActivity.this),
                            position));
                }
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                // Empty method
            }
        });
    }
    
    /**
     * Setup the Language spinner for Navigation Drawer.
     */
    private void setupLanguageSpinner()
    {
        // The language list position is used as the language index, so LANGUAGE_NAMES must follow
        // the same order as the per-language arrays.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
                R.layout.kal_spinner_item, AppConstants.LANGUAGE_NAMES);
        adapter.setDropDownViewResource(R.layout.kal_dropdown_spinner_item);
        this.languageSpinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // update the language selection
        updateLanguageSelection();
    /* set title */
        setupNavigation();
    }
    
    /**
     * Update the Language Spinner for the Language change. This happen when language is changed from other source.
     * Listener for this spinner is set to null by default.
     * Listener for event is applied on first touch by the user so that after selection completed by the user event is triggered.
     */
    private void updateLanguageSelection()
    {
        // This local shadows the language field; only the stored value is used for the selection.
        int language = AppSettings.getLanguageIndex(this);
/* remove listener */
        this.languageSpinner.setOnItemSelectedListener(null);
        // Same remove, select and reattach order as the other spinners, so reselecting from code
        // never changes the language.
        this.languageSpinner.setSelection(language, false);
        this.languageSpinner.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                languageSpinnerTouched = true;
                return false;
            }
        });
        this.languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if (languageSpinnerTouched)
                {
                    languageSpinnerTouched = false;
                    // Read before setLanguage so the event carries both the old and
                    // the new id.
                    int prevLanguage = AppSettings.getLanguageIndex(MainActivity.this);
                    AppSettings.setLanguage(MainActivity.this, position);
                    // The data loader is replaced and loaded before the event is posted, so
                    // subscribers read data for the new language.
                    KalnirnayApplication.dataLoader = new AppDataLoader(MainActivity.this);
                    KalnirnayApplication.dataLoader.loadData();
                    // Besides other subscribers, this reaches onLangaugeChanged in this activity,
                    // which updates the language field and rebuilds the drawer.
                    EventBus.getDefault().post(new LanguageChangedEvent(prevLanguage, position));
                    // Month names and localized year digits are both language dependent, so both
                    // spinners are rebuilt.
                    setupMonthSpinner();
                    setupYearSpinner();
                }
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                // Empty method
            }
        });
    }
    
    /**
     * Rebuild the NavigationDrawer Menu and apply the titles for the selected language.
     */
    private void updateDrawerMenu()
    {
        // Callers clear the menu first; the titles below set items by position and overwrite the
        // inflated titles.
        binding.navigationView.inflateMenu(R.menu.activity_main_drawer);
        
        /* set month year title */
        binding.navigationView.getMenu().getItem(0).setTitle(buildMonthYearTitle());
        
        // Titles are set by fixed position in the menu. Reordering the menu resource would put
        // these titles on the wrong items.
        binding.navigationView.getMenu().getItem(1).setTitle(AppConstants.DRAWER_SECOND_ITEM_TITLES[this.language]);

        binding.navigationView.getMenu().getItem(2).setTitle(AppConstants.DRAWER_THIRD_ITEM_TITLES[this.language]);
        // Item 2's action view holds a label and a button, and both are shown only for the Marathi
        // language id, compared by its enum ordinal.
        TextView dainikMarathiLabel = (TextView) binding.navigationView.getMenu().getItem(2).getActionView().findViewById(R.id.dainik_textview);
        TextView actionView = (TextView) binding.navigationView.getMenu().getItem(2).getActionView().findViewById(R.id.dainik_button);
        
        dainikMarathiLabel.setVisibility(this.language == AppConstants.LanguageId.APPLY_LANGUAGE_MARATHI.ordinal() ? View.VISIBLE : View.GONE);
        // Characters 0 to 4 are black. From index 6 to the end the text is coloured, superscript,
        // 0.7 times the size and bold. Index 5 gets no span. For a 10-character text, the styled
        // range is 6 to 10. Each entry must be at least 6 characters, since setSpan rejects a
        // range that runs past the end.
        SpannableString spannableString = new SpannableString(AppConstants.DAINIK_BUTTON_TEXTS[this.language]);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.calendar_cell_date_text_color_sunday)), 6,
                AppConstants.DAINIK_BUTTON_TEXTS[this.language].length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.color_black)), 0, 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new SuperscriptSpan(), 6,
                AppConstants.DAINIK_BUTTON_TEXTS[this.language].length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.7f), 6,
                AppConstants.DAINIK_BUTTON_TEXTS[this.language].length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 6,
                AppConstants.DAINIK_BUTTON_TEXTS[this.language].length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        actionView.setText(spannableString);
        
        actionView.setVisibility(this.language == AppConstants.LanguageId.APPLY_LANGUAGE_MARATHI.ordinal() ? View.VISIBLE : View.GONE);
        actionView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the other app if it is installed. Otherwise it opens the store page
                // through the market scheme, and falls back to the web URL when nothing handles
                // that scheme.
                if (isPackageInstalled("com.kalnirnay.horoscope"))
                {
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.kalnirnay.horoscope");
                    startActivity(launchIntent);
                } else
                {
                    try
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                + "com.kalnirnay.horoscope")));
                        
                    } catch (ActivityNotFoundException anfe)
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                                + "com.kalnirnay.horoscope")));
                    }
                }
            }
        });
        
        // Item 9 must have a submenu with at least three entries, because the lines below index it
        // directly.
        binding.navigationView.getMenu().getItem(3).setTitle(AppConstants.DRAWER_FOURTH_ITEM_TITLES[this.language]);
        
        binding.navigationView.getMenu().getItem(4).setTitle(AppConstants.DRAWER_FIFTH_ITEM_TITLES[this.language]);
        binding.navigationView.getMenu().getItem(5).setTitle(AppConstants.DRAWER_SIXTH_ITEM_TITLES[this.language]);
        
        binding.navigationView.getMenu().getItem(6).setTitle(AppConstants.DRAWER_SEVENTH_ITEM_TITLES[this.language]);
        
        binding.navigationView.getMenu().getItem(7).setTitle(AppConstants.DRAWER_EIGHTH_ITEM_TITLES[this.language]);
        
        binding.navigationView.getMenu().getItem(8).setTitle(AppConstants.DRAWER_NINTH_ITEM_TITLES[this.language]);
        
        binding.navigationView.getMenu().getItem(9).setTitle(AppConstants.DRAWER_LAST_ITEM_TITLES[this.language]);
        
        binding.navigationView.getMenu().getItem(9).getSubMenu().getItem(0).setTitle(AppConstants.SHARE_TITLES[this.language]);
        binding.navigationView.getMenu().getItem(9).getSubMenu().getItem(1).setTitle(AppConstants.DRAWER_SUBMENU_SECOND_TITLES[this.language]);
        binding.navigationView.getMenu().getItem(9).getSubMenu().getItem(2).setTitle(AppConstants.DRAWER_SUBMENU_THIRD_TITLES[this.language]);
    }
    
    /**
     * Build the Title for NavigationDrawer Menu Month name and year.
     * Month Name is in respective language specific.
     * Year is in local language specific
     */
    private String buildMonthYearTitle()
    {
        // The title always uses today's month and year, not the synced ones chosen in the
        // spinners.
        Calendar rightNow = Calendar.getInstance();
        int selectedMonth = rightNow.get(Calendar.MONTH);
        
        // For example, the current month name followed by a space and the year written in
        // localized digits.
        String format = DateFormatter.getMonthName(selectedMonth) + " "
                + DateFormatter.localizeNumber(
                Integer.toString(rightNow.get(Calendar.YEAR)), false);
        return format;
    }
    
    /**
     * Share the app.
     * The shared text contains both the Android and the Apple store URLs.
     */
    public void shareApp()
    {
        // Plain-text share through the system chooser, with its title in the current language.
        ShareCompat.IntentBuilder.from(this)
                .setText(buildShareText())
                .setType("text/plain")
                .setChooserTitle(AppConstants.SHARE_TITLES[this.language])
                .startChooser();
    }
    
    /**
     * Builds the text shared by {@link #shareApp()} from the store URLs in remote config.
     */
    private String buildShareText()
    {
        // Both store links come from Remote Config. An empty value just leaves the text after its
        // label blank.
        String shareText = "Android:" + FirebaseRemoteConfig.getInstance().getString("app_url_android")
                + "\n\n"
                + "Apple:" + FirebaseRemoteConfig.getInstance().getString("app_url_ios");
        return shareText;
    }

    /**
     * This method checks for the Notification intent and displays the message
     */
    private void handleNotificationIntent()
    {
        // Handle the notification intent
        Intent intent = getIntent();
        // A missing or empty message means no dialog and no analytics event.
        if (intent != null)
        {
            // Retrieve the message from the intent
            String message = intent.getStringExtra(KalnirnayFirebaseMessagingService.KEY_MESSAGE);
            if (!TextUtils.isEmpty(message))
            {
                TextView view = new TextView(this);
                // Set the padding for the message view
                int padding = (int) getResources().getDimension(R.dimen.text_size_small);
                // The small text-size dimension is reused as the pixel padding on all four sides.
                view.setPadding(padding, padding, padding, padding);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_small));
                view.setTextColor(ContextCompat.getColor(this, R.color.regular_text_color));
                SpannableString str = new SpannableString(message);
                // Web URLs in the message are turned into spans, and the movement method below
                // makes them respond to taps.
                Linkify.addLinks(str, Linkify.WEB_URLS);
                view.setText(str);
                view.setLinksClickable(true);
                view.setMovementMethod(LinkMovementMethod.getInstance());
                // Show message in an alert dialog
                new AlertDialog.Builder(this).setView(view)
                        .setCancelable(true)
                        .setTitle(getString(R.string.app_name))
                        .setIcon(ContextCompat.getDrawable(this, R.drawable.ic_launcher))
                        .create()
                        .show();
                // Tracked only when a message was actually shown.
                Analytics.trackScreen(this, getString(R.string.screen_name_notification_clicked));
            }
        }
    }
    
    /**
     * This method checks the Firebase remote configs, decides whether to show the Update dialog.
     */
    private void checkForAppUpdate()
    {
        // Get the current installed app version
        int currentVersion = 0;
        PackageInfo pInfo = null;
        try
        {
            // Version code of the installed package; pInfo stays null only if the lookup throws.
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        currentVersion = pInfo.versionCode;

        // Retrieve the stored minimum app version
        int minVersionThreshold = AppSettings.getMinimumVersionCode(this);

        // Retrieve the force Update flag from Remote Config
        // which decides whether to redirect the user to Play store
        boolean shouldForceUpdate = FirebaseRemoteConfig.getInstance().getBoolean("force_update");

        // Whether to show the update dialog
        boolean showUpdateDialog = false;

        // Whether to check for new versions
        boolean checkLatestVersion = true;

        // Three cases. Below the stored threshold, a dialog is shown at once if the update is
        // forced, or otherwise only after the interval since the last dialog. Equal to it, Remote
        // Config is checked again only after the interval since the last check. Above it, Remote
        // Config is always checked.
        if (currentVersion < minVersionThreshold)
        {
            if (shouldForceUpdate)
            {
                showUpdateDialog = true;
            } else
            {
                long minimumVersionDialogTime = AppSettings.getMinimumVersionDialogTime(this);
                // Time-gated reminder: the dialog shows only once the interval has passed since it
                // was last shown.
                if (minimumVersionDialogTime + DateFormatter.UPDATE_DIALOG_INTERVAL < System.currentTimeMillis())
                {
                    // If the timer elapsed for showing update dialog
                    showUpdateDialog = true;
                }
            }
            // Below the threshold the published version is not read again, so the threshold stays
            // until the app is updated.
            checkLatestVersion = false;
        } else if (currentVersion == minVersionThreshold)
        {
            // Skip the check until the interval has passed since the last check
            long latestVersionCheckTime = AppSettings.getLatestVersionCheckTime(this);
            // Still within the interval since the last check, so this launch skips Remote Config.
            if (latestVersionCheckTime + DateFormatter.UPDATE_DIALOG_INTERVAL >= System.currentTimeMillis())
            {
                checkLatestVersion = false;
            }
        }

        if (checkLatestVersion)
        {
            // Retrieve the current published app version from the Firebase configuration
            int latestVersionFromRC = 0;
            String latestVersion = FirebaseRemoteConfig.getInstance().getString("new_app_version");
            // An empty remote value becomes "0", so parseInt gets digits. A non-numeric value
            // would make parseInt throw NumberFormatException.
            if (TextUtils.isEmpty(latestVersion))
            {
                latestVersion = "0";
            }
            latestVersionFromRC = Integer.parseInt(latestVersion);
            // Example: installed 10, threshold 10, published 12. The dialog shows now and the
            // threshold becomes 12. On the next launch 10 is less than 12, so the time-gated or
            // forced path runs without reading Remote Config.
            if (currentVersion < latestVersionFromRC)
            {
                // Currently installed version of the app is not the latest
                // so we can show the dialog now
                showUpdateDialog = true;
            }
            // Store the current published app version as the minimum version.
            minVersionThreshold = latestVersionFromRC;
            // Stored together with the check time that the equal-version branch compares against.
            // A published value of 0 sets the threshold to 0, so later launches take the
            // always-check path.
            AppSettings.setMinimumVersionCode(this, minVersionThreshold);
            AppSettings.setLatestVersionCheckTime(this, System.currentTimeMillis());
        }

        // shouldForceUpdate is passed on so the dialog can't be cancelled and the update button
        // closes the activity.
        if (showUpdateDialog)
        {
            showUpdateDialog(shouldForceUpdate);
        }
    }
    
    /**
     * Shows the App Update Dialog.
     * User clicks on UPDATE button will open the PLAY store.
     */
    private void showUpdateDialog(boolean showForceUpdateDialog)
    {
        // A forced dialog can't be dismissed with back or an outside tap; the update button is the
        // only action.
        new AlertDialog.Builder(this).setTitle(R.string.app_name)
                .setIcon(ContextCompat.getDrawable(this, R.drawable.ic_launcher))
                .setCancelable(showForceUpdateDialog ? false : true)
                .setMessage(this.getString(R.string.update_message))
                .setPositiveButton(this.getString(R.string.update), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        final String appPackageName = MainActivity.this.getPackageName();
                        try
                        {
                            // Tries the store app first, and uses the web page when no activity
                            // handles the market scheme.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe)
                        {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        } finally
                        {
                            // Runs after either store intent, so in forced mode the activity
                            // closes once the user is sent to the store.
                            if (showForceUpdateDialog)
                            {
                                finish();
                            }
                        }
                    }
                }).create().show();
        // Records when the dialog was shown, which the reminder gate in checkForAppUpdate compares
        // against the interval.
        AppSettings.setMinimumVersionDialogTime(this, System.currentTimeMillis());
    }

    /**
     * Checks if a package is installed at the system.
     */
    private boolean isPackageInstalled(String packageName)
    {
        PackageManager pm = getPackageManager();
        try
        {
            // Only the exception matters here: if the package manager finds the name, the package
            // is installed.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
}
