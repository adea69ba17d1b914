/*
 * Implements the IChatActivity service, registered through ServiceRegister, by copying uid,
 * nickname, avatar URL, sex and the personal-page flag into a ChatActivity.ChatActivityBuilder and
 * starting the chat screen. The two ChatLaunchParams methods read every value from the params
 * object. The third method takes the same values as separate arguments.
 */
package com.im.hide

import android.content.Context
import com.im.api.IChatActivity
import com.im.api.launch.ChatLaunchParams
import com.im.hide.ui.ChatActivity
import org.jetbrains.annotations.NotNull
import org.jetbrains.annotations.Nullable
import tv.athena.annotation.ServiceRegister

@ServiceRegister(serviceInterface = IChatActivity::class)
class ChatActivityImpl : IChatActivity {
    /**
     * Uses the same field mapping as actionStart but ends in startChatReorderToFront instead of
     * startChatActivity.
     */
    override fun actionStartReorderToFont(@NotNull builder: ChatLaunchParams) {
        ChatActivity.ChatActivityBuilder(builder.getContext(), builder.getUid())
                .setNickName(builder.getNickName())
                .setAvatarUrl(builder.getAvatarUrl())
                .setSex(builder.getSex())
                .setFromPersonalPage(builder.isFromPersonalPage())
                .startChatReorderToFront()
    }

    override fun actionStart(@NotNull builder: ChatLaunchParams) {
        ChatActivity.ChatActivityBuilder(builder.getContext(), builder.getUid())
                .setNickName(builder.getNickName())
                .setAvatarUrl(builder.getAvatarUrl())
                .setSex(builder.getSex())
                .setFromPersonalPage(builder.isFromPersonalPage())
                .startChatActivity()
    }

    /**
     * Nickname and avatar URL may be null and go to the builder unchanged.
     */
    override fun actionStart(@NotNull ctx: Context,
                             uid: Long,
                             @Nullable nickName: String?,
                             @Nullable avatarUrl: String?,
                             sex: Int,
                             isFromPersonalPage: Boolean) {
        ChatActivity.ChatActivityBuilder(ctx, uid)
                .setNickName(nickName)
                .setAvatarUrl(avatarUrl)
                .setSex(sex)
                .setFromPersonalPage(isFromPersonalPage)
                .startChatActivity()
    }

}
