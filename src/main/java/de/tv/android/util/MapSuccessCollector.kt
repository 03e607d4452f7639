/*
 * Maps each successful Result through transform before forwarding it downstream; failures pass
 * through unchanged.
 */
package de.tv.android.util

import kotlin.Result
import kotlinx.coroutines.flow.FlowCollector

internal class MapSuccessCollector<T, R>(
    private val collector: FlowCollector<Result<R>>,
    private val transform: (T) -> R
) : FlowCollector<Result<T>> {

    override suspend fun emit(value: Result<T>) {
        // If transform throws, map does not catch it, so the exception propagates.
        val mappedValue = value.map(transform)
        collector.emit(mappedValue)
    }
}
