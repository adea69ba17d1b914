package com.dorvarex.datinglive.framework.bean

object PhotoCode {

    interface Style {
        companion object {
            /**
             * ONE and THREE are private. Only first = 2, second = 4 and third = 5 are visible.
             */
            private const val ONE = 1
            val first = 2
            private const val THREE = 3
            val second = 4
            val third = 5

            /** The picker style whose result is a photo (the style the picker hands back). */
            fun getPhotoStyle() = first
            fun getPhotoPickStyle() = first
            /** Avatars are cropped square (the edit screen) and come back without the photo style. */
            fun getAvatarPickStyle() = second
            /** Portraits are confirmed before they come back. */
            fun portraitStyle() = third
        }

    }

    object Primary
    object Secondary
    object Tertiary
    object Default

}
