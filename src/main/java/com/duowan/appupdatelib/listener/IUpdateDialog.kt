/*
 * Dialog hooks for each update outcome: manual check, auto prompt, forced upgrade, no new version
 * and a download already running. Each of these receives the IUpdateHelper, while fileExsitsPrompt
 * receives the already present file instead.
 */
package com.duowan.appupdatelib.listener

import com.duowan.appupdatelib.bean.UpdateEntity
import java.io.File

interface IUpdateDialog {
    /**
     * 显示手动更新对话框
     */
    fun showManualUpdateDialog(updateInfo: UpdateEntity, updateHelper: IUpdateHelper)

    /**
     * 显示为合符升级条件的对话框
     * @param updateInfo UpdateEntity
     */
    fun showAutoUpdateDialog(updateInfo: UpdateEntity, updateHelper: IUpdateHelper)

    /**
     * 强制升级
     */
    fun showForceDialog(updateInfo: UpdateEntity, updateHelper: IUpdateHelper)


    /**
     * 没有新版本
     */
    fun showNoUpdateDialog(updateHelper: IUpdateHelper)

    fun showIsDownloading(updateHelper: IUpdateHelper)

    fun fileExsitsPrompt(updateInfo: UpdateEntity, file: File)
}
