/*
 * Fills item_expired rows from a list of SevenPrizeExpiredBean. For each row, convert loads the
 * prize picture through the image-loader service found with AxisCenter and sets the remark text.
 */
package com.dorvarex.datinglive.operation.adapter

import android.content.Context
import android.widget.ImageView
import com.dorvarex.datinglive.framework.commonadapter.CommonAdapter
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.operation.R
import com.dorvarex.datinglive.operation.model.SevenPrizeExpiredBean
import tv.athena.imageloader.api.IImageloaderService

class ExpiredPrizeAdapter : CommonAdapter<SevenPrizeExpiredBean> {

    private val mContext: Context

    constructor(context: Context, list: List<SevenPrizeExpiredBean>) : super(context, R.layout.item_expired, list) {
        mContext = context
    }

    override fun convert(holder: CommonViewHolder, t: SevenPrizeExpiredBean, position: Int) {

        // Each step is null-checked with ?., so if no image-loader service is found the icon is
        // skipped and the remark is still set.
        tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)?.with(mContext)?.asDrawable()?.load(t.prizePicUrl)?.into(
            holder.getView<ImageView>(R.id.item_expired_iv_icon)
        )

        holder.setText(R.id.item_prize_tv_desc, t.remark)
    }

}
