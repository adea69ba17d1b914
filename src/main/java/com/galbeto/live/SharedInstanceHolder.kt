/*
 * Singleton whose only member is the empty nested InstanceHolder object.
 */
package com.galbeto.live

object SharedInstanceHolder {

    object InstanceHolder
}
