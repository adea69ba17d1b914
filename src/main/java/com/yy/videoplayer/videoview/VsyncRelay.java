/*
 * Receives vsync signals on its own looper thread and passes each one to every registered
 * VsyncNotifier. getInstance creates one shared relay and starts its thread, waiting up to 500 ms
 * for the thread to set up its Handler, Choreographer and notifier list. Register and unregister
 * calls become messages to that thread, so the list and the catching flag are changed only there,
 * the same thread that runs doFrame. A frame callback is kept posted while at least one notifier
 * is registered, and Quit posts a quit message, then waits up to 500 ms for the thread to clean
 * up.
 */
package com.yy.videoplayer.videoview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Choreographer;

import com.yy.videoplayer.utils.YMFLog;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 专门用于接收Vsync和派发的类。
 * 在单独的Thread中接收Vsync，提供派发的接口 VsyncNotifier 以及异步注册、注销接口
 */
public class VsyncRelay implements Choreographer.FrameCallback, Runnable {

    public static final String TAG = "VsyncRelay";

    static int sInstances = 0;  //仅用于debug, 看看同时存在的VsyncRelay个数

    private Choreographer mChoreographer;
    private Thread mThread;

    /**
     * Created, changed and read only on the relay thread; set to null once the looper exits.
     */
    private List<VsyncNotifier> mVsyncNotifierList;  //已注册的NotifierList
    private final static int MSG_QUIT = 0;
    private final static int MSG_REGISTER_CALLBACK = 1;
    private final static int MSG_UNREGISTER_CALLBACK = 2;

    /**
     * True from the end of thread setup until the looper exits; register, unregister and Quit drop
     * their call while it is false rather than queue it.
     */
    private AtomicBoolean mReady = new AtomicBoolean(false);
    private final Object mStartLock = new Object();
    private final Object mQuitLock = new Object();

    private VsyncHandler mVsyncHandler;
    /**
     * True while a frame callback is posted or will be re-posted; it keeps at most one callback
     * pending.
     */
    private boolean mIsCatchingVsync = false;

    /**
     * Synchronized so that concurrent first callers create and start only one relay.
     */
    public static synchronized VsyncRelay getInstance(){
        if (sVsyncRelay == null){
            sVsyncRelay = new VsyncRelay();
            sVsyncRelay.Start();
        }
        return sVsyncRelay;
    }

    private static VsyncRelay sVsyncRelay = null;

    /**
     * Clearing the field makes the next getInstance build and start a new thread.
     */
    public static void Exit(){
        if (sVsyncRelay != null) {
            sVsyncRelay.Quit();
        }
        sVsyncRelay = null;
    }

    /**
     * 启动VsyncRelay
     */
    public void Start(){
        YMFLog.info(TAG, "VsyncRelay Start");
        mThread = new Thread(this);
        mThread.setName("YY_yylivesdk_VsyncRelay_Thread");
        // wait for thread start
        synchronized (mStartLock) {
            try {
                mThread.start();
                mStartLock.wait(500);
            } catch (Throwable e) {
            	YMFLog.error(TAG, e.getMessage());
            }
        }
    }

    /**
     * 注册VsyncNotifier
     * @param notifier Vsync信号callback的接收者
     */
    public void RegisterVsyncNotifier(VsyncNotifier notifier) {
        if (!mReady.get()) {
            YMFLog.info(this, "[Decoder]RegisterVsyncNotifier..... not ready");
            return;
        }

        YMFLog.info(this, "[Decoder]RegisterVsyncNotifier.....");
        // The notifier travels as the message object and is added on the relay thread.
        mVsyncHandler.sendMessage(mVsyncHandler.obtainMessage(MSG_REGISTER_CALLBACK, notifier));
    }

    /**
     * 注销VsyncNotifier
     * @param notifier Vsync信号callback的接收者
     */
    public void UnRegisterVsyncNotifier(VsyncNotifier notifier) {
        if (!mReady.get()) {
            YMFLog.info(this, "[Decoder]UnRegisterVsyncNotifier..... not ready");
            return;
        }

        YMFLog.info(this, "[Decoder]UnRegisterVsyncNotifier.....");
        mVsyncHandler.sendMessage(mVsyncHandler.obtainMessage(MSG_UNREGISTER_CALLBACK, notifier));
    }

    /**
     * 用户主动Quit，不会被内部强制执行
     */
    public void Quit(){
    	if (!mReady.get()) {
    		return;
    	}
    	// The quit message is sent while holding mQuitLock, and run's finally block needs that
    	// lock to notify, so the wake-up cannot come before the wait; the wait gives up after 500
    	// ms.
    	synchronized (mQuitLock) {
	    	try {
	            mVsyncHandler.sendMessage(mVsyncHandler.obtainMessage(MSG_QUIT));
	            mQuitLock.wait(500);
	            YMFLog.info(TAG, "VsyncRelay Quit");
	        } catch (Throwable e) {
	        	YMFLog.error(TAG, "VsyncRelay Quit throwable " + e.getMessage());
	        }
    	}
        // Dropped whether or not the thread has finished within the timeout.
        mThread = null;
    }
    
