/*
 * Declares an empty public class with no fields or methods.
 */
package tv.athena.live.component.business.activitybar.stub;

public class ActivityBarStub {
}
