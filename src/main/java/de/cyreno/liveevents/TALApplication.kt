package de.cyreno.liveevents

import android.app.Activity
import de.cyreno.android.common.app.BaseApplication
import de.cyreno.android.common.epg.data.EpgSearchResultsProvider
import de.cyreno.android.common.search.SearchResultsProviderDecorator
import de.cyreno.liveevents.activities.TALMainActivity

/**
 * The app: its main screen and its search over the TV guide.
 */
class TALApplication : BaseApplication() {
    override val mainActivityClass: Class<out Activity> = TALMainActivity::class.java

    override fun getSearchResultsProvider(): SearchResultsProviderDecorator = EpgSearchResultsProvider(this)
}
