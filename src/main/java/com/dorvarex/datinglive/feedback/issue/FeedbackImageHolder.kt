/*
 * Keeps three view references for one feedback image slot, the layout, the photo ImageView and the
 * delete view, as read-only properties.
 */
package com.dorvarex.datinglive.feedback.issue

import android.view.View
import android.widget.ImageView

class FeedbackImageHolder(val layout : View, val photo : ImageView, val delete : View) {

}
