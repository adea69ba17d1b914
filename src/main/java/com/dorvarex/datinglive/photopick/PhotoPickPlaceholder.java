/*
 * An empty class with no members.
 */
package com.dorvarex.datinglive.photopick;

public class PhotoPickPlaceholder {
}
