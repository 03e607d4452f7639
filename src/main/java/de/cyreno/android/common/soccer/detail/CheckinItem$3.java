/*
 * Computes the check-in card title from the selected team id, the game and whether the game is
 * over. 0 means undecided, -1 means no check-in, and any other value is a team id. Because the
 * field depends on checkedInTeamId, its observers are notified when that value changes, and get()
 * recomputes the text each time.
 */
package de.cyreno.android.common.soccer.detail;

import android.content.Context;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentActivity;

import de.cyreno.android.common.soccer.data.team.GameTeamsContainer;
import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.em2016.R;

public final class CheckinItem$3 extends ObservableField {
    public final CheckinItem checkinItem;
    public final Context context;

    public CheckinItem$3(CheckinItem item, Observable[] dependencies, FragmentActivity context) {
        // Passing the dependencies makes data binding re-read get() whenever checkedInTeamId
        // changes.
        super(dependencies);
        this.checkinItem = item;
        this.context = context;
    }

    @Override
    public final Object get() {
        String title;
        CheckinItem item = this.checkinItem;
        int teamId = item.checkedInTeamId.get();
        boolean isPastGame = item.isPastGame();
        Context context = this.context;
        // The score difference is computed from team A's side, and sign flips it when the chosen
        // team is not team A.
        int sign = 1;
        GameTeamsContainer gameTeamsContainer = item.teams;
        SoccerGame game = item.game;
        if (isPastGame) {
            if (teamId == 0) {
                title = context.getString(R.string.soccer_checkin_undecided_complete);
            } else if (teamId != -1) {
                // Any id other than teamAId is treated as team B, both for the sign and for the
                // name below.
                if (teamId != game.getTeamAId()) {
                    sign = -1;
                }
                String name = (teamId == game.getTeamAId() ? gameTeamsContainer.teamA : gameTeamsContainer.teamB).getName();
                // Example: score 2:1 with team B chosen gives sign -1 and (2 - 1) * -1 = -1, so
                // the loss text is shown. A 1:1 draw gives 0 for either team.
                int scoreDiff = (game.getTeamAScore() - game.getTeamBScore()) * sign;
                if (scoreDiff == 0) {
                    title = context.getString(R.string.soccer_checkin_favoring_draw, name);
                } else {
                    title = scoreDiff > 0 ? context.getString(R.string.soccer_checkin_favoring_win, name) : context.getString(R.string.soccer_checkin_favoring_loss, name);
                }
            } else {
                title = context.getString(R.string.soccer_checkin_none_complete);
            }
            return title;
        }
        // Before or during the game the text only invites a check-in or names the chosen team,
        // with no result.
        if (teamId == 0) {
            title = context.getString(R.string.soccer_checkin_undecided);
        } else if (teamId == -1) {
            title = context.getString(R.string.soccer_checkin_cta);
        } else {
            String name = (teamId == game.getTeamAId() ? gameTeamsContainer.teamA : gameTeamsContainer.teamB).getName();
            title = context.getString(R.string.soccer_checkin_favoring, name);
        }
        return title;
    }
}
