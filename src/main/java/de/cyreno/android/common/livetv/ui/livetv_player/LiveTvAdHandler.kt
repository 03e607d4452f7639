package de.cyreno.android.common.livetv.ui.livetv_player

import de.cyreno.android.api.models.LiveStream
import de.cyreno.android.api.models.LiveTvPermission
import de.cyreno.android.common.app.BaseActivity

/**
 * The ad break before a channel's stream. A channel the user has purchased plays without ads. For
 * the others no live-TV video ad is offered here (the ad SDK's video placement is not in the app),
 * so the break ends as "no fill" and the player starts the stream without it.
 */
class LiveTvAdHandler(val activity: BaseActivity) {
    var onNoFillListener: (() -> Unit)? = null
    var onSessionExpiredListener: (() -> Unit)? = null
    var onNoConsentListener: (() -> Unit)? = null

    fun playAdsForChannel(stream: LiveStream, permission: LiveTvPermission, onAdsPlayed: () -> Unit) {
        if (permission.purchased) onAdsPlayed() else onNoFillListener?.invoke()
    }
}
