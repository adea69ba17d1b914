/*
 * Fills a moment card's views from a MomentSource, finding each child by id on the given layout.
 * Every public bind entry point runs the same shared steps in a fixed order. Full variants bind
 * the user header first, then counters and topics, then text, then any image, audio or video part.
 * Summary variants leave out the header, so their layouts need not hold those views. Each lookup
 * is cast with no null check, so the call fails at the cast if the layout lacks an id that the
 * chosen entry point uses.
 */
package com.duowan.momentmodule.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Adapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.duowan.momentmodule.R
import com.duowan.momentmodule.common.pojo.EGender
import com.duowan.momentmodule.common.pojo.MomentSource
import com.duowan.momentmodule.util.imageloader.ImageLoaderFactory
import com.duowan.momentmodule.widget.MomentAudioLayout
import com.duowan.momentmodule.widget.MomentImageLayout
import com.duowan.momentmodule.widget.MomentTopicLineBreakLayout
import com.duowan.momentmodule.widget.topic.TopicAdapter

object MomentViewBinder {

    /**
     * Binds only the header, counters, topics and text, and looks up no media view.
     */
    fun bindMoment(context: Context, layout: View, moment: MomentSource) {
        bindUserInfo(context, layout, moment)
        bindCounters(context, layout, moment)
        bindContent(context, layout, moment)
    }

    /**
     * The click listener is set on the image layout before the images are bound. The target width
     * and height are passed straight through.
     */
    fun bindImages(context: Context, layout: View, moment: MomentSource, clickListener: MomentImageLayout.MomentImageClickListener?, imageWidth: Int, imageHeight: Int) {
        bindUserInfo(context, layout, moment)
        bindCounters(context, layout, moment)
        bindContent(context, layout, moment)
        val momentImageLayout: MomentImageLayout = layout.findViewById(R.id.moment_image_layout) as MomentImageLayout
        momentImageLayout.setImageClickListener(clickListener)
        momentImageLayout.bindImages(moment, imageWidth, imageHeight)
    }

    fun bindAudio(context: Context, layout: View, moment: MomentSource) {
        bindUserInfo(context, layout, moment)
        bindCounters(context, layout, moment)
        bindContent(context, layout, moment)
        // The url field is overwritten on every bind, so a reused card never keeps an earlier
        // moment's url.
        val layout1 = layout.findViewById(R.id.moment_audio_layout) as MomentAudioLayout
        layout1.mAudioUrl = moment.getAudioUrl()
        layout1.setDuration(moment.getAudioDuration())
    }

    fun bindVideo(context: Context, layout: View, moment: MomentSource, width: Int, height: Int) {
        bindUserInfo(context, layout, moment)
        bindCounters(context, layout, moment)
        bindContent(context, layout, moment)
        renderVideo(context, layout, moment, width, height)
    }

    /**
     * Works like bindMoment without the header, so the layout needs no age, gender, location,
     * nickname, time or avatar views.
     */
    fun bindSummary(context: Context, layout: View, moment: MomentSource) {
        bindCounters(context, layout, moment)
        bindContent(context, layout, moment)
    }

    fun bindAudioSummary(context: Context, layout: View, moment: MomentSource) {
        bindCounters(context, layout, moment)
        bindContent(context, layout, moment)
        val layout1: MomentAudioLayout = layout.findViewById(R.id.moment_audio_layout) as MomentAudioLayout
        layout1.mAudioUrl = moment.getAudioUrl()
        layout1.setDuration(moment.getAudioDuration())
    }

    fun bindVideoSummary(context: Context, layout: View, moment: MomentSource, width: Int, height: Int) {
        bindCounters(context, layout, moment)
        bindContent(context, layout, moment)
        renderVideo(context, layout, moment, width, height)
    }

