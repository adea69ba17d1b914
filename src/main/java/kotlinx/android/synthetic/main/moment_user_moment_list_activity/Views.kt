package kotlinx.android.synthetic.main.moment_user_moment_list_activity

import android.app.Activity
import com.duowan.momentmodule.R

// The views of layout moment_user_moment_list_activity, looked up by id (what the synthetic-views compiler plugin made).
val Activity.mBtnBackIv: android.widget.ImageView get() = findViewById(R.id.mBtnBackIv)
