/*
 * Wraps two SharedPreferences stores. The private file "PREF" holds the show counter and the
 * never-show flag, while the default preferences hold the first-launch flag, language, date format
 * and font type. Each method opens its store afresh from the Context it is given, so nothing is
 * cached. Static and instance methods are mixed, and the eagerly created singleton has no fields,
 * so it serves only as an access point.
 */
package com.pelvaro.cvmaker.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class PreferenceHelper {
    private static PreferenceHelper instance = new PreferenceHelper();

    private PreferenceHelper(){

    }

    public static PreferenceHelper getInstance(){
        return instance;
    }


    /**
     * Writes go to the private file literally named "PREF", under the given key.
     * This store is separate from the default preferences that hold the language, font and date
     * settings.
     */
    public static void putIntPreference(Context context, final String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    /**
     * isNeverShow and getShowCount read the keys "never_show" and "show_count" from this same
     * "PREF" store.
     */
    public static void putBooleanPreference(Context context, final String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static void setFirstTimeLaunch(Context context, boolean firstTime) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
            editor.putBoolean("FIRST_TIME_LAUNCH", firstTime);
            editor.apply();
        }
    }

    public static int getShowCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);

        return prefs.getInt("show_count", 0);
    }

    public static boolean isNeverShow(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        return prefs.getBoolean("never_show", false);
    }

    /**
     * Stays true until setFirstTimeLaunch writes the flag.
     */
    public static boolean isFirstTimeLaunch(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("FIRST_TIME_LAUNCH", true);
    }

    public String getLanguage(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Log.d("PreferenceManager", "getLanguage: " + prefs.getString("language_key","en"));
        return prefs.getString("language_key","en");
    }

    /**
     * Codes "1", "2" and any unknown value give day-month-year, "3" gives month-day-year, and "4"
     * gives year-month-day. Day and month are zero-padded to two digits, so day 5 and month 3
     * become "05" and "03", and the month is used exactly as given.
     */
    public String formatDate(Context context, int day, int month,int year){
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            String dateFormat = prefs.getString("date_format", "2");
            String dayd =  day < 10 ? "0" + day : "" + day;
            String monthd =  month < 10 ? "0" + month : "" + month;
            if (dateFormat.equals("1")) {
                return dayd + "-" + monthd + "-" + year;
            }
            if (dateFormat.equals("2")) {
                return dayd + "-" + monthd + "-" + year;
            }
            if (dateFormat.equals("3")) {
                return monthd + "-" + dayd + "-" + year;
            }
            if (dateFormat.equals("4")) {
                return year + "-" + monthd + "-" + dayd;

            }
            return dayd + "-" + monthd + "-" + year;
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only if reading the preference throws, for example a ClassCastException when
        // date_format is stored as a non-string. It gives the same day-month-year form.
        String dayd =  day < 10 ? "0" + day : "" + day;
        String monthd =  month < 10 ? "0" + month : "" + month;
        return dayd + "-" + monthd + "-" + year;
    }

    public void persistLanguage(Context context,String lang){
        Log.d("PreferenceManager", "persistLanguage: " +lang);
       // commit writes synchronously, unlike the apply calls elsewhere, so the new language is on
       // disk before this returns.
       PreferenceManager.getDefaultSharedPreferences(context).edit().putString("language_key",lang).commit();

    }
    /**
     * The type is stored as a string. A non-numeric value falls back to 1, which FontManager
     * treats as the platform default font.
     */
    public int getFontType(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String type = prefs.getString("font_type", "1");
        try {
            return Integer.parseInt(type);
        }catch (Exception e){
            return 1;
        }
    }
}
