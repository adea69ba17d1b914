/*
 * A minimal bound service whose LocalBinder hands out the service instance itself;
 * FileTransferProcess passes its class to the foreground helper.
 */
package tv.athena.filetransfer.impl.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

class ForegroundAssistService: Service() {

    override fun onBind(intent: Intent): IBinder? {
        return LocalBinder()
    }

    inner class LocalBinder : Binder() {
        val service: ForegroundAssistService
            get() = this@ForegroundAssistService
    }
}
