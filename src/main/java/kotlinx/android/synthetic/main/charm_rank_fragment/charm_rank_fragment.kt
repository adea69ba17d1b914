// Views of layout charm_rank_fragment, as the Kotlin Android Extensions plugin gave them.
package kotlinx.android.synthetic.main.charm_rank_fragment

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.commonbusiness.widget.DatingStateLayout

/**
 * Every property resolves through requireView(), so it can only be read while the fragment's view
 * exists; a late callback after the view is destroyed throws IllegalStateException.
 */
val Fragment.charm_desc: TextView get() = requireView().findViewById(R.id.charm_desc)
val Fragment.ic_charm_manual: ImageView get() = requireView().findViewById(R.id.ic_charm_manual)
/**
 * Typed as DatingStateLayout, so the element with this id must be that class or a subclass, or the
 * getter's cast fails.
 */
val Fragment.refresh_charm_rank: DatingStateLayout get() = requireView().findViewById(R.id.refresh_charm_rank)
val Fragment.rv_charm_rank: RecyclerView get() = requireView().findViewById(R.id.rv_charm_rank)
val Fragment.tv_charm_value: TextView get() = requireView().findViewById(R.id.tv_charm_value)
val Fragment.tv_nickname: TextView get() = requireView().findViewById(R.id.tv_nickname)
