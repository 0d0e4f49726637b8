package com.alnora.kalnirnay.dbmodels;

import com.orm.DatabaseRecord;

import java.io.Serializable;

/**
 * Local shake text for a date. Language is stored as an int.
 */
public class Shake extends DatabaseRecord implements Serializable{

    public String date;
    public String shakeText;
    public int language;
}
