/*
 * Listener whose cache, remote and error callbacks are all optional no-ops.
 */
package com.dorvarex.datinglive.personal

interface OnValueListener<T> {

    fun onCache(t: T?) {
    }

    fun onRemote(t: T) {
    }

    fun onError(e: Throwable?) {
    }
}
