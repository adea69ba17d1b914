package com.dorvarex.datinglive.home

/**
 * The tabs of the home screen, in their order on the tab bar.
 */
enum class HomeTabIndex {
    /**
     * The order matches the tabs HomeActivity adds, with Home first at 0.
     */
    Home, Dating, Moment, Message, Mine
}
