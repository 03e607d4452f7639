package de.cyreno.android.common.soccer.push.team

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData

/** The app's key-value settings: the ids of the soccer teams whose pushes the user follows. */
object KeyValuePrefs {
    @JvmField
    val favoriteTeamProvider = FavoriteTeamProvider()
}

private const val PREFS = "soccer_team_push"
private const val KEY_TEAMS = "favorite_teams"

private fun Context.favoriteTeamPrefs(): SharedPreferences = getSharedPreferences(PREFS, Context.MODE_PRIVATE)

private fun SharedPreferences.readTeams(): List<String> = getStringSet(KEY_TEAMS, emptySet())!!.sorted()

class FavoriteTeamProvider {
    /** The followed team ids as saved now. */
    fun getTeams(context: Context): FavoriteTeams = FavoriteTeams(context.favoriteTeamPrefs())
}

/** The followed team ids as read; [observe] gives them again after each save. */
class FavoriteTeams(private val prefs: SharedPreferences) : List<String> by prefs.readTeams() {
    fun observe(): LiveData<List<String>> = object : LiveData<List<String>>() {
        // held here: the preferences keep their listeners weakly
        private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == KEY_TEAMS) value = prefs.readTeams()
        }

        override fun onActive() {
            prefs.registerOnSharedPreferenceChangeListener(listener)
            value = prefs.readTeams()
        }

        override fun onInactive() = prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }
}

/** Saves these team ids as the followed ones. */
fun List<String>.saveFavoriteTeams(context: Context) {
    context.favoriteTeamPrefs().edit().putStringSet(KEY_TEAMS, toSet()).apply()
}
