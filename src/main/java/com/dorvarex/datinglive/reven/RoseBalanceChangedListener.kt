/*
 * Callback interface that receives the new rose balance as a Long when it changes.
 */
package com.dorvarex.datinglive.reven

interface RoseBalanceChangedListener {
    fun onChanged(roseBalance: Long)
}
