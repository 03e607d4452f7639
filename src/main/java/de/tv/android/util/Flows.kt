package de.tv.android.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import java8.util.concurrent.CompletableFuture
import java8.util.concurrent.CompletionException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Maps the success values of a flow of results; failures pass unchanged. */
fun <T, R> Flow<Result<T>>.mapSuccess(transform: (T) -> R): Flow<Result<R>> = MapSuccessFlow(this, transform)

/** Suspends until the future completes and returns its value or throws its failure. */
suspend fun <T> CompletableFuture<T>.suspendFuture(): T = suspendCancellableCoroutine { continuation ->
    whenComplete { value, error ->
        if (error == null) continuation.resume(value)
        else continuation.resumeWithException((error as? CompletionException)?.cause ?: error)
    }
}
