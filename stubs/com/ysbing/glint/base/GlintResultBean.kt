// Part of the Glint stand-in (the library is not served): the outcome that a module fills in.
package com.ysbing.glint.base

class GlintResultBean<T> {
    var status: Glint.ResultStatus = Glint.ResultStatus.STATUS_ERROR
    var code: Int = 0
    var message: String = ""
    var data: T? = null
}
