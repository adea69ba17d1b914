// Views of layout fragment_be_invite_dialog, as the Kotlin Android Extensions plugin gave them.
package kotlinx.android.synthetic.main.fragment_be_invite_dialog

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorvarex.datinglive.chatroom.R

/**
 * Each read repeats the lookup and needs the fragment's view to exist.
 */
val Fragment.cancel: TextView get() = requireView().findViewById(R.id.cancel)
val Fragment.sure: TextView get() = requireView().findViewById(R.id.sure)
