/*
 * Collects per-stage camera timings: a stage's start and end times are paired in a TimeInterval,
 * and each completed pair becomes one duration appended to that stage's list. There are three
 * KeyedTimings buckets in cameraTypeNames order, but markStart and markEnd only touch index 2.
 * SummaryRunnable and DumpRunnable later walk all buckets, either logging mean and variance per
 * stage or writing the raw durations to a file.
 */
package com.zalsaza.toolbox.timing;

import com.zalsaza.toolbox.log.Logger2;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class CameraTimingStats {
    /**
     * Stage keys index this array in logSummary, so a key outside 0 to 4 would throw there.
     */
    public static final String[] stageNames = { "open", "preview", "total" ,"switch","camera2Dect"};
    public static final String[] cameraTypeNames = { "camera1_domain", "camera2_domain", "camera_unknown" };

    private static CameraTimingStats instance = null;

    /**
     * Package-visible so the runnables in this package can iterate the buckets directly; index i
     * matches cameraTypeNames[i].
     */
    KeyedTimings[] buckets = { new KeyedTimings() , new KeyedTimings() , new KeyedTimings() };

    public static CameraTimingStats getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized(CameraTimingStats.class) {
            if (instance != null) {
                return instance;
            }
            instance = new CameraTimingStats();
        }
        return instance;
    }

    private KeyedTimings getBucket(int type) {
        return buckets[type];
    }

    // All timings are recorded in the "camera_unknown" bucket.
    public synchronized void markStart(int stage, long startTimeMs) {
        getBucket(2).start(stage, startTimeMs);
    }

    public synchronized void markEnd(int stage, long endTimeMs) {
        getBucket(2).end(stage, endTimeMs);
    }

    public static final class KeyedTimings {
        /**
         * TreeMap keeps keys sorted, so summaries and dump lines list stages in ascending stage
         * number.
         */
        Map<Integer, ArrayList<Long>> durationsByKey = new TreeMap<Integer, ArrayList<Long>>();
        Map<Integer, TimeInterval> intervalsByKey = new TreeMap<Integer, TimeInterval>();

        private ArrayList<Long> durationsFor(int key) {
            ArrayList<Long> result = durationsByKey.get(key);
            if (result == null) {
                result = new ArrayList<Long>();
                durationsByKey.put(key, result);
            }
            return result;
        }

        private TimeInterval intervalFor(int key) {
            TimeInterval result = intervalsByKey.get(key);
            if (result == null) {
                result = new TimeInterval();
                intervalsByKey.put(key, result);
            }
            return result;
        }

        void start(int stage, long startTimeInMs) {
            TimeInterval entry = intervalFor(stage);
            entry.setStartTime(startTimeInMs);
        }

        /**
         * A duration is recorded only when the stage already has a start, and the interval is then
         * cleared so the next pair is measured fresh. An end with no start only stores the end
         * time. For example, start(1, 100) then end(1, 130) appends 30, while a following lone
         * end(1, 150) appends nothing.
         */
        void end(int stage, long endTimeInMs) {
            TimeInterval entry = intervalFor(stage);
            entry.setEndTime(endTimeInMs);
            if (entry.isComplete()) {
                addDuration(stage, entry.getDuration());
                entry.reset();
            }
        }

        public void addDuration(int stage, long durationInMs) {
            ArrayList<Long> durations = durationsFor(stage);
            durations.add(durationInMs);
        }

        /**
         * Mean and variance come from Statistics2 as integer milliseconds. Every key here has at
         * least one duration, because a list is only created by addDuration, which adds to it at
         * once.
         */
        public void logSummary() {
            if (durationsByKey.isEmpty()) {
                return;
            }
            for (Map.Entry<Integer, ArrayList<Long>> entry : durationsByKey.entrySet()) {
                Logger2.infoFor(this, "[camera] " + stageNames[entry.getKey()]
                        + " average: " + Statistics2.mean(entry.getValue())
                        + " variance: " + Statistics2.variance(entry.getValue()));

                StringBuilder sb = new StringBuilder();
                sb.append("[camera] ");
                sb.append(stageNames[entry.getKey()]);
                sb.append(" details: ");
                for (long value : entry.getValue()) {
                    sb.append(" ");
                    sb.append(value);
                }
                Logger2.infoFor(this, sb.toString());
            }
        }

        /**
         * Durations are laid out by index across stages in key order. For example, stage 0 with
         * [5, 7] and stage 1 with [3] give "5|3|" and "7|". A shorter list writes nothing for its
         * missing positions, so those lines simply hold fewer entries.
         */
        public void dumpTo(FileOutputStream fos) {
            // Line i holds the i-th duration of every stage, each followed by '|'.
            ArrayList<String> contexts = new ArrayList<String>();
            for (Map.Entry<Integer, ArrayList<Long>> entry : durationsByKey.entrySet()) {
                ArrayList<Long> durations = entry.getValue();
                for (int stage = 0; stage < durations.size(); stage++) {
                    if (stage < contexts.size()) {
                        Logger2.infoFor(this, "[camera] original context[i]: " + contexts.get(stage));
                        String newStr = contexts.get(stage) + durations.get(stage) + "|";
                        contexts.set(stage, newStr);
                        Logger2.infoFor(this, "[camera] set context[i]: " + contexts.get(stage));
                    } else {
                        String newStr = durations.get(stage) + "|";
                        contexts.add(newStr);
                        Logger2.infoFor(this, "[camera] insert context[i]: " + contexts.get(stage));
                    }
                }
            }
            for (String c : contexts) {
                try {
                    // A failed write is printed and the loop carries on with the next line.
                    fos.write((c+"\n").getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
