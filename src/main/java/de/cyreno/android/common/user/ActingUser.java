/*
 * Wraps the user object from the user module as one shared instance per application context, and
 * turns its state changes into a login-state LiveData and event-bus posts. The constructor
 * installs a listener that, on the UI executor, sets loginState and posts a UserDataChangedEvent
 * on the class's own EventBus. loadInitialData fetches user info, records the login state and
 * marks the object initialized. Login, logout and the getters delegate to the wrapped user.
 */
package de.cyreno.android.common.user;

import android.content.Context;

import androidx.annotation.NonNull;

import de.cyreno.android.api.models.UserInfo;
import de.cyreno.android.common.app.UpdateALCExecutor;
import de.cyreno.android.common.helper.Futures;
import de.cyreno.android.common.helper.live_data.StateLiveData;
import de.cyreno.android.user.ApiUser;
import de.tv.android.util.AppContextSingleton;

import java8.util.concurrent.CompletableFuture;

import org.greenrobot.eventbus.EventBus;

public final class ActingUser {

    public final ApiUser user;

    public static final EventBus EVENT_BUS = new EventBus();
    /**
     * The holder builds instances through the constructor reference, which takes a Context.
     */
    public static final AppContextSingleton<ActingUser> singleton = new AppContextSingleton<>(ActingUser::new);

    public ActingUser(Context context) {
        user = UserModuleInitializer.Companion.getInstance(context).getUser();
        // Each change of the user's state reaches the screens on the main thread.
        user.onUserStateChangedListener = (loggedIn, userInfo) -> Futures.uiExecutor(() -> {
            loginState.setValue(loggedIn);
            EVENT_BUS.post(new UserDataChangedEvent());
        });
    }

    public static ActingUser getInstance(Context context) {
        return singleton.getInstance(context);
    }


    /**
     * Set to true only by the success step of loadInitialData and never reset here.
     */
    public boolean initialized = false;
    public final StateLiveData<Boolean> loginState = new StateLiveData<>(Boolean::equals);

    public final boolean isLoggedIn() {
        return user.loggedIn.get();
    }

    @NonNull
    public final UserInfo getUserInfo() {
        UserInfo userInfo = user.userInfo.get();
        // Falls back to an empty UserInfo so callers never receive null, as the annotation
        // promises.
        return userInfo != null ? userInfo : new UserInfo();
    }


    public final CompletableFuture<UserInfo> login(String email, String password) {
        return user.login(email, password);
    }

    public final CompletableFuture<Void> logout() {
        return user.logout();
    }


    // ---->
    // ----> Events:
    // ---->

    public static final class UserDataChangedEvent extends ActingUserEvent {

        /**
         * The event carries a null actingUser, so subscribers must look up the instance themselves
         * instead of reading the field.
         */
        protected UserDataChangedEvent() {
            super(null);
        }
    }

    public static class ActingUserEvent {

        public final ActingUser actingUser;

        public ActingUserEvent(ActingUser actingUser) {
            this.actingUser = actingUser;
        }
    }


    // ---->
    // ----> DataLoading Data:
    // ---->

    public final CompletableFuture<UserInfo> loadInitialData() {
        return user.fetchUserInfo()
                .thenApplyAsync(userInfo -> {
                    // A null result counts as logged out and any non-null result as logged in.
                    loginState.setValue(userInfo != null);
                    initialized = true;
                    return userInfo;
                }, new UpdateALCExecutor())
                // rethrow failures as unchecked exceptions
                .exceptionally(throwable -> {
                    // Runtime exceptions are rethrown as they are and other throwables are
                    // wrapped, so the returned future still completes exceptionally.
                    throw throwable instanceof RuntimeException
                            ? (RuntimeException) throwable
                            : new RuntimeException(throwable);
                });
    }
}
