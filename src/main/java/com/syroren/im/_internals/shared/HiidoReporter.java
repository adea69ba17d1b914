package com.syroren.im._internals.shared;

import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;

import java.util.Map;

/**
 * The SDK's statistics. The statistics service they went to cannot be had here, so each report
 * is written to the SDK log as a line of its fields.
 */
public final class HiidoReporter {
    private static final String TAG = "HiidoReporter";

    /** One reported value: a number or a text. */
    public static final class Field {
        public final Object value;

        /**
         * Private, so only numbers and texts can be reported.
         */
        private Field(Object value) {
            this.value = value;
        }

        public static Field from(Number value) {
            return new Field(value);
        }

        public static Field from(String value) {
            return new Field(value);
        }

        @Override
        public String toString() {
            // String.valueOf, so a null value prints as "null" instead of throwing.
            return String.valueOf(value);
        }
    }

    private HiidoReporter() {
    }

    /**
     * The map is logged through its toString, so each Field prints as its value.
     */
    public static void report(String act, Map<String, Field> data) {
        Log.i(TAG, Trace.once().method("report").info("act", act).info("data", data));
    }

    public static void reportReturnCodeTemporary(String uri, long timeConsumption, int code) {
        Log.i(TAG, Trace.once().method("returnCode").info("uri", uri).info("time", timeConsumption).info("code", code));
    }
}
