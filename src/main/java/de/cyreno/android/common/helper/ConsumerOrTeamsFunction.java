/*
 * Runs as one of two functions, chosen by constructor. With a consumer it passes each value to the
 * consumer and returns the value unchanged. With a team collection it turns a SoccerGame into a
 * GameTeamsContainer built with those teams.
 */
package de.cyreno.android.common.helper;

import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.android.common.soccer.data.team.GameTeamsContainer;

import java.util.Collection;

import java8.util.function.Consumer;
import java8.util.function.Function;

// Either hands the value to a consumer and passes it on, or wraps a game together with the given teams.
public final class ConsumerOrTeamsFunction implements Function<Object, Object> {
    private final boolean sideEffect;
    private final Consumer consumer;
    private final Collection overwriteTeams;

    private ConsumerOrTeamsFunction(final boolean sideEffect, final Consumer consumer, final Collection overwriteTeams) {
        this.sideEffect = sideEffect;
        this.consumer = consumer;
        this.overwriteTeams = overwriteTeams;
    }

    public ConsumerOrTeamsFunction(final Consumer consumer) {
        this(true, consumer, null);
    }

    public ConsumerOrTeamsFunction(final Collection teams) {
        this(false, null, teams);
    }

    @Override
    public Object apply(final Object value) {
        if (sideEffect) {
            consumer.accept(value);
            return value;
        }

        // Teams mode expects a SoccerGame; any other value fails the cast with a
        // ClassCastException.
        return GameTeamsContainer.create((SoccerGame) value, overwriteTeams);
    }
}
