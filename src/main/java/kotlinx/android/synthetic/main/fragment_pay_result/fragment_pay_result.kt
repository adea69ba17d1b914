// Views of layout fragment_pay_result, as the Kotlin Android Extensions plugin gave them.
package kotlinx.android.synthetic.main.fragment_pay_result

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorvarex.datinglive.revenue.R

/**
 * Each getter looks up the view again with requireView().findViewById. Reading one in an
 * asynchronous callback that arrives after onDestroyView throws IllegalStateException, so check
 * that the view is still present first.
 */
val Fragment.fragment_pay_result_iv_result: ImageView get() = requireView().findViewById(R.id.fragment_pay_result_iv_result)
val Fragment.fragment_pay_result_tv_back: TextView get() = requireView().findViewById(R.id.fragment_pay_result_tv_back)
/**
 * Both contact properties are separate TextViews, so setting text or a click listener on one
 * leaves the other unchanged.
 */
val Fragment.fragment_pay_result_tv_clients_phone: TextView get() = requireView().findViewById(R.id.fragment_pay_result_tv_clients_phone)
val Fragment.fragment_pay_result_tv_contact_client: TextView get() = requireView().findViewById(R.id.fragment_pay_result_tv_contact_client)
val Fragment.fragment_pay_result_tv_goods_name: TextView get() = requireView().findViewById(R.id.fragment_pay_result_tv_goods_name)
val Fragment.fragment_pay_result_tv_price: TextView get() = requireView().findViewById(R.id.fragment_pay_result_tv_price)
val Fragment.fragment_pay_result_tv_result: TextView get() = requireView().findViewById(R.id.fragment_pay_result_tv_result)
/**
 * The declared TextView type must match the layout, or the getter throws ClassCastException when
 * read.
 */
val Fragment.fragment_pay_result_tv_transaction_times: TextView get() = requireView().findViewById(R.id.fragment_pay_result_tv_transaction_times)