    fun bindImagesSummary(context: Context, layout: View, moment: MomentSource, clickListener: MomentImageLayout.MomentImageClickListener?, imageWidth: Int, imageHeight: Int) {
        bindCounters(context, layout, moment)
        bindContent(context, layout, moment)
        val momentImageLayout: MomentImageLayout = layout.findViewById(R.id.moment_image_layout) as MomentImageLayout
        momentImageLayout.setImageClickListener(clickListener)
        momentImageLayout.bindImages(moment, imageWidth, imageHeight)
    }

    /**
     * Shows the post time as a two-digit day of the month and a year.month line. Both use the
     * shared calendar in TimeFormatter2.
     */
    fun bindTime(context: Context, layout: View, moment: MomentSource) {
        val dayTv = layout.findViewById(R.id.time_day_tv) as TextView
        val yearMonthTv = layout.findViewById(R.id.time_year_month_tv) as TextView
        dayTv.setText(TimeFormatter2.formatDate(context, moment.getPostTime(), "dd"))
        yearMonthTv.setText(TimeFormatter2.formatDate(context, moment.getPostTime(), "yyyy.MM"))
    }

    /**
     * Rebuilds the video area on each call. It adds a rounded cover that fills the container, then
     * a centred play icon after it so the icon draws on top. It then resizes the container to the
     * video's aspect ratio.
     */
    private fun renderVideo(context: Context, layout: View, moment: MomentSource, width: Int, height: Int) {
        val videoLayout = layout.findViewById(R.id.video_layout) as RelativeLayout
        // Clearing first stops a reused card from stacking a second cover and icon over the old
        // ones.
        videoLayout.removeAllViews()
        val imageView = ImageView(context)
        ImageLoaderFactory.forContext(context).loadRounded(imageView, moment.getVideoCover(), 10f)
        var params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        videoLayout.addView(imageView, params)
        val playIcon = ImageView(context)
        playIcon.setImageResource(R.drawable.moment_icon_video)
        params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        videoLayout.addView(playIcon, params)
        val layoutParams: ViewGroup.LayoutParams = videoLayout.getLayoutParams()
        // This is float division. A zero video height gives an infinite ratio, which takes the
        // landscape branch and ends with a height of 0.
        val ratio: Float = moment.getVideoWidth().toFloat() / moment.getVideoHeight().toFloat()
        // Landscape videos take the first width, portrait ones the second
        if (ratio > 1) {
            layoutParams.width = width
        } else {
            layoutParams.width = height
        }
        // The Int width is divided by the Float ratio and then truncated. A 1920x1080 video with
        // width 600 has a ratio of about 1.78 and gets height 337. A 720x1280 video with height
        // argument 400 has a ratio of 0.5625, so it gets width 400 and height 711.
        layoutParams.height = (layoutParams.width / ratio).toInt()
        videoLayout.setLayoutParams(layoutParams)
    }

    /**
     * Null or empty content hides the text view. Otherwise VISIBLE is set explicitly, so a view
     * hidden for an earlier moment shows again.
     */
    private fun bindContent(context: Context, layout: View, moment: MomentSource) {
        val contentTv = layout.findViewById(R.id.moment_text_tv) as TextView
        if (moment.getContent() != null && moment.getContent()!!.length > 0) {
            contentTv.setText(moment.getContent())
            contentTv.setVisibility(View.VISIBLE)
        } else {
            contentTv.setVisibility(View.GONE)
        }
    }

