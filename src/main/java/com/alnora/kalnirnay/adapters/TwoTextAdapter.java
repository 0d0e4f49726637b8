/*
 * An ArrayAdapter whose getView reuses or inflates the row layout, asks texts(item) for the
 * strings and puts the first two into the firstId and secondId views. Subclasses change only
 * texts; the default treats each item as a String[].
 */
package com.alnora.kalnirnay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of a layout with two TextViews (firstId, secondId) that show texts(item) of each item.
 */
public class TwoTextAdapter<T> extends ArrayAdapter<T> {

    private final int layout;
    private final int firstId;
    private final int secondId;

    public TwoTextAdapter(Context context, List<T> items, int layout, int firstId, int secondId) {
        super(context, layout, items);
        this.layout = layout;
        this.firstId = firstId;
        this.secondId = secondId;
    }

    /** The two texts of an item; by default the item is itself a String[] whose first two are shown. */
    protected String[] texts(T item) {
        // An item that is not a String[] fails here with a ClassCastException unless a subclass
        // overrides this method.
        return (String[]) item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated with attachToRoot false, so the parent's layout params apply but the list
        // itself adds the row.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        String[] texts = texts(getItem(position));
        ((TextView) row.findViewById(firstId)).setText(texts[0]);
        ((TextView) row.findViewById(secondId)).setText(texts[1]);
        return row;
    }
}
