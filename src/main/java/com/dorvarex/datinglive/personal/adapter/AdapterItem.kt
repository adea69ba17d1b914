/*
 * Holds one row of the profile list. The type value picks which delegate in ProfileListAdapter
 * binds the row, and that delegate reads only its own field: userInfo and viewVo, title, giftRank
 * or record.
 */
package com.dorvarex.datinglive.personal.adapter

import com.dorvarex.datinglive.commonbusiness.bean.SendGiftRank
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.bean.UserInfoViewVo
import com.im.api.model.DatingRecord

class AdapterItem {
    var type: Int = 0
    var userInfo: UserInfo? = null
    var viewVo: UserInfoViewVo? = null
    var title: String? = null
    var giftRank: SendGiftRank? = null
    var record: DatingRecord? = null

    /** View types used by ProfileListAdapter */
    class ItemType {
        companion object {
            const val TYPE_0_GIFT = 0
            const val TYPE_1_TITLE = 1
            const val TYPE_2_GIFT_SEND = 2
            const val TYPE_3_RECORD = 3
        }
    }
}
