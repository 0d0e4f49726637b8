/*
 * Shows every stored Notes row in date order and sends the user to CreateNotesActivity to read or
 * write one. onCreateView sets up the add button, the empty message and the row taps once.
 * onResume queries the database each time the screen comes back and swaps in a new adapter, so it
 * relies on the two fields that onCreateView set. The add button and a row tap both go through
 * openNote and differ only in the date they pass.
 */
package com.alnora.kalnirnay.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.activity.CreateNotesActivity;
import com.alnora.kalnirnay.adapters.TwoTextAdapter;
import com.alnora.kalnirnay.dbmodels.Notes;
import com.alnora.kalnirnay.utils.AppConstants;
import com.alnora.kalnirnay.utils.DateFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists the stored notes by date. A tap opens CreateNotesActivity for that note's date, the add
 * button for today's date.
 */
public class NotesListFragment extends Fragment {

    /**
     * These are fields because onResume, not onCreateView, fills the list and shows or hides the
     * empty message.
     */
    private ListView notesList;
    private TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notes_list, container, false);
        // Index into every AppConstants text array, 0 to 3.
        int language = AppSettings.getLanguageIndex(getActivity());

        Button addButton = (Button) view.findViewById(R.id.notes_list_add);
        addButton.setText(AppConstants.ADD_NOTE_TEXTS[language]);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale, so today's key
                // has the same eight-digit yyyyMMdd form as Notes.date.
                openNote(new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date()));
            }
        });

        emptyText = (TextView) view.findViewById(R.id.notes_list_empty);
        emptyText.setText(AppConstants.NO_NOTES_MESSAGES[language]);
        notesList = (ListView) view.findViewById(R.id.notes_list);
        notesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The adapter's items are the Notes rows themselves, so a tap passes the stored
                // date in the same key form the add button uses.
                openNote(((Notes) parent.getItemAtPosition(position)).date);
            }
        });
        return view;
    }

    /**
     * Reloads the list, so that notes saved or deleted on the note screen show on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // DATE holds yyyyMMdd text, in which the year comes first and each field is zero-padded,
        // so ascending text order is calendar order.
        List<Notes> notes = Notes.listAll(Notes.class, "DATE ASC");
        // With no rows only the message shows; the list still gets an empty adapter below.
        emptyText.setVisibility(notes.isEmpty() ? View.VISIBLE : View.GONE);
        notesList.setAdapter(new TwoTextAdapter<Notes>(getActivity(), notes, R.layout.item_notes_list,
                R.id.item_notes_date, R.id.item_notes_text) {
            @Override
            protected String[] texts(Notes note) {
                // Row texts in view order: the date formatted by DateFormatter with style 1, then
                // the note body.
                return new String[]{DateFormatter.formatDate(note.date, 1), note.notesData};
            }
        });
    }

    /** CreateNotesActivity reads the yyyyMMdd date as the string "key_calendar_data". */
    private void openNote(String date) {
        Intent intent = new Intent(getActivity(), CreateNotesActivity.class);
        intent.putExtra("key_calendar_data", date);
        startActivity(intent);
    }
}
