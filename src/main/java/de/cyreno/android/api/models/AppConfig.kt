package de.cyreno.android.api.models

/** Settings the API sends to every client at start. */
data class AppConfig(
    val minVersion: String? = null,
    val soccercompetitionClickout: List<CompetitionClickout> = emptyList()
) : ApiModel() {

    /** A partner app that takes over a competition's games. */
    data class CompetitionClickout(
        val group: String = "",
        val enabled: Boolean = false,
        val androidPackage: String? = null,
        val androidScheme: String? = null
    )
}
