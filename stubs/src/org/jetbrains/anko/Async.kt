/*
 * Stand-in for Anko's doAsync (Anko is not served on Maven Central): runs the block on a
 * background thread, printing what it throws.
 */
package org.jetbrains.anko

import java.util.concurrent.Executors
import java.util.concurrent.Future

private val executor = Executors.newCachedThreadPool()

fun <T> T.doAsync(task: T.() -> Unit): Future<*> = executor.submit {
    try {
        task()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
