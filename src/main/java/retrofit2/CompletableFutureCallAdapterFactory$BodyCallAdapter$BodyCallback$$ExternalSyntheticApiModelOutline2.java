/*
 * Fails the given future with an HttpException, so anything waiting on it receives that HTTP error
 * instead of a value.
 */
package retrofit2;

import java.util.concurrent.CompletableFuture;

public final class CompletableFutureCallAdapterFactory$BodyCallAdapter$BodyCallback$$ExternalSyntheticApiModelOutline2
{
    public static void m(final CompletableFuture completableFuture, final HttpException exceptionally) {
        completableFuture.completeExceptionally(exceptionally);
    }
}
