/*
 * Top-level object that Gson fills from the publish payload: a version number plus lists of daily,
 * horoscope, shake, vivah mahurat and next-year records.
 */
package com.alnora.kalnirnay.dbmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CalendarData {

    @Expose
    @SerializedName("version")
    public Integer version;

    @Expose
    @SerializedName("dailyDataToPublish")
    public List<DailyDataToPublish> dailyDataToPublish = new ArrayList<>();

    @Expose
    @SerializedName("horoscopeToPublish")
    public List<HoroscopeToPublish> horoscopeToPublish  = new ArrayList<>();

    @Expose
    @SerializedName("shakeToPublish")
    public List<ShakeToPublish> shakeToPublish  = new ArrayList<>();

    @Expose
    @SerializedName("vivahMahuratToPublish")
    public List<VivahMahuratToPublish> vivahMahuratToPublish  = new ArrayList<>();

    /**
     * Unlike the other four lists, this one starts as null, so it stays null when the key is
     * missing and must be checked before iterating.
     */
    @Expose
    @SerializedName("nextYearEventsToPublish")
    public List<NextYearEventsToPublish> nextYearEventsToPublish  = null;

}
