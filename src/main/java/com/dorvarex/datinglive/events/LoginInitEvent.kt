/*
 * Declares an event class that holds one read-only Boolean result; it is marked with
 * ProguardKeepClass.
 */
package com.dorvarex.datinglive.events

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
class LoginInitEvent(val result: Boolean)
