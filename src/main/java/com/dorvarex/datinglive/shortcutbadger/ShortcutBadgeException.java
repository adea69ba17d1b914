/*
 * Checked exception for badge update failures, carrying a message and optionally the underlying
 * cause.
 */
package com.dorvarex.datinglive.shortcutbadger;

/**
 * 异常：设置桌面角标失败
 */
public class ShortcutBadgeException extends Exception {

    public ShortcutBadgeException(String message) {
        super(message);
    }

    public ShortcutBadgeException(String message, Exception e) {
        super(message, e);
    }
}
