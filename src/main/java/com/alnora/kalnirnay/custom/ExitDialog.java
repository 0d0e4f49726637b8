/*
 * A confirmation dialog set up entirely in its constructor. The language is read once and selects
 * the message and button texts from the AppConstants arrays. The positive button opens
 * InterstitialAdsActivity and then finishes the calling activity.
 */
package com.alnora.kalnirnay.custom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.activity.InterstitialAdsActivity;
import com.alnora.kalnirnay.utils.AppConstants;

/**
 * Asks in the stored language whether to leave the app. Yes opens the exit screen
 * (InterstitialAdsActivity) and closes the activity; No only closes the dialog.
 */
public class ExitDialog extends AlertDialog {

    public ExitDialog(final Activity activity) {
        super(activity);
        // Read once, so a language change does not update a dialog that already exists.
        int language = AppSettings.getLanguageIndex(activity);
        setMessage(AppConstants.EXIT_MESSAGES[language]);
        setButton(BUTTON_POSITIVE, AppConstants.YES_TEXTS[language], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(activity, InterstitialAdsActivity.class));
                // The activity finishes after the exit screen has been started, so that screen
                // takes its place.
                activity.finish();
            }
        });
        // With a null listener the button only dismisses the dialog, which AlertDialog does after
        // any button press.
        setButton(BUTTON_NEGATIVE, AppConstants.NO_TEXTS[language], (DialogInterface.OnClickListener) null);
    }
}
