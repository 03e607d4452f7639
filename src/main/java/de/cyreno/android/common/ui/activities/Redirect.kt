/*
 * Turns redirect extras on an incoming intent into a Redirect. Type 0 names an Activity class to
 * start explicitly. Type 1 gives an action and a data URI for an implicit intent.
 */
package de.cyreno.android.common.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import kotlin.reflect.full.isSubclassOf

fun Intent.getRedirect(context: Context): Redirect? {

    try {
        // A missing or unknown type, or any exception thrown below, gives null.
        when (getIntExtra("CFRedirectType", -1)) {
            0 -> {
                val className = getStringExtra("CFRedirectTarget") ?: return null

                // A class that cannot be loaded, or that is not an Activity, ends with null.
                val cls = context.classLoader.loadClass(className)
                val activityClass = if (cls.kotlin.isSubclassOf(Activity::class)) cls else return null

                val intent = Intent(context, activityClass).apply {
                    putExtras(this@getRedirect.extras ?: Bundle())
                }
                return Redirect(activityClass, intent)
            }

            1 -> {
                val action = getStringExtra("CFRedirectAction")
                val data = getStringExtra("CFRedirectData")

                val intent = Intent(action).apply {
                    this.data = Uri.parse(data)
                    // All extras are copied, including the redirect keys themselves.
                    this.putExtras(this@getRedirect)
                }
                // The target is resolved by action, so only the base Activity class is recorded.
                return Redirect(Activity::class.java, intent)
            }
        }
    } catch (t: Throwable) {
        //ignore
    }

    return null
}

/** An activity class with the intent that starts it. */
data class Redirect(val activityClass: Class<*>, val intent: Intent)
