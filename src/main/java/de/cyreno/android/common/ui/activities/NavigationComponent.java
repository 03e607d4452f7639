package de.cyreno.android.common.ui.activities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * One way to choose a navigation item of a {@link NavigationFragmentActivity} (drawer, bottom bar,
 * button). It gets the activity's lifecycle callbacks.
 */
public interface NavigationComponent extends Application.ActivityLifecycleCallbacks {

	/**
	 * Receives the items chosen in a component.
	 */
	interface Callback {
		/**
		 * @return whether the item was handled
		 */
		boolean onNavigationItemSelected(long itemId);
	}

	/**
	 * Called once the activity's content view is set, to find or create the component's views.
	 */
	void onInitViews(@NonNull AppCompatActivity activity, @NonNull Callback callback);

	/**
	 * Marks the item as selected; initial is true for the first selection after start.
	 */
	void selectItem(long itemId, boolean initial);

	/**
	 * @return true if the component consumed the back press
	 */
	default boolean onBackPressed() {
		return false;
	}

	default void onFragmentReplace(@Nullable Fragment fragment) {}

	@Override default void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {}
	@Override default void onActivityStarted(@NonNull Activity activity) {}
	@Override default void onActivityResumed(@NonNull Activity activity) {}
	@Override default void onActivityPaused(@NonNull Activity activity) {}
	@Override default void onActivityStopped(@NonNull Activity activity) {}
	@Override default void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}
	@Override default void onActivityDestroyed(@NonNull Activity activity) {}
}
