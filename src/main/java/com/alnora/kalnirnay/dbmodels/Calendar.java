/*
 * Sugar ORM row with one date's display values for a language: event names, holiday markers,
 * colours, sub-headers and rashi; currentYear and currentMonth are @Ignore, so they live only in
 * memory.
 */
package com.alnora.kalnirnay.dbmodels;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;

public class Calendar extends SugarRecord implements Serializable{

    public String date;
    public String eventName;
    public String eventNameEnglish;
    public String dateTextColor;
    public String redEvent;
    public String indiaHoliday;
    public String westernHoliday;
    public String subHeaderLeft;
    public String subHeaderRight;
    public int language;
    public String rashi;
    public String bGColor;
    public String festival;
    @Ignore
    public int currentYear;
    @Ignore
    public int currentMonth;
}
