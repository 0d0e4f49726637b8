/*
 * Shows each SearchResult's displayDate and title in the two TextViews of item_search_result by
 * overriding TwoTextAdapter.texts; inflating, reusing and binding the rows is left to
 * TwoTextAdapter.
 */
package com.alnora.kalnirnay.adapters;

import android.content.Context;

import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.data.CalendarDataLoader;
import com.alnora.kalnirnay.models.SearchResult;

import java.util.List;

/**
 * Rows of SearchActivity: the date and the event of each result, in the order of the list it
 * is given (taps are handled by the list's own item click listener). SEARCHEVENTS, the only
 * search mode, shows events.
 */
public class SearchResultAdapter extends TwoTextAdapter<SearchResult> {

    public SearchResultAdapter(Context context, List<SearchResult> results, CalendarDataLoader.SearchMode searchMode) {
        // searchMode is not stored, so every result is shown the same way.
        super(context, results, R.layout.item_search_result, R.id.item_search_result_date, R.id.item_search_result_event);
    }

    @Override
    protected String[] texts(SearchResult result) {
        return new String[]{result.displayDate, result.title};
    }
}
