/*
 * onInitViews reads the main item id from the NavigationFragmentActivity and finds the button in
 * the layout. Every click sends that id to the callback. selectItem hides the button on the main
 * item and shows it on any other.
 */
package de.cyreno.android.common.ui.navigation;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.cyreno.android.common.ui.activities.NavigationComponent;
import de.cyreno.android.common.ui.activities.NavigationFragmentActivity;
import de.cyreno.em2016.R;

/**
 * The floating button {@code R.id.fab}: it goes to the main navigation item and hides while that
 * item is shown.
 */
public class FABNavigation implements NavigationComponent {

	public FloatingActionButton fab;
	public long mainItemId;

	@Override
	public void onInitViews(@NonNull AppCompatActivity activity, @NonNull NavigationComponent.Callback callback) {
		// The activity must be a NavigationFragmentActivity, or this cast throws.
		mainItemId = ((NavigationFragmentActivity) activity).getMainNavigationItemId();
		// The layout must contain R.id.fab; without it the next line throws.
		fab = activity.findViewById(R.id.fab);
		fab.setOnClickListener(v -> callback.onNavigationItemSelected(mainItemId));
	}

	@Override
	public void selectItem(long itemId, boolean initial) {
		// The initial flag makes no difference here.
		if (itemId == mainItemId) {
			fab.hide();
		} else {
			fab.show();
		}
	}
}
