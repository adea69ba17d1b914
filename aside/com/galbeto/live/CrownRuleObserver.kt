package com.galbeto.live

import androidx.lifecycle.Observer
import com.galbeto.live.viewmodel.GrabCrownViewModel
import com.dorvarex.datinglive.framework.AppPreferences

class CrownRuleObserver(
        private val viewModel: GrabCrownViewModel,
        private val activity: LiveRoomActivity
) : Observer<Any> {

    override fun onChanged(t: Any?) {
        handleCrownRuleChanged(t as Boolean?)
    }

    private fun handleCrownRuleChanged(result: Boolean?) {
        // 只在首次时触发皇冠规则页动作
        if (!AppPreferences.shared().getBoolean("has_trigger_crown_rule_page_action", false)) {
            activity.triggerCrownRuleAction()
            AppPreferences.shared().putBoolean("has_trigger_crown_rule_page_action", true)
        }

        viewModel.getPlayTypes().value?.forEach { playInfo ->
            if (playInfo.playType == viewModel.getCurrentPlay().value?.playType) {
                playInfo.active = true
            }
        }
        activity.getGrabCrownDialog()?.dismiss()
        activity.setGrabCrownDialog(null)
    }

}
