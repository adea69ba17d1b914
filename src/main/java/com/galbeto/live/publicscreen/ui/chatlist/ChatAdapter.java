/*
 * Builds and binds chat-list rows by the integer type of each item. Types at or below -8704 are
 * built-in (footer, plain text, system notice, entrance welcome), type 2 is an extend message, and
 * types 0 and up belong to an external business binder. Each optional binder replaces the built-in
 * holder for its kind, and a null binder falls back to ChatTextViewHolder or a default holder.
 * updateUserInfo patches matching items in place after a user's profile changes. autoLoadUserInfo
 * fetches a profile when an item's extra JSON has no avatar and writes it back into that item.
 */
package com.galbeto.live.publicscreen.ui.chatlist;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbeto.live.publicscreen.ui.holder.ChatMessageViewHolder;
import com.galbeto.live.publicscreen.ui.inteface.IEntranceWaterViewHolderBinder;
import com.galbeto.live.publicscreen.ui.inteface.IExternalViewHolderBinder;
import com.galbeto.live.publicscreen.ui.inteface.ISystemNoticeViewHolderBinder;
import com.galbeto.live.publicscreen.ui.inteface.IWelcomeNoticeViewHolderBinder;
import com.galbeto.live.publicscreen.ui.viewholder.ChatFooterViewHolder;
import com.galbeto.live.publicscreen.ui.viewholder.ChatTextViewHolder;
import com.galbeto.live.utils.LiveRoomExtendUtil;
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo;
import com.dorvarex.datinglive.framework.log.DatingLogger;
import com.dorvarex.datinglive.framework.util.JsonUtils;
import com.dorvarex.datinglive.personal.IUserInfoService;
import com.dorvarex.datinglive.personal.OnValueListener;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import tv.athena.core.axis.AxisCenter;
import tv.athena.klog.api.KLog;
import tv.athena.live.api.chatroom.BaseChatInfo;
import tv.athena.live.api.chatroom.ChatExtendInfo;
import tv.athena.live.api.chatroom.IChatInfo;
import tv.athena.live.component.business.chatroom.core.info.ChatNoticeInfo;
import tv.athena.live.component.business.chatroom.core.info.ChatSystemInfo;
import tv.athena.live.component.business.chatroom.core.info.ChatUserInfo;
import tv.athena.live.utils.AthliveLog;

/**
 * 聊天适配器
 */
public class ChatAdapter extends BaseChatAdapter {
    private static String TAG = "LiveRoomChatAdapter";

    /**
     * Each binder may be null; the create and bind paths test it every time, so the adapter works
     * with none of them set.
     */
    private IExternalViewHolderBinder externalBinder = null;
    private ISystemNoticeViewHolderBinder systemNoticeBinder = null;
    private IEntranceWaterViewHolderBinder entranceWaterBinder = null;
    private IWelcomeNoticeViewHolderBinder welcomeNoticeBinder = null;

    /**
     * 构造器
     */
    public ChatAdapter(IExternalViewHolderBinder externalBinder
            , ISystemNoticeViewHolderBinder systemNoticeBinder
            , IEntranceWaterViewHolderBinder entranceBinder
            , IWelcomeNoticeViewHolderBinder welcomeNoticeBinder) {
        KLog.info(TAG, "set LiveRoomChatAdapter Binder  = " + externalBinder);
        this.externalBinder = externalBinder;
        this.systemNoticeBinder = systemNoticeBinder;
        this.entranceWaterBinder = entranceBinder;
        this.welcomeNoticeBinder = welcomeNoticeBinder;
    }

    /**
     * Only holders created or bound after this call use the new binder; rows already on screen
     * keep their holders until they are rebound.
     */
    public void setExternalBinder(IExternalViewHolderBinder externalBinder) {
        KLog.info(TAG, "set Binder mBinder = " + externalBinder);
        this.externalBinder = externalBinder;
    }

    public void setSystemNoticeBinder(ISystemNoticeViewHolderBinder systemNoticeBinder) {
        KLog.info(TAG, "set Binder mSystemNoticeBinder = " + systemNoticeBinder);
        this.systemNoticeBinder = systemNoticeBinder;
    }

