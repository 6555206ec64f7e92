/*
 * Supplies the current time as a java.sql.Timestamp, taken from Date with millisecond precision.
 */
package com.solvero.txngw.utils;

import java.sql.Timestamp;
import java.util.Date;

public class Utils {
    public static Timestamp getCurrentJavaSqlTimestamp() {
        return new Timestamp(new Date().getTime());
    }
}
