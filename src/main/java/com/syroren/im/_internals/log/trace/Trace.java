package com.syroren.im._internals.log.trace;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.syroren.im._internals.shared.LogId;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * A single log line built from the calling method name, an optional message and key:value
 * parameters, optionally tagged with a flow id and elapsed time.
 */
final public class Trace {
    private final List<String> parameters = new LinkedList<>();
    private Long flowElapsed = null;
    private String flowName = null;
    private Trace asFlow(String flowName, Long flowElapsed) {
        this.flowName = flowName;
        this.flowElapsed = flowElapsed;
        return this;
    }

    private String message;
    private String methodName;
    private Trace(String methodName) {
        this.methodName = methodName;
    }

    /**
     * @return Trace for only one step
     */
    public static Trace once() {
        // The method name is taken from the stack at creation time, so create the Trace inside the
        // method being logged.
        return new Trace(StackTraceInfo.getInvokingMethodName());
    }
    /**
     * @return Trace for only one step
     */
    public static Trace once(String msg, Object... params) {
        return new Trace(StackTraceInfo.getInvokingMethodName())
                .msg(msg, params);
    }
    /**
     * @return Trace for only one step
     */
    public static Trace once(Object msg) {
        return new Trace(StackTraceInfo.getInvokingMethodName())
                .msg(msg == null ? "null" : msg.toString());
    }
    /**
     * @param msg Format like what in {@link String#format(String, Object...)}.
     */
    public Trace msg(String msg, Object... params) {
        // Formatted with Locale.US so numbers do not change with the device locale; a bad format
        // string throws here.
        this.message = String.format(Locale.US, msg, params);
        return this;
    }
    /**
     * Sets the message of this trace.
     */
    public Trace msg(Object msg) {
        this.message = msg == null ? "null" : msg.toString();
        return this;
    }
    /**
     * Trace with this instead of using default.
     */
    public Trace method(@NonNull String methodName) {
        this.methodName = methodName;
        return this;
    }
    /**
     *
     * <p>{@code Usage: $.info(key1, value1).info(key2, value2).info(key3, value3)}.
     * <p>Log result looks like: {@code key1:value1, key2:value2, key3:value3}.
     */
    public Trace info(String key, Object value) {
        // Values are joined with string concatenation, so a null value prints as "null".
        parameters.add(key + ":" + value);
        return this;
    }

    @Override public String toString() {
        StringBuilder str = new StringBuilder();

        if (flowName != null) {
            str.append(String.format(Locale.US, "[%s]", flowName));
        }
        str.append(methodName);
        // Intervals under 10 ms are left out to keep short steps uncluttered, e.g. 7 ms prints
        // nothing, 25 ms prints "(25ms)".
        if (flowElapsed != null && flowElapsed >= 10L) {
            str.append("(").append(flowElapsed).append("ms)");
        }

        // The " |" separator appears only when there is something to show after the method name.
        if (message != null || parameters.size() > 0) {
            str.append(" |");
        }

        if (message != null) {
            str.append(" ").append(message);
        }

        if (parameters.size() > 0) {
            str.append(" {").append(TextUtils.join(", ", parameters)).append("}");
        }

        // toString() clears message and parameters, so a second call yields only the header;
        // render each Trace once.
        parameters.clear();
        message = null;
        return str.toString();
    }

    public static class Flow {
        public final long logId;
        private final String name;
        private final ArrayList<Long> timestamps = new ArrayList<>();
        public Flow() {
            logId = LogId.generate();
            // The log id is padded to 19 characters, the width of the largest long, so flow-tagged
            // lines align.
            name = String.format(Locale.US, "%-19d", logId);
        }

        /**
         * Returns the time since the previous trace in this flow and records now; the first call
         * returns null, so no elapsed time is shown.
         */
        private Long getIntervalByAdvancingTimestamp() {
            Long now = System.currentTimeMillis();
            // Wall-clock time, so a clock change can make the interval negative or inflated.
            Long interval = (timestamps.size() >= 1) ? now - timestamps.get(timestamps.size() - 1)
                    : null;
            timestamps.add(now);
            return interval;
        }

        /**
         * Functions in the same flow will have an elapsed timestamp
         * describing how long has elapsed since the previous function returned.
         * <p><em>It's more precise than just using relative timestamps of each logs.</em>
         * @return Trace for flow
         */
        public Trace trace() {
            return new Trace(StackTraceInfo.getInvokingMethodName())
                    .asFlow(name, getIntervalByAdvancingTimestamp());
        }
        /**
         *
         * @see #trace()
         * @see Trace#msg(String, Object...)
         */
        public Trace trace(String msg, Object... params) {
            return new Trace(StackTraceInfo.getInvokingMethodName())
                    .asFlow(name, getIntervalByAdvancingTimestamp()).msg(msg, params);
        }
        /**
         *
         * @see #trace()
         * @see Trace#msg(Object)
         */
        public Trace trace(Object msg) {
            return new Trace(StackTraceInfo.getInvokingMethodName())
                    .asFlow(name, getIntervalByAdvancingTimestamp())
                    .msg(msg == null ? "null" : msg.toString());
        }
    }
}
