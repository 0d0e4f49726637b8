package com.alnora.kalnirnay.custom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.activity.InterstitialAdsActivity;

/**
 * Asks in the stored language whether to leave the app. Yes opens the exit screen
 * (InterstitialAdsActivity) and closes the activity; No only closes the dialog.
 */
public class ExitDialog extends AlertDialog {

    private static final String[] MESSAGES = {"तुम्हाला बाहेर पडायचे आहे का?", "क्या आप बाहर निकलना चाहते हैं?",
            "શું તમે બહાર નીકળવા માંગો છો?", "Do you want to exit?"};
    private static final String[] YES = {"होय", "हाँ", "હા", "Yes"};
    private static final String[] NO = {"नाही", "नहीं", "ના", "No"};

    public ExitDialog(final Activity activity) {
        super(activity);
        int language = AppSettings.getLanguageIndex(activity);
        setMessage(MESSAGES[language]);
        setButton(BUTTON_POSITIVE, YES[language], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(activity, InterstitialAdsActivity.class));
                activity.finish();
            }
        });
        setButton(BUTTON_NEGATIVE, NO[language], (DialogInterface.OnClickListener) null);
    }
}
