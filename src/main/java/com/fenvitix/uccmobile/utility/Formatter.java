package com.fenvitix.uccmobile.utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Texts for dates the screens already hold as numbers or Dates. Month names follow the device's
 * locale.
 */
public class Formatter {

    /**
     * A news timestamp in seconds since 1970, such as 1520242200, gives "5 March 2018, 09:30" (in
     * the device's time zone).
     */
    public static String getReadableDate(long timestamp) {
        return new SimpleDateFormat("d MMMM yyyy, HH:mm", Locale.getDefault())
                .format(new Date(TimeUnit.SECONDS.toMillis(timestamp)));
    }

    /**
     * Whole days from today to the date, as text: "0" on the day itself, "3" three days ahead,
     * "-2" two days after it passed. Callers read it back with Integer.valueOf.
     */
    public static String getRemainingDay(Date date) {
        // Rounded, because a day across a daylight-saving change is an hour shorter or longer.
        long difference = startOfDay(date) - startOfDay(new Date());
        return String.valueOf(Math.round(difference / (double) TimeUnit.DAYS.toMillis(1)));
    }

    /**
     * 31 March 2018 gives "31 March 2018".
     */
    public static String getFriendlyDateFormat(Date date) {
        return new SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(date);
    }

    /**
     * Midnight at the start of the date's day, in milliseconds.
     */
    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
