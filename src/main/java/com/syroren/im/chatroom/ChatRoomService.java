/*
 * Chat room API in which operations take a ChatRoom id, return nothing and report results through
 * HMR completion callbacks, while ChatRoomListener and MemberListener receive room and member
 * events once added. Joining reports through Challenges.JoiningCompletion, which may ask for an
 * app challenge or a password before succeeding. Signal carries text content aimed at one user or
 * broadcast to the room, and Roles and EKickInfo supply the role strings and kick info keys.
 */
package com.syroren.im.chatroom;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im.HMR;
import com.syroren.im.model.chat.Content;
import com.syroren.im.model.id.ChatRoom;
import com.syroren.im.model.id.User;
import com.syroren.im.model.kick.KickOff;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 聊天室能力
 */
public interface ChatRoomService
{
    /**
     * 设置区域
     * @param region 区域
     */
    void setRegion(String region);

    /**
     * The completion is nullable here, and the map has the same string shape that
     * MemberListener.onUserInfoSet delivers.
     */
    void setUserInfo(@NonNull ChatRoom chatRoom, @NonNull Map<String, String> map, @Nullable HMR.Completion completion);

    void fetchMembers(@NonNull ChatRoom chatRoom, int type, int start, @NonNull HMR.CompletionArg<List<User>> completion);

    void fetchRoleMembers(@NonNull ChatRoom chatRoom, boolean roleName, @NonNull HMR.CompletionArg<Map<String, List<User>>> completion);

    void fetchBasicInfo(@NonNull ChatRoom chatRoom, @NonNull HMR.CompletionArg<ChatRoomInfo> completion);

    void fetchMutedUsers(@NonNull ChatRoom chatRoom, @NonNull HMR.CompletionArg<Set<User>> completion);

    /**
     * The result pairs each User with a string map, the same shape setUserInfo takes.
     */
    void fetchOnlineUserInfoList(@NonNull ChatRoom chatRoom, @NonNull HMR.CompletionArg<Map<User, Map<String, String>>> completionArg);

    /**
     * Answers for a single user through a Boolean completion, while fetchMutedUsers returns the
     * whole set.
     */
    void isMuted(@NonNull ChatRoom chatRoom, @NonNull User user, @NonNull HMR.CompletionArg<Boolean> completion);

    /**
     * 设置聊天监听
     * @param listener chatroom's listener
     */
    void addListener(@NonNull ChatRoomListener listener);

    /**
     * 删除聊天监听
     * @param listener chatroom's listener
     */
    void removeListener(@NonNull ChatRoomListener listener);

    /**
     * 添加成员变化监听器
     * @param listener chatroom's listener
     */
    void addMemberListener(@NonNull MemberListener listener);

    /**
     * 移除成员变化监听器
     * @param listener chatroom's listener
     */
    void removeMemberListener(@NonNull MemberListener listener);

    /**
     * 创建聊天
     * @param info chatroom's info
     * @param completion chatroom's completion
     */
    void createChatRoom(@NonNull ChatRoomInfo info, @NonNull HMR.CompletionArg<ChatRoom> completion);

    /**
     * 加入聊天
     * @param chatRoom chatroom's id
     * @param info chatroom's info
     * @param completion chatroom's completion
     */
    void join(@NonNull ChatRoom chatRoom, @NonNull Map<String, String> info, @NonNull Challenges.JoiningCompletion completion);

    /**
     * 离开聊天室
     * @param chatRoom chatroom's id
     */
    void leave(@NonNull ChatRoom chatRoom, @Nullable HMR.Completion completion);

    /**
     * 解散聊天室
     * @param chatRoom chatroom's id
     */
    void dismissChatRoom(@NonNull ChatRoom chatRoom, @Nullable HMR.Completion completion);

    /**
     * Keys come from ChatRoomInfo.BasicInfoType; ChatRoomListener.onBasicInfoChanged uses the same
     * key type.
     */
    void changeBasicInfo(@NonNull ChatRoom chatRoom,
                         @NonNull Map<ChatRoomInfo.BasicInfoType, String> basicInfoStringMap,
                         @NonNull HMR.Completion completion);

    /**
     * @param chatRoom chatroom's id
     * @param member   member
     * @param role     role
     */
    void addRole(@NonNull ChatRoom chatRoom,
                 @NonNull User member, @NonNull String role,
                 @NonNull HMR.Completion completion);

