/*
 * Handles a tap on the conversion footer by opening a deep link from resources. When no installed
 * activity resolves that link, it opens a web target URI instead. If neither resolves, the tap
 * does nothing.
 */
package de.cyreno.android.common.soccer.schedule;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.cyreno.android.common.app.IntentNavigationTarget;
import de.cyreno.android.common.app.NavigationKt;
import de.cyreno.em2016.R;

class FFConversionClickListener implements View.OnClickListener {
    @Override
    public void onClick(final View v) {
        final Context context = v.getContext();
        final Intent deeplink = new Intent(Intent.ACTION_VIEW, Uri.parse(v.getContext().getString(R.string.ff_conversion_deeplink)));
        // These flags start the target as the root of a fresh task, clearing any existing task for
        // it.
        deeplink.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (deeplink.resolveActivity(context.getPackageManager()) != null) {
            NavigationKt.navigate(context, new IntentNavigationTarget(deeplink));
        } else {
            final Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.ff_conversion_target)));
            if (web.resolveActivity(context.getPackageManager()) != null) {
                NavigationKt.navigate(context, new IntentNavigationTarget(web));
            }
        }
    }
}
