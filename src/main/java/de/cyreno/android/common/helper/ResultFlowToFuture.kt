/*
 * Adapts a flow of Result values to flowToFuture by unwrapping each one, so a failure Result
 * completes the future exceptionally.
 */
package de.cyreno.android.common.helper

import java8.util.concurrent.CompletableFuture
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * With the default predicate, the first debounced value is accepted.
 */
fun <T> resultFlowToFuture(flow: Flow<Result<T>>): CompletableFuture<T> = resultFlowToFuture(flow) { true }

fun <T> resultFlowToFuture(flow: Flow<Result<T>>, isFlowDataValid: (T) -> Boolean): CompletableFuture<T> {
    // getOrThrow throws inside the flow, where flowToFuture's catch receives it.
    return flowToFuture(flow.map { it.getOrThrow() }, isFlowDataValid)
}
