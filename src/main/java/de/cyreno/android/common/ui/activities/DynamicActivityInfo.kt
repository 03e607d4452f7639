/*
 * Reports NewsDetailActivity as its activity class, whatever intent the supplied factory builds
 * when getIntent is called.
 */
package de.cyreno.android.common.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import de.cyreno.android.common.soccer.news.NewsDetailActivity
import java8.util.function.Function

class DynamicActivityInfo(private val intentFactory: Function<Context, Intent>) : RedirectActivityInfo {

    override val activityClass: Class<out Activity> = NewsDetailActivity::class.java

    override fun getIntent(context: AppStartActivity): Intent = intentFactory.apply(context)
}
