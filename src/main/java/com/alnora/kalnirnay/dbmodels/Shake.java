/*
 * Sugar ORM row pairing a date with shake text for one language code.
 */
package com.alnora.kalnirnay.dbmodels;

import com.orm.SugarRecord;

import java.io.Serializable;

public class Shake extends SugarRecord implements Serializable{

    public String date;
    public String shakeText;
    public int language;
}
