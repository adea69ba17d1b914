/*
 * Orders log files newest first, using a timestamp found in each file name. parseTimestamp turns
 * the last date-like run in the name into a Long, and compareFiles compares those values in
 * reverse order.
 */
package tv.athena.klog.hide.support

import java.io.File
import java.util.regex.Pattern

/**
 * Description:Comparator to compare file name
 */
class FileNameComparator: Comparator<File?> {
    private val datePattern: Pattern =
        Pattern.compile("(19|20)\\d{2}_[0-1][0-9]_[0-9]{2}_[0-9]{2}_[0-9]{2}")

    override fun compare(file1: File?, file2: File?): Int {
        return compareFiles(file1, file2)
    }

    fun compareFiles(file1: File?, file2: File?): Int {
        return if (file1 != null && file2 != null) {
            // Reading file2 into t1 reverses the order, so a larger timestamp sorts earlier. If
            // either file is null, the pair compares as equal.
            val t1 = parseTimestamp(file2.name)
            val t2 = parseTimestamp(file1.name)
            if (t1 < t2) -1 else if (t1 == t2) 0 else 1
        } else 0
    }

    private  fun parseTimestamp(fileName: String): Long {
        // A name with no match keeps 0, so it sorts after every name that has a match.
        var timestamp: Long = 0
        val matcher = datePattern.matcher(fileName)
        while (matcher.find()) {
            val dateStr = matcher.group()
            // Removing the underscores leaves a number whose digits run from the four-digit
            // year-like field downward, so numeric order follows the order of those fields.
            timestamp = dateStr.replace("_", "").toLong()
        }
        return timestamp
    }
}
