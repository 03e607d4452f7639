package de.cyreno.android.common.ui

import de.cyreno.android.common.app.BaseApplication
import de.cyreno.android.common.app.UpdateALC
import java8.util.concurrent.CompletableFuture

/**
 * Posts a [UITimeUpdateEvent] on the app's event bus every minute while an activity is resumed.
 */
class UITimeUpdateALC : UpdateALC() {
    override fun onUpdate(): CompletableFuture<*> {
        BaseApplication.EVENT_BUS.post(UITimeUpdateEvent())
        return CompletableFuture.completedFuture(null)
    }

    override fun getUpdateInterval(): Int = 60 * 1000
}
