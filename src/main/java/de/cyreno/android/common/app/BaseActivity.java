/*
 * Base activity that runs the paywall check, locks phones to portrait unless the manifest allows
 * landscape, and takes its app navigation from the application. It relays each lifecycle event to
 * the activities registered in lifecycleCallbacks, in list order. The list must be filled before
 * onCreate ends to receive onActivityCreated. Options-menu items are resolved through the app
 * navigation.
 */
package de.cyreno.android.common.app;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import de.cyreno.android.common.ads.interstitial.ContentInterstitialAppNavigation;
import de.cyreno.android.common.paywall.AutoPaywallDelegate;
import de.cyreno.em2016.R;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseActivity extends AppCompatActivity
{
	/**
	 * Dispatched to in insertion order on every lifecycle event below; entries stay until
	 * onDestroy.
	 */
	public final ArrayList<Application.ActivityLifecycleCallbacks> lifecycleCallbacks = new ArrayList<>();
	public ContentInterstitialAppNavigation appNavigation;
	/**
	 * Kept so registerLifecycleCallbacks can hand the creation state to each callback; null on a
	 * fresh start.
	 */
	public Bundle savedInstanceState;
	
	/**
	 * Cache the configured value for "tablet".
	 */
	public boolean tablet;
	
	@Override
	public void onCreate (final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.savedInstanceState = savedInstanceState;
		
		// Check the paywall
		new AutoPaywallDelegate(this);
		
		// Set the orientation lock depending on the "phone landscape" setting
		tablet = getResources().getBoolean(R.bool.tablet);
		// Only phones get the orientation lock; tablets keep whatever rotation the manifest or
		// system allows.
		if (!tablet) {
			// check AndroidManifest.xml
			boolean allowPhoneLandscape = false;
			// A missing meta-data bundle makes metaData null, and the resulting
			// NullPointerException is swallowed, so the flag stays false and the phone is locked
			// to portrait.
			try {
				allowPhoneLandscape = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA)
					.metaData.getBoolean("allowPhoneLandscape", false);
			} catch (PackageManager.NameNotFoundException | NullPointerException ignore) {}
			
			if (!allowPhoneLandscape) this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// The cast requires the application to be a BaseApplication; any other Application
		// subclass throws ClassCastException here.
		appNavigation = ((BaseApplication) getApplication()).appNavigation;
		// Runs last in onCreate, so callbacks in the list at this point get onActivityCreated with
		// the stored state; ones added afterwards never see it.
		registerLifecycleCallbacks();
	}
	
	/**
	 * You can add additional ALCs in here. onActivityCreated() will be called for each callback added after onCreate() was invoked.
	 */
	public void registerLifecycleCallbacks ()
	{
		for (Application.ActivityLifecycleCallbacks lifecycleCallback : lifecycleCallbacks) {
			lifecycleCallback.onActivityCreated(this, savedInstanceState);
		}
	}
	@Override
	public void onDestroy ()
	{
		// On destroy each callback gets onActivityDestroyed(), then the list is emptied and
		// the stored state dropped.
		for (Application.ActivityLifecycleCallbacks lifecycleCallback : lifecycleCallbacks) lifecycleCallback.onActivityDestroyed(this);
		lifecycleCallbacks.clear();
		savedInstanceState = null;
		super.onDestroy();
	}
	@Override
	public final void onActivityResult (final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only callbacks implementing ExtendedActivityLifecycleCallback are told, and they receive
		// no request code, result code or intent. The method is final, so subclasses cannot
		// intercept results here.
		for (Iterator<Application.ActivityLifecycleCallbacks> iterator = lifecycleCallbacks.iterator(); iterator.hasNext(); ) {
			final Application.ActivityLifecycleCallbacks activityLifecycleCallback = iterator.next();
			if (activityLifecycleCallback instanceof ExtendedActivityLifecycleCallback) ((ExtendedActivityLifecycleCallback) activityLifecycleCallback).onActivityResult();
		}
	}
	@Override
	public void onStart ()
	{
		super.onStart();
		for (Application.ActivityLifecycleCallbacks lifecycleCallback : lifecycleCallbacks) lifecycleCallback.onActivityStarted(this);
	}
	@Override
	public void onResume ()
	{
		super.onResume();
		for (Application.ActivityLifecycleCallbacks lifecycleCallback : lifecycleCallbacks) lifecycleCallback.onActivityResumed(this);
	}
	@Override
	public void onPause ()
	{
		super.onPause();
		for (Application.ActivityLifecycleCallbacks lifecycleCallback : lifecycleCallbacks) lifecycleCallback.onActivityPaused(this);
	}
	@Override
	public void onStop ()
	{
		// Unlike start, resume and pause, callbacks run before super here, while the activity is
		// still in its started state.
		for (Application.ActivityLifecycleCallbacks lifecycleCallback : lifecycleCallbacks) lifecycleCallback.onActivityStopped(this);
		super.onStop();
	}
	@Override
	public void onSaveInstanceState (final Bundle outState)
	{
		// Callbacks write into outState before the framework saves it.
		for (Application.ActivityLifecycleCallbacks lifecycleCallback : lifecycleCallbacks) lifecycleCallback.onActivitySaveInstanceState(this, outState);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Tell the app navigation to create a corresponding NavigationTarget for the given menu item id and open it.
	 */
	@Override public boolean onOptionsItemSelected (final MenuItem item) {
		// A null target means the navigation does not handle this id, so the item falls through to
		// the default handling.
		final NavigationTarget target = appNavigation.createMenuNavigationTarget(this, item.getItemId());
		if (target != null) {
			appNavigation.navigate(this, target);
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
}
