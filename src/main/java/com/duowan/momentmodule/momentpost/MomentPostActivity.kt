/*
 * Hosts the moment-posting screen by adding one MomentPostFragment, built from intent extras, into
 * content_layout. initModules sets up FileUtils with the current uid and the video cropper's base
 * config, and setupStatistics maps the cropper's crop-start event to a moment statistics event.
 * The companion start methods write the same two extra keys that initFragment reads, and back
 * presses consult the fragment before closing.
 */
package com.duowan.momentmodule.momentpost

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.duowan.bi.videocropper.extbase.VCBasicConfig
import com.duowan.momentmodule.R
import com.duowan.momentmodule.adapter.base.MomentBaseActivity
import com.duowan.momentmodule.common.pojo.TopicSource
import com.duowan.momentmodule.momentpost.helper.FileUtils
import com.duowan.momentmodule.util.statistics.CompositeStatisticsSvc
import tv.athena.auth.api.AuthModelHolder
import tv.athena.util.AppContext

class MomentPostActivity : MomentBaseActivity() {

    private var momentPostFragment: MomentPostFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.moment_post_activity
    }

    override fun initFragment(savedInstanceState: Bundle?) {
        // Keys must match those written by start; either extra may be null, and both are passed to
        // the fragment unchanged.
        val topicSource = intent?.getParcelableExtra<TopicSource>("EXTR_TOPIC")
        val fromType = intent?.getStringExtra("EXTR_FROM")
        momentPostFragment = MomentPostFragment.newInstance(topicSource, fromType)
        supportFragmentManager.beginTransaction()
            .add(R.id.content_layout, momentPostFragment!!)
            .commit()
    }

    override fun initModules(): Boolean {
        FileUtils.getInstance().init(null,
            AuthModelHolder.getUid().toString(),
            AppContext.context)
        VCBasicConfig.getInstance().init(applicationContext)

        return super.initModules()
    }

    override fun setupStatistics() {
        super.setupStatistics()
        // Report the start of a video crop to the moment statistics
        VCBasicConfig.getInstance().setStatisticsSvc { _, eventId ->
            when (eventId) {
                "STATISTICS_KEY_CROP_START" -> CompositeStatisticsSvc.getInstance()
                    .onEvent("40021", "0002", null)
            }
        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, from: String? = "MomentDefault") {
            // Omitting from gives "MomentDefault", but an explicit null stays null; @JvmOverloads
            // also gives Java callers a one-argument form.
            start(context, null, from)
        }

        @JvmStatic
        fun start(context: Context, topicSource: TopicSource?, fromType: String?) {
            val start = Intent()
            start.putExtra("EXTR_TOPIC", topicSource)
            start.putExtra("EXTR_FROM", fromType)
            start.setClass(context, MomentPostActivity::class.java)
            context.startActivity(start)
        }
    }

    override fun onBackPressed() {
        // A false from canHandleBack consumes the press with nothing else done.
        if (!momentPostFragment!!.canHandleBack()) {
            return
        }

        // A true result also keeps the activity open; the default back action runs only when both
        // checks let it through.
        if (momentPostFragment!!.confirmDiscard()) {
            return
        }

        super.onBackPressed()
    }
}
