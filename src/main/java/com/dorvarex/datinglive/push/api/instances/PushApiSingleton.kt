/*
 * Declares another empty singleton object, also without state or methods.
 */
package com.dorvarex.datinglive.push.api.instances

object PushApiSingleton
