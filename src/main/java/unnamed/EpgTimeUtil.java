/*
 * Turns an XMLTV time string into epoch milliseconds, or -1 when it is missing or cannot be read.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * XMLTV times ("yyyyMMddHHmmss Z", e.g. "20240101120000 +0100").
 */
public final class EpgTimeUtil {
    private EpgTimeUtil() {
    }

    /** Epoch milliseconds of the time, or -1 when it is missing or unreadable. */
    public static long parseTime(String time) {
        if (time == null || time.trim().isEmpty()) {
            return -1L;
        }
        String value = time.trim();
        try {
            // A value longer than 14 characters with a space is parsed with its zone offset, so
            // "20240101120000 +0100" gives 11:00 UTC. Otherwise the first 14 digits are read in
            // the device's time zone.
            if (value.length() > 14 && value.indexOf(' ') > 0) {
                // A new formatter is made on each call, so calls from several threads share no
                // parser state.
                return new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US).parse(value).getTime();
            }
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(value).getTime();
        } catch (ParseException e) {
            return -1L;
        }
    }
}
