/*
 * One date's published horoscope for a language, parsed from JSON and stored by Sugar ORM, holding
 * a text field for each of the twelve zodiac signs, each keyed by its English name.
 */
package com.alnora.kalnirnay.dbmodels;

import com.orm.SugarRecord;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HoroscopeToPublish extends SugarRecord {

    /**
     * Unique column filled from the JSON _id, so each published horoscope has at most one row.
     */
    @com.orm.dsl.Unique
    @Expose
    @SerializedName("_id")
    public String localId;

    @Expose
    @SerializedName("Date")
    public String date;

    @Expose
    @SerializedName("Leo")
    public String leo;

    @Expose
    @SerializedName("Aquarius")
    public String aquarius;


    @Expose
    @SerializedName("Scorpio")
    public String scorpio;

    @Expose
    @SerializedName("Capricorn")
    public String capricorn;


    @Expose
    @SerializedName("Libra")
    public String libra;

    @Expose
    @SerializedName("Gemini")
    public String gemini;

    @Expose
    @SerializedName("Taurus")
    public String taurus;

    @Expose
    @SerializedName("Pisces")
    public String pisces;

    @Expose
    @SerializedName("Virgo")
    public String virgo;

    @Expose
    @SerializedName("Cancer")
    public String cancer;


    @Expose
    @SerializedName("Aries")
    public String aries;

    @Expose
    @SerializedName("Sagittarius")
    public String sagittarius;

    @Expose
    @SerializedName("Language")
    public String language;

    /**
     * Nullable Integer from __v, left null when the key is absent.
     */
    @Expose
    @SerializedName("__v")
    public Integer v;

}
