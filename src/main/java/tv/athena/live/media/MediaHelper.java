/*
 * Declares an empty final class with no fields, methods or state.
 */
package tv.athena.live.media;

public final class MediaHelper {
}
