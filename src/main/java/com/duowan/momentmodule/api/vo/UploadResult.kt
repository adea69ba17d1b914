/*
 * Upload outcome pairing the resulting url with its integer taskId.
 */
package com.duowan.momentmodule.api.vo

data class UploadResult(
    val url: String,
    val taskId: Int
)
