/*
 * An empty public class with no members or behavior.
 */
package com.duowan.momentmodule.momentpost.helper;

public class HelperPlaceholder {
}
