/*
 * Empty class that declares no members and has no behavior.
 */
package com.dorvarex.datinglive.liveroom

class LiveRoomPlaceholder {
}
