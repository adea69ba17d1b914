package tv.athena.util.taskexecutor

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * This is a common task abstraction class.
 * You can do some tasks by this tool.
 *
 * *****************Example*****************
 *
 *      createTask { scope ->
 *           //run in background thread and do some work
 *           // if some exceptions happen in this block,
 *           // you can catch the exceptions, and set onError callback.
 *           "A String"  // the return value of the method.
 *      }
 *      .setOnError { e ->
 *          // This is a callback function. When the exceptions happen in the outer function,
 *          // you need to handle the exception in onError callback.
 *      }
 *      .setOnResponse { response ->
 *          // This is a callback function. It's running in UI thread.
 *          //update widgets etc.
 *          // the response is same as the return value in the outer function.
 *      }
 *      .execute()
 *      //You will get a JobHandle object after calling execute() method.
 *      // But you may not use the handle Object. because it don't need to be canceled.
 *
 */
class TaskBuilder<T> (private val mHeavyFunction: (scope: CoroutineScope) -> T) {
    private var errorContext: CoroutineContext = MAIN_CONTEXT
    private var callbackContext: CoroutineContext = MAIN_CONTEXT
    private var taskContext: CoroutineContext = BACKGROUND_CONTEXT
    private var onError: ((Throwable) -> Unit)? = null
    private var onResponse: ((T) -> Unit)? = null

    companion object {
        @JvmField
        val MAIN_CONTEXT: CoroutineContext = Dispatchers.Main

        @JvmField
        val BACKGROUND_CONTEXT: CoroutineContext = Dispatchers.IO
    }

    fun setTaskContext(contextType: CoroutineContext): TaskBuilder<T> {
        taskContext = contextType
        return this
    }

    fun setCallbackContext(contextType: CoroutineContext): TaskBuilder<T> {
        callbackContext = contextType
        return this
    }

    fun setOnError(onError: (error: Throwable) -> Unit): TaskBuilder<T> {
        this.onError = onError
        return this
    }

    fun setOnResponse(onResponse: (response: T) -> Unit): TaskBuilder<T> {
        this.onResponse = onResponse
        return this
    }

    fun execute(): JobHandle? {
        return executeWithDelay(0)
    }

    fun executeWithDelay(time: Long): JobHandle? {
        var job: Job? = null
        try {
            // Background dispatcher by default, so the task does not run on the calling thread.
            job = GlobalScope.launch(taskContext) {
                if (isActive) {
                    delay(time)
                    try {
                        val response = mHeavyFunction(this)
                        // Read into a local so the callback launched below uses the value set at
                        // this moment, even if setOnResponse is called again later.
                        val currentResponse = onResponse

                        if (currentResponse != null) {
                            // Runs in a separate coroutine, so an exception thrown by the response
                            // callback is not caught by the handler below.
                            launch(callbackContext) {
                                currentResponse(response)
                            }
                        }
                    } catch (e: Exception) {
                        val currentError = onError

                        // Only Exception is caught here; other Throwables from the heavy function
                        // are not passed to onError.
                        if (currentError == null || (launch(errorContext) {
                                    currentError(e)
                                }) == null) {
                            // With no error callback, the exception is rethrown inside a coroutine
                            // on the UI context rather than being lost in the background.
                            launch(MAIN_CONTEXT) {
                                throw e
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Catches only failures from launch itself, not from the task body.
            val currentError = onError

            if (currentError == null || (GlobalScope.launch(errorContext) {
                        currentError(e)
                    }) == null) {
                GlobalScope.launch(MAIN_CONTEXT) {
                    throw e
                }
            }
        }

        // job is null only if launch threw, so the handle's cancel() then does nothing.
        return JobHandle(job)
    }
}
