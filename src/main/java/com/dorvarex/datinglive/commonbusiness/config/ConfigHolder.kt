/*
 * Declares an empty singleton object with no configuration members or state.
 */
package com.dorvarex.datinglive.commonbusiness.config

object ConfigHolder
