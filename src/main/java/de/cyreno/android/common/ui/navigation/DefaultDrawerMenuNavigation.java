/*
 * Supplies the base drawer's items: settings, then feedback. Each is identified by its navigation
 * item id, the id the base class's click listener works with. Both are not selectable, so a click
 * leaves neither marked as the current item.
 */
package de.cyreno.android.common.ui.navigation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import de.cyreno.em2016.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer with the items every app has: settings and feedback. They open screens through the
 * app navigation.
 */
public class DefaultDrawerMenuNavigation extends DrawerMenuNavigation {

	public DefaultDrawerMenuNavigation(@Nullable Toolbar toolbar) {
		super(toolbar);
	}

	@NonNull
	@Override
	public List<IDrawerItem> createDrawerItems(AppCompatActivity activity) {
		// A new list on each call; the base class calls this once per drawer build.
		final List<IDrawerItem> items = new ArrayList<>();
		// withIconTintingEnabled tints the icon like the item's text.
		items.add(new PrimaryDrawerItem()
			.withIcon(R.drawable.menu_settings)
			.withName(R.string.lbl_settings)
			.withIdentifier(R.id.navigation_item_settings)
			.withSelectable(false)
			.withIconTintingEnabled(true));
		items.add(new PrimaryDrawerItem()
			.withIcon(R.drawable.menu_feedback)
			.withName(R.string.lbl_feedback)
			.withIdentifier(R.id.navigation_item_feedback)
			.withSelectable(false)
			.withIconTintingEnabled(true));
		return items;
	}
}
