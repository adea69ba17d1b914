package tv.athena.util.permissions.setting

/** Told when the user comes back from the permission setting page. */
interface IRequestSettingCallback {
    /**
     * No result is passed, so permissions must be checked again here.
     */
    fun onFromSettingReturn()
}

/** A setting page that can be opened for a result; false when none could be opened. */
interface ISettingPage {
    fun start(requestCode: Int): Boolean
}
