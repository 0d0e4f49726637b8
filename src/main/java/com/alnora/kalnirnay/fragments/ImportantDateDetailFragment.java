/*
 * Shows the next year's events for the current language. It sets the host's title from the
 * key_title argument, reads one stored row and shows its "=="-separated entries one per line, or a
 * no-data message. The host is cast to ImportantDatesFragmentActivity, so only that activity can
 * host this fragment.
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
import com.alnora.kalnirnay.activity.ImportantDatesFragmentActivity;
import com.alnora.kalnirnay.data.CalendarDataLoader;
import com.alnora.kalnirnay.dbmodels.NextYearEventsToPublish;
import com.alnora.kalnirnay.utils.AppConstants;

import java.util.List;

/**
 * The next year's events: the text of the last stored NextYearEventsToPublish row of the current
 * language (the sync inserts these rows without replacing older ones).
 */
public class ImportantDateDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_important_date_detail, container, false);
        ((ImportantDatesFragmentActivity) getActivity()).updateTitle(getArguments().getString("key_title"));
        int languageIndex = AppSettings.getLanguageIndex(getActivity());

        // The highest id wins, and at most one row comes back.
        List<NextYearEventsToPublish> events = NextYearEventsToPublish.findWithQuery(NextYearEventsToPublish.class,
                "SELECT * FROM NEXT_YEAR_EVENTS_TO_PUBLISH WHERE LANGUAGE = ? ORDER BY ID DESC LIMIT 1",
                CalendarDataLoader.getLanguageName(getActivity(), languageIndex));
        // A missing row and a row with null text both show the no-events message, while text such
        // as "A==B" is shown as two lines.
        String text = events.isEmpty() || events.get(0).nextyearevents == null
                ? AppConstants.NO_NEXT_YEAR_EVENTS_MESSAGES[languageIndex] : events.get(0).nextyearevents.replace("==", "\n");
        ((TextView) view.findViewById(R.id.important_date_detail_text)).setText(text);
        return view;
    }
}
