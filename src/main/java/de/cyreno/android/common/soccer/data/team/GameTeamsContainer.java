/*
 * Pairs a soccer game with the two competition team records it refers to, so screens can pass all
 * three as one Parcelable. create() is the checked path: it matches team ids to the game's two
 * team ids and returns null unless both teams are found. The public constructor trusts its
 * non-null arguments. Equality and hashing cover all three fields, and the parcel form writes and
 * reads them in one fixed order.
 */
package de.cyreno.android.common.soccer.data.team;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import de.cyreno.android.api.models.SoccerCompetitionTeam;
import de.cyreno.android.api.models.SoccerGame;

import java.util.Collection;
import java.util.Map;

import java8.util.Objects;
import java8.util.function.Functions;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public final class GameTeamsContainer implements Parcelable {

    @NonNull
    public final SoccerGame game;
    @NonNull
    public final SoccerCompetitionTeam teamA;
    @NonNull
    public final SoccerCompetitionTeam teamB;

    /**
     * Returns null when either argument is null or when either team is missing from the
     * collection. Example: teamAId 7 and teamBId 9 give keys "7" and "9", and a collection without
     * id "9" yields null.
     */
    public static GameTeamsContainer create(final SoccerGame game, final Collection<SoccerCompetitionTeam> competitionTeams) {
        if ((competitionTeams != null) && (game != null)) {
            final String            idA      = String.valueOf(game.getTeamAId());
            final String            idB      = String.valueOf(game.getTeamBId());
            // Team ids are strings while the game's ids are numbers, so the game ids are converted
            // with String.valueOf before matching. If two teams in the collection share a matched
            // id, toMap throws IllegalStateException.
            final Map<String, SoccerCompetitionTeam> teamMap  = StreamSupport.stream(competitionTeams)
                .filter(team -> (idA.equals(team.getId()) || idB.equals(team.getId())))
                .collect(Collectors.toMap(
                    SoccerCompetitionTeam::getId,
                    Functions.identity()));

            final SoccerCompetitionTeam teamA   = teamMap.get(idA);
            final SoccerCompetitionTeam teamB   = teamMap.get(idB);

            if (null != teamA && null != teamB) {
                return new GameTeamsContainer(game, teamA, teamB);
            }
        }
        return null;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Uses an exact class check rather than instanceof, so only another GameTeamsContainer can
        // be equal.
        if ((o == null) || (GameTeamsContainer.class != o.getClass())) {
            return false;
        }
        final GameTeamsContainer that = (GameTeamsContainer) o;
        return Objects.equals(game, that.game)
            && Objects.equals(teamA, that.teamA)
            && Objects.equals(teamB, that.teamB);
    }

    @Override
    public int hashCode() {
        return Objects.hash(game, teamA, teamB);
    }

    public GameTeamsContainer(@NonNull final SoccerGame game, @NonNull final SoccerCompetitionTeam teamA, @NonNull final SoccerCompetitionTeam teamB) {
        this.game = game;
        this.teamA = teamA;
        this.teamB = teamB;
    }

    //region Parcelable

    public GameTeamsContainer(final Parcel in) {
        // The reads must match the order in writeToParcel: game, then teamA, then teamB. A
        // different order would assign the wrong values to the fields.
        this.game = in.readParcelable(SoccerGame.class.getClassLoader());
        this.teamA = in.readParcelable(SoccerCompetitionTeam.class.getClassLoader());
        this.teamB = in.readParcelable(SoccerCompetitionTeam.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(this.game, flags);
        dest.writeParcelable(this.teamA, flags);
        dest.writeParcelable(this.teamB, flags);
    }

    /**
     * Android needs this static CREATOR field to rebuild instances from a Parcel. It routes to the
     * Parcel constructor.
     */
    public static final Creator<GameTeamsContainer> CREATOR = new Creator<GameTeamsContainer>() {
        @Override
        public GameTeamsContainer createFromParcel(final Parcel in) {
            return new GameTeamsContainer(in);
        }

        @Override
        public GameTeamsContainer[] newArray(final int size) {
            return new GameTeamsContainer[size];
        }
    };
    //endregion
}
