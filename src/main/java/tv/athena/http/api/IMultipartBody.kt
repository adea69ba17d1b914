/*
 * Describes one file sent as a multipart part, with an optional file name.
 */
package tv.athena.http.api

import java.io.File

interface IMultipartBody {
    val mimeType: String
    val name: String
    val fileName: String?
    val file: File

    companion object
}
