/*
 * Declares an empty final class with no fields, methods or state.
 */
package tv.athena.live.revenue;

public final class RevenueHelper {
}
