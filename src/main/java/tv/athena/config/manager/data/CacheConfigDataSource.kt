/*
 * Saves and loads a ConfigResponse as a Java-serialized file, one per bssCode, in a "config"
 * folder under the app's files directory. getConfigs passes readCache to a TaskBuilder and turns a
 * null result into an error. updateConfigs passes writeCache to a TaskBuilder and only logs a
 * failure. AppContext.context must be set before either call, because getCacheFile asserts it is
 * non-null.
 */
package tv.athena.config.manager.data

import tv.athena.klog.api.KLog
import tv.athena.util.AppContext
import tv.athena.util.StorageUtil
import tv.athena.util.taskexecutor.TaskBuilder
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class CacheConfigDataSource : IDataSource {
    companion object {
        val tag = "ConfigCacheSource"
        private val cacheFileFormat = "config_%s.dat"
    }

    /**
     * A missing or unreadable cache file makes readCache return null, which reaches onError as
     * "cache is null". An exception thrown while building or starting the task reaches onError
     * through the catch.
     */
    override fun getConfigs(
        request: ConfigRequest,
        onResponse: (configList: ConfigResponse) -> Unit,
        onError: ((error: Throwable?) -> Unit)?
    ) {
        try {
            TaskBuilder<ConfigResponse?>(
                { readCache(request.bssCode) }
            ).setOnResponse {
                if (it == null) {
                    onError?.invoke(Exception("cache is null"))
                } else {
                    onResponse.invoke(it)
                }
            }.setOnError {
                onError?.invoke(it)
            }.execute()
        } catch (e: Exception) {
            onError?.invoke(e)
        }
    }

    override fun updateConfigs(response: ConfigResponse) {
        TaskBuilder<Unit>({
            writeCache(response)
        }).setOnError {
            KLog.e(tag, "", it)
        }.execute()
    }

    private fun readCache(bssCode: String): ConfigResponse? {
        var inputStream: FileInputStream? = null
        var response: ConfigResponse? = null
        try {
            inputStream = FileInputStream(getCacheFile(bssCode))
            // A file that does not exist raises FileNotFoundException, which is an IOException, so
            // it is logged and null is returned.
            response = ObjectInputStream(inputStream).readObject() as ConfigResponse
        } catch (e: IOException) {
            KLog.e("config", "readCache error " + e)
        } finally {
            inputStream?.close()
        }
        return response
    }

    private fun writeCache(response: ConfigResponse) {
        val file = getCacheFile(response.bssCode)
        var fileStream: FileOutputStream? = null
        var objectStream: ObjectOutputStream? = null
        try {
            fileStream = FileOutputStream(file)
            objectStream = ObjectOutputStream(fileStream)
            // FileOutputStream truncates the file, so only the latest response for each bssCode is
            // kept.
            objectStream.writeObject(response)
        } catch (e: FileNotFoundException) {
            KLog.e("config", "saveCache error " + e)
        } finally {
            // the object stream buffers its data, so it is closed before the file stream
            objectStream?.close()
            fileStream?.close()
        }
    }

    /**
     * For bssCode "abc" this gives <filesDir>/config/config_abc.dat. The folder is created the
     * first time it is needed.
     */
    private fun getCacheFile(bssCode: String): File {
        val context = AppContext.context!!
        val dir = File(StorageUtil.getFilesDir(context), "config")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(dir, String.format(cacheFileFormat, bssCode))
    }
}
