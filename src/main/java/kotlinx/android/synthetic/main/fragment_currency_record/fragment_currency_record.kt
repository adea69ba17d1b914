// Views of layout fragment_currency_record, as the Kotlin Android Extensions plugin gave them.
package kotlinx.android.synthetic.main.fragment_currency_record

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.commonbusiness.widget.DatingStateLayout
import com.dorvarex.datinglive.revenue.R

/**
 * Looked up on every read; throws IllegalStateException when the fragment has no view.
 */
val Fragment.fragment_currency_rcv: RecyclerView get() = requireView().findViewById(R.id.fragment_currency_rcv)
val Fragment.fragment_currency_refresh_view: DatingStateLayout get() = requireView().findViewById(R.id.fragment_currency_refresh_view)
