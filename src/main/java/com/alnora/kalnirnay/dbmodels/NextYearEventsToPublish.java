/*
 * Published next-year event: date, event text and language from JSON, with _id held in a unique
 * column so each published id has one row.
 */
package com.alnora.kalnirnay.dbmodels;

import com.orm.SugarRecord;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NextYearEventsToPublish extends SugarRecord {

    @com.orm.dsl.Unique
    @Expose
    @SerializedName("_id")
    public String localId;

    @Expose
    @SerializedName("Date")
    public String date;

    @Expose
    @SerializedName("nextyearevents")
    public String nextyearevents;

    @Expose
    @SerializedName("Language")
    public String language;

}
