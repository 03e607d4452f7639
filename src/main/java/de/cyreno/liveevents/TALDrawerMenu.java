/*
 * Drawer menu that places a reminders entry ahead of the items built by
 * DefaultDrawerMenuNavigation.
 */
package de.cyreno.liveevents;

import androidx.appcompat.app.AppCompatActivity;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import de.cyreno.android.common.ui.navigation.DefaultDrawerMenuNavigation;
import de.cyreno.em2016.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TALDrawerMenu extends DefaultDrawerMenuNavigation {

    public TALDrawerMenu() {
        super(null);
    }

    @Override
    public final List<IDrawerItem> createDrawerItems(final AppCompatActivity activity) {
        final PrimaryDrawerItem item = new PrimaryDrawerItem();
        item.withIcon(R.drawable.menu_reminders);
        item.withName(R.string.lbl_reminders);
        item.withIdentifier(R.id.navigation_item_reminders);
        // The item is not selectable, so clicking it does not leave it marked as the current
        // drawer item.
        item.withSelectable(false);
        item.withIconTintingEnabled(true);
        // Wrapped in an ArrayList because the singleton list is immutable and addAll on it would
        // throw.
        final List<IDrawerItem> drawerItems = new ArrayList<>(Collections.<IDrawerItem>singletonList(item));
        drawerItems.addAll(super.createDrawerItems(activity));
        return drawerItems;
    }
}
