package com.dorvarex.datinglive.framework.widget

/** The widget package's names for the app's base dialog fragment. */
typealias BaseDialog = com.dorvarex.datinglive.framework.platform.BaseDialogFragment

/**
 * A second name for the same type; the two aliases are interchangeable.
 */
typealias WidgetDialogFragment = com.dorvarex.datinglive.framework.platform.BaseDialogFragment
