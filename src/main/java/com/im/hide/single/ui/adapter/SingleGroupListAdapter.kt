/*
 * Shows a RecyclerView list of single-group members, each row with a circular avatar, nickname, an
 * age/height/province line and status tags that are reused across binds. Tapping a row opens a
 * chat, and tapping the avatar opens the profile. Unless the mode is SEARCH_LIST, the manage
 * button opens a popup menu. Menu actions toggle topping or remove the member through asynchronous
 * "dating_user" service calls, whose JSON replies are parsed into SingleRes; only res == 1 counts
 * as success. On success the adapter reports to OnClickViewListener and never edits its own list,
 * which changes only through setUsers.
 */
package com.im.hide.single.ui.adapter

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.Gson
import com.google.protobuf.nano.MessageNano
import com.im.api.IIMUI
import com.im.hide.R
import com.im.hide.single.SingleNavigator
import com.im.hide.single.model.single.SingleGroupUserInfo
import com.im.hide.single.model.single.SingleRes
import com.im.hide.single.ui.fragment.SingleGroupFragment
import com.im.hide.single.ui.view.CustomTextDialog
import com.im.hide.single.util.BlankChecker

import tv.athena.core.axis.AxisCenter
import tv.athena.imageloader.api.IImageloaderService
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

/**
 * 单身团列表Adapter
 */
class SingleGroupListAdapter(private val context: Context, private val listener: OnClickViewListener?) : RecyclerView.Adapter<SingleGroupListAdapter.ItemViewHolder>() {

