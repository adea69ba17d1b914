/*
 * Declares an empty final class with no fields, methods or state.
 */
package tv.athena.live.revenue_sdk;

public final class RevenueSdk {
}
