/*
 * Static helpers with no shared state: an append of four strings, finishing a download
 * configuration with a progress interval, and a conversion from a 1-based to a 0-based number.
 */
package unnamed;

import com.valvanor.player.fetch.fetch2.FetchConfiguration;

/**
 * URL and downloader-configuration helpers of the episode and EPG source screens.
 */
public final class StringFormatter {

    /**
     * Private, so the class cannot be instantiated.
     */
    private StringFormatter() {
    }

    /** Appends the four parts in order, e.g. base, "/player_api.php?username=", user, "&password=". */
    public static void appendAll(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first).append(second).append(third).append(fourth);
    }

    /** Finishes the downloader configuration with the given progress reporting interval. */
    public static FetchConfiguration buildConfiguration(FetchConfiguration.Builder builder, long progressIntervalMillis) {
        return builder.setProgressReportingInterval(progressIntervalMillis).build();
    }

    /** Library role (protobuf message methods): the ordinal of a 1-based method number. */
    public static int ordinalOf(int method) {
        // Method number 1 maps to ordinal 0; an input of zero or less gives a negative result.
        return method - 1;
    }
}
