package com.dorvarex.datinglive.home.dating

/**
 * Room list tab for exclusive rooms.
 */
class DatingListExclusiveFragment : DatingListDefaultFragment() {
    override val logTag: String
        get() = DatingListExclusiveFragment::class.java.simpleName

    /**
     * Only the source key differs, so this tab loads exclusive rooms through the inherited list
     * logic.
     */
    override val sourceKey: String
        get() = "exclusive_id"
}
