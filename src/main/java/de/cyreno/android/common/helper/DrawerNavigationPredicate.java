/*
 * Plays one of two roles, set by the target passed in. As a drawer click listener it forwards the
 * item identifier to the navigation activity. As a network predicate it checks that a network is
 * connected. Calling the method of the other role fails with a ClassCastException.
 */
package de.cyreno.android.common.helper;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import android.view.View;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import de.cyreno.android.common.ui.activities.NavigationComponent;
import de.cyreno.android.common.ui.activities.NavigationFragmentActivity;
import de.cyreno.android.common.ui.navigation.DrawerMenuNavigation;

import java8.util.function.Predicate;

// The target is a DrawerMenuNavigation for item clicks and a ConnectivityManager for network tests.
public final class DrawerNavigationPredicate implements Predicate<Network>, Drawer.OnDrawerItemClickListener {
    private final Object target;

    public DrawerNavigationPredicate(final Object target) {
        this.target = target;
    }

    @Override
    public boolean onItemClick(final View view, final int position, final IDrawerItem iDrawerItem) {
        final DrawerMenuNavigation navigation = (DrawerMenuNavigation) target;
        final NavigationComponent.Callback callback = navigation.callback;
        final boolean handled = ((NavigationFragmentActivity) callback).onNavigationItemSelected(iDrawerItem.getIdentifier());
        // The drawer closes only when the activity handled the selection, and that outcome is
        // returned to the drawer.
        if (handled) {
            navigation.drawer.closeDrawer();
        }
        return handled;
    }

    @Override
    public boolean test(final Network network) {
        NetworkInfo networkInfo =(((ConnectivityManager) target).getNetworkInfo(network));

        // A network without NetworkInfo counts as not connected.
        return networkInfo != null &&

                networkInfo.isConnected();
    }
}
