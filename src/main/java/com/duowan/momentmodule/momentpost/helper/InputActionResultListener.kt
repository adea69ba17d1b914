/*
 * Callback contract delivering picked media paths with a media type and an action type; the
 * companion supplies action-type codes 1 and 2.
 */
package com.duowan.momentmodule.momentpost.helper

interface InputActionResultListener {

    fun onInputActionResult(mediaType: Int, pathList: ArrayList<String>?, actionType: Int)

    companion object ActionTypes {

        fun firstType(): Int {
            return 1
        }

        fun secondType(): Int {
            return 2
        }
    }
}
