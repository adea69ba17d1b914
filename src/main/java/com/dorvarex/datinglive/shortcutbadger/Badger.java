/*
 * Contract for setting a count badge on a launcher component and listing the launchers each
 * implementation handles.
 */
package com.dorvarex.datinglive.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface Badger {

    /**
     * 数字动态添加并更新到桌面 启动图标
     */
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException ;

    /**
     * 支持此徽章处理程序的启动器列表。
     */
    List<String> getSupportLaunchers();
}
