/*
 * Lists the days of one group for the selected year and current language, each as a formatted date
 * with weekday over the names for that group. It reads every day row of the year and picks the
 * field matching key_position, then skips days where that field is empty. The host's title comes
 * from key_title, and when nothing matches the empty view shows a localized message.
 */
package com.alnora.kalnirnay.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.activity.ImportantDatesFragmentActivity;
import com.alnora.kalnirnay.adapters.TwoTextAdapter;
import com.alnora.kalnirnay.data.CalendarDataLoader;
import com.alnora.kalnirnay.dbmodels.DailyDataToPublish;
import com.alnora.kalnirnay.utils.AppConstants;
import com.alnora.kalnirnay.utils.DateFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The dates of one group of YearViewFragment ("key_position") in the selected year and current
 * language: 0 festivals, 1 holidays, 2 fast days (ekadashi and sankashti, the "Pink" and
 * "Orange" backgrounds).
 */
public class ImportantDateListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_important_date_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.important_date_list);
        TextView emptyView = (TextView) view.findViewById(R.id.important_date_list_empty);
        int languageIndex = AppSettings.getLanguageIndex(getActivity());
        emptyView.setText(AppConstants.NO_DATES_MESSAGES[languageIndex]);
        // The list shows this view by itself whenever the adapter is empty, so no count check is
        // needed.
        listView.setEmptyView(emptyView);

        ((ImportantDatesFragmentActivity) getActivity()).updateTitle(getArguments().getString("key_title"));
        int position = getArguments().getInt("key_position");

        // The year followed by % matches every yyyyMMdd date of that year.
        List<DailyDataToPublish> days = DailyDataToPublish.findWithQuery(DailyDataToPublish.class,
                "SELECT * FROM DAILY_DATA_TO_PUBLISH WHERE (LANGUAGE = ? AND DATE LIKE ?) ORDER BY DATE ASC",
                CalendarDataLoader.getLanguageName(getActivity(), languageIndex),
                AppSettings.getCurrentYear(getActivity()) + "%");
        List<String[]> rows = new ArrayList<>();
        for (DailyDataToPublish day : days) {
            String name = null;
            if (position == 0) {
                name = day.festivalArray;
            } else if (position == 1) {
                name = day.indianHolidayArray;
            } else if ("Pink".equals(day.backgroundColor) || "Orange".equals(day.backgroundColor)) {
                // Every position other than 0 and 1 reaches this branch, and a fast day without
                // events is named by its tithi.
                name = day.eventsArray.isEmpty() ? day.tithi : day.eventsArray;
            }
            // Null comes only from a day outside the fast-day colours or from an unset group
            // field, and empty names are skipped as well, so such days leave no row.
            if (name != null && !name.isEmpty()) {
                // Several "=="-joined names become separate lines within one row.
                rows.add(new String[]{DateFormatter.formatDate(day.date, 1) + "  " + DayFragment.weekdayName(day.date, languageIndex),
                        name.replace("==", "\n")});
            }
        }

        listView.setAdapter(new TwoTextAdapter<>(getActivity(), rows, R.layout.item_important_date,
                R.id.item_important_date_date, R.id.item_important_date_name));
        return view;
    }
}
