/*
 * Turns a Flow into a CompletableFuture holding the first debounced value that passes
 * isFlowDataValid. Collection runs in its own scope on Dispatchers.Default. That scope is
 * cancelled when a value is accepted, when the flow throws, or when the future is cancelled. If
 * the flow ends without a valid value, the future is never completed.
 */
package de.cyreno.android.common.helper

import java.util.concurrent.CancellationException
import java8.util.concurrent.CompletableFuture
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

fun <T> flowToFuture(flow: Flow<T>, isFlowDataValid: (T) -> Boolean = { true }): CompletableFuture<T> {
    val future = CompletableFuture<T>()

    val flowScope = CoroutineScope(Dispatchers.Default)
    // Cancelling the returned future from outside stops the collection.
    future.whenComplete { _, t ->
        if (t is CancellationException) {
            flowScope.cancel()
        }
    }

    flowScope.launch {
        // catch only sees upstream failures and turns them into an exceptional future; debounce
        // then drops any value followed within 250 ms by another, so only settled values are
        // tested.
        flow.catch {
            future.completeExceptionally(it)
            flowScope.cancel()
        }.debounce(250.milliseconds)
            .collect {
                // first valid value completes the future and stops collecting
                if (isFlowDataValid(it)) {
                    future.complete(it)
                    flowScope.cancel()
                }
            }
    }

    return future
}
