/*
 * Loads the SVGA animation entities that a crown-grab broadcast needs and hands them to a callback
 * as a URL-to-entity map. Non-empty URLs are taken from the unicast in a fixed order, and any
 * already in svgaVideoEntityMap are served from that cache. The rest are each wrapped in an
 * Observable that parses the URL and caches the result. They are zipped on an io thread, and the
 * callback runs on the main thread. The cache is shared by every call on this ViewModel, so a
 * later load of the same URLs skips parsing.
 */
package com.galbeto.live.anim.grabcrown

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import com.dorvarex.datinglive.commonbusiness.bean.GrabCrownBroadUnicast
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.net.URL
import tv.athena.core.sly.SlyFacade

class GrabCrownAnimViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private val TAG = GrabCrownAnimViewModel::class.java.simpleName
    }

    /**
     * Filled only in onComplete of a successful parse; keys are the exact URL strings, so the same
     * file under a different URL string is parsed again.
     */
    private val svgaVideoEntityMap = HashMap<String, SVGAVideoEntity>()
    /**
     * The order is wipes, show, crown, disappear, and null or empty fields are skipped. For
     * example, if only crownShowUrl is empty, the list holds three URLs.
     */
    private fun collectUrls(unicast: GrabCrownBroadUnicast): ArrayList<String> {
        val list = ArrayList<String>()
        unicast.crownWipesUrl?.takeIf { !TextUtils.isEmpty(it) }?.let {
            list.add(it)
        }
        unicast.crownShowUrl?.takeIf { !TextUtils.isEmpty(it) }?.let {
            list.add(it)
        }
        unicast.crownUrl?.takeIf { !TextUtils.isEmpty(it) }?.let {
            list.add(it)
        }
        unicast.crownDisappearUrl?.takeIf { !TextUtils.isEmpty(it) }?.let {
            list.add(it)
        }
        return list
    }

    /**
     * Emits a single (url, entity) pair on success and never calls onComplete, which is enough
     * because zip needs only one item from each source.
     */
    private fun createVideoObservable(url: String): Observable<Pair<String, SVGAVideoEntity>> {
        val observable = Observable.create(ObservableOnSubscribe<Pair<String, SVGAVideoEntity>> {
            try {
                val parser = SVGAParser(AppConfig2.appContext)
                parser.parse(URL(url), object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        svgaVideoEntityMap[url] = videoItem
                        it.onNext(Pair(url, videoItem))
                    }

                    override fun onError() {
                        // After zip has been disposed by another source's failure, RxJava would
                        // hand a further error to the global error handler instead of a
                        // subscriber, so this skips it.
                        if (!it.isDisposed) {
                            it.onError(Throwable())
                        }
                    }
                })
            } catch (e: Exception) {
                it.onError(Throwable(e))
            }
        })
        return observable
    }

    /**
     * 获取动图json
     */
    fun loadVideoItems(
        list: ArrayList<String>,
        callback: ((hashMap:HashMap<String, SVGAVideoEntity>) -> Unit)
    ) {
        // Collects the cached hits, and the caller's list is edited in place to drop them. For
        // example, with [a, b] and only a cached, hashMap ends as {a} and the list as [b].
        val hashMap = HashMap<String, SVGAVideoEntity>()
        val iterator = list.listIterator()
        while (iterator.hasNext()) {
            val key = iterator.next()
            svgaVideoEntityMap[key]?.also {
                hashMap[key] = it
                iterator.remove()
            }
        }
        // Also covers an empty input list: the callback then runs at once on the calling thread
        // with an empty map, without Rx.
        if (list.isEmpty()) {
            DatingLogger.debug(TAG, "getVideoItem all from cache")
            callback.invoke(hashMap)
        } else {
            DatingLogger.debug(TAG, "getVideoItem section from parse ,list = $list")
            val sourceList = ArrayList<Observable<Pair<String, SVGAVideoEntity>>>()
            for (item in list) {
                sourceList.add(createVideoObservable(item))
            }
            // zip emits once when every source has produced its pair. If any source errors, the
            // whole load fails into ErrorConsumer.
            Observable.zip(sourceList, PairListConverter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    SuccessConsumer(hashMap, callback),
                    ErrorConsumer(hashMap, callback)
                )
        }
    }

    /**
     * 加载抢皇冠动图元素
     */
    fun loadBroadcastVideoItems(
        data: GrabCrownBroadUnicast,
        callback: ((hashMap:HashMap<String, SVGAVideoEntity>) -> Unit)
    ) {
        loadVideoItems(collectUrls(data), callback)
    }

    /**
     * On failure, the callback gets only the entries that were cached before the load. Pairs
     * parsed by other sources before the failure sit in svgaVideoEntityMap but are not added here.
     */
    class ErrorConsumer(private val map: HashMap<String, SVGAVideoEntity>, private val callback: (hashMap:HashMap<String, SVGAVideoEntity>) -> Unit) : Consumer<Any> {
        override fun accept(t: Any) {
            handleError(t as Throwable)
        }

        private fun handleError(error: Throwable) {
            DatingLogger.debug(TAG, "getVideoItem section from parse fail ,hashMap = $map,error = $error")
            callback.invoke(map)
        }
    }

    /**
     * Merges the freshly parsed pairs into the same map that already holds the cached hits, so the
     * callback sees every requested URL.
     */
    class SuccessConsumer(private val map: HashMap<String, SVGAVideoEntity>, private val callback: (hashMap:HashMap<String, SVGAVideoEntity>) -> Unit) : Consumer<Any> {
        override fun accept(t: Any) {
            handleParsed(t as ArrayList<Pair<String, SVGAVideoEntity>>)
        }

        private fun handleParsed(list: ArrayList<Pair<String, SVGAVideoEntity>>) {
            for (item in list) {
                map[item.first] = item.second
            }
            DatingLogger.debug(TAG, "getVideoItem section from parse success ,hashMap = $map")
            callback.invoke(map)
        }
    }

    /**
     * zip passes an array with one item per source, in source order, and each item is cast back to
     * the pair emitted by createVideoObservable.
     */
    object PairListConverter : io.reactivex.functions.Function<Array<Any>, ArrayList<Pair<String, SVGAVideoEntity>>> {
        override fun apply(o: Array<Any>): ArrayList<Pair<String, SVGAVideoEntity>> {
            return toPairList(o)
        }
        private fun toPairList(array: Array<Any>): ArrayList<Pair<String, SVGAVideoEntity>> {
            val arrayList = ArrayList<Pair<String, SVGAVideoEntity>>()
            for (item in array) {
                arrayList.add(item as Pair<String, SVGAVideoEntity>)
            }
            return arrayList
        }
    }

    override fun onCleared() {
        super.onCleared()
        SlyFacade.unsubscribe(this)
    }
}
