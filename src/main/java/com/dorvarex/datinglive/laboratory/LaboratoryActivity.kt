/*
 * Binds each developer checkbox to a boolean in AppPreferences, under the keys that
 * LaboratoryServiceImpl reads, and binds a text field to the stored test IP. Each widget is first
 * filled from the stored value, and only then gets a listener that writes back on every change.
 * Because of that order, the initial fill is never written back.
 */
package com.dorvarex.datinglive.laboratory

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.CheckBox
import android.widget.EditText
import com.dorvarex.datinglive.R
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.platform.BaseActivity

/**
 * The laboratory screen: one switch per developer setting, each stored at once. Switching
 * environments takes effect at the next start of the app.
 */
class LaboratoryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithTitle(R.layout.laboratory_activity_layout, "Laboratory")
        bindSwitch(R.id.laboratory_http_test_env, LaboratoryServiceImpl.KEY_HTTP_TEST_ENV)
        bindSwitch(R.id.laboratory_hiido_test_env, LaboratoryServiceImpl.KEY_HIIDO_TEST_ENV)
        bindSwitch(R.id.laboratory_web_view_debug, LaboratoryServiceImpl.KEY_WEB_VIEW_DEBUG)
        bindSwitch(R.id.laboratory_thunder_remote_play_multi, LaboratoryServiceImpl.KEY_THUNDER_REMOTE_PLAY_MULTI)
        findViewById<EditText>(R.id.laboratory_hiido_test_ip).apply {
            setText(AppPreferences.getInstance().getString(LaboratoryServiceImpl.KEY_HIIDO_TEST_IP, ""))
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Writes on every keystroke, so a partly typed address is stored as well. A
                    // null Editable is saved as an empty text.
                    AppPreferences.getInstance().putString(LaboratoryServiceImpl.KEY_HIIDO_TEST_IP, s?.toString() ?: "")
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
    }

    /**
     * A key that was never stored reads as false, so its switch starts unchecked.
     */
    private fun bindSwitch(id: Int, key: String) {
        findViewById<CheckBox>(id).apply {
            isChecked = AppPreferences.getInstance().getBoolean(key, false)
            setOnCheckedChangeListener { _, checked -> AppPreferences.getInstance().putBoolean(key, checked) }
        }
    }
}
