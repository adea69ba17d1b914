/*
 * Declares the metrics-reporting interface. It covers counts, optionally with a times value,
 * return codes with time taken, and free-form events whose fields are split by value type into
 * int, long and string maps.
 */
package com.yy.platform.loginlite;

import java.util.Map;

public interface ILoginliteListener {
    interface ILoginliteHiidoMetricsStatisApi {
        void reportCount(int scode, String uri, String countName, long count);

        void reportCount(int scode, String uri, String countName, long count, int times);

        void reportReturnCode(int scode, String uri, long timeConsumption, String code);

        void reportStatisticContentTemporary(String act, Map<String, Integer> intFields,
                                             Map<String, Long> longFields, Map<String, String> stringFields);
    }
}
