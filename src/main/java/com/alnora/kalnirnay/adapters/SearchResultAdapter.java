package com.alnora.kalnirnay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.data.CalendarDataLoader;
import com.alnora.kalnirnay.models.SearchResult;

import java.util.List;

/**
 * Rows of SearchActivity: the date and the event of each result, in the order of the list it
 * is given (taps are handled by the list's own item click listener). SEARCHEVENTS, the only
 * search mode, shows events.
 */
public class SearchResultAdapter extends BaseAdapter {

    private final Context context;
    private final List<SearchResult> results;

    public SearchResultAdapter(Context context, List<SearchResult> results, CalendarDataLoader.SearchMode searchMode) {
        this.context = context;
        this.results = results;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_result, parent, false);
        }
        SearchResult result = results.get(position);
        ((TextView) convertView.findViewById(R.id.item_search_result_date)).setText(result.displayDate);
        ((TextView) convertView.findViewById(R.id.item_search_result_event)).setText(result.title);
        return convertView;
    }
}
