/*
 * Shows up to six picked images as a three-column grid of square thumbnails, each with a delete
 * badge, plus an add tile that opens an image picker for the remaining slots. The list
 * mSelectImgUrls is the single source of truth: every add or remove rebuilds the whole grid from
 * it through refreshImages. Deleting reports action 1 with the updated list to
 * mInputActionResultListener. Tapping a thumbnail opens a preview of all images at that position.
 * The picker is launched from mFragment, which must be set before the add tile is tapped.
 */
package com.duowan.momentmodule.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.duowan.imagepreview.ImagePreviewBuilder
import com.duowan.imagepreview.model.ImagePreviewItem
import com.duowan.momentbase.theme.PluginContextWrapper
import com.duowan.momentmodule.R
import com.duowan.momentmodule.momentpost.helper.ImageSelectorLoader
import com.duowan.momentmodule.momentpost.helper.InputActionResultListener
import com.duowan.momentmodule.momentpost.helper.StatisticsListener
import com.duowan.momentmodule.util.DisplayUtil
import com.duowan.momentmodule.util.imageloader.ImageLoaderFactory
import com.dralavo.imageselector.ResourceSelectorAPI
import com.dralavo.imageselector.filter.TotalFileLengthSelectableFilter

class MomInputImgLayout : FrameLayout {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    var mFragment: Fragment? = null

    var mInputActionResultListener: InputActionResultListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Inflates through a cloned inflater wrapped in PluginContextWrapper, so the layout
        // resolves against that wrapped context.
        val cloneCtx = inflater.cloneInContext(PluginContextWrapper(inflater.context))
        cloneCtx.inflate(R.layout.moment_post_input_img_layout, this)
    }

    fun addImage(url: String) {
        // Calls are ignored once six images are held, keeping the list within the picker's limit.
        if (mSelectImgUrls.size >= 6) {
            return
        }
        mSelectImgUrls.add(url)
        refreshImages()
    }

    fun removeImage(i: Int) {
        mSelectImgUrls.removeAt(i)
        refreshImages()
    }

    /**
     * Removes every child view along with the list, leaving the widget empty until the next
     * refresh.
     */
    fun clearImages() {
        mSelectImgUrls.clear()
        this.removeAllViews()
    }

    val inputImageUrls: ArrayList<String>
        get() = mSelectImgUrls

    val inputImageCount: Int
        get() = mSelectImgUrls.size


    /**
     * Throws away all children, including the inflated layout, and builds a fresh grid, so tags
     * always match current list positions.
     */
    fun refreshImages() {
        removeAllViews()
        val llb = LineBreakLayout(context)
        llb.setNumColumns(3)
        llb.setVerticalSpacing(DisplayUtil.dipToPx(context, 4f))
        llb.setHorizontalSpacing(DisplayUtil.dipToPx(context, 4f))
        for (i in 0 until mSelectImgUrls.size) {
            val v = createImageItem()
            val delIv = v.findViewById<ImageView>(R.id.mom_post_img_del_iv)
            val imgView = v.findViewById<ImageView>(R.id.mom_post_img_iv)
            // The index is fixed at build time; it stays valid because every removal triggers a
            // full rebuild.
            delIv.tag = i
            delIv.setOnClickListener {
                removeImage(it.tag as Int)
                mInputActionResultListener?.onInputActionResult(1, mSelectImgUrls, InputActionResultListener.secondType())
            }

            imgView.setTag(R.id.imgview_tag, i)
            imgView?.setOnClickListener { previewImages(it.getTag(R.id.imgview_tag) as Int) }
            llb.addView(v)
            ImageLoaderFactory.forContext(context).loadRoundedx(imgView, mSelectImgUrls[i], 9f)
        }

        // The add tile appears only with one to five images, so neither an empty list nor a full
        // one shows it.
        if (mSelectImgUrls.size in 1..5) {
            llb.addView(createAddButton())
        }
        this.addView(llb)
    }

    private fun createImageItem(): View {
        val rootView = RelativeLayout(context)
        val delIv = ImageView(context)
        val imgView = ImageView(context)
        val screenWidth = DisplayUtil.getScreenWidth(context)
        // Three cells share the screen width minus 24dp; if 24dp is 72px on a 1080px screen, each
        // cell is (1080 - 72) / 3 = 336px square.
        val w = (screenWidth - DisplayUtil.dipToPx(context, 24f)) / 3

        // A 20dp badge pinned to the top-right corner sits over the thumbnail, because it is added
        // after the image.
        val rightTopParams = RelativeLayout.LayoutParams(DisplayUtil.dipToPx(context, 20f), DisplayUtil.dipToPx(context, 20f))
        val imgParams = RelativeLayout.LayoutParams(w, w)

        delIv.id = R.id.mom_post_img_del_iv
        imgView.id = R.id.mom_post_img_iv

        rightTopParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        rightTopParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)

        delIv.setImageResource(R.drawable.mom_post_item_delete_icon)
        imgView.setImageResource(R.drawable.default_cover_bg)
        imgView.scaleType = ImageView.ScaleType.CENTER_CROP

        rootView.addView(imgView, imgParams)
        rootView.addView(delIv, rightTopParams)
        return rootView
    }

    private fun createAddButton(): View {

        val rootView = RelativeLayout(context)
        val imgView = ImageView(context)
        val screenWidth = DisplayUtil.getScreenWidth(context)
        val w = (screenWidth - DisplayUtil.dipToPx(context, 24f)) / 3

        val imgParams = RelativeLayout.LayoutParams(w, w)
        imgView.id = R.id.mom_post_img_iv

        imgView.scaleType = ImageView.ScaleType.CENTER
        imgView.setImageResource(R.drawable.mom_post_item_add_icon)
        imgView.setBackgroundResource(R.drawable.mom_post_img_add_default_bg)

        rootView.addView(imgView, imgParams)

        imgView.setOnClickListener {
            val tag = it.tag
            launchSelector()
        }
        return rootView
    }

    private fun launchSelector() {
        // Requests only the free slots, so with four images held the picker allows two more.
        val maxCount = 6 - inputImageCount
        ResourceSelectorAPI.builderFor(mFragment)
                .loaderClass(ImageSelectorLoader::class.java)
                .selectType(1)
                .multiSelect(true)
                .maxCount(maxCount)
                .selectedList(null)
                .filters(TotalFileLengthSelectableFilter(52428800))
                .statisticsListener(StatisticsListener())
                .launch()
    }

    private fun previewImages(i: Int) {
        var imgList = ArrayList<ImagePreviewItem>()
        var index = 0
      for (v in mSelectImgUrls){
          var path = mSelectImgUrls[index]
          var item = ImagePreviewItem(path,0,0)
          imgList.add(item)
          index++
      }
        // The context cast means this widget must live directly in an Activity for preview to
        // work.
        val builder = ImagePreviewBuilder(context as Activity).putImageList(imgList)

        // Opens the preview on the tapped image while the whole list stays available for swiping.
        builder.setIndex(i).start()
    }

    val mSelectImgUrls = ArrayList<String>()

    companion object
}
