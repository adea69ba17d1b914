/*
 * Uploads a moment's media files and then publishes the moment through the moment manager service,
 * reporting the result to a registered callback. startPostMoment is the entry point: for types 3
 * and 4 prepareMedia reads media info first (and for video adds a generated thumbnail), then
 * uploadAndPostMoment uploads each file and, once every upload has answered, postMoment publishes
 * with the collected URLs. postState, uploadedUrls and mediaInfo persist between calls, so a retry
 * after a publish failure republishes the stored URLs without uploading again. setCallback should
 * be called before starting, or results go unreported.
 */
package com.duowan.momentmodule.momentpost

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.duowan.momentmodule.MomentModule
import com.duowan.momentmodule.api.IMomentAPI
import com.duowan.momentmodule.api.vo.Status
import com.duowan.momentmodule.common.ServiceRespCodeMsg
import com.duowan.momentmodule.common.event.EBMomentPostSuccess
import com.duowan.momentmodule.common.pojo.MomentItem
import com.duowan.momentmodule.common.pojo.TopicSource
import com.duowan.momentmodule.momentpost.helper.FileUtils
import com.duowan.momentmodule.util.MediaUtils
import com.yy.spf.proto.nano.SpfAsyncdynamic
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.core.sly.SlyFacade
import tv.athena.klog.api.KLog
import tv.athena.util.AppContext
import java.io.File

class MomentPostManager {
    /**
     * Holds POST_IDLE, POST_FAIL_NORMAL or POST_FAIL_PUBLISH; success resets it to POST_IDLE.
     */
    private var postState = POST_IDLE
    /**
     * Number of upload results still awaited; publishing starts when it drops to zero.
     */
    private var pendingCount = 0
    private var callback: MomentPostCallback? = null
    /**
     * Duration, size and dimensions read in prepareMedia; for video, the upload step also stores
     * the thumbnail URL in its date field.
     */
    private var mediaInfo: MediaUtils.MediaInfo2? = null
    /**
     * One slot per source path, by index; an empty string marks a slot not yet uploaded. Entries
     * are cleared whenever a new upload list is built.
     */
    private var uploadedUrls: ArrayList<String> = arrayListOf()
    private val uploadItems = arrayListOf<UploadItem>()
    /**
     * Null when the service is not registered; every call on it is null-safe, so nothing happens
     * and no callback fires.
     */
    private val momentManager = AxisCenter.getService(IMomentAPI::class.java)?.createMomentManger(AppContext.context, MomentModule.getAppId())

    fun startPostMoment(fragment: Fragment, text: String?, mediaSources: ArrayList<String>?, topicList: List<TopicSource>, postType: Int) {
        // Types 3 and 4 need media info read from the first source before uploading; other types,
        // and a retry after a publish failure, go straight to upload.
        if ((postType == MomentItem.VIDEO || postType == MomentItem.AUDIO) && postState != POST_FAIL_PUBLISH) {
            prepareMedia(fragment, text, mediaSources, topicList, postType)
        } else {
            uploadAndPostMoment(fragment, text, mediaSources, topicList, postType)
        }
    }

    /**
     * With null or empty sources, or another post type, nothing is uploaded and no callback is
     * made.
     */
    private fun prepareMedia(fragment: Fragment, text: String?, mediaSources: ArrayList<String>?, topics: List<TopicSource>, postType: Int) {
        if (!mediaSources.isNullOrEmpty() && (postType == MomentItem.VIDEO || postType == MomentItem.AUDIO)) {
            if (postType == MomentItem.VIDEO) {
                val thumbPath = FileUtils.getInstance().createTempImageFile().absolutePath
                // The default thumbnail is written to thumbPath while the info is read from the
                // first source.
                mediaInfo = MediaUtils.getMediaInfoWithDefaultThumbnail(mediaSources[0], thumbPath)
                if (thumbPath != null && File(thumbPath).exists()) {
                    // Appending to the caller's list makes the thumbnail the last item uploaded,
                    // which the upload observer relies on.
                    mediaSources.add(thumbPath)
                }
            } else if (postType == MomentItem.AUDIO) {
                mediaInfo = MediaUtils.getMediaInfo(mediaSources[0])
            }

            KLog.debug(TAG, "mediaInfo = $mediaInfo")

            uploadAndPostMoment(fragment, text, mediaSources, topics, postType)
        }
    }

