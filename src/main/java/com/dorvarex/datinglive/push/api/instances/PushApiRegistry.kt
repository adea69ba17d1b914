/*
 * Declares one empty singleton object that holds no state or methods.
 */
package com.dorvarex.datinglive.push.api.instances

object PushApiRegistry
