/*
 * Date helpers that use the device's default calendar and time zone. Days are formatted as
 * yyyy-MM-dd, and formatTimestamp turns an epoch timestamp string into relative text or a plain
 * date. Each call builds its own Calendar and SimpleDateFormat, so no formatter is shared between
 * calls.
 */
package com.evnerel.cosmetic.utils;

import android.annotation.SuppressLint;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {

    /**
     * Calendar.add carries across month and year boundaries, so on the first of a month this
     * yields a day in the previous month.
     */
    public static String getDayBeforeYesterday() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -2);
        Date date = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    public static String getYesterday() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        Date date = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    public static String getToday() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    public static int getYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Long.valueOf throws NumberFormatException for null or non-numeric input.
     */
    public static String formatTimestamp(String timestamp) {

        // 秒级时间戳转为毫秒
        if((Long.valueOf(timestamp)/Long.valueOf("1000000000000"))<1 && (Long.valueOf(timestamp)/Long.valueOf("1000000000"))>=1) {
            timestamp = timestamp + "000";
        }

        Timestamp time = new Timestamp(Long.valueOf(timestamp));

        // 86,400,000 fits in an int, so this int product does not overflow.
        final long daysInMilli = 1000 * 60 * 60 * 24;

        Timestamp today = new Timestamp(System.currentTimeMillis());

        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        long diff = today.getTime() - time.getTime();

        long diffDays = diff / daysInMilli;

        // Integer division truncates: a 50-hour gap gives diffDays 2 and the text "2天前", while a
        // 5-hour gap gives 0 and falls through to hours. A future timestamp makes diff negative
        // and ends in the last branch.
        if (diffDays < 3) {
            if (diffDays <= 2 && diffDays >= 1)
                return diffDays + "天前";

            long diffHours = diff / 3600000;
            if (diffHours >= 1) {
                return diffHours + "小时前";
            } else {
                long diffMinutes = diff / (60 * 1000);
                if (diffMinutes >= 1) {
                    return diffMinutes + "分钟前";
                } else {
                    return "刚刚";
                }
            }
        } else {

            // Gaps of three or more whole days show the calendar date instead of relative text.
            return mSimpleDateFormat.format(time);
        }

    }

}
