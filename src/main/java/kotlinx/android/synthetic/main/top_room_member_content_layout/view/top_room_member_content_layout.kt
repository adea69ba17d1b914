// Views of layout top_room_member_content_layout, as the Kotlin Android Extensions plugin gave them.
package kotlinx.android.synthetic.main.top_room_member_content_layout.view

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dorvarex.datinglive.chatroom.R
import tv.athena.widget.image.CircleImageView

/**
 * Every getter here runs findViewById on the receiver at each read and keeps no reference. A view
 * that is reached often is best held in a local, and the receiver must contain these ids from the
 * chatroom module's R class.
 */
val View.avatar1: CircleImageView get() = findViewById(R.id.avatar1)
val View.avatar2: CircleImageView get() = findViewById(R.id.avatar2)
val View.avatar3: CircleImageView get() = findViewById(R.id.avatar3)
val View.group_2nd: FrameLayout get() = findViewById(R.id.group_2nd)
val View.group_3rd: FrameLayout get() = findViewById(R.id.group_3rd)
val View.tv_charm_value1: TextView get() = findViewById(R.id.tv_charm_value1)
val View.tv_charm_value2: TextView get() = findViewById(R.id.tv_charm_value2)
val View.tv_charm_value3: TextView get() = findViewById(R.id.tv_charm_value3)
val View.tv_more: TextView get() = findViewById(R.id.tv_more)
