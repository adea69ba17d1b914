/*
 * Builds a new list on every call, with six video holder items each created with false, so each
 * caller gets its own separate list.
 */
package com.galbeto.live.ui

internal object DefaultVideoItemsProvider : () -> ArrayList<VideoFragment.VideoHolderItem> {
    override fun invoke(): ArrayList<VideoFragment.VideoHolderItem> = arrayListOf(
            VideoFragment.VideoHolderItem(false),
            VideoFragment.VideoHolderItem(false),
            VideoFragment.VideoHolderItem(false),
            VideoFragment.VideoHolderItem(false),
            VideoFragment.VideoHolderItem(false),
            VideoFragment.VideoHolderItem(false)
    )
}
