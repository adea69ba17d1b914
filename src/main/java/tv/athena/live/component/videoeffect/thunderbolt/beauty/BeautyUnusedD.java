/*
 * Declares an empty public class with no fields or methods.
 */
package tv.athena.live.component.videoeffect.thunderbolt.beauty;

public class BeautyUnusedD {
}
