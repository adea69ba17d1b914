/*
 * Gives a singleton Intent callback that does nothing with its argument.
 */
package tv.athena.util.kotlin

import android.content.Intent

internal object EmptyIntentAction : (Intent) -> Unit {
    override fun invoke(intent: Intent) {

    }
}
