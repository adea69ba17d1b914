/*
 * A LinearLayout for empty, error or loading states, whose Model enum names those four states and
 * whose model field starts at NETWORK_ERROR. It overrides setVisibility so that hiding with GONE
 * calls onHidden before the change is applied.
 */
package com.dorvarex.datinglive.framework.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.opensource.svgaplayer.SVGAParser

class EmptyDataView : LinearLayout {


    private var model = Model.NETWORK_ERROR


    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    override fun setVisibility(visibility: Int) {
        // Only GONE triggers the hook; INVISIBLE and VISIBLE go straight to the superclass.
        if (visibility == View.GONE) {
            onHidden()
        }
        super.setVisibility(visibility)

    }

    private fun initViews() {

    }

    private fun onHidden() {
    }



    internal class SvgaParseCallback : SVGAParser.ParseCompletion {


        override fun onComplete(svgaVideoEntity: com.opensource.svgaplayer.SVGAVideoEntity) {

        }

        override fun onError() {


        }
    }

    interface OnClickViewListener {
        fun onClick(view: View)
    }

    enum class Model {
        NETWORK_ERROR, //网络错误
        REQUEST_ERROR, //请求错误
        NO_DATA,       //无数据
        LOADING        //加载中

    }

}
