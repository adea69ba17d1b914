// Views of layout fragment_video_area, as the Kotlin Android Extensions plugin gave them.
package kotlinx.android.synthetic.main.fragment_video_area

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.chatroom.R
import com.galbeto.live.widget.RoomSevenApplyEntrance

/**
 * Each getter is a fresh depth-first findViewById over the fragment's whole view tree, and
 * requireView() throws once the view is gone. Hot paths such as seek-bar or per-frame callbacks
 * can keep the result in a local.
 */
val Fragment.apply_connect: TextView get() = requireView().findViewById(R.id.apply_connect)
val Fragment.apply_connect_content: TextView get() = requireView().findViewById(R.id.apply_connect_content)
val Fragment.apply_connect_rose: TextView get() = requireView().findViewById(R.id.apply_connect_rose)
/**
 * effectProgress and effectValue are separate lookups, so a change listener on the SeekBar that
 * updates the TextView reads effectValue each time it fires.
 */
val Fragment.effectProgress: SeekBar get() = requireView().findViewById(R.id.effectProgress)
val Fragment.effectValue: TextView get() = requireView().findViewById(R.id.effectValue)
val Fragment.exclusiveRoomBottomBg: ImageView get() = requireView().findViewById(R.id.exclusiveRoomBottomBg)
val Fragment.female: FrameLayout get() = requireView().findViewById(R.id.female)
val Fragment.fragment_video_area_tv_on_mic_ticket_left_time: TextView get() = requireView().findViewById(R.id.fragment_video_area_tv_on_mic_ticket_left_time)
val Fragment.host_area: FrameLayout get() = requireView().findViewById(R.id.host_area)
val Fragment.male: FrameLayout get() = requireView().findViewById(R.id.male)
val Fragment.remote_multi_container: FrameLayout get() = requireView().findViewById(R.id.remote_multi_container)
/**
 * The element at this id must be a RoomSevenApplyEntrance or a subclass, or the getter's cast
 * fails.
 */
val Fragment.room_7_apply: RoomSevenApplyEntrance get() = requireView().findViewById(R.id.room_7_apply)
val Fragment.sevenVideoGroup: RecyclerView get() = requireView().findViewById(R.id.sevenVideoGroup)
