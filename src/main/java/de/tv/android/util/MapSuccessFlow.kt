/*
 * A Flow over an upstream of Results that maps success values lazily. Each collect call hands
 * upstream a new MapSuccessCollector wrapping the downstream collector.
 */
package de.tv.android.util

import kotlin.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MapSuccessFlow<T, R>(
    private val upstream: Flow<Result<T>>,
    private val transform: (T) -> R
) : Flow<Result<R>> {

    override suspend fun collect(collector: FlowCollector<Result<R>>) {
        upstream.collect(MapSuccessCollector(collector, transform))
    }
}
