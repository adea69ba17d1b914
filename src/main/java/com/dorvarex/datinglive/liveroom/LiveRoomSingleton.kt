/*
 * Singleton object that declares no members, so it holds no state.
 */
package com.dorvarex.datinglive.liveroom

object LiveRoomSingleton {

}
