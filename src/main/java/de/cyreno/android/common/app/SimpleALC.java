package de.cyreno.android.common.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Activity lifecycle callbacks that do nothing; subclasses override the events they need.
 */
public abstract class SimpleALC implements Application.ActivityLifecycleCallbacks
{
	@Override public void onActivityCreated(@NonNull final Activity activity, @Nullable final Bundle savedInstanceState) {}
	@Override public void onActivityStarted(@NonNull final Activity activity) {}
	@Override public void onActivityResumed(@NonNull final Activity activity) {}
	@Override public void onActivityPaused(@NonNull final Activity activity) {}
	@Override public void onActivityStopped(@NonNull final Activity activity) {}
	@Override public void onActivitySaveInstanceState(@NonNull final Activity activity, @NonNull final Bundle outState) {}
	@Override public void onActivityDestroyed(@NonNull final Activity activity) {}
}
