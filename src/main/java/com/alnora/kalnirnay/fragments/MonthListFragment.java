package com.alnora.kalnirnay.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.data.CalendarDataLoader;
import com.alnora.kalnirnay.dbmodels.DailyDataToPublish;
import com.alnora.kalnirnay.utils.DateFormatter;

import java.util.List;
import java.util.Locale;

/**
 * The panchang of one month: every stored day of "key_current_month" (0-based) and
 * "key_current_year" in the current language, one row per day.
 */
public class MonthListFragment extends Fragment {

    private static final String[] EMPTY_MESSAGES = {
            "या महिन्याची माहिती उपलब्ध नाही",
            "इस महीने की जानकारी उपलब्ध नहीं है",
            "આ મહિનાની માહિતી ઉપલબ્ધ નથી",
            "No data for this month"};

    private List<DailyDataToPublish> days;
    private int languageIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_month_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.month_list);
        TextView emptyView = (TextView) view.findViewById(R.id.month_list_empty);

        languageIndex = AppSettings.getLanguageIndex(getActivity());
        emptyView.setText(EMPTY_MESSAGES[languageIndex]);
        listView.setEmptyView(emptyView);

        Bundle args = getArguments();
        // DATE is yyyyMMdd, so the month's rows start with the year and the 1-based month.
        String prefix = args.getInt("key_current_year")
                + String.format(Locale.ENGLISH, "%02d", args.getInt("key_current_month") + 1);
        days = DailyDataToPublish.findWithQuery(DailyDataToPublish.class,
                "SELECT * FROM DAILY_DATA_TO_PUBLISH WHERE (LANGUAGE = ? AND DATE LIKE ?) ORDER BY DATE ASC",
                CalendarDataLoader.getLanguageName(getActivity(), languageIndex), prefix + "%");

        listView.setAdapter(new DayAdapter());
        return view;
    }

    private class DayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public Object getItem(int position) {
            return days.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_month_day, parent, false);
            }
            DailyDataToPublish day = days.get(position);
            ((TextView) convertView.findViewById(R.id.item_month_day_title))
                    .setText(DateFormatter.formatDate(day.date, 1) + "  " + DayFragment.weekdayName(day.date, languageIndex));
            ((TextView) convertView.findViewById(R.id.item_month_day_text))
                    .setText(DayFragment.panchangText(day, languageIndex));
            return convertView;
        }
    }
}
