/*
 * Declares ApiHolder, an empty singleton object with no members.
 */
package com.im.api.util

object ApiHolder
