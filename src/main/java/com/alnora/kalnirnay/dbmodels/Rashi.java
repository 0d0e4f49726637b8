/*
 * Sugar ORM row holding bhavishya text for a rashi, year, month and language code.
 */
package com.alnora.kalnirnay.dbmodels;

import com.orm.SugarRecord;

public class Rashi extends SugarRecord {

    public String rashi;
    public String year;
    public String month;
    public int language;
    public String signEnglish;
    public String bhavishya;

}
