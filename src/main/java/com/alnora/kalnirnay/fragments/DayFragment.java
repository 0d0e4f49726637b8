/*
 * Shows one day's stored calendar data as a page. newInstance packs the day row into the fragment
 * arguments, and onCreateView unpacks it to fill the date, weekday, header, panchang and coloured
 * event lines. The static helpers panchangText and weekdayName are also used by the month and
 * important-date lists, so those screens share their output format. Two buttons start the note
 * screen and a create-reminder screen, passing the day's date and events as extras.
 */
package com.alnora.kalnirnay.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.activity.CreateNotesActivity;
import com.alnora.kalnirnay.activity.EditReminderFragmentActivity;
import com.alnora.kalnirnay.data.CalendarDataLoader;
import com.alnora.kalnirnay.dbmodels.DailyDataToPublish;
import com.alnora.kalnirnay.utils.AppConstants;
import com.alnora.kalnirnay.utils.DateFormatter;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * One page of the day details: the stored fields of one day, and buttons that open the note and
 * reminder screens for that date.
 */
public class DayFragment extends Fragment {

    private static final String KEY_DAILY_DATA = "key_daily_data";

    private DailyDataToPublish dailyData;

    /**
     * The row is serialized into the arguments bundle so it survives recreation of the fragment,
     * and onCreateView reads it back.
     */
    public static DayFragment newInstance(DailyDataToPublish dailyData) {
        DayFragment fragment = new DayFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_DAILY_DATA, dailyData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The panchang lines of a day: tithi, nakshatra, karan and yog with their stored end times
     * (which carry their own wording, e.g. "07:01 till"), then the rashtriya date and the rashi.
     * Empty fields are left out.
     */
    static String panchangText(DailyDataToPublish data, int languageIndex) {
        // PANCHANG_FIELD_TITLES is indexed by language, and each of its rows needs at least six
        // labels in the order used below.
        String[] labels = AppConstants.PANCHANG_FIELD_TITLES[languageIndex];
        StringBuilder sb = new StringBuilder();
        appendLine(sb, labels[0], data.tithi, data.tithiEnds);
        appendLine(sb, labels[1], data.nakshatra, data.nakshatraEnds);
        appendLine(sb, labels[2], data.karan, data.karanEnds);
        appendLine(sb, labels[3], data.yog, data.yogEnds);
        appendLine(sb, labels[4], data.rashtriya, null);
        appendLine(sb, labels[5], data.rashi, null);
        return sb.toString();
    }

    /**
     * Weekday name of a yyyyMMdd date in the language, worked out from the date as the zoomed
     * date cell does.
     */
    static String weekdayName(String date, int languageIndex) {
        // The year is the first four characters, and GregorianCalendar reads its second argument
        // as a 0-based month.
        Calendar calendar = new GregorianCalendar(Integer.parseInt(date.substring(0, 4)),
                DateFormatter.getMonth(date), DateFormatter.getDayOfMonth(date));
        String[][] names = {AppConstants.SUNDAY_NAME, AppConstants.MONDAY_NAME, AppConstants.TUESDAY_NAME,
                AppConstants.WEDNESDAY_NAME, AppConstants.THURSDAY_NAME, AppConstants.FRIDAY_NAME,
                AppConstants.SATURDAY_NAME};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes this
        // Sunday-first table; for example, a Monday gives 2, which selects MONDAY_NAME.
        return names[calendar.get(Calendar.DAY_OF_WEEK) - 1][languageIndex];
    }

    /**
     * Adds "label: value" or "label: value (end)", with a newline only between lines, so the text
     * never starts with one, and a null or empty value adds nothing at all. For example, tithi
     * "Chaturthi" ending "07:01 till" gives "label: Chaturthi (07:01 till)".
     */
    private static void appendLine(StringBuilder sb, String label, String value, String endTime) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('\n');
        }
        sb.append(label).append(": ").append(value);
        if (!TextUtils.isEmpty(endTime)) {
            sb.append(" (").append(endTime).append(')');
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_day, container, false);
        // The row is kept in a field because the click listeners below read it later.
        dailyData = (DailyDataToPublish) getArguments().getSerializable(KEY_DAILY_DATA);
        int languageIndex = AppSettings.getLanguageIndex(getActivity());
        // Style 1 is the date style used by every list in these fragments, and the value is final
        // so the reminder listener can use it as a fallback title.
        final String dateText = DateFormatter.formatDate(dailyData.date, 1);

