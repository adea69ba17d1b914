// Views of layout dialog_immediate_pay, as the Kotlin Android Extensions plugin gave them.
package kotlinx.android.synthetic.main.dialog_immediate_pay

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.revenue.R

/**
 * Valid only while the fragment's view exists, because requireView() throws otherwise.
 */
val Fragment.dialog_wallet_btn_pay: TextView get() = requireView().findViewById(R.id.dialog_wallet_btn_pay)
/**
 * Each read returns the same live RecyclerView while the view tree lasts, so an adapter set
 * through one read is seen by the next.
 */
val Fragment.dialog_wallet_rcv_pay_way: RecyclerView get() = requireView().findViewById(R.id.dialog_wallet_rcv_pay_way)
val Fragment.dialog_wallet_rcv_product: RecyclerView get() = requireView().findViewById(R.id.dialog_wallet_rcv_product)
val Fragment.dialog_wallet_tv_my_rose: TextView get() = requireView().findViewById(R.id.dialog_wallet_tv_my_rose)
val Fragment.dialog_wallet_tv_pay_back_rose: TextView get() = requireView().findViewById(R.id.dialog_wallet_tv_pay_back_rose)
