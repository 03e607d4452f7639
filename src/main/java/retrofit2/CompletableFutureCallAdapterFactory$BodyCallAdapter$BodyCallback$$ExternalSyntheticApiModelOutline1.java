/*
 * Completes the given future normally with the supplied value; an already completed future stays
 * unchanged.
 */
package retrofit2;

import java.util.concurrent.CompletableFuture;

public final class CompletableFutureCallAdapterFactory$BodyCallAdapter$BodyCallback$$ExternalSyntheticApiModelOutline1
{
    public static void m(final CompletableFuture completableFuture, final Object o) {
        completableFuture.complete(o);
    }
}
