/*
 * Declares the empty public class c, with no fields or methods.
 */
package tv.athena.live.utils;

public class c {}
