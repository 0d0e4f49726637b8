/*
 * Finds the results list in the search layout's root, and the field is null if the root holds no
 * search_results_list id.
 */
package com.alnora.kalnirnay.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ListView;

import com.alnora.kalnirnay.R;

/**
 * Views of layout/activity_search.
 */
public class SearchActivityBinding extends ViewDataBinding {

    public final ListView searchResultsList;

    public SearchActivityBinding(View root) {
        searchResultsList = (ListView) root.findViewById(R.id.search_results_list);
    }
}
