/*
 * Declares an empty public class with no fields or methods.
 */
package com.dorvarex.datinglive.photopick;

public class PhotoPickPlaceholderA {
}
