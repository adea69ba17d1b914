package com.dorvarex.datinglive.commonbusiness.bean

import tv.athena.annotation.ProguardKeepClass

/**
 * Kept from shrinking because fields are filled by name. A null endDate is allowed and is not the
 * same as a zero end date.
 */
@ProguardKeepClass
data class UserPrivilege(val uid: Long,
                         val privilegeId: Int,
                         val startDate: Long,
                         val endDate: Long?,
                         val name: String,
                         val type: String,
                         /**
                         // headEffective     头像外框
                         // medal             勋章
                         // privilegeCard     贵族卡
                         // title             头衔
                         // badge             牌子
                         // chatBubble        气泡
                         // vipCenter         VIP功能,字段永久
                         // roomSkin          房间背景
                         // roomCover         房间卡片
                         // welcomeEffect     进房特效
                         // endVipCenter      到期提示,字段永久
                         // chatSkin          私聊皮肤
                         // gift
                         // gift_pack
                         // jewelry_box
                         // game
                         // treasure_chest
                         // auto_reply         自动回复消息, 免费开通的开始时间：自然时日末 晚点23:59:59 结束时间：一百年
                         // privileged_date    特权约会
                         // whoSeeMe            增加查看我的人
                         // matchMore           增加每日匹配次数
                         // viewAudio           查看语音介绍
                         // tudouGuardian        使用兔斗神技能，隐身
                         // secretaryauto_reply  自动回复消息
                         // superLike            频繁滑动,关闭4s冷却
                         // stickTop             私聊列表永久置顶*/
                         val category: String,
                         val url: String?, val senderUid: Long,
                         val tip: String?, val expand: String?) {
    // 目前的特权往header 前面的头像框加
    companion object {
        /**
         * These category values start with a capital letter, while the list above the category
         * field writes them in lower camel case, so matching by exact string depends on which
         * spelling the data uses.
         */
        const val CATEGORY_TITLE = "Title"
        const val CATEGORY_MEDAL = "Medal"
        const val CATEGORY_HEADEFFECT = "HeadEffective"
        const val CATEGORY_CHAT_BUBBLE = "ChatBubble"
        const val CATEGORY_ROOM_SKIN = "RoomSkin"
        /**
         * The list above the category field names this welcomeEffect, but the constant value is
         * EnterRoomEffect.
         */
        const val CATEGORY_ENTER_ROOM_EFFECT = "EnterRoomEffect" // 进房特效
        const val CATEGORY_ROOM_COVER = "RoomCover"

        /**
         * Values for the type field; they are separate from the category values above.
         */
        const val TYPE_HOST = "Host"
        const val TYPE_GUEST = "Guest"
        const val TYPE_USER = "User"
        const val TYPE_ROOM = "Room"
    }
}
