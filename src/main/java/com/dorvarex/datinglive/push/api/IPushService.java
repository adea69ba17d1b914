package com.dorvarex.datinglive.push.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.Nullable;

/**
 * Push entry points, bound to PushServiceImpl through the generated Axis binder.
 */
public interface IPushService {

    /**
     * 初始化
     */
    void init();

    /**
     * 处理push消息内容
     * @param activity The top activity.
     * @param pushIntent intent object that contains push message bundle
     */
    void handlePushMessage(Activity activity, @Nullable Intent pushIntent);

    /**
     * 处理分享跳转push的
     */
    void handleShareMessage(@NonNull Context context, @NonNull Uri uri);

    /**
     * 解析并处理push消息
     * @param payload 消息内容
     */
    void handleBannerMessage(@NonNull Context context, @NonNull String payload);

    /**
     * 显示 邀约通知
     */
    void showIMInviteDatingNotification(@NonNull byte[] content);

    /**
     * 消息对话通知
     */
    void showImMessagePushIfNeedAsync(long notifyId, @NonNull String channelBaseId, @NonNull String title, @NonNull String content, @Nullable Bundle form);

    /**
     * 消息展示
     */
    @NonNull
    public ImPushContent getImPushContent(@NonNull String sessionId);

}
