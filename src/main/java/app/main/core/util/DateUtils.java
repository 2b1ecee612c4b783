package app.main.core.util;

import android.content.Context;

import co.thor.tcswb.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and text helpers. Server dates are GMT; the Local variants show them in the device zone.
 * A date that cannot be parsed is returned as it came, and parseCalendar gives null for it.
 */
public final class DateUtils {
    private static final TimeZone GMT = TimeZone.getTimeZone("GMT");

    private DateUtils() {
    }

    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        return convert(date, fromPattern, toPattern, GMT);
    }

    public static String convertDateFormatLocal(String date, String fromPattern, String toPattern) {
        return convert(date, fromPattern, toPattern, TimeZone.getDefault());
    }

    /**
     * Parsing is always in GMT, and zone affects only the output. 10:00 GMT shows as 12:00 in a
     * GMT+2 zone.
     */
    private static String convert(String date, String fromPattern, String toPattern, TimeZone zone) {
        try {
            return format(pattern(fromPattern, GMT).parse(date), toPattern, zone);
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    public static Calendar parseCalendar(String date, String pattern) {
        try {
            Calendar calendar = Calendar.getInstance();
            // Unlike convert, the text is read in the device zone.
            calendar.setTime(pattern(pattern, TimeZone.getDefault()).parse(date));
            return calendar;
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern, GMT);
    }

    public static String formatDateLocal(Date date, String pattern) {
        return format(date, pattern, TimeZone.getDefault());
    }

    private static String format(Date date, String pattern, TimeZone zone) {
        return pattern(pattern, zone).format(date);
    }

    /**
     * A new formatter each call, since SimpleDateFormat is not thread-safe. The English locale
     * keeps month names and digits the same on every device.
     */
    private static SimpleDateFormat pattern(String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(zone);
        return format;
    }

    /**
     * The dialling code of the app's country, without "+".
     */
    public static String getCountryCode(Context context) {
        return context.getString(R.string.country_code);
    }

    /**
     * Keeps the digits only; a leading trunk 0 becomes the country code.
     */
    public static String formatMobileNumber(String number, String countryCode) {
        // "(071) 23" with code "44" becomes "447123".
        String digits = number.replaceAll("\\D", "");
        return digits.startsWith("0") ? countryCode + digits.substring(1) : digits;
    }

    public static boolean matchesSearch(String text, String query) {
        // Null text never matches, and query must not be null. Locale.ROOT keeps case folding the
        // same in every device language.
        return text != null && text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
    }
}
