/*
 * Makes log files comparable by timestamp in reverse order, so an ascending sort puts newer files
 * first.
 */
package tv.athena.feedback.hide

/**
 * 按时间戳比较的日志文件，时间戳较大的排在前面
 */
class LogFile : Comparable<LogFile> {
    /**
     * 时间戳，用于判断日志的时间
     */
    private var timestamp = 0L

    override fun compareTo(logFile: LogFile): Int {
        // For example, this file at 100 and the other at 200 gives 1, so this file sorts after the
        // other; equal timestamps give 0.
        return if (logFile.timestamp > timestamp) {
            1
        } else {
            if (logFile.timestamp < timestamp) {
                -1
            } else {
                0
            }
        }
    }

}
