/*
 * Shows a person's received gifts as a horizontal strip of icons with counts, plus a button that
 * opens the full gift list through the IIMUI service. newInstance packs the uid, gift list and
 * live flag into the arguments bundle, and onCreate reads them back. onCreateView inflates the
 * layout once, wires the views and fills the adapter from the stored list. The inflated view is
 * cached in rootView and returned from getView, so the view lookups in setupViews and
 * updateGiftList work while onCreateView is still running.
 */
package com.dorvarex.datinglive.personal.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dorvarex.datinglive.commonbusiness.bean.GiftRecvVos
import com.dorvarex.datinglive.framework.commonadapter.CommonAdapter
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.personal.R
import com.dorvarex.datinglive.reven.GiftApi
import com.im.api.IIMUI
import tv.athena.core.axis.AxisCenter

class GiftRecvFragment : Fragment() {

    companion object Factory {
        /**
         * giftRecv may be null; it is stored as is and later makes updateGiftList hide both the
         * list and the button.
         */
        fun newInstance(personUid: Long, giftRecv: ArrayList<GiftRecvVos>?, fromLive: Boolean): GiftRecvFragment {
            return GiftRecvFragment().apply {
                arguments = Bundle().apply {
                    putLong(KEY_UID, personUid)
                    putParcelableArrayList(KEY_GIFT_RECV, giftRecv)
                    putBoolean(KEY_FROM_LIVE, fromLive)
                }
            }
        }
        private const val KEY_UID: String = "KEY_UID"
        const val KEY_GIFT_RECV: String = "KEY_GIFT_RECV"
        private const val KEY_FROM_LIVE: String = "KEY_FROM_LIVE"
    }

    private val giftApi: GiftApi? = AxisCenter.getService(GiftApi::class.java)
    private var rootView: View? = null
    /**
     * Null only when the fragment has no arguments; a bundle without KEY_UID gives 0. While it is
     * null the next button does nothing.
     */
    private var personUid: Long? = null
    private var giftRecv: ArrayList<GiftRecvVos>? = null
    private var adapter: GiftAdapter? = null
    private var fromLive = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.personUid = arguments?.getLong(KEY_UID)
        this.giftRecv = arguments?.getParcelableArrayList(KEY_GIFT_RECV)
        this.fromLive = arguments?.getBoolean(KEY_FROM_LIVE) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A later onCreateView reuses the cached view instead of inflating and binding it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.personal_fragment_gift_recv, container, false)
            setupViews(rootView!!)
            updateGiftList(giftRecv)
        }
        return rootView
    }

    /**
     * Overridden so that requireView() in setupViews returns the view being built; the base
     * Fragment only learns its view after onCreateView returns, and requireView throws before
     * that.
     */
    override fun getView(): View? {
        return rootView
    }

    private fun setupViews(v: View) {
        adapter = GiftAdapter()
        // The parameter v only supplies the context here; the lookups go through requireView(),
        // which is rootView because of the override above.
        requireView().findViewById<RecyclerView>(R.id.personal_recyclerView)!!.also {
            it.isFocusable = false
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(v.context, LinearLayoutManager.HORIZONTAL, false)
        }

        requireView().findViewById<TextView>(R.id.personal_next)!!.also {
            it.setOnClickListener { clicked ->
                personUid?.also { uid ->
                    AxisCenter.getService(IIMUI::class.java)?.startGiftList(clicked.context, uid, fromLive)
                }
            }
        }
    }

    private fun updateGiftList(giftList: List<GiftRecvVos>?) {
        if (giftList.isNullOrEmpty()) { // 礼物为空，隐藏
            // INVISIBLE keeps the button's space in the layout, while GONE removes the list's
            // space.
            view?.findViewById<TextView>(R.id.personal_next)?.visibility = View.INVISIBLE
            view?.findViewById<RecyclerView>(R.id.personal_recyclerView)?.visibility = View.GONE
        } else { // 礼物不为空，显示
            // Data is set only while the adapter is empty, so a repeated call keeps the first
            // list.
            if ((adapter?.itemCount ?: 0) == 0) {
                adapter?.setData(giftList)
            }
            view?.findViewById<TextView>(R.id.personal_next)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.personal_recyclerView)?.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Inner so it can reach giftApi and the fragment; it is built in setupViews during
     * onCreateView, when the fragment's context is available.
     */
    private inner class GiftAdapter :
        CommonAdapter<GiftRecvVos>(context, R.layout.personal_listitem_gift_recv, ArrayList()) {
        override fun convert(
            holder: CommonViewHolder,
            t: GiftRecvVos,
            i: Int,
        ) {
            val giftVo = t
            val giftUrl = giftApi?.getGiftIcon(giftVo.propId)
            // Glide.with(fragment) ties the load to this fragment's lifecycle; the placeholder
            // shows while the icon loads, and giftUrl is null when no GiftApi service is
            // registered.
            Glide.with(this@GiftRecvFragment)
                .setDefaultRequestOptions(RequestOptions().apply { placeholder(R.drawable.img_gift_empty) })
                .load(giftUrl)
                .into(holder.itemView.findViewById<ImageView>(R.id.personal_iv_gift))
            holder.itemView.findViewById<TextView>(R.id.personal_tv_count)
                ?.setText(giftVo.count.toString())
        }
    }
}