    private val logTag = SingleGroupListAdapter::class.java.simpleName
    /**
     * Backing rows for the list; the removal and topping callbacks never change which users it
     * holds.
     */
    private val userList = ArrayList<SingleGroupUserInfo>()
    /**
     * The popup most recently created by showPopup, readable from outside so a host can dismiss
     * it; each new menu replaces the reference.
     */
    var popupWindow: PopupWindow? = null
        private set
    /**
     * Kept so showDeleteDialog can refuse to open a second confirmation while one is still
     * showing.
     */
    private var textDialog: CustomTextDialog? = null
    /**
     * Null until setMode is called; only SEARCH_LIST hides the manage button, so null or any other
     * mode shows it.
     */
    private var mode: SingleGroupFragment.Mode? = null

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.qs_item_single_group_list, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * Copies the element references into userList, so later changes to the caller's list don't
     * reach the adapter, but the user objects are shared, so toggleTop's flip of top is visible to
     * the caller too; the full refresh rebinds every row.
     */
    fun setUsers(list: List<SingleGroupUserInfo>) {
        userList.clear()
        userList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Only stores the mode; rows already on screen keep their manage-button visibility until they
     * are bound again.
     */
    fun setMode(mode: SingleGroupFragment.Mode) {
        this.mode = mode
    }

    override fun getItemCount(): Int {
        return userList.size
    }

    /**
     * Fills a row from userList[position] and sets fresh click listeners on every bind, so a
     * recycled holder always acts on its current user; the position passed on to the menu is the
     * index at bind time.
     */
    private fun bindItem(holder: ItemViewHolder, position: Int) {
        val singleUser = userList[position]
        //头像
        AxisCenter.getService(IImageloaderService::class.java)?.with(this.context)?.asDrawable()?.load(singleUser.avatar)?.let {
            it.toCircle()
                    ?.placeholder(R.drawable.default_img_avatar_bg)
                    ?.into(holder.itemView.findViewById<ImageView>(R.id.avatar))
        }
        holder.itemView.findViewById<TextView>(R.id.nickname).text = singleUser.nickName
        //基本信息(年龄 身高 地区)
        val userAge: Int = singleUser.age
        val tall: Int = singleUser.height
        val area: String? = singleUser.province
        val baseInfoDesText = StringBuilder()
        // Each part is added only when present: age 25, height 170 and province X give "25岁 |
        // 170cm | X", while an age of 0 drops the first part.
        baseInfoDesText.append(if (userAge > 0) "${userAge}岁 | " else "")
        baseInfoDesText.append(if (tall > 0) "${tall}cm | " else "")
        baseInfoDesText.append(if (BlankChecker.isNullOrBlank(area)) "" else area)
        holder.itemView.findViewById<TextView>(R.id.baseInfoText).text = baseInfoDesText.toString()
        updateTags(holder, singleUser)
        holder.itemView.findViewById<RelativeLayout>(R.id.manageButton).visibility = if (mode == SingleGroupFragment.Mode.SEARCH_LIST) View.GONE else View.VISIBLE
        holder.itemView.findViewById<ConstraintLayout>(R.id.itemLayout).setOnClickListener {
            SingleNavigator.openChat(context, singleUser.uid, singleUser.nickName, singleUser.avatar, singleUser.sex)
        }
        holder.itemView.findViewById<ImageView>(R.id.avatar).setOnClickListener {
            SingleNavigator.openProfile(context, singleUser.uid, null)
        }
        holder.itemView.findViewById<RelativeLayout>(R.id.manageButton).setOnClickListener {
            showMenu(it, position, singleUser)
        }
    }

    /**
     * Hides every existing tag view instead of removing it, then adds tags in a fixed order
     * (dating count, liked, guarded, guarding); because addTag fills hidden slots first, a
     * holder's tag views are created once and reused when it is recycled.
     */
    private fun updateTags(holder: ItemViewHolder, singleUser: SingleGroupUserInfo){
        //清空标签
        val count = holder.itemView.findViewById<LinearLayout>(R.id.tagLayout).childCount
        for (j in 0 until count) {
            val view = holder.itemView.findViewById<LinearLayout>(R.id.tagLayout).getChildAt(j)
            view.visibility = View.GONE
        }
        // A null datingNum counts as 0 and shows no tag; datingNum 3 gives the text 相亲3次.
        if ((singleUser.datingNum?:0) > 0) {
            addTag(holder, "相亲${singleUser.datingNum}次", R.drawable.qss_shape_radius_pink2, ContextCompat.getColor(context, R.color.qs_xingqing_bg_color))
        }
        // Flags are compared with exactly 1, so any other value, such as 0 or 2, shows no tag.
        if (1 == singleUser.liked) {
            addTag(holder, "有喜欢", R.drawable.qss_shape_radius_orange3, ContextCompat.getColor(context, R.color.qs_xihuan_bg_color))
        }
        if (1 == singleUser.guarded) {
            addTag(holder, "被守护", R.drawable.qss_shape_radius_blue, ContextCompat.getColor(context, R.color.qs_shouhu_bg_color))
        }
        if (1 == singleUser.guarding) {
            addTag(holder, "守护", R.drawable.qss_shape_radius_blue, ContextCompat.getColor(context, R.color.qs_shouhu_bg_color))
        }
    }

    /**
     * 添加标签
     */
    private fun addTag(holder: ItemViewHolder, text: String, resID: Int, color: Int) {
        // Reuses the first hidden TextView child in tagLayout, setting only its text, background
        // and visibility; a new view is built only when no hidden one is left.
        val count = holder.itemView.findViewById<LinearLayout>(R.id.tagLayout).childCount
        for (j in 0 until count) {
            val childview = holder.itemView.findViewById<LinearLayout>(R.id.tagLayout).getChildAt(j)
            if (childview is TextView && childview.visibility == View.GONE) {
                childview.text = text
                childview.setBackgroundResource(resID)
                childview.visibility = View.VISIBLE
                return
            }
        }

        // The sizes come from dimension resources already converted to pixels, which is why
        // setTextSize uses COMPLEX_UNIT_PX rather than scaling them again.
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        lp.setMargins(0, 0, context.resources.getDimensionPixelSize(R.dimen.qs_size_7dp), 0)
        val name = TextView(context)
        val paddingH = context.resources.getDimensionPixelSize(R.dimen.qs_size_10dp)
        val paddingV = context.resources.getDimensionPixelSize(R.dimen.qs_size_3dp)
        name.setPadding(paddingH, paddingV, paddingH, paddingV)
        name.gravity = android.view.Gravity.CENTER
        name.text = text
        name.setTextColor(color)
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.qs_size_12sp).toFloat())
        name.setBackgroundResource(resID)
        name.layoutParams = lp