    private fun uploadAndPostMoment(fragment: Fragment, text: String?, sourceList: List<String>?, topics: List<TopicSource>, postType: Int) {
        val uploadList = arrayListOf<UploadItem>()
        // 上次发布失败时不再上传，直接重新发布
        if (postType != MomentItem.TEXT && postState != POST_FAIL_PUBLISH) {
            // The idle state and POST_FAIL_NORMAL build a new upload list from scratch.
            if (postState == POST_IDLE || postState == POST_FAIL_NORMAL) {
                // Returns silently, with no failure callback.
                if (sourceList.isNullOrEmpty()) {
                    return
                }
                // Each source gets an empty-string slot so a result can be stored by index.
                uploadedUrls.clear()

                for ((i, source) in sourceList.withIndex()) {
                    val item = UploadItem().also {
                        it.path = source
                        it.index = i
                        it.success = false
                    }
                    uploadList.add(item)
                    uploadedUrls.add("")
                }
            }

            if (uploadList.isNotEmpty()) {
                // Seeds unique upload names: starting from 1000, "a.jpg" and "b.mp4" become
                // "1001.jpg" and "1002.mp4".
                var fileName = System.currentTimeMillis()

                var len = 0
                for (url in uploadedUrls) {
                    if (url != "") {
                        len++
                    }
                }
                // Counts slots already holding a URL; right after the list is rebuilt every slot
                // is empty, so all items are pending.
                pendingCount = uploadList.size - len
                for ((i, item) in uploadList.withIndex()) {
                    if (!item.success) {
                        // Each result arrives through the observer, and the lambda that follows
                        // fills in the upload request.
                        momentManager?.upload(fragment, Observer { wrap ->
                            KLog.info(TAG, "upload status = ${wrap?.status}")

                            if (wrap?.status == Status.SUCCESS) {
                                uploadList[i].success = true
                                // A video's last item is the thumbnail, so its URL goes into
                                // mediaInfo.date and its uploadedUrls slot stays empty.
                                if (postType == MomentItem.VIDEO && wrap.data!!.taskId == uploadList.size - 1) {
                                    this@MomentPostManager.mediaInfo?.date = wrap.data!!.url
                                } else {
                                    uploadedUrls[wrap.data!!.taskId] = wrap.data!!.url
                                }
                                KLog.info(TAG, "upload success data = ${wrap.data?.taskId}")
                            } else {
                                uploadList[i].success = false
                                KLog.info(TAG, "upload fail data = ${wrap?.data?.taskId}")
                            }

                            // Counted down on failure as well, so publishing is decided only after
                            // every upload has answered.
                            pendingCount--

                            if (pendingCount <= 0) {
                                var success = 0
                                for (url in uploadedUrls) {
                                    if (url != "") {
                                        success++
                                    }
                                }
                                // Example: a video with 2 items and the thumbnail URL in
                                // mediaInfo.date gives success 1, which equals size minus 1, so it
                                // still publishes.
                                if (success != uploadList.size) {
                                    //视频动态的封面图地址保存在 mediaInfo 中，最后一项为空。
                                    if (postType != MomentItem.VIDEO || success != uploadList.size - 1 || this@MomentPostManager.mediaInfo?.date == null) {
                                        postState = POST_FAIL_NORMAL
                                        // POST_FAIL_NORMAL makes the next attempt rebuild the list
                                        // and upload every file again.
                                        callback?.onMomentPostFail(-1001, "Upload Fail")
                                        return@Observer
                                    }
                                }

                                KLog.info(TAG, "upload success")
                                postMoment(fragment, text?:"", uploadedUrls, topics, postType)
                            }
                        }) {
                            it.appid = MomentModule.getAppId()
                            it.uid = AuthModelHolder.getUid()
                            // Keeps the source extension from the last dot; a path without a dot
                            // gets no extension.
                            it.newfilename = "${++fileName}${uploadList[i].path.let { p -> if (p.lastIndexOf(".") >= 0) p.substring(p.lastIndexOf(".")) else "" }}"
                            KLog.info(TAG, "upload data = ${it.newfilename}")
                            // The fixed path goes in the request, and the local file is passed as
                            // filename.
                            it.path = "spfImage"
                            it.filename = uploadList[i].path
                            it.index = i
                        }
                    }
                }
            }
        } else {
            // Text posts, and retries after a publish failure, publish with the URLs kept from the
            // last upload.
            postMoment(fragment, text?:"", uploadedUrls, topics, postType)
        }
    }

