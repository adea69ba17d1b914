/*
 * Shows the details of one level page: gift proportions, time subsidies, the level factor, the
 * medal icon and a horizontal list of privileges. newInstance packs the user's current level
 * position, this page's position and the level data into the arguments. onViewCreated reads them
 * back, runs releaseDisposables to set the user-type text and install the privilege adapter, and
 * then runs bindLevelData, which fills the views and hands the privileges to that adapter.
 * Services such as the image loader, wallet formatter and user-info service are looked up through
 * AxisCenter, and each lookup tolerates a null result.
 */
package com.dorvarex.datinglive.personal.ui

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.widget.InterceptEventRecyclerView
import com.dorvarex.datinglive.framework.commonadapter.CommonAdapter
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.personal.R
import com.dorvarex.datinglive.personal.model.AnchorLevelPrivilegeVO
import com.dorvarex.datinglive.personal.model.AnchorLevelVO
import com.dorvarex.datinglive.reven.WalletApi
import tv.athena.imageloader.api.IImageloaderService
import tv.athena.util.common.SizeUtils

class LevelDetailFragment : BaseFragment() {

    /**
     * Set in releaseDisposables from IUserInfoService for the logged-in uid; it stays null if the
     * service is missing.
     */
    private var userInfo: UserInfo? = null

