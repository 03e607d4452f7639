package de.cyreno.liveevents;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.cyreno.android.common.ui.activities.NavigationComponent;
import de.cyreno.em2016.R;

/**
 * The bottom bar {@code R.id.bottomNavigation} with the content items of the main screen.
 */
public final class TALBottomNavigation implements NavigationComponent {

	public final AppCompatActivity activity;
	public BottomNavigationView bottomNavigation;
	/**
	 * Set while the bar only marks an item, so that the marking is not taken for a click.
	 */
	private boolean selecting;

	public TALBottomNavigation(AppCompatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInitViews(@NonNull AppCompatActivity activity, @NonNull NavigationComponent.Callback callback) {
		bottomNavigation = activity.findViewById(R.id.bottomNavigation);
		bottomNavigation.setOnItemSelectedListener(item ->
			selecting || callback.onNavigationItemSelected(item.getItemId()));
	}

	/**
	 * The initial selection counts as a click, so that the main item's fragment is shown at start.
	 */
	@Override
	public void selectItem(long itemId, boolean initial) {
		// items that the bar does not hold (e.g. from the drawer) leave its marking as it is
		if (bottomNavigation.getMenu().findItem((int) itemId) == null) return;
		selecting = !initial;
		bottomNavigation.setSelectedItemId((int) itemId);
		selecting = false;
	}
}
