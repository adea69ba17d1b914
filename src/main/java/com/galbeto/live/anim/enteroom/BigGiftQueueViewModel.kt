/*
 * Queues room-entrance effects and hands them out one at a time, highest priority first, to
 * registered listeners. Events come from two sources: UserInfoVo posts on the RxBus, and server
 * messages received through SlyFacade, which are rebuilt as UserInfoVo. Both arrive on the main
 * thread and pass through onEnterEffectEvent. The shared flag canShowNext decides when an item may
 * leave the queue: the consumer clears it while an animation plays, then sets it again and calls
 * popBigGiftQueue. onCleared releases both subscriptions and all listeners.
 */
package com.galbeto.live.anim.enteroom

import android.app.Application
import android.text.TextUtils

import com.dorvarex.datinglive.commonbusiness.bean.Privilege
import com.dorvarex.datinglive.commonbusiness.bean.UserInfoVo
import com.dorvarex.datinglive.commonbusiness.util.PrivilegeUtils
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.Collections
import java.util.LinkedList

import androidx.lifecycle.AndroidViewModel

import com.galbeto.live.bean.LiveEnterEffectUnicast
import com.google.gson.Gson
import com.yy.dating.pb.nano.Broadcast
import tv.athena.annotation.MessageBinding
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.sly.SlyFacade
import tv.athena.service.api.message.ServiceMessage

class BigGiftQueueViewModel(application:Application):AndroidViewModel(application){
    companion object{
        private val tag = BigGiftQueueViewModel::class.java.simpleName
    }
    /**
     * The list is synchronized and sorted after every insert, so index 0 always holds the highest
     * priority. Kotlin's sort() goes through Collections.sort, which is stable, so equal
     * priorities keep their arrival order. For example, adding 50 C to [550 A, 50 B] gives [550 A,
     * 50 B, 50 C].
     */
    private val svgaQueue: MutableList<SVGABean<Any>> = Collections.synchronizedList(LinkedList())
    /**
     * Each pop calls every listener in the order it was registered. Nothing removes listeners
     * before onCleared.
     */
    private val listeners = mutableListOf<(SVGABean<Any>)->Unit>()
    /**
     * True while nothing is playing. This class never sets it to false; only callers of
     * setCanShowNext do.
     */
    private var canShowNext = true
    private var enterEventDisposable: Disposable? = null

    init {
        // Delivery on the main thread keeps RxBus events on the same thread as the unicast path,
        // which also posts to the main thread.
        enterEventDisposable = RxBus.default.toObservable(UserInfoVo::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onEnterEffectEvent(it)
            }
        // Registers the @MessageBinding method. onCleared must unsubscribe, or the bus keeps a
        // reference to this cleared view model.
        SlyFacade.subscribe(this)
    }

    /** Another user's entrance, unicast to the room by the server, joins the queue behind one's own. */
    @MessageBinding
    fun onEnterEffectUnicast(event: ServiceMessage) {
        // Messages with any other server name or function name are ignored.
        if (event.serverName != "svc_dating_cast" || event.funcName != "room_enter_effect") return
        try {
            // The message is decoded as a protobuf PushMessage, and its data field is then parsed
            // as JSON. A null result returns quietly. A failure in either step is logged by the
            // catch and dropped.
            val unicast = Gson().fromJson(Broadcast.PushMessage.parseFrom(event.message).data, LiveEnterEffectUnicast::class.java) ?: return
            AndroidSchedulers.mainThread().scheduleDirect {
                onEnterEffectEvent(UserInfoVo().apply {
                    uid = unicast.uid
                    nickName = unicast.nick
                    avatar = unicast.avatar
                    // Only the uid, effect type and effect URL are filled in. The other Privilege
                    // fields are null.
                    privilege = Privilege(unicast.uid, null, unicast.enterRoomEffectType, unicast.enterRoomEffectUrl, null, null, null)
                })
            }
        } catch (e: Exception) {
            DatingLogger.error(tag, "onEnterEffectUnicast", e)
        }
    }

    /**
     * There is no duplicate check, so a listener added twice is called twice for each item.
     */
    fun addListener( listener:(SVGABean<Any>)->Unit){
        listeners.add(listener)
    }
    fun setCanShowNext(can:Boolean){
        this.canShowNext = can
    }

    private fun putBigGiftQueueEnd(svgaBean: SVGABean<Any>) {
        svgaQueue.add(svgaBean)
        // Sorting is required because popBigGiftQueue always takes index 0.
        svgaQueue.sort()

        DatingLogger.info(tag, "putBigGiftQueueEnd,size:${svgaQueue.size},currentInfo:${svgaBean},list:${svgaQueue}")

    }

    /**
     * This takes the head only when the queue is non-empty and canShowNext is true. It does not
     * clear the flag itself, so a listener must do that, or the next call pops again at once.
     */
    fun popBigGiftQueue(){
        DatingLogger.info(tag, "popBigGiftQueue,size:${svgaQueue.size},canShowNext:$canShowNext")
        if (svgaQueue.size > 0 && canShowNext) {
            val svgaBean = svgaQueue.removeAt(0)
            for( listener in listeners) listener(svgaBean)
        }
    }


    /**
     * Events whose effect URL is null or empty are dropped and never queued.
     */
    private fun onEnterEffectEvent(event:UserInfoVo){
        DatingLogger.debug(tag, "onEnterEffectEvent userInfoVo = $event")
        val animUrl = PrivilegeUtils.getEnterRoomEffect(event.privilege)
        if (!TextUtils.isEmpty(animUrl)) {

            // The current user's own entrance effect is queued ahead of others.
            if (event.uid == AuthModelHolder.getUid()){
                // With the comparator, own versus other gives 50 - 550 = -500, so the 550 entry
                // sorts ahead of every 50 entry.
                putBigGiftQueueEnd(SVGABean(550,event))

            }else {
                putBigGiftQueueEnd(SVGABean(50,event))

            }
            // When an animation is playing, the item stays queued until the player's onFinished
            // pops it.
            if (canShowNext){
                popBigGiftQueue()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        SlyFacade.unsubscribe(this)
        enterEventDisposable?.dispose()
        listeners.clear()
    }
}
