/*
 * Shows the selected video URLs as a three-column grid of thumbnail tiles, each with a delete
 * badge and a centred play icon. The URL list is the single source of truth: setVideoUrl,
 * removeVideo and the delete badge change it and then call rebuildItems. rebuildItems discards
 * every child view and builds a fresh LineBreakLayout from the list. createItemView supplies the
 * bare tile, and rebuildItems looks up its three images by id, so those ids must match. Tapping a
 * thumbnail or the play icon opens VideoPlayActivity with that tile's URL.
 */
package com.duowan.momentmodule.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.duowan.momentbase.theme.PluginContextWrapper
import com.duowan.momentmodule.R
import com.duowan.momentmodule.momentpost.helper.InputActionResultListener
import com.duowan.momentmodule.player.VideoPlayActivity
import com.duowan.momentmodule.util.DisplayUtil
import com.duowan.momentmodule.util.imageloader.ImageLoaderFactory

class MomInputVideoLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    private val layoutInflater = LayoutInflater.from(context)
    /**
     * This list is public and is also returned by getInputVideoUrls, so changes made from outside
     * do not update the grid until rebuildItems runs.
     */
    val mSelectVideoUrls = ArrayList<String>()
    var mInputActionResultListener: InputActionResultListener? = null

    init {
        layoutInflater.cloneInContext(PluginContextWrapper(layoutInflater.context)).inflate(R.layout.moment_post_input_video_layout, this)
    }

    fun setVideoUrl(url: String) {
        // This replaces the list instead of appending to it, so afterwards the list holds exactly
        // one URL and the grid shows one tile.
        mSelectVideoUrls.clear()
        mSelectVideoUrls.add(url)
        rebuildItems()
    }

    fun removeVideo(idx: Int) {
        // removeAt throws IndexOutOfBoundsException for any index outside 0 until size.
        mSelectVideoUrls.removeAt(idx)
        rebuildItems()
    }

    fun getInputVideoUrls(): ArrayList<String> {
        return mSelectVideoUrls
    }

    fun getInputVideoCount(): Int {
        return mSelectVideoUrls.size
    }

    fun rebuildItems() {
        removeAllViews()
        val breakLayout = LineBreakLayout(context)
        breakLayout.setNumColumns(3)
        breakLayout.setVerticalSpacing(DisplayUtil.dip2px(context, 4f))
        breakLayout.setHorizontalSpacing(DisplayUtil.dip2px(context, 4f))
        for (i in 0 until mSelectVideoUrls.size) {
            val view = createItemView()
            val delIv = view.findViewById<ImageView>(R.id.mom_post_img_del_iv)
            val videoImg = view.findViewById<ImageView>(R.id.mom_post_img_iv)
            val playIv = view.findViewById<ImageView>(R.id.mom_post_video_play_iv)
            // The tag stores the list position at build time; it stays correct because every
            // removal rebuilds all tiles with fresh indices.
            delIv.tag = i
            delIv.setOnClickListener {
                val index = it.tag as Int
                removeVideo(index)
                // The listener fires after the removal, so it receives the already shortened list.
                mInputActionResultListener?.onInputActionResult(3,
                        mSelectVideoUrls, InputActionResultListener.secondType())

            }
            videoImg.setTag(R.id.imgview_tag, mSelectVideoUrls.get(i))
            videoImg?.setOnClickListener { v ->
                val url = v.getTag(R.id.imgview_tag) as String
                VideoPlayActivity.start(context, url)
            }
            playIv.tag = mSelectVideoUrls[i]
            playIv.setOnClickListener {
                val url = it.tag as String
                VideoPlayActivity.start(context, url)
            }
            // This replaces the placeholder drawable set in createItemView with the video
            // thumbnail, loaded with rounding 9f.
            ImageLoaderFactory.forContext(context).loadRounded(videoImg, mSelectVideoUrls.get(i), 9f)

            breakLayout.addView(view)
        }
        addView(breakLayout)
    }

    private fun createItemView(): View {
        val view = RelativeLayout(context)
        val videoImg = ImageView(context)
        val deleteImg = ImageView(context)
        val playImg = ImageView(context)
        // Three square tiles share the screen width minus 24dp; for example, if 24dp is 72px on a
        // 1080px screen, each tile is (1080 - 72) / 3 = 336px.
        val width = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 24f)) / 3
        val rllp1 = RelativeLayout.LayoutParams(DisplayUtil.dip2px(context, 20f), DisplayUtil.dip2px(context, 20f))
        val rllp3 = RelativeLayout.LayoutParams(DisplayUtil.dip2px(context, 30f), DisplayUtil.dip2px(context, 30f))
        val rllp2 = RelativeLayout.LayoutParams(width, width)
        deleteImg.id = R.id.mom_post_img_del_iv
        videoImg.id = R.id.mom_post_img_iv
        playImg.id = R.id.mom_post_video_play_iv
        rllp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        rllp1.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        rllp3.addRule(RelativeLayout.CENTER_IN_PARENT)
        deleteImg.setImageResource(R.drawable.mom_post_item_delete_icon)
        playImg.setBackgroundResource(R.drawable.moment_icon_video)
        videoImg.setImageResource(R.drawable.icon_mompost_voice)
        videoImg.scaleType = ImageView.ScaleType.CENTER_CROP
        view.addView(videoImg, rllp2)
        view.addView(deleteImg, rllp1)
        view.addView(playImg, rllp3)
        return view
    }

    /**
     * Unlike removeVideo, this empties the frame without adding a new grid, so nothing shows until
     * the next rebuild.
     */
    fun clearVideos() {
        mSelectVideoUrls.clear()
        removeAllViews()
    }

    companion object {
    }
}
