/*
 * Displays a user list in a RecyclerView and lets a row delete a friend or accept a request
 * through remote calls. Every row is a UserRelationVo or, by cast, a UserRelationApplyVo. setData
 * replaces the whole list, and bindItem takes the user info, time and uid from whichever of the
 * two item types is present. The constructor's Type and the mutable Model decide which row actions
 * are live. Each remote call is wrapped by listener onStart and onEnd, and onRemoveFriends is
 * called only when the reply's data parses to true.
 */
package com.im.hide.single.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.bean.UserSimpleInfoVo
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.commonbusiness.util.PrivilegeUtils
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.framework.widget.BorderSquareImageView
import com.google.gson.Gson
import com.im.hide.R
import com.im.hide.single.SingleNavigator
import com.im.hide.single.model.friend.UserRelationApplyVo
import com.im.hide.single.model.friend.UserRelationVo
import com.im.hide.single.ui.view.CustomTextDialog
import com.im.hide.single.util.BlankChecker
import com.im.hide.single.util.TimeFormatter2
import tv.athena.core.axis.AxisCenter
import tv.athena.imageloader.api.IImageloaderService
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

/**
 * Keeps the context, list kind and optional listener for the adapter's whole life; type is a val,
 * so a different list kind needs a new adapter.
 */
