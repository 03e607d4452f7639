/*
 * Fails the given future with the supplied throwable, so anything waiting on it receives that
 * error.
 */
package retrofit2;

import java.util.concurrent.CompletableFuture;

public final class CompletableFutureCallAdapterFactory$BodyCallAdapter$BodyCallback$$ExternalSyntheticApiModelOutline0
{
    public static void m(final CompletableFuture completableFuture, final Throwable exceptionally) {
        completableFuture.completeExceptionally(exceptionally);
    }
}
