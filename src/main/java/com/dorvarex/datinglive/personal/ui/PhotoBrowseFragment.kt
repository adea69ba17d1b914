/*
 * Fragment that displays one image, whose URL arrives in its arguments, loaded center-cropped into
 * a PhotoView. newInstance writes the URL into the arguments, onCreate reads it into a field, and
 * onViewCreated loads it once the layout is inflated.
 */
package com.dorvarex.datinglive.personal.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.util.GlideUtils
import com.dorvarex.datinglive.personal.R
import tv.athena.widget.photoview.PhotoView

class PhotoBrowseFragment : BaseFragment() {

    companion object {
        /**
         * The URL is stored under the "url" key, the same key onCreate reads back.
         */
        fun newInstance(url: String) = PhotoBrowseFragment().apply {
            arguments = Bundle().apply {
                putString("url", url)
            }
        }
    }


    private lateinit var url: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // A missing "url" entry becomes an empty string.
            url = getString("url") ?: ""
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.home_photo_browse_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireView returns the view that was just created and passed into this method.
        GlideUtils.loadCenterCrop(requireView().findViewById<PhotoView>(R.id.photo_view), url)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
