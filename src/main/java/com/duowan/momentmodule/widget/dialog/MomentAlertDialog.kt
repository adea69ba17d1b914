/*
 * Centered two-button confirm dialog with a message. Either constructor inflates the layout, fills
 * the three TextViews from the stored strings, sizes the window and attaches click handlers, in
 * that order. setTexts later rewrites the strings and refills the same views. Button taps only
 * report to the listener with this dialog, so closing it is left to the listener.
 */
package com.duowan.momentmodule.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.duowan.momentmodule.R

class MomentAlertDialog : Dialog {

    private var leftTip = ""
    private var rightTip = ""
    private var message = ""
    private var listener: OnItemListener? = null


    interface  OnItemListener {
        fun clickRightButton(dialog: MomentAlertDialog)
        fun clickLeftButton(dialog: MomentAlertDialog)
    }

    /**
     * With this constructor all three texts start empty until setTexts is called.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(
        context: Context,
        message: String,
        leftTip: String,
        rightTip: String
    ) : super(context){
        this.message = message
        this.leftTip = leftTip
        this.rightTip = rightTip
        initView()
    }

    private fun initView() {
        // The content's parent gets a transparent background so only the layout's own background
        // is drawn.
        val view = LayoutInflater.from(context).inflate(R.layout.moment_alert_dialog, null).apply {
            setContentView(this)
            (parent as ViewGroup).setBackgroundResource(android.R.color.transparent)
        }
        bindTexts()
        setupWindow()
        bindClickListeners()
    }

    private fun bindTexts() {
        findViewById<TextView>(R.id.messageTv).text = message
        findViewById<TextView>(R.id.leftTipTv).text = leftTip
        findViewById<TextView>(R.id.rightTipTv).text = rightTip
    }

    private fun bindClickListeners() {
        // The listener field is read at tap time, so setOnItemListener works even after
        // construction.
        findViewById<TextView>(R.id.leftTipTv).setOnClickListener{
            listener?.clickLeftButton(this)
        }

        findViewById<TextView>(R.id.rightTipTv).setOnClickListener{
            listener?.clickRightButton(this)
        }
    }

    private fun setupWindow() {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val point = Point().apply {
            display.getSize(this)
        }

        window?.attributes?.apply {
            // 80% of the display width, e.g. 1080 px gives 864 px.
            width = (point.x * 0.8).toInt()
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
    }

    fun setOnItemListener(listener: OnItemListener?) {
        this.listener = listener
    }

    fun setTexts(message: String, leftTip: String, rightTip: String) {
        this.message = message
        this.leftTip = leftTip
        this.rightTip = rightTip
        bindTexts()
    }
}
