/*
 * Sugar ORM row pairing a date with an event name for one language code.
 */
package com.alnora.kalnirnay.dbmodels;

import com.orm.SugarRecord;

import java.io.Serializable;

public class NextYearEvents extends SugarRecord implements Serializable{

    public String date;
    public String eventname;
    public int language;

}
