package com.im.hide.conversation;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dorvarex.datinglive.commonbusiness.bean.UserInfo;
import com.dorvarex.datinglive.personal.IUserInfoService;
import com.im.hide.R;
import com.im.hide.conversation.model.ConversationItem;
import com.im.hide.conversation.model.ConversationListResult;
import com.im.hide.format.ContentFilters;
import com.syroren.im.HMR;
import com.syroren.im.model.Chat;
import com.syroren.im.model.chat.states.Failed;
import com.syroren.im.model.id.User;
import com.syroren.im.service.ChatStoreService;

import java.util.ArrayList;
import java.util.List;

import tv.athena.core.axis.AxisCenter;

/**
 * The conversation list: the fixed entries, then the chats with users from the IM store, newest
 * first, each with its last message and unread count.
 */
public class ConversationViewModel extends AndroidViewModel {

    public static final long ID_SYSTEM = 100001L;
    private static final long[] ENTRY_IDS = {ID_SYSTEM, 100002L, 100003L, 100004L, 100005L, 100006L};
    private static final int[] ENTRY_TITLES = {R.string.im_entry_system, R.string.im_entry_visitors,
            R.string.im_entry_add_friend, R.string.im_entry_my_favor, R.string.im_entry_favor_me,
            R.string.im_entry_dating_record};

    public final MutableLiveData<ConversationListResult> conversationListLiveData = new MutableLiveData<>();
    private CharSequence keyword;
    private boolean hasIcon;

    public ConversationViewModel(@NonNull Application application) {
        super(application);
    }

    @Nullable
    private static ChatStoreService store() {
        return HMR.getService(ChatStoreService.class);
    }

    public void loadConversations() {
        List<ConversationItem> items = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            for (int i = 0; i < ENTRY_IDS.length; i++) {
                ConversationItem entry = new ConversationItem();
                entry.type = 1;
                entry.id = ENTRY_IDS[i];
                entry.title = getApplication().getString(ENTRY_TITLES[i]);
                entry.identifiable = entry.id == ID_SYSTEM;
                items.add(entry);
            }
        }
        ChatStoreService store = store();
        List<Chat> chats = store == null ? new ArrayList<Chat>() : new ArrayList<>(store.getChats());
        java.util.Collections.sort(chats, (a, b) -> Long.compare(b.getTimestamp(), a.getTimestamp()));
        IUserInfoService users = AxisCenter.Companion.getService(IUserInfoService.class);
        for (Chat chat : chats) {
            if (!(chat.getTarget() instanceof User)) {
                continue;
            }
            ConversationItem item = new ConversationItem();
            item.id = chat.getTarget().getId();
            UserInfo info = users == null ? null : users.getUserInfo(item.id);
            item.extra = info;
            item.title = info != null && !TextUtils.isEmpty(info.getNickName()) ? info.getNickName() : String.valueOf(item.id);
            item.icon = info == null ? null : info.getAvatar();
            if (chat.getLatestMsg() != null) {
                item.content = ContentFilters.INSTANCE.toDisplayText(chat.getLatestMsg());
                item.sendStatus = chat.getLatestMsg().getState() instanceof Failed ? 1 : 0;
            }
            item.timeStr = chat.getTimestamp() > 0 ? DateUtils.getRelativeTimeSpanString(chat.getTimestamp()).toString() : "";
            item.unreadNum = chat.getUnreadNum() == null ? 0 : chat.getUnreadNum().intValue();
            if (TextUtils.isEmpty(keyword) || item.title.contains(keyword)) {
                items.add(item);
            }
        }
        conversationListLiveData.setValue(new ConversationListResult(items, null));
    }

    public void setSearchKeyword(@Nullable CharSequence keyword) {
        this.keyword = keyword;
        loadConversations();
    }

    /** Opening a chat clears its unread count in the store. */
    public void markAsRead(ConversationItem item) {
        ChatStoreService store = store();
        if (item.type != 0 || item.unreadNum == 0 || store == null) {
            return;
        }
        Chat chat = store.getChat(new User(item.id));
        if (chat != null) {
            store.resetUnread(chat, null);
        }
        item.unreadNum = 0;
        loadConversations();
    }

    public void deleteConversation(ConversationItem item) {
        ChatStoreService store = store();
        Chat chat = store == null ? null : store.getChat(new User(item.id));
        if (chat != null) {
            store.removeChat(chat, null);
        }
        loadConversations();
    }

    /** Refreshes my own user info and whether I have set an avatar. */
    public void fetchUserLimit() {
        IUserInfoService users = AxisCenter.Companion.getService(IUserInfoService.class);
        if (users != null) {
            users.hasSetAvatar(value -> hasIcon = value);
        }
    }

    @Nullable
    public UserInfo getCurrentUserInfo() {
        IUserInfoService users = AxisCenter.Companion.getService(IUserInfoService.class);
        return users == null ? null : users.getMyUserInfo();
    }

    public boolean hasUserIcon() {
        return hasIcon;
    }

    public boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(getApplication()).areNotificationsEnabled();
    }

    public void openNotificationSettings(Fragment fragment) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, getApplication().getPackageName());
        fragment.startActivityForResult(intent, 10086);
    }
}
