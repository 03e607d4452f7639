/*
 * Handles a tap on the app conversion banner by opening the store publisher URI from resources
 * with a view intent. When no installed activity resolves that URI, the tap does nothing.
 */
package de.cyreno.android.common.soccer.schedule;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.cyreno.android.common.app.IntentNavigationTarget;
import de.cyreno.android.common.app.NavigationKt;
import de.cyreno.em2016.R;

class AppConversionClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.store_publisher_uri)));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            NavigationKt.navigate(context, new IntentNavigationTarget(intent));
        }
    }
}
