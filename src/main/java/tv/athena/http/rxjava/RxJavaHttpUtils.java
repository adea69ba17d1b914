/*
 * Declares a final class with no fields or methods, so no behavior.
 */
package tv.athena.http.rxjava;

public final class RxJavaHttpUtils {
}
