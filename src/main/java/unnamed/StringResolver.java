/*
 * Turns a time zone id into a TimeZone; an unknown id yields GMT, as TimeZone.getTimeZone does.
 */
package unnamed;

import java.util.TimeZone;

/**
 * Resolves a serialized time zone id back to its zone.
 */
public final class StringResolver {
    public static Object resolve(String id) {
        return TimeZone.getTimeZone(id);
    }
}
