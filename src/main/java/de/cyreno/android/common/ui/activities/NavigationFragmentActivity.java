package de.cyreno.android.common.ui.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import de.cyreno.android.common.app.BaseActivity;
import de.cyreno.android.common.app.NavigationTarget;
import de.cyreno.em2016.R;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Use a main menu to navigate to some fragment.
 * Selecting an item from the main menu will replace
 * the current content fragment if it is not already
 * visible.
 * <p>
 * This class provides convenience functionality to navigate
 * between main menu items and also optimized the fragment
 * transactions involved (this is why the current fragment of
 * subclass implementations should {@code hide()} instead of
 * {@code replace()}.
 */
public abstract class NavigationFragmentActivity extends BaseActivity implements NavigationComponent.Callback {

	/**
	 * Creates all navigation components of the specific app.
	 */
	@NonNull
	public abstract List<? extends NavigationComponent> createNavigationComponents();

	/**
	 * Called from {@link #setContentView(int)} before the main navigation
	 * item is selected initially.
	 */
	public abstract long getMainNavigationItemId();

	/**
	 * Creates the {@link Fragment} that should be displayed for the given
	 * menu entry.
	 *
	 * @param activeItemId the menu entry id
	 * @return the newly created fragment; {@code null} lets the app navigation
	 * handle the menu entry instead
	 */
	@Nullable
	public abstract Fragment createContentFragment(long activeItemId);

	/**
	 * Filled in registerLifecycleCallbacks, which must run before setContentView uses it.
	 */
	public List<? extends NavigationComponent> navigationComponents;

	public Toolbar toolbar;

	public Fragment currentFragment;
	/**
	 * -1 means no item chosen yet. A saved value restores the previous selection.
	 */
	public long activeItemId = -1;


	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);

		if (b != null) {
			activeItemId = b.getLong("activeItemId");
		}
	}

	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Components create Views, get them now...
		for (NavigationComponent component : navigationComponents) {
			component.onInitViews(this, this);
		}

		// On a fresh start, every component selects the main item with the second argument
		// true.
		if (activeItemId == -1) {
			long mainItemId = getMainNavigationItemId();
			// id of the main navigation item
			for (NavigationComponent component : navigationComponents) {
				component.selectItem(mainItemId, true);
			}
			activeItemId = mainItemId;
		} else if (currentFragment == null) {
			// After recreation the fragment manager already holds the fragment, so it is found by
			// its tag.
			currentFragment = getSupportFragmentManager().findFragmentByTag(getFragmentTag(activeItemId));
		}
	}

	/**
	 * Tags are scoped by activity class and item id, e.g. "...MainActivity:fragment:42".
	 */
	public String getFragmentTag(long itemId) {
		return getClass().getName() + ":fragment:" + itemId;
	}

	@Override
	public void registerLifecycleCallbacks() {
		// Menu items
		navigationComponents = createNavigationComponents();
		for (NavigationComponent component : navigationComponents) {
			// Components also receive this activity's lifecycle callbacks, added before super
			// registers the rest.
			Collections.addAll(lifecycleCallbacks, component);
		}

		super.registerLifecycleCallbacks();
	}

	@Override
	public void onBackPressed() {
		// Allow components to intercept this event
		boolean returnValue = false;
		// The first component returning true consumes back; later components are not asked.
		for (Iterator<? extends NavigationComponent> iterator = navigationComponents.iterator();
			 !returnValue && iterator.hasNext(); ) {
			returnValue = iterator.next().onBackPressed();
		}
		if (!returnValue) {
			super.onBackPressed();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle b) {
		super.onSaveInstanceState(b);
		b.putLong("activeItemId", activeItemId);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Through the action bar, so that the window title set after onCreate does not replace it.
		getSupportActionBar().setTitle(title);
	}

	public boolean onNavigationItemSelected(long itemId) {
		// select currently selected item
		if (itemId == activeItemId) {
			return true;
		}

		String fragmentTag = getFragmentTag(itemId);
		// item may currently be invisible but menu is already created
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
		// or is a fragment from the initial savedInstanceState
		if (fragment == null) {
			fragment = createContentFragment(itemId);
		}
		if (fragment != null) {
			String fragmentName = getFragmentTag(itemId);

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

			// The previous fragment is hidden, not removed, so its state stays for switching back.
			if (currentFragment != null) {
				transaction.hide(currentFragment);
			}
			// Added only if not yet in the manager; a fragment found by tag is just shown again.
			if (getSupportFragmentManager().findFragmentByTag(fragmentName) == null) {
				transaction.add(R.id.fragmentContainer, fragment, fragmentName);
			}
			transaction.show(fragment);
			currentFragment = fragment;

			// Allows commits after onSaveInstanceState without throwing; the change may be lost on
			// restore.
			transaction.commitAllowingStateLoss();

			if (currentFragment instanceof ToolbarTitleSetter) {
				setTitle(((ToolbarTitleSetter) currentFragment).getToolbarTitle(this));
			}

			for (NavigationComponent component : navigationComponents) {
				component.onFragmentReplace(currentFragment);
			}

			// Components learn of the new fragment first, then the new selection with the second
			// argument false.
			activeItemId = itemId;
			for (NavigationComponent component : navigationComponents) {
				component.selectItem(activeItemId, false);
			}

			return true;
		}

		// Without a fragment the app navigation may handle the item. false means nothing handled
		// it.
		NavigationTarget target = appNavigation.createMenuNavigationTarget(this, (int) itemId);
		if (target != null) {
			appNavigation.navigate(this, target);
			return true;
		}

		return false;
	}

}
