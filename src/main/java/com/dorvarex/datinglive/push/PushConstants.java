/*
 * Final class with no members.
 */
package com.dorvarex.datinglive.push;

public final class PushConstants {
}
