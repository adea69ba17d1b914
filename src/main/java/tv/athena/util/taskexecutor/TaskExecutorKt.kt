/*
 * Wraps a function in a TaskBuilder; nothing runs until execute is called.
 */
package tv.athena.util.taskexecutor

import kotlinx.coroutines.CoroutineScope

fun <T> createTask(heavyFunction: (scope: CoroutineScope) -> T): TaskBuilder<T> {
    return TaskBuilder(heavyFunction)
}
