/*
 * Keeps an unread count in the SP_BADGEUTIL preferences under SP_UNREAD_COUNT and mirrors it to
 * the launcher icon badge through ShortcutBadger. Each public method first updates the stored
 * count, then applies the resulting number to the badge. When Build.BRAND equals "xiaomi" (any
 * letter case), all three public methods do nothing. Any Throwable is logged and swallowed.
 */
package com.yy.pushsvc.template;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.yy.pushsvc.util.PushLog;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 角标操作 + android-ShortcutBadger
 */
public class BadgeUtil {

    private static final String TAG = "BadgeUtil";
    private static final String SP_BADGEUTIL = "SP_BADGEUTIL";
    private static final String SP_UNREAD_COUNT = "SP_UNREAD_COUNT";

    /**
     * 增加角标
     */
    public static void addBadge(Context context, int count) {
        try {
            if (!Build.BRAND.equalsIgnoreCase("xiaomi")) {
                PushLog.inst().log(TAG + ",addBadge,count=" + count);
                // The stored value is the raw running total; only the displayed number is clamped
                // below.
                int num = addCountSP(context, count);
                // Clamps only what is shown to 0..99: a stored total of 120 shows 99, and a stored
                // -5 shows 0, while the stored values stay 120 and -5.
                if (num <= 0) {
                    num = 0;
                }
                if (num > 99) {
                    num = 99;
                }
                ShortcutBadger.applyCount(context, num);
            }
        } catch (Throwable t) {
            PushLog.inst().log(TAG + ",erro=" + t);
        }
    }

    /**
     * 清除角标
     */
    public static void clearCount(Context context) {
        try {
            if (!Build.BRAND.equalsIgnoreCase("xiaomi")) {
                PushLog.inst().log(TAG + ",clearCount");
                clearCountSP(context);
                ShortcutBadger.applyCount(context, 0);
            }
        } catch (Throwable t) {
            PushLog.inst().log(TAG + ",erro=" + t);
        }
    }

    /**
     * 移除角标
     */
    public static void reduceBadgeCount(Context context, int count) {
        try {
            if (!Build.BRAND.equalsIgnoreCase("xiaomi")) {
                PushLog.inst().log(TAG + ",reduceBadgeCount,count=" + count);
                // reduceCountSP returns the stored count already floored at zero, and that value
                // is what the badge shows.
                ShortcutBadger.applyCount(context, reduceCountSP(context, count));
            }
        } catch (Throwable t) {
            PushLog.inst().log(TAG + ",erro=" + t);
        }
    }

    private static int getUnReadCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_BADGEUTIL, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(SP_UNREAD_COUNT, 0);
    }

    private static void clearCountSP(Context context) {
        SharedPreferences shared = context.getSharedPreferences(SP_BADGEUTIL, Context.MODE_PRIVATE);
        shared.edit().putInt(SP_UNREAD_COUNT, 0).apply();
    }


    /**
     * Reads the current total, adds count without any clamping, and persists it with apply(). For
     * example, stored 3 plus count 4 stores and returns 7.
     */
    private static int addCountSP(Context context, int count) {
        int num = getUnReadCount(context);
        num = num + count;
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_BADGEUTIL, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(SP_UNREAD_COUNT, num).apply();
        return num;
    }

    /**
     * Subtracts and floors at zero before storing, so stored 3 minus count 5 stores and returns 0.
     */
    private static int reduceCountSP(Context context, int count) {
        int num = getUnReadCount(context);
        num = num - count;
        if (num <= 0) {
            num = 0;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_BADGEUTIL, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(SP_UNREAD_COUNT, num).apply();
        return num;
    }

}
