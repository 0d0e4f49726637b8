/*
 * Builds one list row per stored day of the month given in the arguments. Each row's title is the
 * formatted date with weekday, and its body is DayFragment.panchangText, so the text matches the
 * day page. Rows come from a prefix query on DATE in ascending order, and when none match, the
 * empty view shows a localized message.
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
import com.alnora.kalnirnay.adapters.TwoTextAdapter;
import com.alnora.kalnirnay.data.CalendarDataLoader;
import com.alnora.kalnirnay.dbmodels.DailyDataToPublish;
import com.alnora.kalnirnay.utils.AppConstants;
import com.alnora.kalnirnay.utils.DateFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The panchang of one month: every stored day of "key_current_month" (0-based) and
 * "key_current_year" in the current language, one row per day.
 */
public class MonthListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_month_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.month_list);
        TextView emptyView = (TextView) view.findViewById(R.id.month_list_empty);

        int languageIndex = AppSettings.getLanguageIndex(getActivity());
        emptyView.setText(AppConstants.NO_MONTH_DATA_MESSAGES[languageIndex]);
        listView.setEmptyView(emptyView);

        Bundle args = getArguments();
        // DATE is yyyyMMdd, so the month's rows start with the year and the 1-based month.
        String prefix = args.getInt("key_current_year")
                + String.format(Locale.ENGLISH, "%02d", args.getInt("key_current_month") + 1);
        // Zero-padding keeps the pattern to one month: key_current_month 0 gives "01", whereas an
        // unpadded "1" would also match October to December.
        List<DailyDataToPublish> days = DailyDataToPublish.findWithQuery(DailyDataToPublish.class,
                "SELECT * FROM DAILY_DATA_TO_PUBLISH WHERE (LANGUAGE = ? AND DATE LIKE ?) ORDER BY DATE ASC",
                CalendarDataLoader.getLanguageName(getActivity(), languageIndex), prefix + "%");

        // Every day row becomes a list row, even when its panchang text is empty.
        List<String[]> rows = new ArrayList<>();
        for (DailyDataToPublish day : days) {
            rows.add(new String[]{DateFormatter.formatDate(day.date, 1) + "  " + DayFragment.weekdayName(day.date, languageIndex),
                    DayFragment.panchangText(day, languageIndex)});
        }
        listView.setAdapter(new TwoTextAdapter<>(getActivity(), rows, R.layout.item_month_day,
                R.id.item_month_day_title, R.id.item_month_day_text));
        return view;
    }
}
