/*
 * Sugar record for a reminder on a date and time; each save or delete posts a sticky
 * ReminderChangedEvent before the row changes.
 */
package com.alnora.kalnirnay.dbmodels;

import com.orm.SugarRecord;
import com.alnora.kalnirnay.events.ReminderChangedEvent;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class Reminder extends SugarRecord implements Serializable {

    @Expose
    @SerializedName("date")
    public String date;

    /**
     * Starts at -1 until assigned, as do reminderMinute and remindin.
     */
    @Expose
    @SerializedName(value = "reminderHour")
    public int reminderHour = -1;

    @Expose
    @SerializedName(value = "reminderMinute")
    public int reminderMinute = -1;

    @Expose
    @SerializedName(value = "remindin")
    public int remindin = -1;

    @Expose
    @SerializedName(value = "time")
    public Long time;

    @Expose
    @SerializedName(value = "nameInEnglish")
    public String nameInEnglish;

    @Expose
    @SerializedName(value = "notificationId")
    public String notificationId;

    @Expose
    @SerializedName(value = "isNote")
    public boolean isNote = false;

    @Override
    public long save() {
        // Being sticky, the event still reaches subscribers that register later; because it is
        // posted before super.save(), any subscriber called on the posting thread runs before the
        // row is written.
        EventBus.getDefault().postSticky(new ReminderChangedEvent());
        return super.save();
    }

    @Override
    public boolean delete() {
        EventBus.getDefault().postSticky(new ReminderChangedEvent());
        return super.delete();
    }
}
