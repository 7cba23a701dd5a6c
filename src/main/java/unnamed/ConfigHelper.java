/*
 * Static helpers with no shared state: they build strings by plain concatenation, attach Volley
 * retry policies, log errors and finish a Fetch configuration. The StringBuilder helpers change
 * the builder passed in, so buildMessage, appendAll and appendAndBuild can be chained on one
 * builder, with appendAndBuild returning the final text.
 */
package unnamed;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.valvanor.player.fetch.fetch2.FetchConfiguration;

/**
 * Small helpers shared by the screens: URL and message building, Volley retry policies, error
 * logging and the Fetch configuration.
 */
public final class ConfigHelper {

    /** Gives the request a retry policy: time-out in ms, number of retries and back-off factor. */
    public static void setRetry(int timeoutMs, int retries, float backoff, Request<?> request) {
        // DefaultRetryPolicy grows the time-out after each failed try by the back-off factor. With
        // 5000 ms, 2 retries and 1.0, the tries wait 5000, 10000 and 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, retries, backoff));
    }

    /** Logs the message followed by the exception's message under the tag. */
    public static void logError(Throwable e, StringBuilder message, String tag) {
        // The caller's builder is changed here, so reusing it afterwards includes the exception
        // text. A null message appends the word null. Passing e to Log.e also logs the stack
        // trace.
        message.append(e.getMessage());
        Log.e(tag, message.toString(), e);
    }

    public static String buildUrl(String base, String part, String suffix) {
        // Plain concatenation: no slash is added or removed, and a null part becomes the text
        // null.
        return base + part + suffix;
    }

    public static StringBuilder buildMessage(String start, String subject, String end) {
        // A fresh builder each call, which callers can go on filling with appendAll or
        // appendAndBuild.
        StringBuilder sb = new StringBuilder();
        sb.append(start);
        sb.append(subject);
        sb.append(end);
        return sb;
    }

    public static String appendAndBuild(StringBuilder sb, String value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static void appendAll(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    /** Finishes the Fetch configuration with the given progress reporting interval (ms). */
    public static FetchConfiguration buildConfiguration(FetchConfiguration.Builder builder, long progressIntervalMs) {
        return builder.setProgressReportingInterval(progressIntervalMs).build();
    }

    /**
     * The fragment view state for the given number: 0 removed, 1 visible, 2 gone, 3 invisible.
     */
    public static int stateOf(int state) {
        return state;
    }
}