        ((TextView) view.findViewById(R.id.day_date)).setText(dateText);
        ((TextView) view.findViewById(R.id.day_week_day)).setText(weekdayName(dailyData.date, languageIndex));

        // The two header parts are joined with a newline only when both are present, and either
        // part alone is shown without a separator.
        StringBuilder header = new StringBuilder();
        if (!TextUtils.isEmpty(dailyData.headerLeft)) {
            header.append(dailyData.headerLeft);
        }
        if (!TextUtils.isEmpty(dailyData.headerRight)) {
            header.append(header.length() > 0 ? "\n" : "").append(dailyData.headerRight);
        }
        ((TextView) view.findViewById(R.id.day_header)).setText(header);

        ((TextView) view.findViewById(R.id.day_panchang)).setText(panchangText(dailyData, languageIndex));

        // eventsArray and redEventArray are parallel "=="-joined lists; a "true" entry shows that
        // event in the Sunday colour.
        SpannableStringBuilder events = new SpannableStringBuilder();
        // An empty string is skipped because splitting it would give one empty entry and leave a
        // blank coloured line.
        if (!dailyData.eventsArray.isEmpty()) {
            String[] names = dailyData.eventsArray.split("==");
            String[] red = dailyData.redEventArray.split("==");
            for (int i = 0; i < names.length; i++) {
                int start = events.length();
                events.append(i == 0 ? "" : "\n").append(names[i]);
                // A missing flag or one that is not "true" counts as not red, and
                // Boolean.parseBoolean ignores case. Each span covers the event just appended,
                // including its leading newline.
                boolean redEvent = i < red.length && Boolean.parseBoolean(red[i]);
                events.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), redEvent
                                ? R.color.calendar_cell_date_text_color_sunday
                                : R.color.calendar_cell_date_text_color_weekday)),
                        start, events.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        ((TextView) view.findViewById(R.id.day_events)).setText(events);

        Button noteButton = (Button) view.findViewById(R.id.day_add_note);
        noteButton.setText(AppConstants.NOTE_SCREEN_TITLES[languageIndex]);
        noteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CreateNotesActivity reads the date of the note as a string.
                Intent intent = new Intent(getActivity(), CreateNotesActivity.class);
                intent.putExtra("key_calendar_data", dailyData.date);
                startActivity(intent);
            }
        });

        Button reminderButton = (Button) view.findViewById(R.id.day_add_reminder);
        reminderButton.setText(AppConstants.EDIT_REMINDER_TITLE[languageIndex]);
        reminderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new reminder (id -1) titled with the day's events, or with the date when the
                // day has none.
                String title = dailyData.eventsArray.replace("==", ", ");
                String titleEnglish = dailyData.eventsEnglishArray.replace("==", ", ");
                Intent intent = new Intent(getActivity(), EditReminderFragmentActivity.class);
                intent.putExtra("event_date", dailyData.date);
                intent.putExtra("event_title", title.isEmpty() ? dateText : title);
                // The English title falls back to the raw yyyyMMdd date, not to the formatted one.
                intent.putExtra("event_title_english", titleEnglish.isEmpty() ? dailyData.date : titleEnglish);
                intent.putExtra("reminder_id", -1L);
                // The receiver gets the ordinal of REMINDER_CREATE and has to decode it with the
                // same enum order.
                intent.putExtra("reminder_operation", CalendarDataLoader.ReminderAction.REMINDER_CREATE.ordinal());
                startActivity(intent);
            }
        });
        return view;
    }
}