    companion object {
        fun newInstance(currentPosition: Int, pagePosition:Int, data: AnchorLevelVO) = LevelDetailFragment().apply {
            arguments = Bundle().apply {
                putInt("KEY_CURRENT_POSITION", currentPosition)
                putInt("KEY_PAGE_POSITION", pagePosition)
                putSerializable("KEY_PAGE_DATA", data)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.personal_level_detail_fragment_layout,container,false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run before bindLevelData, because bindLevelData casts the RecyclerView adapter to
        // the PrivilegeListAdapter installed here.
        releaseDisposables()
        val currentPosition = arguments?.getInt("KEY_CURRENT_POSITION",0)?:0
        val pagePosition = arguments?.getInt("KEY_PAGE_POSITION",0)?:0
        val data = arguments?.getSerializable("KEY_PAGE_DATA") as AnchorLevelVO
        bindLevelData(currentPosition,pagePosition,data)
    }

    private fun releaseDisposables() {
        userInfo = tv.athena.core.axis.AxisCenter.getService(IUserInfoService::class.java)?.getUserInfo(tv.athena.auth.api.AuthModelHolder.getUid())
        // A null userInfo or user type still formats the string, with an empty user-type argument.
        requireView().findViewById<TextView>(R.id.tv_match_maker_desc).text = context?.getString(R.string.personal_match_maker_gift_proportion, userInfo?.getUserTypeText() ?: "")?:""
        context?.let {
            requireView().findViewById<InterceptEventRecyclerView>(R.id.recyclerView).run {
                // Starts with an empty list; bindLevelData later supplies the privileges through
                // setData.
                adapter = PrivilegeListAdapter(it,R.layout.personal_listitem_level_privilege,ArrayList())
                addItemDecoration(PrivilegeItemDecoration())
            }
        }
    }

    /**
     * Public, so it can be called again to rebind this page; it needs the view and the adapter
     * from releaseDisposables to exist.
     */
    fun bindLevelData(currentPosition: Int, pagePosition: Int, data: AnchorLevelVO){
        requireView().findViewById<TextView>(R.id.tv_match_maker_gift_proportion).run { text = "${data.toAnchorGiftDivide}%"}
        requireView().findViewById<TextView>(R.id.tv_guest_gift_proportion).run { text = "${data.toGuestsGiftDivide}%"}
        // A null subsidy is shown as 0 through formatAmount.
        requireView().findViewById<TextView>(R.id.tv_time_long_subsidy).run { text = formatAmount(data.subsidyPerHour?:0L) }
        // The daily limit goes into the format string as it is, not through formatAmount.
        requireView().findViewById<TextView>(R.id.tv_max_time_long_subsidy).run { text = this@LevelDetailFragment.context?.getString(R.string.personal_max_time_long_subsidy,data.subsidyLimitPerDay)?:"" }
        requireView().findViewById<TextView>(R.id.tv_level_factor).run { text =  formatAmount(data.minLiveRoomGiftIncome?:0L)}
        // Chooses which badge to show. For example, current 2 and page 2 shows "current level";
        // current 2 and page 3 shows "not get"; current 3 and page 2 hides both badges.
        if(currentPosition == pagePosition){
            requireView().findViewById<TextView>(R.id.tv_current_level).run { visibility = VISIBLE }
            requireView().findViewById<TextView>(R.id.tv_not_get).run { visibility = GONE }
        }else if(currentPosition < pagePosition){
            requireView().findViewById<TextView>(R.id.tv_current_level).run { visibility = GONE }
            requireView().findViewById<TextView>(R.id.tv_not_get).run { visibility = VISIBLE }
        }else{
            requireView().findViewById<TextView>(R.id.tv_current_level).run { visibility = GONE }
            requireView().findViewById<TextView>(R.id.tv_not_get).run { visibility = GONE }
        }

        context?.let {
            tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)?.with(it)?.asDrawable()?.load(data.medalUrl)?.toCircle()?.placeholder(R.drawable.default_img_avatar_bg)?.into(requireView().findViewById<ImageView>(R.id.level_icon))
        }

        requireView().findViewById<InterceptEventRecyclerView>(R.id.recyclerView).run {
            (adapter as PrivilegeListAdapter).setData(data.privileges)
        }
    }


    class PrivilegeListAdapter(private val context: Context, layoutResId: Int, datas: List<AnchorLevelPrivilegeVO>) : CommonAdapter<AnchorLevelPrivilegeVO>(context, layoutResId, datas) {

        /**
         * Holder and item may be null; a null item leaves the row unbound.
         */
        override fun convert(holder: CommonViewHolder?, vo: AnchorLevelPrivilegeVO?, position: Int) {
            if (null == vo) return
            holder?.setText( R.id.personal_tv_privilege,vo.name)
            // If this view is missing, the elvis return below skips the image load and the lock
            // update.
            val imgView = holder?.getView( R.id.personal_iv_privilege) as ImageView?
            tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)?.with(context)?.asDrawable()?.load(vo.iconUrl)?.toCircle()?.placeholder(R.drawable.default_img_avatar_bg)?.into(imgView ?: return)
            (holder?.getView( R.id.personal_iv_privilege_lock) as ImageView?)?.visibility = if(vo.owner != true) VISIBLE else INVISIBLE
        }
    }

    class PrivilegeItemDecoration : RecyclerView.ItemDecoration() {

        /**
         * Adds 12dp on the left of the first child and 5dp for every other child, plus 12dp on the
         * right of the last one. With 4 items, the child at index 3 gets 5dp left and 12dp right.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val childIndex = parent.indexOfChild(view)
            // The last index comes from the adapter's item count, while childIndex is the view's
            // index among the parent's children.
            val last = (parent.adapter as PrivilegeListAdapter).run { itemCount - 1 }

            outRect.left = SizeUtils.dp2px(if (childIndex == 0) 12f else 5f)
            outRect.right = SizeUtils.dp2px(if (childIndex == last) 12f else 0f)
        }
    }

    override fun onBackPressed(): Boolean {
        // When attached to an activity, finishes it and reports the press as handled. Otherwise
        // the press falls through to the base class.
        activity?.run {
            finish()
            return true
        }
        return super.onBackPressed()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns a single space when WalletApi is unavailable, so the text view is never left with a
     * null.
     */
    private fun formatAmount(amount: Long) = tv.athena.core.axis.AxisCenter.getService(WalletApi::class.java)?.formatLiToYuan(amount) ?: " "
}
