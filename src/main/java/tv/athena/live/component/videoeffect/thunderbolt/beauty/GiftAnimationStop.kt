/*
 * A beauty event whose equality and hash depend only on animationId. Two instances with equal ids
 * are equal, and this includes two null ids. A null id hashes to 0.
 */
package tv.athena.live.component.videoeffect.thunderbolt.beauty

class GiftAnimationStop protected constructor(): BeautyEvent() {
    private var animationId: String? = null
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is GiftAnimationStop -> animationId == other.animationId
            else -> false
        }
    }

    override fun hashCode(): Int {
        return animationId?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "GiftAnimationStop(id=$animationId)"
    }
}
