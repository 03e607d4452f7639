package de.cyreno.android.common.app;

import android.app.Application;

/**
 * Lifecycle callbacks of a {@link BaseActivity} that also hear of activity results.
 */
public interface ExtendedActivityLifecycleCallback extends Application.ActivityLifecycleCallbacks
{
	void onActivityResult();
}
