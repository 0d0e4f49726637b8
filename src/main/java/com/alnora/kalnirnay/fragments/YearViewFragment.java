package com.alnora.kalnirnay.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.activity.ImportantDatesFragmentActivity;
import com.alnora.kalnirnay.utils.AppConstants;

/**
 * The important-date groups of the year. A tap opens the group through
 * ImportantDatesFragmentActivity.showDetailFragment(title, position).
 */
public class YearViewFragment extends Fragment {

    /**
     * Group titles per language id. The positions are the groups ImportantDateListFragment
     * lists (0 festivals, 1 holidays, 2 fast days); position 3 is the next year's events.
     */
    static final String[][] GROUP_TITLES = {
            {"सण", "सुट्ट्या", "उपवासाचे दिवस", "पुढील वर्षातील महत्त्वाचे दिवस"},
            {"त्योहार", "छुट्टियाँ", "व्रत के दिन", "अगले वर्ष की प्रमुख तिथियाँ"},
            {"તહેવારો", "રજાઓ", "ઉપવાસના દિવસો", "આવતા વર્ષની મહત્વની તારીખો"},
            {"Festivals", "Holidays", "Fast days", "Next year's events"}};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_year_view, container, false);
        ListView listView = (ListView) view.findViewById(R.id.year_view_list);
        int languageIndex = AppSettings.getLanguageIndex(getActivity());
        final String[] titles = GROUP_TITLES[languageIndex];
        // Back from a group shows this list again under the screen's own title.
        ((ImportantDatesFragmentActivity) getActivity()).updateTitle(AppConstants.datesTitles[languageIndex]);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ((ImportantDatesFragmentActivity) getActivity()).showDetailFragment(titles[position], position);
            }
        });
        return view;
    }
}
