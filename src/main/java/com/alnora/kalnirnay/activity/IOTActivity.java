/*
 * Displays a single web page in a WebView behind a spinning loading icon, and sends every other
 * link to an outside viewer. Page success reveals the WebView; a load error blanks it and shows a
 * non-cancelable prompt whose OK closes the screen. Around the page, onCreate may add a banner ad
 * gated by remote config "show_iot_ads". It also shows any message carried in the launching intent
 * under the messaging service's KEY_MESSAGE, and warns when there is no connection. The toolbar
 * menu shares text read from remote config "iot_share_message".
 */
package com.alnora.kalnirnay.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.SplashScreen;
import com.alnora.kalnirnay.utils.AppConstants;
import com.alnora.kalnirnay.utils.Analytics;
import com.alnora.kalnirnay.utils.NetworkUtils;
import com.alnora.kalnirnay.fcm.KalnirnayFirebaseMessagingService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * A BaseActivity whose layout and title come from getLayoutId and getScreenTitle.
 */
public class IOTActivity extends BaseActivity {

    /**
     * The only URL kept inside the WebView; shouldOverrideUrlLoading compares against it by exact
     * string equality.
     */
    private String iotPageUrl = "https://data.example/releases/iot.html";
    /**
     * Created on the first error and then reused, so later errors show the same dialog again.
     */
    private AlertDialog promptDialog;
    private WebView webView;
    private ImageView loadingIcon;
    private AdView adView = null;
    private String articleUrl = "http://www.publisher.example/importance-of-today";
    /**
     * Assigned only when showMessageDialog finds no connection; its buttons dismiss it through
     * this field.
     */
    public android.support.v7.app.AlertDialog messageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.trackScreen(this, getString(R.string.screen_name_iot));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        loadingIcon = (ImageView) findViewById(R.id.loading_kal_sun);
        // Rotates the icon about its centre from 0 to -180 degrees over 3500 ms. An INFINITE repeat
        // count repeats it until the page finishes or fails.
        RotateAnimation mAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // AccelerateDecelerateInterpolator slows each half-turn at both ends, so the icon eases
        // through every repeat.
        mAnimation.setDuration(3500);
        mAnimation.setRepeatCount(RotateAnimation.INFINITE);
        mAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        loadingIcon.startAnimation(mAnimation);

        WebViewClient webVC = new WebViewClient() {

            @Override
            public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
                // The icon is hidden and its animation cleared before the page is swapped out, so
                // it stops spinning on failure.
                loadingIcon.setVisibility(View.GONE);
                loadingIcon.setAnimation(null);
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Loading about:blank replaces the failed page's content so none of it
                        // stays behind the prompt.
                        webView.setVisibility(View.GONE);
                        webView.stopLoading();
                        webView.loadUrl("about:blank");
                        showErrorPrompt();
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only an exact match with iotPageUrl stays in the WebView; any extra query string
                // or fragment makes it count as another link.
                if (!TextUtils.isEmpty(url) && url.equals(iotPageUrl)) {
                    // The default returns false, which lets the WebView load the URL itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // Any other link is opened outside the app
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Returning true after handing the URL to ACTION_VIEW stops the WebView from
                // loading it as well.
                startActivity(browserIntent);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reveals the page and stops the icon once loading ends; the error path uses the
                // same two icon steps.
                loadingIcon.setVisibility(View.GONE);
                loadingIcon.setAnimation(null);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

        };

        webView = (WebView) findViewById(R.id.webview);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(webVC);
        // JavaScript is on for the page's own scripts. Pinch zoom is allowed without on-screen
        // controls, and overview mode fits the page to the view width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE fetches the page from the network on every load instead of using the
        // WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Loading starts only after the client is set, so shouldOverrideUrlLoading and the error
        // callback apply from the first request.
        webView.loadUrl(iotPageUrl);

        // The banner is requested only when remote config turns it on; otherwise adView stays
        // null.
        if (SplashScreen.remoteConfig.getBoolean("show_iot_ads")) {
            loadAdBanner();
        }
        // Runs on every creation, so the intent's message is shown again if the activity is
        // recreated with the same intent.
        showNotificationMessage();
        if (!NetworkUtils.isConnected(this)) {
            // showMessageDialog repeats the connectivity check itself before showing anything.
            showMessageDialog(this);
        }

    }

