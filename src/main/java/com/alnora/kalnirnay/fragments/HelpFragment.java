/*
 * Inflates the help layout and shows the help text for the stored language index, so HELP_TEXTS
 * needs an entry for every language index or the lookup throws.
 */
package com.alnora.kalnirnay.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.utils.AppConstants;

/**
 * How to use the app, in the stored language.
 */
public class HelpFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        ((TextView) view.findViewById(R.id.help_text)).setText(AppConstants.HELP_TEXTS[AppSettings.getLanguageIndex(getActivity())]);
        return view;
    }
}
