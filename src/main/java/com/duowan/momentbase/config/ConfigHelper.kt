/*
 * Declares an empty singleton object with no members or state.
 */
package com.duowan.momentbase.config

object ConfigHelper
