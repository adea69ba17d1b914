package kotlinx.android.synthetic.main.moment_notify_activity

import android.app.Activity
import com.duowan.momentmodule.R

// The views of layout moment_notify_activity, looked up by id (what the synthetic-views compiler plugin made).
val Activity.mRv: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.mRv)
/**
 * These search the activity's current content view on every read, so they only work after
 * setContentView.
 */
val Activity.mSrl: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = findViewById(R.id.mSrl)
val Activity.mEmptyLayout: android.widget.LinearLayout get() = findViewById(R.id.mEmptyLayout)
val Activity.mBtnBackIv: android.widget.ImageView get() = findViewById(R.id.mBtnBackIv)
val Activity.mBtnGoMomentPostLayout: android.widget.LinearLayout get() = findViewById(R.id.mBtnGoMomentPostLayout)
