/*
 * Plain holder that implements IMultipartBody by storing the four given values as they are.
 */
package tv.athena.http.api

import java.io.File

class MultipartBodyImpl(override val mimeType: String, override val name: String, override val fileName: String?, override val file: File) : IMultipartBody {

}