class FriendsListAdapter(private val context: Context, private val type: Type, private val listener: OnClickViewListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TAG = FriendsListAdapter::class.java.simpleName

    /**
     * Kept so that a second long press while the delete dialog is open does not stack another
     * dialog.
     */
    private var dialog: CustomTextDialog? = null

    /**
     * Mixed list: bindItem treats any element that is not a UserRelationVo as a
     * UserRelationApplyVo, so an element of any other type fails at the cast.
     */
    private var items: ArrayList<Any> = ArrayList()

    /**
     * Read only during binding, so a change made with setModel shows on rows as they are next
     * bound.
     */
    private var model = Model.NORMAL

    /**
     * Copies the given list into items instead of keeping the reference, then redraws every row.
     */
    fun setData(list: List<Any>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setModel(model: Model) {
        this.model = model
    }

    /**
     * Every row uses the same layout, and viewType is not consulted because the adapter reports
     * only the default view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.qf_item_friends_list, parent, false)
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as ItemViewHolder, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    private fun bindItem(holder: ItemViewHolder, position: Int) {

        val item = items[position]
        val userInfo = when (item) {
            is UserRelationVo -> {
                item.userInfo
            }
            else -> {
                (item as UserRelationApplyVo).userInfo
            }
        }
        // Binding stops here for an item with no user info, before any view is touched.
        userInfo ?: return

        //头像
        holder.itemView.findViewById<BorderSquareImageView>(R.id.avatarImage).getMainImageView()?.let {imageView->
            AxisCenter.getService(IImageloaderService::class.java)?.with(context)?.asDrawable()?.load(userInfo.avatar)?.toCircle()
                ?.placeholder(R.drawable.default_img_avatar_bg)
                ?.into(imageView)
        }
        // Without a border view the rest of the item is left unbound
        val bdImageView = holder.itemView.findViewById<BorderSquareImageView>(R.id.avatarImage).getBorder() ?: return
        // Hidden first so that a recycled row does not keep the previous user's frame; it is shown
        // again only when the privilege yields a head effect URL.
        bdImageView.visibility = View.GONE
        PrivilegeUtils.getHeadEffectUrlIfAny(userInfo.privilege)?.let { h->
            AxisCenter.getService(IImageloaderService::class.java)?.with(context)?.asDrawable()
                ?.load(h)?.into(bdImageView)
            bdImageView.visibility = View.VISIBLE
        }

        //昵称
        holder.itemView.findViewById<TextView>(R.id.nickname).text = userInfo.nickName

        //个人宣言
        if (!BlankChecker.isNullOrBlank(userInfo.declaration)) {
            holder.itemView.findViewById<TextView>(R.id.chatText).text = userInfo.declaration
        } else {
            holder.itemView.findViewById<TextView>(R.id.chatText).text = ""
        }

        //基本信息
        val age = userInfo.age
        val height = userInfo.height
        val province = userInfo.province
        // Example: age 25, height 170 and a blank province give "25岁 | 170cm | "; an age or height
        // of zero or less is left out.
        val info = StringBuilder()
            .append(if (age > 0) "${age}岁 | " else "")
            .append(if (height > 0) "${height}cm | " else "")
            .append(if (BlankChecker.isNullOrBlank(province)) "" else province)
            .toString()
        // When age, height and province all produce nothing, the row hides the text view instead
        // of showing it empty.
        if (BlankChecker.isNullOrBlank(info)) {
            holder.itemView.findViewById<TextView>(R.id.infoText).text = ""
            holder.itemView.findViewById<TextView>(R.id.infoText).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.infoText).text = info
            holder.itemView.findViewById<TextView>(R.id.infoText).visibility = View.VISIBLE
        }
        //时间
        val time = when(item) {
            is UserRelationVo -> {
                item.createTime
            }
            else -> {
                (item as UserRelationApplyVo).applyTime
            }
        }
        // The request list shows the apply time and the other list kinds show the creation time; a
        // blank formatted result is shown as an empty string.
        val dateTime = TimeFormatter2.formatTime(time)
        holder.itemView.findViewById<TextView>(R.id.dateText).text = if (BlankChecker.isNullOrBlank(dateTime)) "" else dateTime

        //接受申请按钮
        holder.itemView.findViewById<Button>(R.id.agreeBtn).visibility = if (this.type == Type.FRIENDS_REQUEST) View.VISIBLE else View.INVISIBLE

        //ID
        val relationshipId = when(item) {
            is UserRelationVo -> {
                item.userInfo.uid
            }
            else -> {
                (item as UserRelationApplyVo).userInfo.uid
            }
        }

        //删除好友
        if (this.type == Type.FRIENDS && this.model == Model.NORMAL) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.itemLayout).isLongClickable = true
            holder.itemView.findViewById<ConstraintLayout>(R.id.itemLayout).setOnLongClickListener {
                showDeleteDialog(relationshipId, position)
                return@setOnLongClickListener true
            }
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.itemLayout).isLongClickable = false
        }

        //点击item
        holder.itemView.findViewById<ConstraintLayout>(R.id.itemLayout).setOnClickListener {
            SingleNavigator.openProfile(context,relationshipId,null)
        }

        //接收好友申请
        holder.itemView.findViewById<Button>(R.id.agreeBtn).setOnClickListener {
            acceptFriendApply(relationshipId, position)
        }
    }

    /**
     * Builds a new dialog on each call unless one is already showing; the title and content are
     * set after show().
     */
    private fun showDeleteDialog(relationshipId: Long, position: Int) {
        if (dialog?.isShowing == true)
            return

        dialog = CustomTextDialog(context, object : CustomTextDialog.CustomTextDialogCallback {
            override fun onPositiveBtnClick(dialog: CustomTextDialog) {
                deleteFriend(relationshipId, position)
            }
            // The negative button runs no action of its own.
            override fun onNegativeBtnClick(dialog: CustomTextDialog) {
            }
        })
        dialog?.show()
        dialog?.setTitleText(context.getString(R.string.qf_delete_friend))
        dialog?.setContent(context.getString(R.string.qf_delete_friend_content))
    }

    /**
     * Sends the delete for the uid; onStart runs before sending, and onEnd runs on both success
     * and failure.
     */
    private fun deleteFriend(relationshipId: Long, position: Int) {
        listener?.onStart()

        ServiceMessenger.sendMapWithCallback("dating_user_relation",
            "delFriends",//删除好友
            mapOf("lId" to relationshipId),
            object : IMessageCallback2<CommonPbConfig.ConfigItem> {
                // Returns a new, empty ConfigItem on each call.
                override fun get(): CommonPbConfig.ConfigItem {
                    return CommonPbConfig.ConfigItem()
                }

                override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>
                ) {
                    listener?.onEnd()
                    try {
                        // The data is parsed as a JSON boolean; a false result removes nothing,
                        // and an exception from null or unparseable data is caught and only
                        // logged.
                        val result: Boolean = Gson().fromJson(response.message.data, Boolean::class.java)
                        if (result) {
                            // Removing the row is left to the listener; the adapter does not
                            // change items itself.
                            listener?.onRemoveFriends(relationshipId, position)
                        }
                        DatingLogger.info(TAG, "onMessageSuccess")
                    } catch (e: Exception) {
                        DatingLogger.error(TAG, "response.message.data null or error")
                    }
                }

                // On failure only onEnd is called, so nothing is removed.
                override fun onMessageFail(errorCode: ServiceFailResult,ex: Exception?) {
                    DatingLogger.info(TAG, "FUNC_DEL_FRIENDS fail: errorCode:$errorCode, ex:$ex")
                    listener?.onEnd()
                }
            })
    }

    /**
     * Same call shape as deleteFriend but with the accept function; a true result shows a success
     * toast and then asks the listener to remove the row.
     */
    private fun acceptFriendApply(relationshipId: Long, position: Int) {
        listener?.onStart()

        ServiceMessenger.sendMapWithCallback("dating_user_relation",
            "acceptFriendApply",      //同意好友请求
            mapOf("lId" to relationshipId),
            object : IMessageCallback2<CommonPbConfig.ConfigItem> {
                override fun get(): CommonPbConfig.ConfigItem {
                    return CommonPbConfig.ConfigItem()
                }

                override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
                    listener?.onEnd()
                    try {
                        val result: Boolean = Gson().fromJson(response.message.data, Boolean::class.java)
                        if (result) {
                            Toast.makeText(context, context.getString(R.string.qs_add_friend_success), Toast.LENGTH_SHORT).show()
                            listener?.onRemoveFriends(relationshipId, position)
                        }
                        DatingLogger.info(TAG, "onMessageSuccess")
                    } catch (e: Exception) {
                        DatingLogger.error(TAG, "response.message.data null or error")
                    }
                }

                override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                    DatingLogger.info(TAG, "FUNC_ACCEPT_FRIEND_APPLY fail: errorCode:$errorCode, ex:$ex")
                    listener?.onEnd()
                }
            })
    }

    inner class ItemViewHolder(val v: View) : RecyclerView.ViewHolder(v)

    /**
     * Callbacks from the adapter to its host: onStart and onEnd wrap each remote call, and
     * onRemoveFriends follows a true reply from either call.
     */
    interface OnClickViewListener {
        fun onRemoveFriends(relationshipId: Long, position: Int)
        fun onClickItem(userInfo: UserSimpleInfoVo)
        fun onStart()
        fun onEnd()
    }

    /**
     * Only NORMAL enables the long-press delete; SEARCH turns it off.
     */
    enum class Model {
        NORMAL,
        SEARCH
    }

    /**
     * FRIENDS enables the delete long press and FRIENDS_REQUEST shows the accept button;
     * FRIENDS_INVITED gets neither.
     */
    enum class Type {
        FRIENDS,            // 好友列表
        FRIENDS_REQUEST,    // 好友请求
        FRIENDS_INVITED     // 邀请列表
    }
}
