package com.galbeto.live.ui

import androidx.lifecycle.Observer
import com.galbeto.live.LiveViewModel
import com.galbeto.live.business.ILiveSdk
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.liveroom.RoleType
import com.dorvarex.datinglive.liveroom.RoomType
import com.dorvarex.datinglive.liveroom.bean.MemberOnMicStatus
import tv.athena.auth.api.AuthModelHolder
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.roominfo.MicInfo

open class VideoFragment {

    class MicStatusObserver(val liveViewModel: LiveViewModel, val fragment: VideoFragment) : Observer<MemberOnMicStatus?> {

        override fun onChanged(it: MemberOnMicStatus?) {
            handleMicStatus(it)
        }

        fun handleMicStatus(it: MemberOnMicStatus?) {
            DatingLogger.info("VideoFragment", "memberOnMicStatusObserver : [status : ${it?.status}] [authModel.uid : ${AuthModelHolder.getUid()}] [remoteUid : ${it?.userInfo?.uid}] [info : ${it?.userInfo}]" + "[role : ${(liveViewModel.roleLiveData.value as RoleType?)}]")
            it?.apply {
                // The cast throws if userInfo or its uid is null, so a status without a uid never
                // reaches either branch.
                val curRemoteUid = this.userInfo?.uid as Long
                // Only a status for uid2 drives local capture, beauty and taking the mic; any
                // other uid is drawn or removed as a remote video.
                if (liveViewModel.uid2 == curRemoteUid) {
                    when (this.status) {
                        MicInfo.MicStatus.VIDEO_OPEN -> {
                            val container = fragment.getVideoContainer(this.position)
                            if (container == null) {
                                DatingLogger.info("VideoFragment", "处理单播邀请结果 container == null")
                                return
                            }

                            // A viewer that has already started live as host does not start a
                            // second preview or mic request here.
                            if (liveViewModel.isLiveStarted) {
                                DatingLogger.info("VideoFragment", "已经作为主播开播过了")
                                return
                            }

                            DatingLogger.info("VideoAreaFragment", "开启连麦心跳")

                            fragment.setBeautyEnabled(true)

                            fragment.beautyViewModel?.setSelfOnMic(true)

                            // Preview is bound to the seat container before takeMic, so local
                            // video has a view when the mic opens.
                            liveViewModel.startPreview(container)
                            // The callback ignores both success and failure, so a failed takeMic
                            // leaves the preview and beauty state as set above.
                            fragment.liveSdk?.takeMic(
                                liveViewModel.uid2,
                                true,
                                20,
                                PreviewCallback()
                            )
                        }
                        MicInfo.MicStatus.VIDEO_CLOSE -> {
                            fragment.beautyViewModel?.setSelfOnMic(false)
                            // The mic is released before the container check, so it is dropped
                            // even when the seat has no container.
                            fragment.liveViewModel.getApi(ILiveSdk::class.java)
                                ?.takeMic(curRemoteUid, false, 20)
                            val container = fragment.getVideoContainer(this.position)
                            if (container == null) {
                                DatingLogger.info("VideoFragment", "observerRoomInfo container == null")
                                return
                            }

                            liveViewModel.liveSdk?.stopPreview()

                            container.removeAllViews()
                            // The owner keeps its own state; only other roles get the closed-video
                            // handling.
                            if ((fragment.liveViewModel.roleLiveData.value as RoleType?) != RoleType.Owner) {
                                fragment.liveViewModel.onMicVideoClosed()
                            }

                            // Official rooms also end the interconnect for uid2.
                            if ((fragment.liveViewModel.roomTypeLiveData.value as RoomType?) == RoomType.OFFICIAL) {
                                fragment.liveViewModel.closeLiveInterconnect(fragment.liveViewModel.uid2, false)
                            }

                            fragment.setBeautyEnabled(false)
                        }
                        MicInfo.MicStatus.AUDIO_OPEN -> {
                            fragment.liveSdk?.enableAudio(true)
                        }
                        MicInfo.MicStatus.AUDIO_CLOSE -> {
                            fragment.liveSdk?.enableAudio(false)
                        }
                    }
                } else {
                    // Audio changes for other users are ignored; only their video seats are added
                    // or removed.
                    when (this.status) {
                        MicInfo.MicStatus.VIDEO_OPEN -> {
                            fragment.addVideo(this.position, this.sid, curRemoteUid)
                        }
                        MicInfo.MicStatus.VIDEO_CLOSE -> {
                            if ((fragment.liveViewModel.roleLiveData.value as RoleType?) != RoleType.Owner) {
                                fragment.liveViewModel.onMicVideoClosed()
                            }
                            fragment.removeVideo(this.position, this.sid, curRemoteUid)
                        }
                    }
                }
            }
        }

        private class PreviewCallback : IDataCallback<Boolean> {
            override fun onDataLoaded(result: Boolean) {
            }

            override fun onDataNotAvailable(errorCode: Int, desc: String) {
            }
        }
    }
}
