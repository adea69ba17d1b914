package tv.athena.util.permissions.support.page

import androidx.fragment.app.Fragment
import tv.athena.util.permissions.setting.ISettingPage
import tv.athena.util.permissions.setting.SettingPageStarter

/** The permission setting page for this device: the system's app details page. */
object SettingPageFactory {
    /**
     * Every device gets the same page, and the fragment receives its activity result.
     */
    fun createSettingPage(fragment: Fragment): ISettingPage = SettingPageStarter(fragment)
}
