/*
 * Reacts to a crown-rule LiveData change. It fires the activity's crown rule action only while a
 * stored flag is unset, and then sets that flag. It marks the current play type active in the view
 * model and closes the grab-crown dialog. The emitted Boolean itself is never read.
 */
package com.galbeto.live

import androidx.lifecycle.Observer
import com.galbeto.live.viewmodel.GrabCrownViewModel
import com.dorvarex.datinglive.framework.AppPreferences

class CrownRuleObserver(
        private val viewModel: GrabCrownViewModel,
        private val activity: LiveRoomActivity
) : Observer<Any> {

    override fun onChanged(t: Any?) {
        // A null value passes the cast. Any non-Boolean value throws ClassCastException.
        handleCrownRuleChanged(t as Boolean?)
    }

    private fun handleCrownRuleChanged(result: Boolean?) {
        // 只在首次时触发皇冠规则页动作
        if (!AppPreferences.getInstance().getBoolean("has_trigger_crown_rule_page_action", false)) {
            activity.triggerCrownRuleAction()
            AppPreferences.getInstance().putBoolean("has_trigger_crown_rule_page_action", true)
        }

        // Nothing is marked when playTypes has no value yet.
        viewModel.playTypes.value?.forEach { playInfo ->
            if (playInfo.playType == viewModel.currentPlay.value?.playType) {
                playInfo.active = true
            }
        }
        activity.getGrabCrownDialog()?.dismiss()
        // The reference is cleared after dismissing, so later calls to getGrabCrownDialog return
        // null rather than the closed dialog.
        activity.setGrabCrownDialog(null)
    }

}
