/*
 * A lifecycle observer that mutes broadcast audio when its owner stops and turns it back on at
 * start, but only when the mic-seat check allows it. The broadcast and room-info APIs are looked
 * up through componentHolder's component manager on each use. While the holder is null, every
 * lookup yields null and the lifecycle hooks do nothing.
 */
package com.galbeto.live.livesdk

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.api.roominfo.RoomInfoApi
import tv.athena.live.base.manager.ActivityComponentManager

@Deprecated("This is the old way use liveroom sdk, never use it any more")
class LiveSDKManager : LifecycleObserver {

    private var tag: String = "LiveSDKManager"
    private var activity: FragmentActivity? = null
    private var owner: LifecycleOwner? = null
    /**
     * While null, both getters return null, onStop and onStart skip their calls, and isUserOnMic
     * returns true.
     */
    private var componentHolder : ComponentManagerHolder? = null

    /**
     * Must be assigned before isUserOnMic reaches a seat that has a user, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var liveManager : tv.athena.live.base.manager.ChannelInfo


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(){

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(){

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(){
        tv.athena.klog.api.KLog.i(tag, "onResume")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop(){
        // Mutes on every stop whatever the seat state.
        getBroadcastApi()?.enableAudio(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(){
        // For example, with the user's seat at positionStatus 3 the check is true and audio stays
        // off; at status 2 it is false and audio is enabled.
        if(!isUserOnMic()){
            getBroadcastApi()?.enableAudio(true)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(){
        // Only drops these two references; componentHolder stays set.
        activity = null
        owner = null
    }

    // true when the current user has no mic seat or the seat's position status is 3
    private fun isUserOnMic() : Boolean{
        // A missing room-info API or mic map counts as true, so onStart does not re-enable audio.
        val roomInfoApi = getRoomInfoApi() ?: return true
        val micInfos = roomInfoApi.getMicInfos() ?: return true
        for(seatIndex in micInfos.keys){
            val user = micInfos[seatIndex]?.user ?: continue
            // Read again for each occupied seat; a null uid skips the seat, and if every seat is
            // skipped the result is true.
            val channelUid = liveManager.getMyUid() ?: continue
            if (user.uid == channelUid) {
                // The first seat matching the uid decides, and a null positionInfo compares as not
                // equal to 3, which gives false.
                return micInfos[seatIndex]?.positionInfo?.positionStatus == 3
            }
        }
        return true
    }

     fun getBroadcastApi(): IBroadcastComponentApi?{
        return componentHolder?.getComponentManager()?.getApi(IBroadcastComponentApi::class.java)
    }

    fun getRoomInfoApi(): RoomInfoApi?{
        return componentHolder?.getComponentManager()?.getApi(RoomInfoApi::class.java)
    }
}
