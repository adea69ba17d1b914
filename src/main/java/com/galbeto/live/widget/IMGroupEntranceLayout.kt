/*
 * A group entrance strip showing up to three member avatars, a more icon and a join button or a
 * joined label. Avatar clicks land in onClick, which turns the clicked view into its index 0, 1 or
 * 2 for the registered callback. The more icon and the join button forward their clicks directly
 * to the lambdas given to them. setDrawables hides the whole strip for a null or empty list and
 * otherwise loads avatars in order. Images are loaded through an IImageloaderService that is
 * fetched from AxisCenter the first time it is needed.
 */
package com.galbeto.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dorvarex.datinglive.chatroom.R
import tv.athena.imageloader.api.IImageloaderService
import tv.athena.widget.image.CircleImageView

class IMGroupEntranceLayout : FrameLayout, View.OnClickListener {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : this(context, attrs, defStyleAttr, 0)

    /**
     * Every other constructor ends here. The three avatars are stored in layout order, and that
     * order defines the index that memberAvatarClickCallback receives.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.im_group_entrance_content_layout, this, true)
        avatarViews = listOf(
            findCachedView<CircleImageView>(R.id.avatar1),
            findCachedView<CircleImageView>(R.id.avatar2),
            findCachedView<CircleImageView>(R.id.avatar3)
        )
        avatarViews.forEach { it.setOnClickListener(this) }
    }

    private lateinit var avatarViews: List<ImageView>

    /**
     * Stays null until loadAvatar first runs. If the service lookup returns null, the lookup is
     * attempted again on the next load.
     */
    private var imageLoader: IImageloaderService? = null

    fun setMoreBtnClickListener(callback: () -> Unit) {
        findCachedView<CircleImageView>(R.id.icon_more).setOnClickListener {
            callback.invoke()
        }
    }

    fun setJoinGroupClickListener(callback: () -> Unit) {
        findCachedView<TextView>(R.id.joinGroup).setOnClickListener {
            callback.invoke()
        }
    }

    private var memberAvatarClickCallback: ((Int) -> Unit)? = null

    /**
     * Only one callback is kept, and a later call replaces it. Clicks before any callback is set
     * are ignored.
     */
    fun setMemberAvatarCLickListener(callback: (Int) -> Unit) {
        memberAvatarClickCallback = callback
    }

    override fun onClick(v: View?) {
        if (avatarViews.contains(v)) {
            memberAvatarClickCallback?.invoke(avatarViews.indexOf(v))
        }

    }

    fun setDrawables(urlList: MutableList<String>?) {
        // With no urls the whole entrance is hidden; it is made visible again here on a later
        // non-empty list.
        if (urlList == null || urlList.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // Only the first three urls are used. With two urls, avatar1 and avatar2 load and avatar3
        // is hidden. A hidden avatar becomes visible again when loadAvatar later runs for it.
        for (i in 0..2) {
            if (urlList.size > i) {
                loadAvatar(urlList[i], avatarViews[i])
            } else {
                avatarViews[i].visibility = View.GONE
            }
        }

        // The more icon is shown whenever the list is non-empty, whatever its size.
        findCachedView<CircleImageView>(R.id.icon_more).visibility = View.VISIBLE
    }

    /**
     * Exactly one of joinGroup and hasJoinGroup is visible after each call.
     */
    fun setJoinStatus(hasJoin: Boolean) {
        if (hasJoin) {
            findCachedView<TextView>(R.id.joinGroup).visibility = View.GONE
            findCachedView<TextView>(R.id.hasJoinGroup).visibility = View.VISIBLE
        } else {
            findCachedView<TextView>(R.id.joinGroup).visibility = View.VISIBLE
            findCachedView<TextView>(R.id.hasJoinGroup).visibility = View.GONE
        }
    }

    private fun loadAvatar(s: String, view: ImageView) {
        view.visibility = View.VISIBLE
        if (imageLoader == null) {
            imageLoader = tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)
        }
        // If any step of the chain returns null, the image is skipped and the view keeps whatever
        // it showed before.
        imageLoader?.with(context)?.asDrawable()?.load(s)?.placeholder(R.drawable.default_img_avatar_bg)?.into(view)
    }

    /**********************************************  缓存工具  ********************************************************/

    /**
     * 映射view的缓存view
     */
    private val viewCache by lazy {
        HashMap<Int, View>()
    }

    /**
     * 获取缓存的view
     */
    fun <T : View> findCachedView(id: Int): T {
        // The first call for an id runs findViewById and stores the result. Later calls return the
        // stored view without searching the hierarchy.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return view as T
    }
}
