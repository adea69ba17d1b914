/*
 * Wraps a callback as a function object that runs it on invoke.
 */
package com.galbeto.live.ui

internal class CanApplyAction(private val canApplyCallback: () -> Unit) : () -> Unit {
    override fun invoke() {
        canApplyCallback.invoke()
    }
}
