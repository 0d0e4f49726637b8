package com.alnora.kalnirnay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.dbmodels.VivahMahuratToPublish;

/**
 * The vivah mahurat text of one month, one row per "=="-separated entry. A null row gives no
 * rows, so the list shows its empty view.
 */
public class VivahMahuratAdapter extends BaseAdapter {

    private final Context context;
    private final VivahMahuratToPublish vivahMahurat;

    public VivahMahuratAdapter(Context context, VivahMahuratToPublish vivahMahurat) {
        this.context = context;
        this.vivahMahurat = vivahMahurat;
    }

    private String[] entries() {
        if (vivahMahurat == null || vivahMahurat.vivahmahurat == null || vivahMahurat.vivahmahurat.isEmpty()) {
            return new String[0];
        }
        return vivahMahurat.vivahmahurat.split("==");
    }

    @Override
    public int getCount() {
        return entries().length;
    }

    @Override
    public Object getItem(int position) {
        return entries()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vivah_mahurat, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_vivah_mahurat_text)).setText(entries()[position]);
        return convertView;
    }
}