    /**
     * @param chatRoom chatroom's id
     * @param member   member
     * @param role     role
     */
    void removeRole(@NonNull ChatRoom chatRoom,
                    @NonNull User member, @NonNull String role,
                    @NonNull HMR.Completion completion);

    /**
     * @param chatRoom chatroom's id
     * @param member   memeber
     * @param reason   reason
     */
    void muteMember(@NonNull ChatRoom chatRoom,
                    @NonNull User member, @Nullable String reason,
                    @NonNull HMR.Completion completion);

    /**
     * @param chatRoom chatroom's id
     * @param member   memeber
     * @param reason   reason
     */
    void unmuteMember(@NonNull ChatRoom chatRoom,
                      @NonNull User member, @Nullable String reason,
                      @NonNull HMR.Completion completion);

    /**
     * 踢人出聊天室
     * @param chatRoom chatroom's id
     * @param member   member
     */
    void kick(@NonNull ChatRoom chatRoom,
              @NonNull User member,
              @Nullable Map<EKickInfo, String> kickInfo,
              @NonNull HMR.Completion completion);

    /**
     * 聊天信号
     */
    final class Signal extends Content {
        /**
         * Null when the signal was made by broadcast, otherwise the unicast target.
         */
        public final User user;
        public final String content;

        /**
         * The constructor is private, so these two factories are the only way to build a Signal
         * and they alone decide whether user is set.
         */
        public static Signal unicast(@NonNull User user, @NonNull String content) {
            return new Signal(user, content);
        }

        public static Signal broadcast(@NonNull String content) {
            return new Signal(null, content);
        }

        private Signal(User user, @NonNull String content) {
            this.user = user;
            this.content = content;
        }

        @Override
        public String toString() {
            // Shows only the content, so unicast and broadcast signals print alike.
            return String.format("ChatRoom.Signal{%s}", this.content);
        }
    }

    /**
     * 聊天室成员相关
     */
    interface MemberListener {
        void onUserInfoSet(@NonNull ChatRoom chatRoom,
                           @NonNull User user,
                           @NonNull Map<String, String> userInfo);

        /**
         * Reports both the member given the role and the user who gave it.
         */
        void onRoleAdded(@NonNull ChatRoom chatRoom,
                         @NonNull String role,
                         @NonNull User addedTo,
                         @NonNull User addedBy);

        void onRoleRemoved(@NonNull ChatRoom chatRoom,
                           @NonNull String role,
                           @NonNull User ON,
                           @NonNull User removedBy);

        void onMemberJoined(@NonNull ChatRoom chatRoom, @NonNull List<User> members);

        /**
         * Delivers the kicked member together with the remaining member list and the KickOff
         * details.
         */
        void onMemberKicked(@NonNull ChatRoom chatRoom,
                            @NonNull User member,
                            @NonNull List<User> remains,
                            @NonNull KickOff kickOff);

        /**
         * Unlike the other member callbacks, a departure carries an int reason and a non-null
         * remark string.
         */
        void onMemberLeaved(@NonNull ChatRoom chatRoom, @NonNull List<User> members, int reason, @NonNull String remark);

        /**
         * Carries the muted member, a set of muted users and a nullable extra string.
         */
        void onMemberMuted(@NonNull ChatRoom chatRoom,
                           @NonNull User member,
                           @NonNull Set<User> mutedList,
                           @Nullable String extra);

        void onMemberUnmuted(@NonNull ChatRoom chatRoom,
                             @NonNull User ON,
                             @NonNull Set<User> mutedList,
                             @Nullable String extra);

        /**
         * Reports only a count, without any member list.
         */
        void onMemberCountChanged(@NonNull ChatRoom chatRoom, int count);
    }

    interface ChatRoomListener {
        void onBasicInfoChanged(@NonNull ChatRoom chatRoom,
                                @NonNull Map<ChatRoomInfo.BasicInfoType, String> basicInfos);

        void onChatRoomDismissed(@NonNull ChatRoom chatRoom,
                                 @NonNull User droppedBy);
    }

    // 聊天室 角色字段
    final class Roles {
        /**
         * Constant role strings usable as the role argument of addRole and removeRole.
         */
        public static final String Admin = "admin";//管理员
        public static final String Owner = "owner";//所有者
    }

    // 踢出用户时附带的信息
    enum EKickInfo {
        /**
         * Keys of the nullable kickInfo map passed to kick, each mapped to a string value.
         */
        Time, Reason
    }
}
