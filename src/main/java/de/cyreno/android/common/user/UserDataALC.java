/*
 * Refreshes the acting user's info every five minutes through UpdateALC, with fetchUserInfo as the
 * update task. Starting stays deferred until the application's initialization future completes,
 * which clears deferStart and sets the update timeout.
 */
package de.cyreno.android.common.user;

import de.cyreno.android.common.app.BaseApplication;
import de.cyreno.android.common.app.UpdateALC;

import java8.util.concurrent.CompletableFuture;

/** Loads userdata */
public final class UserDataALC extends UpdateALC {
    public final ActingUser actingUser;

    public UserDataALC(BaseApplication application) {
        this.actingUser = ActingUser.getInstance(application);
        // the start waits for the application's initialization
        deferStart = true;
        application.initializationFuture.thenRun(() -> {
            deferStart = false;
            setUpdateTimeout();
        });
    }

    @Override
    public final int getUpdateInterval() {
        // 5 × 60 × 1000 = 300000 milliseconds.
        return 5 * 60 * 1000; // 5 minutes
    }

    @Override
    public final CompletableFuture<?> onUpdate() {
        return actingUser.user.fetchUserInfo();
    }
}
