package com.yy.mobile.framework.revenuesdk.baseapi.reporter;

import java.util.Map;

/** Receives the revenue SDK's statistics. */
public interface IReporter {
    /**
     * Each call carries one statistic: an act string and its string-to-string fields.
     */
    void reportStatisticContent(String act, Map<String, String> map);
}
