/*
 * Process-wide mutable boolean flag, false until some code sets enabled.
 */
package com.im.hide.event

object EventFlag {

    var enabled: Boolean = false
}
