/*
 * Turns an epoch-millisecond time into a short Chinese label relative to now. It chooses between a
 * just-now text, minutes ago, a morning or afternoon time, a weekday, or a full date. Every branch
 * assigns a value, so the result is never null.
 */
package com.dorvarex.datinglive.personal.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeFormatUtil {

    private static boolean isMorning(long souceTime){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(souceTime);
        return calendar.get(Calendar.AM_PM) == Calendar.AM;
    }

    /**
     * 朋友圈消息时间显示规则
     * 1. 超过5min显示具体时间
     * 2. 同一天，显示上午。。。
     * 3. 七天内显示星期。。。
     * 4. 其他日期显示年月日时分
     */
    public static String formatRelativeTime(long souceTime) {
        long nowTime = System.currentTimeMillis();

        long diff = nowTime - souceTime;

        String relativeTime = null;
        if (diff < 0) { //未来时间,显示日期
            relativeTime = formatTime("MM/dd HH:mm",souceTime);
        }else if (diff < 1000*60) {//不足1分钟，显示刚刚
            relativeTime = "刚刚";
        } else if (diff < 1000*60*5) {//超过1分钟不足5分钟，显示3分钟前
            // Integer division floors the minutes: a diff of 200,000 ms gives 3, so the label
            // reads 3分钟前.
            relativeTime = (diff / (1000 * 60)) + "分钟前";
        } else {
            String nowYmd = formatTime("yy/MM/dd",nowTime);
            String sourceYmd = formatTime("yy/MM/dd",souceTime);

            // Both dates are formatted in the default time zone, so same-day means the same local
            // calendar date.
            boolean isSameDay = nowYmd.equals(sourceYmd);
            if (isSameDay) {
                String amPm = "下午";
                if (isMorning(souceTime)){
                    amPm = "上午";
                }

                relativeTime = formatTime(amPm+" HH:mm",souceTime);
            } else {
                // Days are counted from the epoch in UTC, not in the default zone; for example, a
                // time from 4 days ago gives 4, which is below 7, so a weekday is printed.
                long ndays = nowTime/(1000 * 60 * 60 * 24); //自然天间隔数
                long sdays = souceTime/(1000 * 60 * 60 * 24);
                long day = ndays - sdays;

                if (day < 7) {
                    relativeTime = formatTime("E HH:mm", souceTime);
                } else {
                    relativeTime = formatTime("yy/MM/dd HH:mm", souceTime);
                }
            }
        }
        return relativeTime;
    }

    private static String formatTime(String formatRule, long millis) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeInMillis(millis);

        // Locale.CHINESE makes the E pattern print the weekday in Chinese.
        SimpleDateFormat sdf = new SimpleDateFormat(formatRule, Locale.CHINESE);
        return sdf.format(calendar.getTime());
    }
}
