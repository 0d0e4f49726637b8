/*
 * One day's published data, parsed by Gson and stored by Sugar ORM: date, panchang values with
 * their end times, headers, rashi, colour and holiday flag as columns. Each list-valued field is
 * @Ignore for Sugar and lives only in memory. Beside each list is a stored String field of the
 * same name with an Array suffix, and Gson never fills these when parsing.
 */
package com.alnora.kalnirnay.dbmodels;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DailyDataToPublish extends SugarRecord implements Serializable {

    /**
     * Unique column filled from the JSON _id, so the table holds at most one row per published id.
     */
    @com.orm.dsl.Unique
    @Expose
    @SerializedName("_id")
    public String localId;

    @Expose
    @SerializedName("Date")
    public String date;

    @Expose
    @SerializedName("DayOfWeek")
    public String dayOfWeek;

    @Expose
    @SerializedName("Tithi")
    public String tithi;

    @Expose
    @SerializedName("TithiEnds")
    public String tithiEnds;

    @Expose
    @SerializedName("HeaderLeft")
    public String headerLeft;

    @Expose
    @SerializedName("HeaderRight")
    public String headerRight;

    @Expose
    @SerializedName("Nakshatra")
    public String nakshatra;

    @Expose
    @SerializedName("NakshatraEnds")
    public String nakshatraEnds;

    @Expose
    @SerializedName("Karan")
    public String karan;

    @Expose
    @SerializedName("KaranEnds")
    public String karanEnds;

    @Expose
    @SerializedName("Yog")
    public String yog;

    @Expose
    @SerializedName("YogEnds")
    public String yogEnds;

    @Expose
    @SerializedName("Rashtriya")
    public String rashtriya;

    @Expose
    @SerializedName("Rashi")
    public String rashi;

    @Expose
    @SerializedName("Language")
    public String language;

    @Expose
    @SerializedName("BackgroundColor")
    public String backgroundColor;

    /**
     * Like the other lists, it starts empty, so a missing key leaves an empty list rather than
     * null.
     */
    @Ignore
    @Expose
    @SerializedName("Festival")
    public List<String> festival = new ArrayList<>();

    @Ignore
    @Expose
    @SerializedName("IndianHoliday")
    public List<String> indianHoliday = new ArrayList<>();

    @Expose
    @SerializedName("MarkAsHoliday")
    public String markAsHoliday;

    @Ignore
    @Expose
    @SerializedName("redEvent")
    public List<String> redEvent = new ArrayList<>();

    @Ignore
    @Expose
    @SerializedName("eventsEnglish")
    public List<String> eventsEnglish = new ArrayList<>();

    @Ignore
    @Expose
    @SerializedName("events")
    public List<String> events= new ArrayList<>();

    @Ignore
    @Expose
    @SerializedName("searchKeys")
    public List<String> searchKeys= new ArrayList<>();

    /**
     * Nullable Integer from __v, left null when the key is absent.
     */
    @Expose
    @SerializedName("__v")
    public Integer v;

    /**
     * Neither read from JSON nor stored in the table; it only carries a value that code assigns in
     * memory, as does currentMonth.
     */
    @Ignore
    @Expose(deserialize = false)
    public int currentYear;

    @Ignore
    @Expose(deserialize = false)
    public int currentMonth;

    /**
     * A stored column that Gson does not fill, so it keeps "" until code assigns it; the same
     * holds for the five Array fields below.
     */
    @Expose(deserialize = false)
    public String festivalArray = "";

    @Expose(deserialize = false)
    public String indianHolidayArray = "";

    @Expose(deserialize = false)
    public String redEventArray = "";

    @Expose(deserialize = false)
    public String eventsEnglishArray = "";

    @Expose(deserialize = false)
    public String eventsArray = "";

    @Expose(deserialize = false)
    public String searchKeysArray = "";

}
