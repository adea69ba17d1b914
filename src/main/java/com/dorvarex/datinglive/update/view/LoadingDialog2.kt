/*
 * Shows a non-cancelable, transparent loading dialog whose loading view is inflated from a
 * separate layout. That view is attached to the dialog's container once the dialog's own view
 * exists. showLoadingView and hideLoadingView then toggle it, and hiding also stops the animation
 * and empties the container.
 */
package com.dorvarex.datinglive.update.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.ColorDrawable
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvarex.datinglive.update.R
import com.opensource.svgaplayer.SVGAImageView

class LoadingDialog2 : BaseDialogFragment() {

    private var loadingView: View? = null
    private var svgaImage: SVGAImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return inflater.inflate(R.layout.update_loading_dialog, container)

    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.isCancelable = false
        addLoadingView()
    }

    /**
     * 添加加载loading
     */
    private fun addLoadingView() {
        // The container is passed only for layout parameters, and the view is added explicitly two
        // lines below. view!! assumes onViewCreated has already supplied the view.
        loadingView = activity?.layoutInflater?.inflate(R.layout.state_layout_loading, view?.findViewById<ConstraintLayout>(R.id.loading_container), false)
        svgaImage = loadingView?.findViewById<SVGAImageView>(R.id.loading_svga)
        view!!.findViewById<ConstraintLayout>(R.id.loading_container).addView(loadingView)
    }

    fun showLoadingView() {
        // Does nothing until addLoadingView has run, because loadingView is still null before
        // then.
        loadingView?.visibility = View.VISIBLE
    }

    fun hideLoadingView() {
        svgaImage?.stopAnimation(true)
        loadingView?.visibility = View.INVISIBLE
        view?.findViewById<ConstraintLayout>(R.id.loading_container)?.removeAllViews()
    }
}
