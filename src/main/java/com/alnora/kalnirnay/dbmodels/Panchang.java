/*
 * Sugar ORM row for one date's panchang: tithi, nakshatra, karan and yog, each with its end value,
 * plus rashtriya, weekday and a language code.
 */
package com.alnora.kalnirnay.dbmodels;

import com.orm.SugarRecord;

import java.io.Serializable;

public class Panchang extends SugarRecord implements Serializable {

    public String date;
    public String tithi;
    public String tithiEnds;
    public String nakshatra;
    public String nakshatraEnds;
    public String karan;
    public String karanEnds;
    public String yog;
    public String yogEnds;
    public String rashtriya;
    public int language;
    public String dayOfWeek;


}