    @Override
    public void run() {
        sInstances++;
        YMFLog.info(TAG,"VsyncRelayThread START, instances " + sInstances);
        try {
            // The looper must exist before the Handler and Choreographer are created, because
            // Choreographer.getInstance binds to the calling thread's looper, which makes doFrame
            // run on this thread.
            Looper.prepare();
            mVsyncHandler = new VsyncHandler(this);
            mChoreographer = Choreographer.getInstance();
            mVsyncNotifierList = new LinkedList<VsyncNotifier>();
            // Set only after the handler and list exist, so callers that see true can post
            // messages.
            mReady.set(true);
            synchronized (mStartLock) {
                mStartLock.notifyAll();
            }
            // Blocks here until a quit message stops the looper; the cleanup below then runs on
            // the same thread.
            Looper.loop();
            mReady.set(false);
            stopCatchVsync();
            mVsyncNotifierList.clear();
            mVsyncNotifierList = null;

        } catch (Throwable e) {
        	YMFLog.error(TAG, "VsyncRelayThread " + e.getMessage());
            e.printStackTrace();
        } finally {
            // Runs both after a normal exit and after a throwable, so a waiting Quit is woken in
            // either case.
            synchronized (mQuitLock) {
                mQuitLock.notifyAll();
            }
        }
        YMFLog.info(TAG,"VsyncRelayThread END");
        sInstances--;
    }


    //处理注册VsyncNotifier的消息
    private void handleRegisterVsyncNotifier(VsyncNotifier notifier) {
        // Removing first keeps each notifier in the list once; re-registering moves it to the end.
        mVsyncNotifierList.remove(notifier);  //先移除，防止重复

        mVsyncNotifierList.add(notifier);
        startCatchVsync();
    }

    //处理注销VsyncNotifier的消息
    private void handleUnRegisterVsyncNotifier(VsyncNotifier notifier) {
        mVsyncNotifierList.remove(notifier);
        // Once the last notifier leaves, the frame callback is withdrawn so idle frames cost
        // nothing.
        if (mVsyncNotifierList.isEmpty()) {//空了，清除掉
            stopCatchVsync();
        }
    }

    // 开始接受Vsync信号
    private void startCatchVsync() {
        if (!mIsCatchingVsync) {
            mIsCatchingVsync = true;
            mChoreographer.postFrameCallback(this);
        }
    }

    // 停止接受Vsync信号
    private void stopCatchVsync() {
        if (mIsCatchingVsync) {
            mIsCatchingVsync = false;
            mChoreographer.removeFrameCallback(this);
        }
    }

    /**
     * Callback the VSYNC signal is arrived.
     *
     * @param frameTimeNanos The time in nanoseconds when the frame started being rendered,
     *                       in the {@link System#nanoTime()} timebase.
     */
    @Override
    public void doFrame(long frameTimeNanos) {
        // Null after the looper has exited and the list has been cleared.
        if (mVsyncNotifierList != null) {
            for (VsyncNotifier notifier : mVsyncNotifierList) {
                // A throwing notifier is logged and the rest still get this frame.
                try{
                    notifier.OnVsyncArrived(frameTimeNanos);
                } catch(Throwable e){
                	YMFLog.error(TAG, "VsyncNotifier.OnVsyncArrived " + e.getMessage());
                }
            }
        }

        // Choreographer frame callbacks fire once, so it is posted again for the next vsync while
        // catching is on.
        if (mIsCatchingVsync) {
            mChoreographer.postFrameCallback(this);
        }
    }


    /**
     * 用来handle要主动退出，注册，和注销callback的事情
     */
    private static class VsyncHandler extends Handler {

        /**
         * Weak so the handler does not keep the relay alive.
         */
        private WeakReference<VsyncRelay> mWeakRelay;

        public VsyncHandler(VsyncRelay relay) {
            mWeakRelay = new WeakReference<VsyncRelay>(relay);
        }

        @Override
        public void handleMessage(Message msg) {

            int what = msg.what;

            //先处理quit
            if (what == MSG_QUIT) {
                Looper looper = Looper.myLooper();
                if (looper != null) {
                    looper.quit();
                    removeCallbacksAndMessages(null);
                }
                return;
            }

            VsyncRelay vsyncRelay = mWeakRelay.get();
            if (vsyncRelay == null) {
                YMFLog.warn(TAG, "VsyncHandler.handleMessage: vsyncRelay is null");
                return;
            }

            switch (what) {
                case MSG_REGISTER_CALLBACK:
                    vsyncRelay.handleRegisterVsyncNotifier((VsyncNotifier)msg.obj);
                    break;
                case MSG_UNREGISTER_CALLBACK:
                    vsyncRelay.handleUnRegisterVsyncNotifier((VsyncNotifier)msg.obj);
                    break;
            }
        }
    }


    /**
     * The interface for outer.
     */
    public static interface VsyncNotifier {
        /**
         * Called on the relay thread with the frame start time, in System.nanoTime nanoseconds.
         */
        void OnVsyncArrived( long vsyncTimeNanos);
    }

}
