/*
 * Converts dates and times between string formats (yyyy-MM-dd, dd/MM/yyyy, strings with a "T", and
 * dd/MM/yyyy à HH:mm), epoch milliseconds and Calendar objects, and supplies today's date and
 * month or year offsets. The SimpleDateFormat parsers use the device's default time zone, while
 * the split-based converters only reorder text fields without checking them.
 * convertStringToTimestamp and convertHeureStringToTimestamp return 1 when parsing fails, and
 * getDateHeure turns 1 back into an empty string, so that value travels as "no date". Most
 * failures are logged through MessageLog and replaced by a fallback result instead of being
 * thrown.
 */
package com.ixsalin.clinisys.helper;

import android.annotation.SuppressLint;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFunction {

     final static String DATE_FORMAT = "dd/MM/yyyy";

    /**
     * Parses yyyy-MM-dd as local midnight and returns its epoch milliseconds; the Timestamp
     * wrapper yields the same value as date.getTime(). Unparseable text gives 1.
     */
    public static Long convertStringToTimestamp(String dateObj) {
        Date date = null;
        try {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            date = sdf.parse(dateObj);
            Timestamp timestamp = new Timestamp(date.getTime());
            return timestamp.getTime();
        } catch (ParseException e) {
            System.out.println("Exception :"+e);
            return 1L;
        } }

    /**
     * Parses HH:mm with no date, so the result is that time on the epoch day in the default time
     * zone: with a UTC zone, "01:30" gives 5400000.
     */
    public static Long convertHeureStringToTimestamp(String dateObj) {
        Date date = null;
        try {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            date = sdf.parse(dateObj);
            Timestamp timestamp = new Timestamp(date.getTime());
            return timestamp.getTime();
        } catch (ParseException e) {
            System.out.println("Exception :"+e);
            return 1L;
        } }


    public static String getDateString(Calendar cal) {
        String getCurrentDateTime = "";
        try {
            NumberFormat f = new DecimalFormat("00");
            // The "00" pattern pads one-digit fields, and MONTH is zero-based: day 5 with month
            // index 2 gives "05/03/" followed by the year.
            getCurrentDateTime = f.format(cal.get(Calendar.DAY_OF_MONTH)) + "/" + f.format(cal.get(Calendar.MONTH) + 1) + "/" + f.format(cal.get((Calendar.YEAR)));
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }
        return getCurrentDateTime;
    }

    /**
     * @param dateInMilis = date Long
     * @return retourne la date sous forme de 01/01/2018 à 19:00
     */
    public static String getDateHeure(long dateInMilis){
        String date = "";
        try {

            // 1 is the failure value of the two parse methods above, so it shows as blank instead
            // of a moment in 1970.
            if (dateInMilis == 1) return "";
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT +" à HH:mm");
            date = dateFormat.format(new Date(dateInMilis));

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }
        return date;
    }
    /**
     * Splits dd/MM/yyyy on "/" and sets midnight of that day. On a missing or non-numeric part,
     * the fields set before the failure are kept and the rest still hold the current time.
     */
    public static Calendar getDateCalender(String date) {
        Calendar cal = Calendar.getInstance();
        try {
        String[] separated = date.split("/");
        cal.set(Calendar.YEAR, Integer.valueOf(separated[2]));
        cal.set(Calendar.MONTH, Integer.valueOf(separated[1]) - 1);
        cal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(separated[0]));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0); } catch (Exception e)
        {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }
        return cal;
    }
    /**
     * Keeps the part before "T" of a yyyy-MM-ddTHH:mm:ss string and reorders it to dd/MM/yyyy.
     * There is no try block, so a date part with fewer than two "-" throws.
     */
    public static String getHeure(String strDate) {
        String heureStatusText = "";
        String[] dates = strDate.split("T");

        String date = dates[0];

        String[] sdates = date.split("-");
        heureStatusText = sdates[2] + "/" + sdates[1] + "/" + sdates[0];

        return heureStatusText;
    }
    /**
     * Expects "yyyy/MM/dd HH:mm:ss", year first, unlike getDateCalender. Only
     * NumberFormatException is caught, so input without a space or with too few fields throws out
     * of the method.
     */
    public static Calendar getFullDateCalendar(String date) {
        Calendar cal = Calendar.getInstance();
        try {
            String[] time = date.split(" ")[1].split(":");
            cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(time[0]));
            cal.set(Calendar.MINUTE, Integer.valueOf(time[1]));
            cal.set(Calendar.SECOND, Integer.valueOf(time[2]));
            String[] separated = date.split(" ")[0].split("/");
            cal.set(Calendar.YEAR, Integer.valueOf(separated[0]));
            cal.set(Calendar.MONTH, Integer.valueOf(separated[1]) - 1);
            cal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(separated[2])); }catch (NumberFormatException e){
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
        }

        return cal;
    }

    public static String  getCurrentDate(){
        return(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    public static String  getPreviousMonth(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        // Calendar.add clamps the day to the target month's length, so on the 31st after a 30-day
        // month this yields the 30th.
        cal.add(Calendar.MONTH, -1);
        return(dateFormat.format(cal.getTime()));
    }

    public static String  getDateNow(){
        return(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
    }

    /**
     * Returns Calendar.compareTo: -1 when dateFrom is earlier, 0 when equal and 1 when later. If
     * either string fails to parse, res stays 1, the same answer as "later".
     */
    public static int compareDateString(String dateFrom,String dateTo){

        int res = 1;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        try {
            cal.setTime(dateFormat.parse(dateFrom));
            cal2.setTime(dateFormat.parse(dateTo));
            MessageLog.MessageInfo(new Exception().getStackTrace(),"compareTo " +cal.compareTo(cal2));
            res = cal.compareTo(cal2);
        }catch (ParseException e) {
            e.printStackTrace();
        }

        return res;

    }
    public static String getDate(String strDate) {
        try {
            String heureStatusText = "";
            String[] dates = strDate.split("T");

            String date = dates[0];

            String[] sdates = date.split("-");
            heureStatusText = sdates[2] + "/" + sdates[1] + "/" + sdates[0];

            return heureStatusText;
        }catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
            // Unlike getHeure, a failure returns the input unchanged.
            return strDate;
        }
    }

    public static String convertDateFormat(String date) {
        try {
            String[] sdates = date.split("/");
            // Turns the getDateNow format into the getCurrentDate format. With fewer than three
            // parts, the input is logged and returned as is.
            String newDate = sdates[2] + "-" + sdates[1] + "-" + sdates[0];

            return newDate;
        }catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
            return date;
        }
    }


    public static String convertFormat(String date) {
        try {
            String[] sdates = date.split("-");
            String newDate = sdates[2] + "/" + sdates[1] + "/" + sdates[0];

            return newDate;
        }catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
            return date;
        }
    }

    /** get Previous Year
     * @param before_year
     * */
    public static int getPreviousYear(int before_year){

        Calendar cal = Calendar.getInstance();
        // before_year is added as given, so -1 gives last year and a positive value gives a future
        // year.
        cal.add(Calendar.YEAR, before_year);
        return cal.get(Calendar.YEAR);
    }

    public static String addDayToDate (String date, int days) {

        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");

        Date d = null;
        try {
            d = myFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();

        cal.setTime(d);

        // days may be negative, and Calendar carries over into month and year, so adding 1 to a
        // month's last day gives the 1st of the next month.
        cal.add(Calendar.DAY_OF_MONTH, days);
        String newDate = myFormat.format(cal.getTime());
        return newDate;


    }

}
