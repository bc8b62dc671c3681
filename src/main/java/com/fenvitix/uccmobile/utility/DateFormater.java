package com.fenvitix.uccmobile.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the server's date strings into the texts the screens show. Event and notification times
 * come as "yyyy-MM-dd HH:mm:ss", CV dates as "yyyy-MM-dd" (the forms write them unpadded, such as
 * "2017-3-5", which parses the same). Month names follow the device's locale. A text that does
 * not parse is shown as it came, and null as "".
 */
public class DateFormater {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    /**
     * "2018-03-05 09:30:00" gives "5 March 2018, 09:30".
     */
    public static String getDateHour(String dateTime) {
        return format(dateTime, DATE_TIME, "d MMMM yyyy, HH:mm");
    }

    /**
     * "2018-03-05 09:30:00" gives "5 Mar 2018 09:30".
     */
    public static String getDateForNotification(String dateTime) {
        return format(dateTime, DATE_TIME, "d MMM yyyy HH:mm");
    }

    /**
     * "2018-03-05 09:30:00" gives "Mar".
     */
    public static String getMonthOfDate(String dateTime) {
        return format(dateTime, DATE_TIME, "MMM");
    }

    /**
     * "2018-03-05 09:30:00" gives "05".
     */
    public static String getDayOfDate(String dateTime) {
        return format(dateTime, DATE_TIME, "dd");
    }

    /**
     * "2017-3-5" or "2017-03-05" gives "5 Mar 2017".
     */
    public static String getDateForPortofolio(String date) {
        return format(date, DATE, "d MMM yyyy");
    }

    private static String format(String text, String inputPattern, String outputPattern) {
        if (text == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat(inputPattern, Locale.US).parse(text);
            return new SimpleDateFormat(outputPattern, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return text;
        }
    }
}
