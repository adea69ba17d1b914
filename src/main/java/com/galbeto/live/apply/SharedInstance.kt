/*
 * Declares an empty singleton object with no members or state.
 */
package com.galbeto.live.apply

object SharedInstance