        holder.itemView.findViewById<LinearLayout>(R.id.tagLayout).addView(name)
    }

    /**
     * Builds three or four entries: the top-toggle label, member info, a gift entry only when sex
     * == 2, and remove. The click handler maps the clicked index back to an action, so the entry
     * order here and the when branches must stay in step.
     */
    private fun showMenu(view: View, itemPosition: Int, singleGroup: SingleGroupUserInfo) {
        val menuItem = ArrayList<String>()
        if (1 == singleGroup.top) {
            menuItem.add(context.getString(R.string.qs_cancel_top))
        } else {
            menuItem.add(context.getString(R.string.qs_set_top))
        }
        menuItem.add(context.getString(R.string.qs_single_info))
        singleGroup?.let {
            if (it.sex == 2) {
                menuItem.add(context.getString(R.string.qs_gift_giving))
            }
        }
        menuItem.add(context.getString(R.string.qs_remove_singlegroup))
        showPopup(view, menuItem, AdapterView.OnItemClickListener { _, _, position, _ ->
            if (popupWindow != null) {
                popupWindow!!.dismiss()
            }
            // The ListView position is 0-based, so position + 1 numbers the entries from 1.
            when (position + 1) {
                1 -> {
                    toggleTop(singleGroup, itemPosition)
                }
                2 -> {
                    SingleNavigator.openMemberInfo(context, singleGroup.uid)
                }
                // With sex == 2 the entries are [top, info, gift, remove], so 3 is gift and 4 is
                // remove; otherwise they are [top, info, remove] and 4 never occurs.
                3 -> {
                    // 第三项仅在送礼菜单存在时为送礼，否则为移除
                    if (singleGroup?.sex == 2) {
                        AxisCenter.getService(IIMUI::class.java)?.showSendGiftPanel(context, singleGroup.uid)
                    } else {
                        showDeleteDialog(singleGroup, itemPosition)
                    }
                }
                4 -> {
                    showDeleteDialog(singleGroup, itemPosition)
                }
            }
        })
    }

    /**
     * 展示管理菜单弹框
     */
    protected fun showPopup(viewcontain: View, menuItem: List<String>, listener: AdapterView.OnItemClickListener) {
        // Inflates the menu with no parent and wraps it in a popup with a fixed width from
        // resources and wrapped height; the menu strings are shown through MenuAdapter.
        val view = LayoutInflater.from(context).inflate(R.layout.qs_layout_menu, null)
        popupWindow = PopupWindow(view, context.resources.getDimensionPixelSize(R.dimen.qs_size_134dp), ViewGroup.LayoutParams.WRAP_CONTENT)
        view.findViewById<ListView>(R.id.qs_single_menu).adapter = MenuAdapter(context, menuItem)
        view.findViewById<ListView>(R.id.qs_single_menu).onItemClickListener = listener
        // Being focusable with a non-null background lets the popup take touches outside it and
        // the Back key, so it can be dismissed that way.
        popupWindow?.isFocusable = true
        popupWindow?.setBackgroundDrawable(BitmapDrawable())
        //获取弹出的点击的item的显示位置
        val location = IntArray(2)
        // Placement is measured from the iv_popmenu child of the tapped view, so the manage button
        // must contain a view with that id.
        val v = viewcontain.findViewById<ImageView>(R.id.iv_popmenu)
        v.getLocationOnScreen(location)
        // The anchor's screen y is pushed down by a dimension resource before any placement maths.
        location[1] = location[1] + context.resources.getDimensionPixelSize(R.dimen.qs_size_10dp)
        val hight = v.height
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val sWidth = windowManager.defaultDisplay.width
        val sHight = windowManager.defaultDisplay.height
        //判断是否能显示在下方
        view.measure(0, 0)
        val popHight = view.measuredHeight
        val popWidth = view.measuredWidth
        var isShowBottom = false

        // If the space below the anchor is smaller than the popup, the popup goes above it.
        // Example: screen height 1920, y 1700 and anchor height 60 leave 160 px, which is less
        // than a popHight of 300, so y becomes 1400.
        if (sHight - location[1] - hight < popHight) {
            isShowBottom = true
        }
        val l = IntArray(2)
        if (isShowBottom) {
            // In both cases x aligns the popup's right edge with the screen edge, and
            // showAtLocation then shifts it 200 px further left.
            l[0] = sWidth - popWidth
            l[1] = location[1] - popHight
        } else {
            l[0] = sWidth - popWidth
            l[1] = location[1] + hight
        }
        popupWindow?.showAtLocation(v, Gravity.NO_GRAVITY, l[0] - 200, l[1])
    }

    /**
     * 单身团popup  置顶／取消置顶
     */
    private fun toggleTop(singleGroup: SingleGroupUserInfo, position: Int) {
        // onStart and onEnd both fire synchronously here, before sendMapWithCallback; neither is
        // called from the reply callbacks.
        listener?.onStart()
        val params = hashMapOf("datingUid" to singleGroup.uid)
        val fun_name: String
        // The current top flag picks the call: 1 sends cancelTopping, and any other value sends
        // topping.
        if (1 == singleGroup.top) {
            fun_name = "cancelTopping"
        } else {
            fun_name = "topping"
        }
        listener?.onEnd()
        ServiceMessenger.sendMapWithCallback(
                "dating_user",
                fun_name,
                params,
                object : IMessageCallback2<CommonPbConfig.ConfigItem> {
                    override fun get(): CommonPbConfig.ConfigItem {
                        return CommonPbConfig.ConfigItem()
                    }

                    override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
                        try {
                            // The reply's message field holds JSON that Gson maps to SingleRes; a
                            // reply of another type or bad JSON throws, and the exception is only
                            // logged, leaving top unchanged.
                            val obj = Gson().fromJson<SingleRes>((response.message as CommonPbConfig.ConfigItem).message, SingleRes::class.java)
                            if (obj != null) {
                                if (obj.res == 1) {
                                    // The flag is flipped locally only after res == 1, so the
                                    // model follows the server; the listener gets the same changed
                                    // object and the bind-time position.
                                    singleGroup.top = if (1 == singleGroup.top) 0 else 1
                                    listener?.onClickSetTop(singleGroup, position)
                                }
                            }
                            DatingLogger.info(logTag, "onMessageSuccess")
                        } catch (e: Exception) {
                            DatingLogger.error(logTag, "response.message.data error")
                        }
                    }

                    override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                        // A failed call is only logged; top and the list are left as they were.
                        DatingLogger.info(logTag, "FUNC_CANCEL_TOPPING or FUNC_TOPPING fail: errorCode:" + errorCode + ", ex:" + ex)
                    }
                })
    }

    private fun showDeleteDialog(singleGroup: SingleGroupUserInfo, position: Int) {
        // Returns early while a confirmation is already visible, so repeated taps never stack
        // dialogs.
        if (textDialog != null && textDialog?.isShowing == true) {
            return
        }
        textDialog = CustomTextDialog(context, object : CustomTextDialog.CustomTextDialogCallback {
            override fun onPositiveBtnClick(dialog: CustomTextDialog) {
                removeUser(singleGroup, position)
            }

            override fun onNegativeBtnClick(dialog: CustomTextDialog) {
            }
        })
        // The dialog is shown before its message is set, and the same message is used for every
        // member.
        textDialog?.show()
        textDialog?.setMessage("是否确定移除？")
    }

    /**
     * Asks the server to remove the member by uid. On res == 1 it passes the uid and bind-time
     * position to the listener; userList isn't changed here, so the row stays until setUsers
     * supplies new data.
     */
    private fun removeUser(singleGroup: SingleGroupUserInfo, position: Int) {
        listener?.onStart()
        val params: Map<String, Long> = hashMapOf("datingUid" to singleGroup.uid)
        listener?.onEnd()
        ServiceMessenger.sendMapWithCallback(
                "dating_user",
                "removeSingleGroupUser",
                params,
                object : IMessageCallback2<CommonPbConfig.ConfigItem> {
                    override fun get(): CommonPbConfig.ConfigItem {
                        return CommonPbConfig.ConfigItem()
                    }

                    override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
                        try {
                            val obj = Gson().fromJson<SingleRes>((response.message as CommonPbConfig.ConfigItem).message, SingleRes::class.java)
                            if (obj != null) {
                                if (obj.res == 1) {
                                    listener?.onClickDeleteSingleGroup(singleGroup.uid, position)
                                }
                            }
                        } catch (e: Exception) {
                            DatingLogger.error(logTag, "response.message.data error")
                        }
                        // Logged whether or not parsing succeeded.
                        DatingLogger.info(logTag, "onMessageSuccess")
                    }

                    override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                        DatingLogger.info(logTag, "onMessageFail")
                    }
                })
    }

    /**
     * Plain-text ListView adapter for the popup menu, where getItem returns the string and the
     * item id equals its position.
     */
    inner class MenuAdapter(private val context: Context, private val items: List<String>) : BaseAdapter() {

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Any {
            return items[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: MenuViewHolder
            val mView: View
            // Recycles convertView together with its MenuViewHolder tag, so findViewById runs only
            // when a row view is first inflated.
            if (convertView == null) {
                holder = MenuViewHolder()
                mView = LayoutInflater.from(context).inflate(R.layout.qs_item_menu, null)
                holder.textView = mView.findViewById<View>(R.id.tv) as TextView
                mView.tag = holder
            } else {
                mView = convertView
                holder = convertView.tag as MenuViewHolder
            }
            holder.textView!!.text = items[position]
            return mView
        }

        inner class MenuViewHolder {
            var textView: TextView? = null
        }
    }

    /**
     * rootView is the same view as itemView; bindItem looks up child views by id on every bind
     * rather than caching them here.
     */
    inner class ItemViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    /**
     * Host callbacks: the two onClick methods fire only after the server reports res == 1, while
     * onStart and onEnd fire around building the request.
     */
    interface OnClickViewListener {
        fun onClickDeleteSingleGroup(targetId: Long, position: Int)
        fun onClickSetTop(singleGroup: SingleGroupUserInfo, position: Int)
        fun onStart()
        fun onEnd()
    }
}
