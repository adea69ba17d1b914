package kotlinx.android.synthetic.main.home_fragment_list

import android.app.Activity
import androidx.fragment.app.Fragment
import com.dorvarex.datinglive.home.R

// The views of layout home_fragment_list, looked up by id (what the synthetic-views compiler plugin made).
val Fragment.stateLayout: com.dorvarex.datinglive.commonbusiness.widget.DatingStateLayout get() = requireView().findViewById(R.id.stateLayout)
/**
 * Throws IllegalStateException while the fragment has no view; the id is searched again on each
 * read.
 */
val Fragment.recyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.recyclerView)
