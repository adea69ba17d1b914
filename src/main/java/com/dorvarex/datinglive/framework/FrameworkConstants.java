/*
 * Declares an empty final class that holds no constants or other members.
 */
package com.dorvarex.datinglive.framework;

public final class FrameworkConstants {
}
