/*
 * Generic one-method listener that is handed a single value of type T.
 */
package com.dorvarex.datinglive.commonbusiness

interface OnNormalCallback<T> {
    fun onCallBack(t: T)
}
