/*
 * Exit screen that may show the interstitial ad held by MainActivity before a short thank-you
 * message. The ad is shown only when remote config "show_exit_ads" is on and the ad has loaded.
 * Otherwise the thank-you appears at once. Closing the ad leads to showThankYou, which swaps
 * layouts and finishes the activity after two seconds. onDestroy clears the listener from the
 * shared ad.
 */
package com.alnora.kalnirnay.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.SplashScreen;
import com.alnora.kalnirnay.utils.AppConstants;
import com.google.android.gms.ads.AdListener;

public class InterstitialAdsActivity extends AppCompatActivity {

    private RelativeLayout contentLayout;
    private RelativeLayout thankYouLayout;
    private TextView thankYouText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial_ads);
        contentLayout = (RelativeLayout) findViewById(R.id.interstitial_ads_layout);
        thankYouLayout = (RelativeLayout) findViewById(R.id.interstitial_ads_thanklayout);
        thankYouText = (TextView) findViewById(R.id.thank_you_tv);

        if (SplashScreen.remoteConfig.getBoolean("show_exit_ads")) {
            // MainActivity.interstitialAd must already exist here, because isLoaded is called on
            // it directly.
            if (MainActivity.interstitialAd.isLoaded()) {
                MainActivity.interstitialAd.show();
                // The listener is attached right after show; its onAdClosed is the only path from
                // the ad to the thank-you message.
                MainActivity.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        showThankYou();
                    }
                });
            } else {
                showThankYou();
            }
        } else {
            showThankYou();
        }
    }

    /**
     * Hides the content layout, shows the thank-you layout with text chosen by language index,
     * then finishes after 2000 ms.
     */
    private void showThankYou() {
        thankYouLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        thankYouText.setText(AppConstants.thankYouMessages[AppSettings.getLanguageIndex(getApplicationContext())]);
        // The Handler is bound to the main looper, so finish runs on the UI thread two seconds
        // after the message appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InterstitialAdsActivity.this.finish();
            }
        }, 2000);
    }

    /** The shared interstitial lets go of this screen's listener. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (MainActivity.interstitialAd != null) {
            MainActivity.interstitialAd.setAdListener(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Calls finish after super so that back always ends this screen.
        super.onBackPressed();
        finish();
    }

}
