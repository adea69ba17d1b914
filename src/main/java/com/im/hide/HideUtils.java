/*
 * Final class that declares no members, so it holds no state or behavior.
 */
package com.im.hide;

public final class HideUtils {
}
