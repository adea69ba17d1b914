package com.im.hide.single.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorvarex.datinglive.commonbusiness.bean.GiftRecvVos
import com.dorvarex.datinglive.reven.GiftApi
import tv.athena.core.axis.AxisCenter
import tv.athena.imageloader.api.IImageloaderService

/** The gifts one giver gave, in a row: each gift's icon and its count. */
class GuardianGiftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setGiftList(gifts: List<GiftRecvVos>?) {
        removeAllViews()
        val size = (20 * resources.displayMetrics.density).toInt()
        gifts?.forEach { gift ->
            val icon = ImageView(context)
            addView(icon, LayoutParams(size, size))
            AxisCenter.getService(GiftApi::class.java)?.getGiftIcon(gift.propId)?.let { url ->
                AxisCenter.getService(IImageloaderService::class.java)?.with(context)?.asDrawable()?.load(url)?.into(icon)
            }
            addView(TextView(context).apply { text = "x${gift.count}"; textSize = 11f })
        }
    }
}
