package com.im.hide.conversation;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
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
import com.im.hide.group.repository.GroupChatRepository;
import com.im.hide.group.util.GroupInfoUtils;
import com.im.hide.helper.GlobalChatObserver;
import com.im.hide.repository.UserInfoRepository;
import com.syroren.im.HMR;
import com.syroren.im.model.Chat;
import com.syroren.im.model.chat.states.Failed;
import com.syroren.im.model.id.Group;
import com.syroren.im.model.id.User;
import com.syroren.im.service.ChatStoreService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.disposables.CompositeDisposable;

import tv.athena.core.axis.AxisCenter;

/**
 * The conversation list: the fixed entries, then the chats with users and groups from the IM store,
 * newest first, each with its last message and unread count. It follows the store's chat updates,
 * and names not known yet are fetched once and shown when they arrive.
 */
public class ConversationViewModel extends AndroidViewModel implements GlobalChatObserver.ChatObserver {

    public static final long ID_SYSTEM = 100001L;
    /**
     * Entry ids and titles pair by index and must stay the same length. ID_SYSTEM is also the
     * target id of the system notify chat.
     */
    private static final long[] ENTRY_IDS = {ID_SYSTEM, 100002L, 100003L, 100004L, 100005L, 100006L};
    private static final int[] ENTRY_TITLES = {R.string.im_entry_system, R.string.im_entry_visitors,
            R.string.im_entry_add_friend, R.string.im_entry_my_favor, R.string.im_entry_favor_me,
            R.string.im_entry_dating_record};

    public final MutableLiveData<ConversationListResult> conversationListLiveData = new MutableLiveData<>();
    private CharSequence keyword;
    private boolean hasIcon;
    /**
     * Chat updates and name replies may arrive off the main thread; rebuilds are posted here
     * because LiveData.setValue must run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Map<Long, String> groupNames = new HashMap<>();
    /**
     * User ids are stored as they are and group ids negated, so one set tracks both; group 42 is
     * kept as -42.
     */
    private final Set<Long> namesRequested = new HashSet<>();

    public ConversationViewModel(@NonNull Application application) {
        super(application);
        // Registered here and removed in onCleared, or the global observer would keep this model
        // alive.
        GlobalChatObserver.INSTANCE.addObserver(this);
    }

    @Override
    public void updateChat(@NonNull Chat chat) {
        // Every chat change rebuilds the whole list.
        mainHandler.post(this::loadConversations);
    }

    @Override
    protected void onCleared() {
        GlobalChatObserver.INSTANCE.removeObserver(this);
        disposables.clear();
        // Drops pending rebuilds so none runs after the model is cleared.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** Asks once for a user's profile or a group's name; the list is rebuilt when it arrives. */
    private void requestName(long id, boolean group) {
        // A name is asked for at most once for each model, even when the request fails.
        if (!namesRequested.add(group ? -id : id)) {
            return;
        }
        if (group) {
            GroupChatRepository.INSTANCE.getGroupInfo(id, GroupInfoUtils.buildPropertyKeys(), info -> {
                groupNames.put(id, GroupInfoUtils.getNickname(info));
                mainHandler.post(this::loadConversations);
                return kotlin.Unit.INSTANCE;
            });
        } else {
            // Only the first reply triggers a rebuild, which then reads the name through the user
            // info service. Errors leave the uid as the title.
            disposables.add(UserInfoRepository.INSTANCE.getUserInfo(id).take(1)
                    .subscribe(info -> mainHandler.post(this::loadConversations), error -> { }));
        }
    }

    @Nullable
    private static ChatStoreService store() {
        return HMR.getService(ChatStoreService.class);
    }

    public void loadConversations() {
        List<ConversationItem> items = new ArrayList<>();
        // A search shows only chats, without the fixed entries.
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
        // A copy, so sorting leaves the store's list untouched; without the store only the entries
        // are listed.
        List<Chat> chats = store == null ? new ArrayList<Chat>() : new ArrayList<>(store.getChats());
        // Newest first: b is compared against a.
        java.util.Collections.sort(chats, (a, b) -> Long.compare(b.getTimestamp(), a.getTimestamp()));
        IUserInfoService users = AxisCenter.Companion.getService(IUserInfoService.class);
        for (Chat chat : chats) {
            long id = chat.getTarget().getId();
            // While searching there is no system entry, so the system chat is not listed at all.
            if (id == ID_SYSTEM) {
                // The system notify chat is shown on its fixed entry.
                for (ConversationItem entry : items) {
                    if (entry.id == ID_SYSTEM) {
                        fillLastMessage(entry, chat);
                    }
                }
                continue;
            }
            ConversationItem item = new ConversationItem();
            item.id = id;
            if (chat.getTarget() instanceof Group) {
                item.type = 2;
                item.title = groupNames.get(id);
                if (TextUtils.isEmpty(item.title)) {
                    item.title = getApplication().getString(R.string.im_group_chat);
                    requestName(id, true);
                }
            } else if (chat.getTarget() instanceof User) {
                UserInfo info = users == null ? null : users.getUserInfo(item.id);
                item.extra = info;
                if (info != null && !TextUtils.isEmpty(info.getNickName())) {
                    item.title = info.getNickName();
                } else {
                    item.title = String.valueOf(item.id);
                    requestName(id, false);
                }
                item.icon = info == null ? null : info.getAvatar();
            } else {
                // Targets that are neither users nor groups are left out.
                continue;
            }
            fillLastMessage(item, chat);
            // The keyword is matched against the shown title only, case sensitive, so a group
            // whose name is still loading matches only by its placeholder.
            if (TextUtils.isEmpty(keyword) || item.title.contains(keyword)) {
                items.add(item);
            }
        }
        conversationListLiveData.setValue(new ConversationListResult(items, null));
    }

    private static void fillLastMessage(ConversationItem item, Chat chat) {
        if (chat.getLatestMsg() != null) {
            item.content = ContentFilters.INSTANCE.toDisplayText(chat.getLatestMsg());
            item.sendStatus = chat.getLatestMsg().getState() instanceof Failed ? 1 : 0;
        }
        // A timestamp of 0 or less shows no time.
        item.timeStr = chat.getTimestamp() > 0 ? DateUtils.getRelativeTimeSpanString(chat.getTimestamp()).toString() : "";
        item.unreadNum = chat.getUnreadNum() == null ? 0 : chat.getUnreadNum().intValue();
    }

    public void setSearchKeyword(@Nullable CharSequence keyword) {
        this.keyword = keyword;
        loadConversations();
    }

    /** Opening a chat clears its unread count in the store. */
    public void markAsRead(ConversationItem item) {
        ChatStoreService store = store();
        // Entries are type 1 and groups type 2, so neither reaches the store here.
        if (item.type != 0 || item.unreadNum == 0 || store == null) {
            return;
        }
        Chat chat = store.getChat(new User(item.id));
        if (chat != null) {
            store.resetUnread(chat, null);
        }
        // The count is zeroed even when the store has no such chat.
        item.unreadNum = 0;
        loadConversations();
    }

    public void deleteConversation(ConversationItem item) {
        ChatStoreService store = store();
        // The chat is looked up as a user chat by the item's id, and the list is rebuilt either
        // way.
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
            // The answer arrives later, so hasUserIcon() is false until it does.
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
        // The fragment's onActivityResult receives this request code on return.
        fragment.startActivityForResult(intent, 10086);
    }
}
