/*
 * Declares the task-control operations for file transfers. A task is created from a
 * FileTransferTask, and every later call names its task by the url string.
 */
package tv.athena.filetransfer.impl.iface

import tv.athena.filetransfer.impl.model.FileTransferTask

interface IFileTransferCenter {
    /**
     * 创建下载任务
     */
    fun createTask(task: FileTransferTask)

    /**
     * 暂停下载任务
     */
    fun pauseTask(url: String)

    /**
     * 取消下载任务
     */
    fun cancelTask(url: String)

    /**
     * 删除任务 , 可通过 isDeleteFile 删除本地文件
     */
    fun deleteTask(url: String, isDeleteFile: Boolean)

    /**
     * 继续下载任务
     */
    fun continuing(url: String)
}