    private fun bindUserInfo(context: Context, layout: View, moment: MomentSource) {
        val ageTv = layout.findViewById(R.id.age_tv) as TextView
        val ageLayout = layout.findViewById(R.id.age_layout) as LinearLayout
        val genderIv = layout.findViewById(R.id.gender_iv) as ImageView
        val locTv = layout.findViewById(R.id.loc_tv) as TextView
        val nicknameTv = layout.findViewById(R.id.nickname_tv) as TextView
        val timeTv = layout.findViewById(R.id.time_tv) as TextView
        val userIconIv = layout.findViewById(R.id.user_icon_iv) as ImageView
        // An age of zero or below hides the whole age badge instead of showing "0".
        if (moment.age > 0) {
            ageTv.setText(moment.age.toString() + "")
            ageLayout.setVisibility(View.VISIBLE)
        } else {
            ageLayout.setVisibility(View.GONE)
        }
        val gender: Int
        // Only FEMALE gets the female badge background and icon. Any other value falls to the male
        // ones.
        if (moment.getGender() == EGender.FEMALE) {
            ageLayout.setBackgroundResource(R.drawable.moment_female_bg_shape)
            gender = R.drawable.moment_icon_female
        } else {
            ageLayout.setBackgroundResource(R.drawable.moment_male_bg_shape)
            gender = R.drawable.moment_icon_male
        }
        genderIv.setImageResource(gender)
        // A null or empty city hides the location view instead of leaving a blank label.
        if (moment.city != null && moment.city!!.length > 0) {
            locTv.setText(moment.city.toString() + "")
            locTv.setVisibility(View.VISIBLE)
        } else {
            locTv.setVisibility(View.GONE)
        }
        nicknameTv.setText(moment.getNickname())
        timeTv.setText(formatTime(context, moment.getPostTime()))

        // The default resource follows the same split as the badge, female for FEMALE and male
        // otherwise. It is passed with the avatar url to the circle loader.
        var iconResId: Int = R.drawable.moment_default_female_icon
        if (moment.getGender() != EGender.FEMALE) {
            iconResId = R.drawable.moment_default_male_icon
        }
        ImageLoaderFactory.forContext(context).loadCircle(userIconIv, moment.getUserIcon(), iconResId);
    }

    /**
     * This always binds topics. bindStats is the public form that lets callers skip them.
     */
    private fun bindCounters(context: Context, layout: View, moment: MomentSource) {
        bindStats(context, layout, moment, true)
    }

    fun bindStats(context: Context, layout: View, moment: MomentSource, bindTopics: Boolean) {
        val commentNumTv = layout.findViewById(R.id.comment_num_tv) as TextView
        val likeNumTv = layout.findViewById(R.id.like_num_tv) as TextView
        val likeIv = layout.findViewById(R.id.like_iv) as ImageView
        // A count of zero or less hides its label, so no "0" is shown.
        if (moment.getCommentNum() > 0) {
            commentNumTv.setText(moment.getCommentNum().toString() + "")
            commentNumTv.setVisibility(View.VISIBLE)
        } else {
            commentNumTv.setVisibility(View.GONE)
        }
        if (moment.likeNum > 0) {
            likeNumTv.setText(moment.likeNum.toString() + "")
            likeNumTv.setVisibility(View.VISIBLE)
        } else {
            likeNumTv.setVisibility(View.GONE)
        }
        // Stores the moment id as the like icon's tag, replacing whatever an earlier bind set.
        likeIv.setTag(moment.getMomentId())
        // The filled or normal like drawable is chosen on every bind, so a reused view never keeps
        // the previous moment's state.
        if (moment.isLiked) {
            likeIv.setImageResource(R.drawable.moment_icon_like_c)
        } else {
            likeIv.setImageResource(R.drawable.moment_icon_like_n)
        }
        if (bindTopics) {
            val topicLayout: MomentTopicLineBreakLayout = layout.findViewById(R.id.topic_layout) as MomentTopicLineBreakLayout
            // The layout's existing adapter is reused and created only when none is set. setItems
            // then replaces its items. The cast fails if some other Adapter type was set earlier.
            var topicAdapter: Adapter? = topicLayout.getAdapter()
            if (topicAdapter == null) {
                topicAdapter = TopicAdapter(context)
            }
            (topicAdapter as TopicAdapter).setItems(moment.getTopicList())
            topicLayout.setAdapter(topicAdapter)
        }
    }

    /**
     * For today's posts this gives relative minutes or a clock time, and for older posts a date.
     */
    private fun formatTime(context: Context, time: Long): String {
        return TimeFormatter2.formatRelativeTime(context, time)
    }
}
