/*
 * Declares a final class with no fields or methods, so no behavior.
 */
package tv.athena.hiido_sdk;

public final class HiidoSdkUtils {
}
