/*
 * A public class with an empty body: no state and no behavior.
 */
package com.zalsaza.gpuimagefilter.utils;

public class TransitionHelper {
}
