package kotlinx.android.synthetic.main.apply_match_maker_success_frament

import android.app.Activity
import androidx.fragment.app.Fragment
import com.dorvarex.datinglive.home.R

// The views of layout apply_match_maker_success_frament, looked up by id (what the synthetic-views compiler plugin made).
val Fragment.bt_complete: android.widget.Button get() = requireView().findViewById(R.id.bt_complete)
