package de.cyreno.android.common.soccer.checkin;

import android.content.Context;
import android.content.SharedPreferences;

import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.android.common.api.connector.CFApi;

/**
 * The user's check-ins on soccer games: sent through {@link #api}, and remembered on the device
 * per game (the team id, 0 for neutral) so the game detail shows the user's choice.
 */
public final class SoccerCheckinManager {

    public final CFApi api;
    private final SharedPreferences preferences;

    public SoccerCheckinManager(Context context) {
        api = CFApi.Companion.getInstance(context);
        preferences = context.getSharedPreferences("soccer_checkins", Context.MODE_PRIVATE);
    }

    public void saveCheckin(SoccerGame game, int teamId) {
        preferences.edit().putInt(String.valueOf(game.getId()), teamId).apply();
    }

    /** The team id the user checked in on for this game, 0 for neutral, -1 if not checked in. */
    public int getCheckin(SoccerGame game) {
        return preferences.getInt(String.valueOf(game.getId()), -1);
    }
}
