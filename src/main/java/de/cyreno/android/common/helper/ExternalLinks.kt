/*
 * Builds an Intent that opens a URL in a Custom Tab whose toolbar and secondary toolbar both use
 * the app's primary colour.
 */
package de.cyreno.android.common.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import de.cyreno.em2016.R

fun createExternalLinkIntent(context: Context, url: String): Intent {
    val builder = CustomTabsIntent.Builder()

    builder.setDefaultColorSchemeParams(
        CustomTabColorSchemeParams.Builder()
            .setToolbarColor(ContextCompat.getColor(context, R.color.primary))
            .setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.primary))
            .build()
    )

    val customTabsIntent = builder.build()
    // Uri.parse does not validate the URL, so a malformed string is only noticed when the intent
    // is started.
    customTabsIntent.intent.data = Uri.parse(url)

    // Only the inner Intent is returned, so the caller must start it, for example with
    // startActivity.
    return customTabsIntent.intent
}
