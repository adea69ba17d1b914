/*
 * Exposes one media command run on MediaBase as an RxJava Observable of progress percentages.
 * Subscribing installs a listener and then runs the command on the io scheduler. Progress,
 * completion and errors are delivered on the Android main thread.
 */
package com.duowan.bi.videocropper;

import com.duowan.bi.videocropper.extbase.json.JsonUtils;
import com.zalsaza.api.process.IMediaListener;
import com.zalsaza.mediarecord.MediaBase;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class MediaCmdObservable extends MediaBase {

    public Observable<Float> executeCmdWithProgress(String cmd) {
        return Observable.create((ObservableOnSubscribe<Float>) emitter -> {
            // The listener is set before executeCmd runs, so every callback from that run reaches
            // this subscription's emitter.
            setMediaListener(new IMediaListener() {
                @Override
                public void onProgress(float percentage) {
                    emitter.onNext(percentage);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // Errors end the stream with a Throwable whose message is a JSON map of type,
                    // msg and error set to "0".
                    Map<String, String> map = new HashMap<>();
                    map.put("type", String.valueOf(errorCode));
                    map.put("msg", errorMsg);
                    map.put("error", "0");
                    emitter.onError(new Throwable(JsonUtils.toJson(map)));
                }

                @Override
                public void onExtraInfo(int extraCode, String extraMsg) {
                    // Extra info also ends the stream as an error, told apart from a real failure
                    // only by error set to "1".
                    Map<String, String> map = new HashMap<>();
                    map.put("type", String.valueOf(extraCode));
                    map.put("msg", extraMsg);
                    map.put("error", "1");
                    emitter.onError(new Throwable(JsonUtils.toJson(map)));
                }

                @Override
                public void onEnd() {
                    emitter.onComplete();
                }
            });

            executeCmd(cmd);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
