package com.yy.pushsvc.report;

import com.yy.pushsvc.util.PushLog;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Tracks which push channels the app expects a token from and how each registration ended;
 * each outcome is reported with its state code, and the missing channels are logged.
 */
public class TokenRegisterState {
    private static final TokenRegisterState INSTANCE = new TokenRegisterState();
    private final Set<String> expected = new HashSet<>();
    /**
     * Insertion order keeps the log in the order channels answered; a repeat answer overwrites the
     * earlier one.
     */
    private final Map<String, Boolean> results = new LinkedHashMap<>();

    public static TokenRegisterState getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the expected set; results already recorded are kept. A null set throws from addAll.
     */
    public synchronized void doStateCheck(Set<String> appUseConfig) {
        expected.clear();
        expected.addAll(appUseConfig);
        PushLog.inst().log("TokenRegisterState.doStateCheck, expect " + expected + ", got " + results);
    }

    public synchronized void addRegisterTokenState(String channel, boolean success, String errCode, String errMsg, String state) {
        results.put(channel, success);
        PushLog.inst().log("TokenRegisterState, " + channel + " success=" + success + " code=" + errCode + " msg=" + errMsg);
        // A success reports an empty reason; a failure reports "code:msg", e.g. "102:timeout".
        PushReporter.getInstance().reportThirdTokenEventToHiido(state, success ? "" : errCode + ":" + errMsg);
        Set<String> missing = getMissingChannels();
        // With an empty expected set this logs after every answer.
        if (missing.isEmpty()) {
            PushLog.inst().log("TokenRegisterState, every expected channel answered: " + results);
        }
    }

    /** The expected channels that have not reported a successful registration yet. */
    public synchronized Set<String> getMissingChannels() {
        Set<String> missing = new HashSet<>();
        for (String c : expected) {
            // A failed answer counts as missing, the same as no answer.
            if (!Boolean.TRUE.equals(results.get(c))) missing.add(c);
        }
        return missing;
    }
}
