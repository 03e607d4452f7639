package de.cyreno.android.common.user;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseCommonRegistrar$$ExternalSyntheticLambda1;

import de.cyreno.android.api.models.UserInfo;
import de.cyreno.android.common.app.UpdateALCExecutor;
import de.cyreno.android.common.helper.live_data.StateLiveData;
import de.cyreno.android.user.ApiUser;
import de.tv.android.util.AppContextSingleton;

import java8.util.concurrent.CompletableFuture;

import org.greenrobot.eventbus.EventBus;

public final class ActingUser {

    public final ApiUser user;

    public static final EventBus EVENT_BUS = new EventBus();
    public static final AppContextSingleton<ActingUser> singleton = new AppContextSingleton<>(ActingUser::new);

    public ActingUser(Context context) {
        user = UserModuleInitializer.Companion.getInstance(context).getUser();
    }

    public static ActingUser getInstance(Context context) {
        return singleton.getInstance(context);
    }


    public boolean initialized = false;
    public final StateLiveData<Boolean> loginState = new StateLiveData<>(new FirebaseCommonRegistrar$$ExternalSyntheticLambda1());

    public final boolean isLoggedIn() {
        return user.getLoggedIn().get();
    }

    @NonNull
    public final UserInfo getUserInfo() {
        UserInfo userInfo = user.getUserInfo().get();
        // Never returns null: until user info has loaded, callers get a fresh empty UserInfo.
        return userInfo != null ? userInfo : new UserInfo();
    }


    // ---->
    // ----> Events:
    // ---->

    public static final class UserDataChangedEvent extends ActingUserEvent {

        protected UserDataChangedEvent() {
            // This event always carries a null actingUser.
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
                    // The user counts as logged in exactly when the fetch produced user info.
                    loginState.setValue(userInfo != null);
                    // Set only on success. A failed fetch skips this step, so initialized and
                    // loginState keep their old values.
                    initialized = true;
                    return userInfo;
                }, new UpdateALCExecutor())
                // rethrow failures as unchecked exceptions
                .exceptionally(throwable -> {
                    // Throwing here keeps the returned future failed; callers never receive a
                    // fallback value.
                    throw throwable instanceof RuntimeException
                            ? (RuntimeException) throwable
                            : new RuntimeException(throwable);
                });
    }
}
