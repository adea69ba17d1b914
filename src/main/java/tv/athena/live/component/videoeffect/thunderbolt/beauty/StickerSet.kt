/*
 * A beauty event whose equality and hash depend only on stickerId, so instances with the same id,
 * or both null, compare equal. toString shows the id.
 */
package tv.athena.live.component.videoeffect.thunderbolt.beauty

class StickerSet protected constructor() : BeautyEvent() {

    private var stickerId: String? = null

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is StickerSet -> stickerId == other.stickerId
            else -> false

        }
    }

    override fun hashCode(): Int {
        return stickerId?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "StickerSet(id=$stickerId)"
    }
}
