// Views of layout fragment_accept_on_mac_dialog, as the Kotlin Android Extensions plugin gave them.
package kotlinx.android.synthetic.main.fragment_accept_on_mac_dialog

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorvarex.datinglive.chatroom.R

/**
 * Like every property here, it goes through requireView(), so it must not be read before the view
 * is created or after it is destroyed.
 */
val Fragment.checkbox: CheckBox get() = requireView().findViewById(R.id.checkbox)
/**
 * guide1 and guide3 are typed as plain View, so any widget class at those ids satisfies the cast.
 */
val Fragment.guide1: View get() = requireView().findViewById(R.id.guide1)
val Fragment.guide3: View get() = requireView().findViewById(R.id.guide3)
val Fragment.tv_cancel: TextView get() = requireView().findViewById(R.id.tv_cancel)
val Fragment.tv_confirm: TextView get() = requireView().findViewById(R.id.tv_confirm)
val Fragment.tv_subtitle: TextView get() = requireView().findViewById(R.id.tv_subtitle)
val Fragment.tv_title: TextView get() = requireView().findViewById(R.id.tv_title)
