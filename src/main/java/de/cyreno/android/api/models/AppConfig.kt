package de.cyreno.android.api.models

/** Settings the API sends to every client at start. */
data class AppConfig(
    val minVersion: String? = null,
    val soccercompetitionClickout: List<CompetitionClickout> = emptyList(),
    /** The user either buys a plan without ads or agrees to ads with tracking. */
    val paywallEnabled: Boolean = false,
    /** Asks for consent at start where the paywall is off. */
    val collectTcfConsentOnAppstart: Boolean = false,
    /** Content interstitials may play between the app's screens. */
    val contentinterstitialsEnabled: Boolean = false,
    /** A soccer game's live-TV link plays the channel in the app's own player. */
    val soccereventPlaysLivetv: Boolean = false,
    /** The soccer schedule shows the banners that lead to the other apps. */
    val soccereventConversionbannerEnabled: Boolean = false
) : ApiModel() {

    /** A partner app that takes over a competition's games. */
    data class CompetitionClickout(
        val competition: String = "",
        val enabled: Boolean = false,
        val androidPackage: String? = null,
        val androidScheme: String? = null
    )
}
