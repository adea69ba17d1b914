/*
 * Declares an empty final class with no fields, methods or constructors of its own.
 */
package tv.athena.live.base_sdk;

final public class BaseSdk {
}
