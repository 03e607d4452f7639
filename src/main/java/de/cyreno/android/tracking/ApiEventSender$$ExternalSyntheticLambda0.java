package de.cyreno.android.tracking;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;

import java8.util.concurrent.CompletableFuture;
import java8.util.function.Supplier;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * Supplier whose behaviour $r8$classId selects. Case 0 sends one batch of stored events for the
 * ApiEventSender in f$0.
 */
public final class ApiEventSender$$ExternalSyntheticLambda0 implements Supplier {
    public final int $r8$classId;
    public final Object f$0;

    @Override // java8.util.function.Supplier
    public final Object get() {
        int classId = this.$r8$classId;
        Object target = this.f$0;
        switch (classId) {
            case 0:
                // Posts a batch of stored events, removes them afterwards and checks for further events
                final ApiEventSender apiEventSender = (ApiEventSender) target;
                StringStore stringStore = apiEventSender.eventStore;
                // Only String-valued entries of the "de.cyreno.android.events" preferences are
                // read. At most maxBatchSize of them are taken, in map iteration order. They stay
                // keyed by preference key so exactly these keys can be removed after sending.
                Map map = (Map) StreamSupport.stream(((Map) StreamSupport.stream(((PreferencesStringStore) stringStore).context.getSharedPreferences("de.cyreno.android.events", 0).getAll().entrySet()).filter(entry -> ((Map.Entry) entry).getValue() instanceof String).collect(Collectors.toMap(entry -> (String) ((Map.Entry) entry).getKey(), entry -> (String) ((Map.Entry) entry).getValue()))).entrySet()).limit(apiEventSender.maxBatchSize).collect(Collectors.toMap(entry -> (String) ((Map.Entry) entry).getKey(), entry -> (String) ((Map.Entry) entry).getValue()));
                Collection values = map.values();
                ApiSendEventTask task = apiEventSender.eventTaskFactory.apply(values);
                Collection collection = task.events;
                CompletableFuture completedFuture;
                // An empty store still gives a completed future, so the removal and follow-up
                // steps run without any request.
                if (collection.isEmpty()) {
                    completedFuture = CompletableFuture.completedFuture(null);
                } else {
                    // Events are joined as they are, with no escaping, so they must already be
                    // JSON values. For example "a" and "b" become "[a,b]".
                    String payload = String.format("[%s]", TextUtils.join(",", collection));
                    int gzipped = 0;
                    try {
                        payload = task.stringGZip.apply(payload);
                        // gzipped is 1 only if compression returned. On any exception the plain
                        // array is posted with 0.
                        gzipped = 1;
                    } catch (Exception e) {
                        // compression failed, the events are sent uncompressed
                    }
                    completedFuture = task.api.postTrackingEvents(payload, gzipped, task.deviceType);
                }
                // Keys are removed only after the post completes normally. If it fails, both
                // stages are skipped and the events stay stored for a later attempt.
                return completedFuture.thenRun(new ApiEventSender$$ExternalSyntheticLambda3(apiEventSender, map)).thenRunAsync(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        apiEventSender.checkSendEvents();
                    }
                });
        }
        return null;
    }

    public ApiEventSender$$ExternalSyntheticLambda0(int i, Object obj) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }
}
