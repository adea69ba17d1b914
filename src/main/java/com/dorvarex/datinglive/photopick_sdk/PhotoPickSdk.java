/*
 * Final class with no members.
 */
package com.dorvarex.datinglive.photopick_sdk;

public final class PhotoPickSdk {
}
