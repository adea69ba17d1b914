/*
 * Base fragment for the recipient area of the gift dialog. Subclasses give the layout through
 * layoutId and fill it in the context-taking onViewCreated. The framework's onViewCreated calls
 * that method with the host activity, and only while the fragment is attached. The recipient comes
 * from sendUser as a one-element list, or as an empty list when sendUser is null.
 */
package com.dorvarex.datinglive.revenue.giftbar.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.reven.BaseSendUser
import com.dorvarex.datinglive.revenue.giftbar.bean.GiftSendUserConverter
import com.dorvarex.datinglive.revenue.giftbar.bean.RealSendGiftUser

abstract class GiftSendUserView: BaseFragment() {

    companion object {
        private val TAG = GiftSendUserView::class.java.simpleName
        fun getTag() = TAG
    }

    var sendUser: BaseSendUser? = null

    open fun getSendGiftUsers(): ArrayList<RealSendGiftUser> {
        val userSendGift = sendUser ?: return arrayListOf()
        return arrayListOf(GiftSendUserConverter.fromBaseSendUser(userSendGift))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.run {
            onViewCreated(view, this)
        }
    }

    abstract val layoutId: Int

    /** the users the dialog sends to, and whether "all on mic" is checked */
    open fun getSelectedGiftUsers(): ArrayList<RealSendGiftUser> = getSendGiftUsers()
    /**
     * Fixed entry points that delegate to the open methods, so subclasses override
     * getSelectedGiftUsers and isSelectAllChecked instead.
     */
    fun getSelectedUsers() = getSelectedGiftUsers()
    open fun isSelectAllChecked() = false
    fun isSendToAllMic() = isSelectAllChecked()

    abstract fun onViewCreated(view: View, context: Context)

    open val hasBottomPadding: Boolean
        get() = false
}
