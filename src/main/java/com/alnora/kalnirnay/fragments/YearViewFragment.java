/*
 * Shows the list of important-date groups and hands the chosen one to the hosting
 * ImportantDatesFragmentActivity. Both the title update and the tap handler cast getActivity() to
 * that type, so this fragment works only inside that activity.
 */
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_year_view, container, false);
        ListView listView = (ListView) view.findViewById(R.id.year_view_list);
        int languageIndex = AppSettings.getLanguageIndex(getActivity());
        // Four titles per language, so list positions 0 to 3 are the group indexes passed on.
        final String[] titles = AppConstants.IMPORTANT_DATE_GROUP_TITLES[languageIndex];
        // Back from a group shows this list again under the screen's own title.
        ((ImportantDatesFragmentActivity) getActivity()).updateTitle(AppConstants.datesTitles[languageIndex]);
        // Rows are in array order, which lets a row's position double as the group index.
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
