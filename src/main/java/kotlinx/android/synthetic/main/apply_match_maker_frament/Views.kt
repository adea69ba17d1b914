/*
 * Gives a Fragment typed access to the views of the apply_match_maker_frament layout. Each read
 * calls requireView() and then findViewById, and nothing is cached. Reading before the fragment
 * has a view, or after it is destroyed, makes requireView throw IllegalStateException. A widget of
 * another class at an id fails the cast to the declared type.
 */
package kotlinx.android.synthetic.main.apply_match_maker_frament

import android.app.Activity
import androidx.fragment.app.Fragment
import com.dorvarex.datinglive.home.R

// The views of layout apply_match_maker_frament, looked up by id (what the synthetic-views compiler plugin made).
val Fragment.tv_name_fill: android.widget.TextView get() = requireView().findViewById(R.id.tv_name_fill)
/**
 * Each read repeats the search of the view tree, so a handler that touches one view several times
 * can keep the result in a local.
 */
val Fragment.tv_phone_fill: android.widget.TextView get() = requireView().findViewById(R.id.tv_phone_fill)
val Fragment.tv_wechat_fill: android.widget.TextView get() = requireView().findViewById(R.id.tv_wechat_fill)
val Fragment.tv_referrer_fill: android.widget.TextView get() = requireView().findViewById(R.id.tv_referrer_fill)
val Fragment.tv_remark_fill: android.widget.TextView get() = requireView().findViewById(R.id.tv_remark_fill)
/**
 * The declared Button type means the layout must hold a Button or a subclass at this id.
 */
val Fragment.bt_matcher_apply: android.widget.Button get() = requireView().findViewById(R.id.bt_matcher_apply)
val Fragment.apply_name_container: android.widget.LinearLayout get() = requireView().findViewById(R.id.apply_name_container)
val Fragment.apply_phone_container: android.widget.LinearLayout get() = requireView().findViewById(R.id.apply_phone_container)
val Fragment.apply_wechat_container: android.widget.LinearLayout get() = requireView().findViewById(R.id.apply_wechat_container)
val Fragment.apply_referrer_container: android.widget.LinearLayout get() = requireView().findViewById(R.id.apply_referrer_container)
val Fragment.apply_remark_container: android.widget.LinearLayout get() = requireView().findViewById(R.id.apply_remark_container)
