/*
 * Published vivah mahurat text for a date and language, read from JSON and stored by Sugar ORM,
 * with _id held in a unique column so each published id has one row.
 */
package com.alnora.kalnirnay.dbmodels;

import com.orm.SugarRecord;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VivahMahuratToPublish extends SugarRecord {

    @com.orm.dsl.Unique
    @Expose
    @SerializedName("_id")
    public String localId;

    @Expose
    @SerializedName("Date")
    public String date;

    @Expose
    @SerializedName("vivahmahurat")
    public String vivahmahurat;

    @Expose
    @SerializedName("Language")
    public String language;
}
