/*
 * Holds a compiled regex that captures the word characters after hamoext=.
 */
package tv.athena.live.component.business.activitybar.webview.util;

import java.util.regex.Pattern;

public class HamoPatterns {
    private static final Pattern hamoExtPattern = Pattern
            .compile("hamoext=(\\w+)");
}
