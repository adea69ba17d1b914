package com.dorvarex.datinglive.home.dating

/**
 * Room list tab for make-friends rooms.
 */
class FriendTabFragment : DatingListDefaultFragment() {
    override val logTag: String
        get() = FriendTabFragment::class.java.simpleName

    /**
     * Key naming make-friends rooms as the source of this list.
     */
    override val sourceKey: String
        get() = "makefriend_id"
}
