/*
 * Declares one empty class with no members, state or behavior.
 */
package com.dorvarex.datinglive.push.api.instances

class PushApiMarker
