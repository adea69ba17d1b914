/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.dorvarex.datinglive.commonbusiness.util

object DefaultInstance {

}
