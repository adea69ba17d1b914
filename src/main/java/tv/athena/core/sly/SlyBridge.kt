/*
 * In-process message bus: observers with @MessageBinding methods are wrapped in handlers, either a
 * generated $$SlyBinder class or reflection, and indexed by event class. post() finds the handlers
 * for the message's exact class and delivers to each inline, on the main thread or on a dedicated
 * IO thread, optionally delayed. A fair read-write lock guards the event index, and
 * handlersByObserver lets unsubscribe find each observer's handlers.
 */
package tv.athena.core.sly

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import tv.athena.annotation.MessageBinding

object SlyBridge : Handler.Callback {

    /**
     * Delivery options for one event class: isSync runs inline, otherwise isMainThread picks the
     * thread; delay is in milliseconds and applies only when above 0 and not sync.
     */
    class SubscriptionInfo(val eventClass: Class<*>, val isMainThread: Boolean, val isSync: Boolean, val delay: Long)

    interface IMessageHandler {
        fun handlerMessage(msg: Message)
        fun messages(): ArrayList<SubscriptionInfo>
    }

    /** Calls the observer's @MessageBinding methods declared in [className], each for its parameter's type. */
    private class ReflectBinder(val observer: Any, className: String) : IMessageHandler {
        /**
         * getMethods lists public methods including inherited ones, so the declaring-class check
         * keeps only those of className, and only one-parameter methods qualify.
         */
        private val methods = observer::class.java.methods.filter {
            it.declaringClass.name == className && it.parameterTypes.size == 1 && it.getAnnotation(MessageBinding::class.java) != null
        }

        override fun handlerMessage(msg: Message) {
            // Matching uses isInstance, so for a posted B every method whose parameter is B or a
            // supertype of B runs.
            methods.filter { it.parameterTypes[0].isInstance(msg.obj) }.forEach { it.invoke(observer, msg.obj) }
        }

        override fun messages(): ArrayList<SubscriptionInfo> = ArrayList(methods.map {
            val binding = it.getAnnotation(MessageBinding::class.java)!!
            // Scheduler value 0 means main thread; any other value sends asynchronous delivery to
            // the IO thread.
            SubscriptionInfo(it.parameterTypes[0], binding.scheduler == 0, binding.sync, binding.delay)
        })
    }

    private val ioThread = HandlerThread("SlyBridgeIOThread")

    private val mainHandler = Handler(Looper.getMainLooper(), this)

    private var ioHandler: Handler

    /**
     * Event class to handlers and their options; the inner maps are plain HashMaps, so they are
     * written under the write lock and copied by post() under the read lock.
     */
    private val handlersByEvent = ConcurrentHashMap<Class<*>, HashMap<IMessageHandler, SubscriptionInfo>>()

    private val handlersByObserver = ConcurrentHashMap<Any, ArrayList<IMessageHandler>>()

    private val lock = ReentrantReadWriteLock(true)

    init {
        ioThread.start()
        ioHandler = Handler(ioThread.looper, this)
    }

    /**
     * Deliveries carry a Runnable callback, which Handler.dispatchMessage runs instead of this
     * method; any other message is just consumed.
     */
    override fun handleMessage(msg: Message): Boolean {
        return true
    }

    fun post(eventMsg: SlyMessage) {
        lock.readLock().lock()
        val handlers = try {
            // Lookup is by exact class, so a subclass message misses handlers registered only for
            // its parent; the copy lets delivery run outside the lock.
            handlersByEvent[eventMsg::class.java]?.let { HashMap(it) }
        } finally {
            lock.readLock().unlock()
        }
        handlers?.forEach {
            val isSync = it.value.isSync
            val isMainThread = it.value.isMainThread
            val delay = it.value.delay
            val msg = Message().apply {
                obj = eventMsg
            }
            if (isSync) {
                // Synchronous delivery runs on the caller's thread before post() moves on.
                it.key.handlerMessage(msg)
            } else {
                if (isMainThread) {
                    val delivery = Message.obtain(mainHandler, Runnable { it.key.handlerMessage(msg) })
                    if (delay > 0) {
                        mainHandler.sendMessageDelayed(delivery, it.value.delay)
                    } else {
                        mainHandler.sendMessage(delivery)
                    }
                } else {
                    val delivery = Message.obtain(ioHandler, Runnable { it.key.handlerMessage(msg) })
                    if (delay > 0) {
                        ioHandler.sendMessageDelayed(delivery, it.value.delay)
                    } else {
                        ioHandler.sendMessage(delivery)
                    }
                }
            }
        }

    }

