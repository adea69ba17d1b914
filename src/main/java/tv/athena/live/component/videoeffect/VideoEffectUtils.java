/*
 * A final class with no fields or methods, which cannot be subclassed.
 */
package tv.athena.live.component.videoeffect;

public final class VideoEffectUtils {
}
