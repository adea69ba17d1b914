package com.im.hide.adapter;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The view types of the group chat list; each SENT type is its RECEIVED type plus one. */
@IntDef({GroupMessageType.HM_MSG_TYPE_TEXT_RECEIVED, GroupMessageType.HM_MSG_TYPE_TEXT_SENT,
        GroupMessageType.HM_MSG_TYPE_IMAGE_RECEIVED, GroupMessageType.HM_MSG_TYPE_IMAGE_SEND,
        GroupMessageType.HM_MSG_TYPE_VOICE_RECEIVED, GroupMessageType.HM_MSG_TYPE_VOICE_SENT,
        GroupMessageType.HM_MSG_TYPE_INFO})
@Retention(RetentionPolicy.SOURCE)
public @interface GroupMessageType {
    // Text, image and voice keep SENT equal to RECEIVED plus one; INFO has no pair. Source
    // retention means only lint checks these values.
    int HM_MSG_TYPE_TEXT_RECEIVED = 1;
    int HM_MSG_TYPE_TEXT_SENT = 2;
    int HM_MSG_TYPE_IMAGE_RECEIVED = 3;
    int HM_MSG_TYPE_IMAGE_SEND = 4;
    int HM_MSG_TYPE_VOICE_RECEIVED = 5;
    int HM_MSG_TYPE_VOICE_SENT = 6;
    int HM_MSG_TYPE_INFO = 7;
}
