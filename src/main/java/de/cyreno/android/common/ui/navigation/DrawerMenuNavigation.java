/*
 * Builds a materialdrawer Drawer once the activity's views exist. It uses the subclass's items, a
 * toolbar, and the state saved with the activity. onActivityCreated keeps the saved bundle and
 * onInitViews hands it to the builder, so the drawer only restores its state when that order
 * holds. The drawer's state goes back into the activity's bundle on save.
 */
package de.cyreno.android.common.ui.navigation;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import de.cyreno.android.common.helper.DrawerNavigationPredicate;
import de.cyreno.android.common.ui.activities.NavigationComponent;
import de.cyreno.em2016.R;

import java.util.List;

/**
 * A navigation drawer, opened from the toolbar, whose items are chosen through the callback.
 */
public abstract class DrawerMenuNavigation implements NavigationComponent {

	public NavigationComponent.Callback callback;
	/**
	 * Null until onInitViews; onBackPressed and the save step check for that, but selectItem needs
	 * it set.
	 */
	public Drawer drawer;

	/**
	 * The toolbar that gets the drawer toggle; null takes the activity's {@code R.id.toolbar}.
	 */
	@Nullable
	public Toolbar toolbar;

	/**
	 * Null on a first start, which makes the builder start a fresh drawer.
	 */
	@Nullable
	private Bundle savedInstanceState;

	public DrawerMenuNavigation(@Nullable Toolbar toolbar) {
		this.toolbar = toolbar;
	}

	@NonNull
	public abstract List<IDrawerItem> createDrawerItems(AppCompatActivity activity);

	@Override
	public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
		this.savedInstanceState = savedInstanceState;
	}

	@Override
	public void onInitViews(@NonNull AppCompatActivity activity, @NonNull NavigationComponent.Callback callback) {
		this.callback = callback;
		// Clicks go to a DrawerNavigationPredicate made with this component.
		drawer = new DrawerBuilder()
			.withActivity(activity)
			.withToolbar(toolbar != null ? toolbar : (Toolbar) activity.findViewById(R.id.toolbar))
			.withDrawerItems(createDrawerItems(activity))
			.withOnDrawerItemClickListener(new DrawerNavigationPredicate(this))
			.withSavedInstance(savedInstanceState)
			.build();
	}

	/**
	 * The initial flag makes no difference here.
	 */
	@Override
	public void selectItem(long itemId, boolean initial) {
		// selects without firing the click listener
		drawer.setSelection(itemId, false);
	}

	@Override
	public boolean onBackPressed() {
		// Back presses before onInitViews, or with the drawer closed, are left to the activity.
		if (drawer != null && drawer.isDrawerOpen()) {
			drawer.closeDrawer();
			return true;
		}
		return false;
	}

	@Override
	public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
		if (drawer != null) drawer.saveInstanceState(outState);
	}
}
