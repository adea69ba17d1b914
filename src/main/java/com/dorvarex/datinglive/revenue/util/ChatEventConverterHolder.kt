/*
 * Holds a private, mutable log tag string in a companion object.
 */
package com.dorvarex.datinglive.revenue.util

class ChatEventConverterHolder {

    companion object {
        private var TAG = "ChatEventConvertToInfo"
    }
}
