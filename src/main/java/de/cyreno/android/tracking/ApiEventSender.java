package de.cyreno.android.tracking;

import androidx.annotation.NonNull;

import java.util.Collection;

import java8.util.concurrent.CompletableFuture;
import java8.util.function.Function;

/**
 * Posts the stored events in batches, one batch at a time, until the store is empty or a post
 * fails; events stay stored until their post succeeded.
 */
public final class ApiEventSender {
    public static final int MAX_BATCH_SIZE = 50;

    @NonNull
    public final StringStore eventStore;
    @NonNull
    public final Function<Collection<String>, ApiSendEventTask> eventTaskFactory;
    public final int maxBatchSize = MAX_BATCH_SIZE;
    private boolean sending = false;
    private boolean checkAgain = false;

    public ApiEventSender(@NonNull final PreferencesStringStore eventStore, @NonNull final Function<Collection<String>, ApiSendEventTask> eventTaskFactory) {
        this.eventStore = eventStore;
        this.eventTaskFactory = eventTaskFactory;
    }

    /**
     * Starts sending if events are stored and no batch is being sent; a check during a send runs
     * again once that send succeeded.
     */
    public void checkSendEvents() {
        synchronized (this) {
            if (sending) {
                checkAgain = true;
                return;
            }
            if (!hasStoredEvents()) {
                return;
            }
            sending = true;
        }
        CompletableFuture.supplyAsync(new ApiEventSender$$ExternalSyntheticLambda0(0, this))
                .thenCompose(sent -> (CompletableFuture<?>) sent)
                .whenComplete((result, error) -> {
                    final boolean again;
                    synchronized (this) {
                        sending = false;
                        again = checkAgain && error == null;
                        checkAgain = false;
                    }
                    if (again) {
                        checkSendEvents();
                    }
                });
    }

    public boolean hasStoredEvents() {
        for (final Object value : ((PreferencesStringStore) eventStore).context.getSharedPreferences("de.cyreno.android.events", 0).getAll().values()) {
            if (value instanceof String) {
                return true;
            }
        }
        return false;
    }
}
