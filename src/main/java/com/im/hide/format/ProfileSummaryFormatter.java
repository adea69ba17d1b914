/*
 * Builds a short profile line from age, height and province, leaving out zero or negative numbers
 * and an empty province; for example 25, 170 and 广东 give 25岁|170cm|广东.
 */
package com.im.hide.format;

import android.text.TextUtils;

public class ProfileSummaryFormatter {
    public static String formatProfileSummary(int age, int height, String province) {
        StringBuilder sb = new StringBuilder();
        if (age > 0) {
            sb.append(age).append("岁");
        }
        if (height > 0) {
            sb.append("|").append(height).append("cm");
        }
        if (!TextUtils.isEmpty(province)) {
            sb.append("|").append(province);
        }
        return sb.toString();
    }
}
