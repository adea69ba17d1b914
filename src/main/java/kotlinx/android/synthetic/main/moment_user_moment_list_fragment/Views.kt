/*
 * Gives a Fragment typed access to the views of the moment_user_moment_list_fragment layout. Each
 * read calls requireView() and then findViewById anew, so it throws IllegalStateException when the
 * fragment has no view.
 */
package kotlinx.android.synthetic.main.moment_user_moment_list_fragment

import androidx.fragment.app.Fragment
import com.duowan.momentmodule.R

// The views of layout moment_user_moment_list_fragment, looked up by id (what the synthetic-views compiler plugin made).
val Fragment.mRv: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.mRv)
/**
 * Each read returns the same live SwipeRefreshLayout, so a refresh listener set once stays in
 * place.
 */
val Fragment.mSrl: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = requireView().findViewById(R.id.mSrl)
val Fragment.mEmptyLayout: android.widget.LinearLayout get() = requireView().findViewById(R.id.mEmptyLayout)
val Fragment.mEmptyTipsMain: android.widget.TextView get() = requireView().findViewById(R.id.mEmptyTipsMain)
val Fragment.mEmptyTipsSub: android.widget.TextView get() = requireView().findViewById(R.id.mEmptyTipsSub)
val Fragment.mBtnGoMomentPostLayout: android.widget.LinearLayout get() = requireView().findViewById(R.id.mBtnGoMomentPostLayout)
/**
 * Typed as plain View, so any widget class at this id passes the cast.
 */
val Fragment.mNotifyRedPoint: android.view.View get() = requireView().findViewById(R.id.mNotifyRedPoint)
