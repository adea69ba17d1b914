/*
 * An empty final class with no members.
 */
package com.dorvarex.datinglive.photopick;

final public class PhotoPickMarker {
}