    private fun register(messageHandler: IMessageHandler) {
        lock.writeLock().lock()
        for (value in messageHandler.messages()) {
            // Adds or overwrites this handler's entry for each event class; a handler with two
            // methods for one class keeps the last info.
            handlersByEvent[value.eventClass]?.let { cl ->
                cl[messageHandler] = value
                handlersByEvent[value.eventClass] = cl
            } ?: handlersByEvent.put(value.eventClass, hashMapOf(messageHandler to value))
        }
        lock.writeLock().unlock()
    }

    private fun unregister(messageHandler: IMessageHandler) {
        lock.writeLock().lock()
        for (value in messageHandler.messages()) {
            handlersByEvent[value.eventClass]?.let {
                it.remove(messageHandler)
            }
        }
        lock.writeLock().unlock()
    }

    private fun hasMessageBinding(observer: Any): Boolean {
        return observer::class.java.methods.any {
            it.getAnnotation(MessageBinding::class.java) != null
        }
    }

    /**
     * 实现原理：
     * 遍历所有带MessageBinding注解的方法，根据其声明类名+"$$SlyBinder"找到事先生成的代码类，
     * 用观察者和SlyBridge构造该类，作为消息处理器注册
     */
    fun subscribe(observer: Any): Boolean {
        // Observers already subscribed (by equals/hashCode) and ones without any annotated public
        // method return false.
        if (handlersByObserver[observer] != null || !hasMessageBinding(observer)) {
            return false
        }
        val methods = observer::class.java.methods
        val subscribeMethods = methods.filter { method ->
            method.getAnnotation(MessageBinding::class.java) != null
        }
        // One handler per declaring class: annotated methods from a class and from its superclass
        // give two handlers.
        val messageHandlerNames = subscribeMethods.map { method ->
            val className = method.declaringClass.name
            className
        }.distinct()
        //todo 如果messageHandlerNames.isEmpty() 情况需要抛异常
        for (messageName in messageHandlerNames) {
            try {
                val messageHandlerClass = try {
                    Class.forName("$messageName\$\$SlyBinder")
                } catch (e: ClassNotFoundException) {
                    null
                }
                // The binder is built from the observer and the bridge, using the constructor
                // taking the declaring class; a class with no generated binder is served by reflection.
                val any = if (messageHandlerClass == null) ReflectBinder(observer, messageName) else {
                    // A generated binder needs a constructor taking the declaring class and
                    // SlyBridge; otherwise getDeclaredConstructor throws and the catch returns
                    // false.
                    val ctor = messageHandlerClass.getDeclaredConstructor(Class.forName(messageName), SlyBridge::class.java)
                    ctor.isAccessible = true
                    ctor.newInstance(observer, this)
                }
                if (any is IMessageHandler) {
                    // Locking on the observer keeps this list update and unsubscribe's clearing
                    // from interleaving for the same observer.
                    synchronized(observer) {
                        val list = handlersByObserver[observer] ?: arrayListOf()
                        list.add(any)
                        handlersByObserver[observer] = list
                    }
                    register(any)
                } else {
                    return false
                }
            } catch (e: Exception) {
                Log.e("SlyBridge", "$observer subscribe sly fail, the reason is ${e.message}")
                return false
            }
        }
        return true

    }

    /**
     * 反注册
     */
    fun unsubscribe(observer: Any): Boolean {
        if (handlersByObserver[observer] == null) {
            return false
        }
        // Removing from the map first makes a repeat unsubscribe return false; each handler is
        // then taken out of every event map it joined.
        handlersByObserver.remove(observer)?.let { list ->
            synchronized(observer) {
                list.forEach {
                    unregister(it)
                }
                list.clear()
            }
        }
        return true
    }

}
