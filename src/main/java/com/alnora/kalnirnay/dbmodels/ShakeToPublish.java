/*
 * Published shake text for a date and language, parsed from JSON and stored by Sugar ORM; _id goes
 * to a unique column, and __v to a nullable Integer left null when absent.
 */
package com.alnora.kalnirnay.dbmodels;

import com.orm.SugarRecord;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShakeToPublish extends SugarRecord {

    @com.orm.dsl.Unique
    @Expose
    @SerializedName("_id")
    public String localId;

    @Expose
    @SerializedName("Date")
    public String date;

    @Expose
    @SerializedName("Shake")
    public String shake;

    @Expose
    @SerializedName("Language")
    public String language;

    @Expose
    @SerializedName("__v")
    public Integer v;

}
