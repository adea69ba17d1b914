/*
 * Binds each medal row by loading the medal's url into the row's image view with Glide and, when
 * medalClickable is set, opening a tip popup below that image on tap. The popup shows the medal's
 * name and tip. It adds an expiry line only when timeLimitShowable is set. An expireDate of
 * Long.MAX_VALUE shows the permanent label. Any other value is formatted as a date and a time. A
 * formatting failure hides the expiry line, as does timeLimitShowable being false.
 */
package com.dorvarex.datinglive.commonbusiness.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorvarex.datinglive.commonbusiness.R
import com.dorvarex.datinglive.commonbusiness.bean.Medal
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Medal Adapter
 *
 */
@SuppressLint("InflateParams")
class MedalAdapter(
        context: Context,
        list: MutableList<Medal>,
        itemLayoutResId : Int,
        private val medalClickable: Boolean = false,
        val timeLimitShowable: Boolean = false) : BaseItemAdapter<Medal>(context, itemLayoutResId ,list) {

    override fun bindView(itemView: View, position: Int) {
        // A position whose item is null leaves the row unbound.
        getItem(position)?.let {
            itemView.findViewById<ImageView>(R.id.iv_medal)?.let { iv ->
                Glide.with(iv.context).load(it.url).into(iv)

                if (medalClickable) {
                    // A new listener is set on every bind and captures this bind's medal, so a
                    // recycled row's tap shows the current item, not the one it held before.
                    iv.setOnClickListener(View.OnClickListener { v ->
                        val popupView = LayoutInflater.from(itemView.context).inflate(R.layout.commonresource_popup_tip_layout, null)
                        // Measures with unspecified specs, because 0 encodes
                        // MeasureSpec.UNSPECIFIED with size 0, so the popup content can size
                        // itself to wrap its text.
                        popupView.measure(0,0)

                        popupView.findViewById<TextView>(R.id.popup_tip_title)?.let {title ->
                            title.text = it.name
                        }

                        popupView.findViewById<TextView>(R.id.popup_tip_content)?.let {c ->
                            c.text = it.tip
                        }

                        if (timeLimitShowable) {
                            val strExpireDate = try {
                                // Long.MAX_VALUE marks a medal that never expires and is shown as
                                // the permanent label instead of a formatted date.
                                if (it.expireDate == Long.MAX_VALUE) {
                                    "永久"
                                } else {
                                    // Date and time are formatted separately in the default
                                    // locale, giving three lines: the label, then yyyy-MM-dd, then
                                    // HH:mm.
                                    val sdfDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                                    val sdfTime = SimpleDateFormat("HH:mm", Locale.getDefault())
                                    "到期时间\n${sdfDate.format(it.expireDate)}\n${sdfTime.format(it.expireDate)}"
                                }
                            } catch (e: Throwable) {
                                // Any failure turns into an empty string, which hides the expiry
                                // view below instead of showing partial text.
                                e.printStackTrace()
                                ""
                            }


                            if (strExpireDate.isNotEmpty())
                                popupView.findViewById<TextView>(R.id.popup_tip_expire_date)?.let {txtExpireDate ->
                                    txtExpireDate.text = strExpireDate
                                }
                            else
                                popupView.findViewById<TextView>(R.id.popup_tip_expire_date)?.visibility = View.GONE
                        } else {
                            popupView.findViewById<TextView>(R.id.popup_tip_expire_date)?.visibility = View.GONE
                        }

                        // A fresh PopupWindow is built on each tap, with wrap-content size taken
                        // from the measured content.
                        val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                                .apply {
                                    isFocusable = true
                                    isOutsideTouchable = true
                                    animationStyle = R.style.popwin_anim_style
                                    setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.commonbusiness_popup_tip_bg))
                                }
                        if (popupWindow.isShowing)
                            return@OnClickListener
                        else
                            popupWindow.showAsDropDown(iv, 0, 0, Gravity.NO_GRAVITY)
                    })
                }
            }
        }
    }
}
