/*
 * Routes video-effect logs to AthliveLog under the single tag "VideoEffect", prefixing each
 * message with the caller's name in brackets. logDebug writes at AthliveLog's warn level, and
 * logWarn writes through logErrorFormatted.
 */
package tv.athena.live.component.videoeffect.thunderbolt;

import tv.athena.live.utils.AthliveLog;

public class VideoEffectLog {
    private static final String MODULE = "VideoEffect";

    public static void logInfo(String module, String content) {
        AthliveLog.logInfo(MODULE, "[" + module + "]:" + content);
    }

    public static void logDebug(String module, String content) {
        AthliveLog.logWarn(MODULE,"[" + module + "]:" + content);
    }

    public static void logWarn(String module, String content) {
        AthliveLog.logErrorFormatted(MODULE, "[" + module + "]:" + content);
    }

    public static void logErrorWithThrowable(String module, String content, Throwable throwable) {
        AthliveLog.logErrorWithThrowable(MODULE, "[" + module + "]:" + content, throwable);
    }
}