    /**
     * Builds the publish request from the text, topics and URLs; a mediaType of 0 publishes
     * nothing.
     */
    private fun postMoment(fragment: Fragment, txt: String, successList: List<String>, topicList: List<TopicSource>, mediaType: Int) {
        if (mediaType != 0) {
            momentManager?.publishMoment(
                fragment, Observer { wrap ->
                    KLog.info(TAG, "publishMoment status = ${wrap?.status}")

                    if (wrap?.status == Status.SUCCESS) {
                        KLog.info(TAG, "publishMoment success data = ${wrap.data?.momentInfo}")
                        postState = POST_IDLE
                        callback?.onMomentPostSuccess()
                        SlyFacade.post(EBMomentPostSuccess(wrap.data?.momentInfo))
                    } else {
                        KLog.info(TAG, "publishMoment fail data = ${wrap.data?.momentInfo}")
                        // The next start skips media preparation and upload and only republishes.
                        postState = POST_FAIL_PUBLISH

                        // A forbid message is sent when forbidInfo is present; otherwise let
                        // yields null and the server-code message below is used.
                        if (wrap.data?.forbidInfo?.let {
                                callback?.onMomentPostFail(wrap.errorCode, ServiceRespCodeMsg.getForbidMsg(fragment?.context!!,
                                    ServiceRespCodeMsg.PostType.POST_MOMENT, it.forbidType!!, it.forbidTime!!)
                                )
                            } == null) {
                            callback?.onMomentPostFail(wrap.errorCode, ServiceRespCodeMsg.getErrMsgByServerCode(wrap.errorCode))
                        }
                    }
                }, {
                    with(it) {
                        appid = MomentModule.getAppId()
                        uid = AuthModelHolder.getUid()
                        content = txt
                        poststyle = mediaType

                        if (topicList.isNotEmpty()) {
                            // Each topic must have a non-null id, as the non-null assertion throws
                            // otherwise.
                            taglist = LongArray(topicList.size).also { p ->
                                topicList.indices.forEach { index ->
                                    p[index] = topicList[index].getTopicId()!!
                                }
                            }
                        }

                        if (successList.isNotEmpty()) {
                            // Style 2 sends every URL; styles 3 and 4 use only the first URL plus
                            // values from mediaInfo, defaulting to 0 or an empty string when it is
                            // null.
                            when (poststyle) {
                                2 -> {
                                    filelist = Array(successList.size) { "" }.also { p ->
                                        successList.indices.forEach { index ->
                                            p[index] = successList[index]
                                        }
                                    }
                                }
                                3 -> {
                                    annotation2 = SpfAsyncdynamic.Annotation2().apply {
                                        this.text = successList[0]
                                        type = mediaInfo?.duration?.toInt() ?: 0
                                    }
                                }
                                4 -> {
                                    context = SpfAsyncdynamic.Contact().apply {
                                        name = successList[0]
                                        year = mediaInfo?.duration?.toInt() ?: 0
                                        month = mediaInfo?.width?.toInt() ?: 0
                                        day = mediaInfo?.height?.toInt() ?: 0
                                        ticks = mediaInfo?.fileSize ?: 0
                                        // Carries the thumbnail URL stored during a video upload.
                                        email = mediaInfo?.date ?: ""
                                    }
                                }
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * Replaces any earlier callback; only one listener is held.
     */
    fun setCallback(momentPostCallback: MomentPostCallback) {
        this.callback = momentPostCallback
    }

    /**
     * Tracks one source file and whether its upload succeeded.
     */
    private class UploadItem {
        var path = ""
        var index = 0
        var success = false
    }

    interface MomentPostCallback {
        fun onMomentPostSuccess()
        fun onMomentPostFail(code: Int?, errMsg: String?)
    }

    companion object {
        const val TAG = "MomentPostManager"

        /**
         * Zero is idle and the negative values are failure states; only POST_FAIL_PUBLISH changes
         * which path the next start takes.
         */
        const val POST_IDLE = 0
        const val POST_FAIL_NORMAL = -1
        const val POST_FAIL_PUBLISH = -2
    }
}
