/*
 * Singleton object that declares no members and holds no state.
 */
package com.im.api

object ImApiSingleton
