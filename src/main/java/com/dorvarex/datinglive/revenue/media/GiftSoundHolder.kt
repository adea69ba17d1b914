/*
 * Declares an empty class with no members or behavior.
 */
package com.dorvarex.datinglive.revenue.media

class GiftSoundHolder
