/*
 * Binder that builds the IFileTransferService on request and returns a new FileTransferServiceImpl
 * on every buildAxisPoint call.
 */
package tv.athena.filetransfer.api

import tv.athena.core.axis.AxisProvider
import tv.athena.filetransfer.impl.FileTransferServiceImpl

class `IFileTransferService$$AxisBinder` : AxisProvider<IFileTransferService> {

    override fun buildAxisPoint(clazz: Class<IFileTransferService>): IFileTransferService {
        return FileTransferServiceImpl()
    }

}
