/*
 * Declares an empty singleton object with no members or state.
 */
package com.dorvarex.datinglive.home.main

object SingletonHolder
