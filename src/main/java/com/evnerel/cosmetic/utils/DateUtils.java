package com.evnerel.cosmetic.utils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Today's date parts, for bill titles such as "5月账单" and ranges such as "5.01-5.17".
 */
public class DateUtils {

    /**
     * The current month, 1 to 12.
     */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * Today's day of the month, two digits ("05", "17").
     */
    public static String getDayOfMonth() {
        return String.format(Locale.US, "%02d", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }
}