    private void loadAdBanner() {

        // The Mobile Ads SDK is initialized with the app id before the first banner request.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        adView = (AdView) findViewById(R.id.admob_iot_id);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner becomes visible only after an ad loads and is hidden again on any
                // failure.
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adView.setVisibility(View.GONE);
            }

        });
        adView.loadAd(adRequest);
        // When offline, the banner is hidden at once, even though a request has already been
        // issued.
        if (!NetworkUtils.isConnected(this)) {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the R.layout.iot_prompt view with a single OK button that finishes the screen.
     */
    private void showErrorPrompt() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.iot_prompt, null);

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setView(view);
        // Non-cancelable, so OK is the only way out, and it always ends the activity.
        alertBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });

        if (promptDialog == null) {
            // A builder is made on each call, but only the first one produces the dialog.
            promptDialog = alertBuilder.create();
        }
        promptDialog.show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish after super in case the base handling left the activity open.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_iot;
    }

    @Override
    protected String getScreenTitle() {
        return AppConstants.iotTitles[AppSettings.getLanguageIndex(this)];
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_iot_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Up in the toolbar closes the screen instead of navigating to a parent.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.iot_share) {
            // The text is read from FirebaseRemoteConfig at tap time; the chooser title is chosen
            // by language index.
            final String shareMessage = FirebaseRemoteConfig.getInstance().getString("iot_share_message");
            ShareCompat.IntentBuilder.from(this).setText(shareMessage).setType("text/plain").setChooserTitle(AppConstants.SHARE_TITLES[AppSettings.getLanguageIndex(this)]).startChooser();
            // The share screen is tracked after the chooser opens, whether or not anything is
            // sent.
            Analytics.trackScreen(this, getString(R.string.screen_name_share_iot));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showNotificationMessage() {

        Intent intent = getIntent();
        // No intent, or a null or empty KEY_MESSAGE, means no dialog and no tracking.
        if (null == intent) {
            return;
        }

        String message = intent.getStringExtra(KalnirnayFirebaseMessagingService.KEY_MESSAGE);

        if (TextUtils.isEmpty(message)) {
            return;
        }

        TextView textView = new TextView(this);
        // getDimension already returns pixels for the screen's density.
        int padding = (int) getResources().getDimension(R.dimen.text_size_small);
        textView.setPadding(padding, padding, padding, padding);
        // The text size is set in raw pixels from the same dimension used for the padding, so the
        // two scale together.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_small));
        textView.setTextColor(ContextCompat.getColor(this, R.color.regular_text_color));

        SpannableString spannable = new SpannableString(message);
        // Linkify turns web URLs in the message into URL spans; LinkMovementMethod then makes
        // those spans respond to taps.
        Linkify.addLinks(spannable, Linkify.WEB_URLS);
        textView.setText(spannable);
        textView.setLinksClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // The dialog is cancelable, titled with the app name and shows the launcher icon; it is
        // not kept in a field.
        new android.support.v7.app.AlertDialog.Builder(this).setView(textView).setCancelable(true).setTitle(getString(R.string.app_name)).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_launcher)).create().show();
        // Logged only when a message was actually shown.
        Analytics.trackScreen(this, getString(R.string.screen_name_iot_notification_clicked));

    }

    /**
     * Takes a context for its strings and the connectivity check, and shows the dialog only when
     * offline.
     */
    public void showMessageDialog(Context context) {

        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setMessage(AppConstants.OFFLINE_MESSAGES[AppSettings.getLanguageIndex(context)]);
        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                messageDialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                messageDialog.dismiss();
            }
        });

        // Connectivity is checked again here, so callers may invoke this method without checking
        // first.
        if (!NetworkUtils.isConnected(context)) {
            messageDialog = dialogBuilder.create();
            messageDialog.show();
        }
    }

}
