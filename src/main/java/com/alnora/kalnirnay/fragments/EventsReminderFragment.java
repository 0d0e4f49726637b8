/*
 * Builds a flat list of the month's events. It queries the day rows of the stored month for the
 * current language and splits each day's "=="-joined events into one row per event. The rows are
 * bound to a two-text list. A tap hands the event name and the yyyyMMdd date to the host activity,
 * which is cast to EventsReminderFragmentActivity, so only that activity can host this fragment.
 */
package com.alnora.kalnirnay.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.activity.EventsReminderFragmentActivity;
import com.alnora.kalnirnay.adapters.TwoTextAdapter;
import com.alnora.kalnirnay.data.CalendarDataLoader;
import com.alnora.kalnirnay.dbmodels.DailyDataToPublish;
import com.alnora.kalnirnay.utils.AppConstants;
import com.alnora.kalnirnay.utils.DateFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the events of the stored month and year in the stored language. A tap asks the
 * activity to create a reminder for that event and date.
 */
public class EventsReminderFragment extends Fragment {

    /** One event of one day: [0] the event name, [1] the date as shown, [2] the yyyyMMdd date. */
    private final List<String[]> events = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events_reminder, container, false);
        int language = AppSettings.getLanguageIndex(getActivity());
        // The stored month is 0-based, so month 0 becomes "01", and the prefix is the four-digit
        // year followed by that month, matched below with LIKE prefix%.
        String month = String.format(Locale.ENGLISH, "%04d%02d",
                AppSettings.getCurrentYear(getActivity()), AppSettings.getMonth(getActivity()) + 1);

        // Events are kept joined with "==" in eventsArray.
        events.clear();
        // The field outlives the view, so it is cleared first; otherwise a recreated view would
        // list every event twice. Rows come back in ascending date order, so the events keep date
        // order and each day keeps its stored order.
        List<DailyDataToPublish> days = DailyDataToPublish.find(DailyDataToPublish.class,
                "LANGUAGE = ? AND DATE LIKE ?", new String[]{CalendarDataLoader.getLanguageName(getActivity(), language), month + "%"},
                null, "DATE ASC", null);
        for (DailyDataToPublish day : days) {
            // Days without events are skipped, because splitting an empty string would give one
            // empty event.
            if (!day.eventsArray.isEmpty()) {
                for (String event : day.eventsArray.split("==")) {
                    events.add(new String[]{event, DateFormatter.formatDate(day.date, 1), day.date});
                }
            }
        }

        TextView emptyText = (TextView) view.findViewById(R.id.events_reminder_empty);
        emptyText.setText(AppConstants.NO_EVENTS_MESSAGES[language]);
        emptyText.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);

        ListView eventList = (ListView) view.findViewById(R.id.events_reminder_list);
        eventList.setAdapter(new TwoTextAdapter<>(getActivity(), events, R.layout.item_events_reminder,
                R.id.item_events_reminder_title, R.id.item_events_reminder_date));
        eventList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The position indexes the same list the adapter shows, and event[2] is the raw
                // yyyyMMdd date rather than the formatted event[1].
                String[] event = events.get(position);
                ((EventsReminderFragmentActivity) getActivity()).showCreateMultipleReminder(event[0], event[2]);
            }
        });
        return view;
    }
}
