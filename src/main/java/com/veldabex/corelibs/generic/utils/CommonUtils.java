package com.veldabex.corelibs.generic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseUtils;
import android.text.Html;

import com.veldabex.corelibs.generic.utils.volley.Preference;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class CommonUtils {

    /** Today as "dd-MM-yyyy". */
    public static String getDate() {
        return getDate(new Date());
    }

    public static String getDate(Date date) {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(date);
    }

    /** Local midnight of a "d-MM-yyyy" or "dd-MM-yyyy" date in epoch ms; 0 if it does not parse. */
    public static long getDate(String date) {
        Date d = getDate(date, "d-MM-yyyy");
        return d == null ? 0 : d.getTime();
    }

    /** null if the text does not match the pattern. */
    public static Date getDate(String date, String pattern) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        try {
            return format.parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** Epoch ms of the date, or 0 (with an error dialog) if it does not match the pattern. */
    public static long getDate(String date, String pattern, Context context) {
        Date d = getDate(date, pattern);
        if (d == null) {
            ErrorMsg.showError(context, "Invalid date", "\"" + date + "\" is not a " + pattern + " date", "CommonUtils");
            return 0;
        }
        return d.getTime();
    }

    /** Now as "yyyyMMdd_HHmmss", safe in file names. */
    public static String getDateAndTime() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    public static String getTime(Date date) {
        return new SimpleDateFormat("hh:mm a", Locale.US).format(date);
    }

    public static int toInt(String value) {
        return toBigDecimal(value).intValue();
    }

    public static long toLong(String value) {
        return toBigDecimal(value).longValue();
    }

    public static double toDouble(String value) {
        return toBigDecimal(value).doubleValue();
    }

    /** ZERO for null, blank or non-numeric text. */
    public static BigDecimal toBigDecimal(String value) {
        if (value == null || value.trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    public static String toString(int value) {
        return String.valueOf(value);
    }

    /** Rounds (HALF_UP) to the profile's currency precision; null counts as zero. */
    public static BigDecimal setCurrencyScale(BigDecimal value) {
        return (value == null ? BigDecimal.ZERO : value)
                .setScale(Preference.getCurrencyPrecision(), RoundingMode.HALF_UP);
    }

    /** SQL literal: 'x' with quotes doubled, NULL for null. */
    public static String quoteString(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    /** Numbers are left as they are, anything else is quoted. */
    public static String quoteIfString(String value) {
        if (value != null && value.trim().matches("-?\\d+(\\.\\d+)?")) {
            return value.trim();
        }
        return quoteString(value);
    }

    public static String randomString(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** "en_US" → Locale("en", "US"). */
    public static Locale getLocale(String locale) {
        String[] parts = locale.split("_");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    public static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static String fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}
