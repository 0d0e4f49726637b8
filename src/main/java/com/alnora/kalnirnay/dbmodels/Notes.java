/*
 * Sugar record for a note on a date, optionally carrying a Reminder; saving or deleting the note
 * does the same to its reminder before acting on the note's own row.
 */
package com.alnora.kalnirnay.dbmodels;

import com.orm.SugarRecord;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Notes extends SugarRecord implements Serializable {

    @Expose
    @SerializedName("date")
    public String date;

    @Expose
    @SerializedName("reminder")
    public Reminder reminder = null;

    @Expose
    @SerializedName("notesData")
    public String notesData;

    @Override
    public long save() {
        // The reminder is flagged as a note and saved first, so its row exists before the note's
        // row is written, and its save also posts the reminder change event.
        if (reminder != null) {
            reminder.isNote = true;
            reminder.save();
        }

        return super.save();
    }

    @Override
    public boolean delete() {
        if (reminder != null) {
            reminder.delete();
        }
        return super.delete();
    }
}
