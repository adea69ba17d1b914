/*
 * Declares every view of the operation_main_fragment_layout layout twice, once on Fragment and
 * once on Activity. The Fragment form searches requireView() and throws IllegalStateException when
 * the fragment has no view. The Activity form searches the activity's whole window, including the
 * views of attached fragments. Code inside a Fragment resolves to the Fragment form through its
 * implicit receiver, and code inside an Activity resolves to the Activity form. Nothing is cached,
 * so each read searches the tree again.
 */
package kotlinx.android.synthetic.main.operation_main_fragment_layout

import android.app.Activity
import androidx.fragment.app.Fragment
import com.dorvarex.datinglive.operation.R

// The views of layout operation_main_fragment_layout, looked up by id (what the synthetic-views compiler plugin made).
val Fragment.operation_ranking_vp: androidx.viewpager.widget.ViewPager get() = requireView().findViewById(R.id.operation_ranking_vp)
/**
 * The Activity form returns the first match in depth-first order, so if two attached fragments
 * both inflate this layout, it returns the one found first.
 */
val Activity.operation_ranking_vp: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.operation_ranking_vp)
val Fragment.actions_ranking_bottom_bar_bt: android.widget.TextView get() = requireView().findViewById(R.id.actions_ranking_bottom_bar_bt)
/**
 * Before setContentView, or while no fragment holding this layout is attached, the Activity lookup
 * finds no view at this id.
 */
val Activity.actions_ranking_bottom_bar_bt: android.widget.TextView get() = findViewById(R.id.actions_ranking_bottom_bar_bt)
val Fragment.operation_ranking_rule_iv: android.widget.ImageView get() = requireView().findViewById(R.id.operation_ranking_rule_iv)
val Activity.operation_ranking_rule_iv: android.widget.ImageView get() = findViewById(R.id.operation_ranking_rule_iv)
/**
 * Typed as plain View, so any widget class at this id passes the cast.
 */
val Fragment.operation_ranking_loading_view: android.view.View get() = requireView().findViewById(R.id.operation_ranking_loading_view)
val Activity.operation_ranking_loading_view: android.view.View get() = findViewById(R.id.operation_ranking_loading_view)
val Fragment.operation_ranking_content_group: android.widget.LinearLayout get() = requireView().findViewById(R.id.operation_ranking_content_group)
val Activity.operation_ranking_content_group: android.widget.LinearLayout get() = findViewById(R.id.operation_ranking_content_group)
val Fragment.operation_rank_back_iv: android.widget.ImageView get() = requireView().findViewById(R.id.operation_rank_back_iv)
val Activity.operation_rank_back_iv: android.widget.ImageView get() = findViewById(R.id.operation_rank_back_iv)
/**
 * The bottom-bar TextViews have separate ids, so each one's text is set through its own property.
 */
val Fragment.actions_ranking_bottom_bar_summary_tv: android.widget.TextView get() = requireView().findViewById(R.id.actions_ranking_bottom_bar_summary_tv)
val Activity.actions_ranking_bottom_bar_summary_tv: android.widget.TextView get() = findViewById(R.id.actions_ranking_bottom_bar_summary_tv)
val Fragment.actions_ranking_bottom_bar_ranking_tv: android.widget.TextView get() = requireView().findViewById(R.id.actions_ranking_bottom_bar_ranking_tv)
val Activity.actions_ranking_bottom_bar_ranking_tv: android.widget.TextView get() = findViewById(R.id.actions_ranking_bottom_bar_ranking_tv)
val Fragment.actions_ranking_bottom_bar_nickname_tv: android.widget.TextView get() = requireView().findViewById(R.id.actions_ranking_bottom_bar_nickname_tv)
val Activity.actions_ranking_bottom_bar_nickname_tv: android.widget.TextView get() = findViewById(R.id.actions_ranking_bottom_bar_nickname_tv)
val Fragment.actions_ranking_bottom_bar_avatar_iv: android.widget.ImageView get() = requireView().findViewById(R.id.actions_ranking_bottom_bar_avatar_iv)
val Activity.actions_ranking_bottom_bar_avatar_iv: android.widget.ImageView get() = findViewById(R.id.actions_ranking_bottom_bar_avatar_iv)
val Fragment.operation_subject_iv: android.widget.ImageView get() = requireView().findViewById(R.id.operation_subject_iv)
val Activity.operation_subject_iv: android.widget.ImageView get() = findViewById(R.id.operation_subject_iv)
val Fragment.operation_ranking_time_interval_tv: android.widget.TextView get() = requireView().findViewById(R.id.operation_ranking_time_interval_tv)
val Activity.operation_ranking_time_interval_tv: android.widget.TextView get() = findViewById(R.id.operation_ranking_time_interval_tv)
val Fragment.operation_ranking_list_tab_1: android.widget.TextView get() = requireView().findViewById(R.id.operation_ranking_list_tab_1)
val Activity.operation_ranking_list_tab_1: android.widget.TextView get() = findViewById(R.id.operation_ranking_list_tab_1)
val Fragment.operation_ranking_list_tab_2: android.widget.TextView get() = requireView().findViewById(R.id.operation_ranking_list_tab_2)
val Activity.operation_ranking_list_tab_2: android.widget.TextView get() = findViewById(R.id.operation_ranking_list_tab_2)
/**
 * Typed as plain View; a caller that needs layout-specific methods has to cast the result itself.
 */
val Fragment.operation_ranking_main_container: android.view.View get() = requireView().findViewById(R.id.operation_ranking_main_container)
val Activity.operation_ranking_main_container: android.view.View get() = findViewById(R.id.operation_ranking_main_container)