    public void setEntranceWaterBinder(IEntranceWaterViewHolderBinder waterBinder) {
        KLog.info(TAG, "set Binder mWaterBinder = " + waterBinder);
        this.entranceWaterBinder = waterBinder;
    }

    public void setWelcomeNoticeBinder(IWelcomeNoticeViewHolderBinder welcomeNoticeBinder) {
        KLog.info(TAG, "set Binder mWelcomeBinder = " + welcomeNoticeBinder);
        this.welcomeNoticeBinder = welcomeNoticeBinder;
    }

    /**
     * Walks every item, including the placeholder, and edits the ones that belong to info's uid.
     * Each change is followed by notifyItemChanged for that position, so the row rebinds with the
     * new name, avatar or privilege.
     */
    public void updateUserInfo(UserInfo info) {
        List<IChatInfo> chatInfoList = getChatInfos();
        for (int position = 0; position < chatInfoList.size(); position++) {
            IChatInfo chatInfo = chatInfoList.get(position);
            int type = getItemViewType(position);
            // Only the built-in range is switched on here. The casts below depend on -8705 items
            // being ChatUserInfo and -8707 items being ChatNoticeInfo.
            if (type <= -8704) {
                switch (type) {
                    case -8705://普通文本
                        ChatUserInfo chatUserInfo = (ChatUserInfo) chatInfo;
                        if (chatUserInfo.uid == info.getUid()) {
                            chatUserInfo.nickName = info.getNickName2Display();
                            notifyItemChanged(position);
                        }
                        break;
                    case -8707://入场欢迎
                        ChatNoticeInfo noticeInfo = (ChatNoticeInfo) chatInfo;
                        if (noticeInfo.streamerId == info.getUid()) {
                            // For entrance items, content holds the display nickname, while the
                            // avatar and the rest of the profile live in the extra JSON.
                            noticeInfo.content = info.getNickName2Display();
                            noticeInfo.extra = LiveRoomExtendUtil.INSTANCE.updateEntranceExtendJson(noticeInfo.extra, info);
                            notifyItemChanged(position);
                        }
                        break;
                    default:

                }
            }

            // Type 1 items are read as ChatExtendInfo. Their mInfoMap string entries decide which
            // fields belong to the user.
            if (type == 1) {
                ChatExtendInfo extendInfo = (ChatExtendInfo) chatInfo;
                String msgType = extendInfo.mInfoMap.get("type");
                if (msgType == null) {
                    // An extend item without a "type" entry is skipped; later rows are still
                    // updated.
                    continue;
                }
                // Long.valueOf throws NumberFormatException for a non-numeric "type" entry, and
                // that exception ends the whole loop.
                if (Long.valueOf(msgType) == ChatMessageViewHolder.TYPE_ENTER) {//进场欢迎
                    String uid = extendInfo.mInfoMap.get("uid");
                    // A missing uid becomes "0", so it matches only a user whose uid is 0.
                    if (uid == null) {
                        uid = "0";
                    }
                    if (Long.valueOf(uid) == info.getUid()) {//进场人为该用户
                        extendInfo.mInfoMap.put("nick", info.getNickName2Display());
                        extendInfo.mInfoMap.put("headUrl", info.getAvatar());
                        extendInfo.mInfoMap.put("senderPrivilege", JsonUtils.toJson(info.getPrivilege()));
                        notifyItemChanged(position);
                    }
                } else if (Long.valueOf(msgType) == ChatMessageViewHolder.TYPE_NICK) {
                    // Nickname items are matched on the item's own uid field, not on a map entry.
                    if (extendInfo.uid == info.getUid()) {
                        extendInfo.mInfoMap.put("nick", info.getNickName2Display());
                        extendInfo.mInfoMap.put("headUrl", info.getAvatar());
                        extendInfo.mInfoMap.put("senderPrivilege", JsonUtils.toJson(info.getPrivilege()));
                        notifyItemChanged(position);
                    }
                } else if (Long.valueOf(msgType) == ChatMessageViewHolder.TYPE_GIFT) {//礼物
                    String sendUidStr = extendInfo.mInfoMap.get("sendUid");
                    if (sendUidStr == null) {
                        sendUidStr = "0";
                    }
                    long sendUid = Long.valueOf(sendUidStr);

                    String receiverUidStr = extendInfo.mInfoMap.get("receiverUid");
                    if (receiverUidStr == null) {
                        receiverUidStr = "0";
                    }
                    long receiverUid = Long.valueOf(receiverUidStr);
                    // The sender is checked first. If sendUid is 42 and receiverUid is 7, a user
                    // with uid 7 updates only receiverName. A user who is both sender and receiver
                    // gets only the sender fields.
                    if (sendUid == info.getUid()) {
                        extendInfo.mInfoMap.put("nick", info.getNickName2Display());
                        extendInfo.mInfoMap.put("headUrl", info.getAvatar());
                        extendInfo.mInfoMap.put("senderPrivilege", JsonUtils.toJson(info.getPrivilege()));
                        notifyItemChanged(position);

                    } else if (receiverUid == info.getUid()) {
                        extendInfo.mInfoMap.put("receiverName", info.getNickName2Display());
                        notifyItemChanged(position);
                    }
                }
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DatingLogger.debug("public_screen", "onCreateViewHolder viewType = " + viewType);

        // Built-in types are handled first, so the checks for 2 and for 0 and up below never see a
        // negative type.
        if (viewType <= -8704) {
            switch (viewType) {
                case -8704:
                    return new ChatFooterViewHolder(parent);
                case -8705://普通文本
                    return ChatTextViewHolder.create(parent.getContext(), this);
                case -8706://系统公告
                    if (systemNoticeBinder != null) {
                        return systemNoticeBinder.onCreateSystemNoticeViewHolder(parent);
                    }
                    // Without a system-notice binder the plain text holder is used, and
                    // onBindViewHolder then calls bindSystemMessage on it.
                    return ChatTextViewHolder.create(parent.getContext(), this);
                case -8707://入场欢迎
                    if (entranceWaterBinder != null) {
                        return entranceWaterBinder.onCreateEntranceWaterViewHolder(parent);
                    }
                    return ChatTextViewHolder.create(parent.getContext(), this);
                default:
            }
            KLog.info(TAG, "current type is default viewType = " + viewType);
            // Built-in types below -8707 have no holder of their own and get the empty default
            // row.
            return ChatDefaultViewHolder.createDefault(parent.getContext());
        }
        if (viewType == 2) {//扩展消息
            if (welcomeNoticeBinder != null) {
                return welcomeNoticeBinder.onCreateWelcomeNoticeViewHolder(parent);
            }
            return ChatTextViewHolder.create(parent.getContext(), this);
        }
        // Both here and in onBindViewHolder, the external binder gets the raw viewType unchanged.
        if (viewType >= 0) {//外部业务类型
            if (externalBinder != null) {
                return externalBinder.onCreateViewHolder(parent, viewType);
            } else {
                KLog.info(TAG, "mBinder is null");
                return ChatDefaultViewHolder.createDefault(parent.getContext());
            }
        }

        // Reached only for types from -8703 to -1, which no branch above covers.
        KLog.info(TAG, "no Item");
        return ChatDefaultViewHolder.createDefault(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IChatInfo chatInfo = getChatInfo(position);
        if (chatInfo != null) {
            DatingLogger.debug("public_screen", "onBindViewHolder position = "+position+"type = " + chatInfo.getType());

            // The cast to ChatTextViewHolder in each else branch depends on onCreateViewHolder
            // having built that holder when the binder was null. A binder set between creating and
            // binding a holder breaks that pairing.
            if (chatInfo.getType() <= -8704) {
                //绑定内置业务ViewHolder
                switch (chatInfo.getType()) {
                    //头像缺失时拉取用户信息补充扩展信息
                    case -8707://进场欢迎
                        // Any Throwable from the profile lookup is caught and logged, so binding
                        // the row still goes ahead.
                        try {
                            autoLoadUserInfo(position);
                        }catch (Throwable e){
                            KLog.info(TAG, "autoLoadUserInfoIfNeed exception"+ e.toString());
                            e.printStackTrace();
                        }
                        if (entranceWaterBinder != null) {
                            entranceWaterBinder.onBindEntranceWaterViewHolder(holder, (ChatNoticeInfo) chatInfo);
                        } else {
                            ((ChatTextViewHolder) holder).bindNoticeMessage((ChatNoticeInfo) chatInfo);
                        }
                        break;
                    case -8706://系统公告
                        if (systemNoticeBinder != null) {
                            systemNoticeBinder.onBindSystemNoticeViewHolder(holder, (ChatSystemInfo) chatInfo);
                        } else {
                            ((ChatTextViewHolder) holder).bindSystemMessage((ChatSystemInfo) chatInfo);
                        }
                        break;
                    case -8705://普通聊天消息
                        ((ChatTextViewHolder) holder).bindChatMessage((ChatUserInfo) chatInfo);
                        attachClickListener(holder);
                        attachLongClickListener(holder);
                        break;
                    default:
                }
            }
            // The return skips the external-type check below; the built-in block above cannot
            // match type 2.
            if (chatInfo.getType() == 2) {//扩展消息
                try {
                    autoLoadUserInfo(position);
                }catch (Throwable e){
                    KLog.info(TAG, "autoLoadUserInfoIfNeed exception"+ e.toString());
                    e.printStackTrace();
                }

                if (welcomeNoticeBinder != null) {
                    welcomeNoticeBinder.onBindWelcomeNoticeViewHolder(holder, (ChatExtendInfo) chatInfo);
                } else {
                    ((ChatTextViewHolder) holder).bindExtendInfo((ChatExtendInfo) chatInfo);
                }
                return;
            }
            // Click and long-click handling apply only to plain text rows and external rows.
            if (chatInfo.getType() >= 0) {//绑定外部业务ViewHolder
                if (externalBinder != null) {
                    externalBinder.onBindViewHolder(holder, (BaseChatInfo) chatInfo);
                    //设置ViewHolder监听事件
                    attachClickListener(holder);
                    attachLongClickListener(holder);
                } else {
                    KLog.info(TAG, "mBinder is null");
                }
            }
        }
    }

    /**
     * Reads the item at position as a ChatNoticeInfo, using streamerId as the uid to look up and
     * extra as the JSON holding the avatar.
     */
    private void autoLoadUserInfo(int position) {
        ChatNoticeInfo notice = (ChatNoticeInfo) getChatInfo(position);
        AthliveLog.logInfo(TAG, "autoLoadUserInfoIfNeed enterUid: " + notice.streamerId +
                ",nickname: " + notice.content + ",extend:" + notice.extra + "position"+position);

        // Once an avatar is written into extra, later binds of the same row return here and fetch
        // nothing more.
        if (!TextUtils.isEmpty(LiveRoomExtendUtil.INSTANCE.getAvatarFromExtend(notice.extra))) {
            return;
        }
        // The listener may receive a cached value and then a remote one. Each non-null value
        // rewrites extra and notifies the position that was captured when this call was made.
        AxisCenter.Companion.getService(IUserInfoService.class).getUserInfo(notice.streamerId, new OnValueListener() {

            @Override
            public void onCache(@Nullable Object userInfo) {
                handleCachedUserInfo((UserInfo) userInfo);
            }

            @Override
            public void onRemote(Object userInfo) {
                handleRemoteUserInfo((UserInfo) userInfo);
            }

            @Override
            public void onError(@Nullable Throwable throwable) {
                AthliveLog.logInfo(TAG, "onError");
            }

            // A null remote result is dropped without a log, unlike the cache path below.
            public void handleRemoteUserInfo(UserInfo info) {
                if (info == null) {
                    return;
                }
                notice.extra = LiveRoomExtendUtil.INSTANCE.updateEntranceExtendJson(notice.extra, info);
                notifyItemChanged(position);
                AthliveLog.logInfo(TAG, "onRemote enterUid: " + notice.streamerId + " info.extend" + notice.extra);
            }

            public void handleCachedUserInfo(@Nullable UserInfo info) {
                if (info == null) {
                    AthliveLog.logInfo(TAG, "onCache is null");
                    return;
                }
                notice.extra = LiveRoomExtendUtil.INSTANCE.updateEntranceExtendJson(notice.extra, info);
                notifyItemChanged(position);
                AthliveLog.logInfo(TAG, "onRemote enterUid: " + notice.streamerId + " info.extend" + notice.extra);
            }
        });
    }
}
