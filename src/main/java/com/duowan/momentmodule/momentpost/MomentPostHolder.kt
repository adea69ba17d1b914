/*
 * Declares an empty class whose only member is an empty companion object.
 */
package com.duowan.momentmodule.momentpost

class MomentPostHolder {
    companion object
}
