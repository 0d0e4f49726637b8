/*
 * Turns one month's vivah mahurat text into list rows by splitting it on "==". ArrayAdapter then
 * shows each piece as the text of an item_vivah_mahurat row.
 */
package com.alnora.kalnirnay.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.dbmodels.VivahMahuratToPublish;

/**
 * The vivah mahurat text of one month, one row per "=="-separated entry. A null row gives no
 * rows, so the list shows its empty view.
 */
public class VivahMahuratAdapter extends ArrayAdapter<String> {

    public VivahMahuratAdapter(Context context, VivahMahuratToPublish vivahMahurat) {
        super(context, R.layout.item_vivah_mahurat, entries(vivahMahurat));
    }

    private static String[] entries(VivahMahuratToPublish vivahMahurat) {
        if (vivahMahurat == null || vivahMahurat.vivahmahurat == null || vivahMahurat.vivahmahurat.isEmpty()) {
            // An empty array rather than a split, because splitting "" would give one empty row
            // and hide the empty view.
            return new String[0];
        }
        // "a==b==c" gives three rows; "a====b" gives an empty row between a and b; a trailing "=="
        // adds nothing, since String.split drops trailing empty strings.
        return vivahMahurat.vivahmahurat.split("==");
    }
}
