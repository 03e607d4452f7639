/*
 * Stateless helper with two unrelated operations. As a ToIntFunction it reads a game's gameday
 * number, and as a Predicate it accepts any broadcast that is not null.
 */
package de.cyreno.android.common.soccer.data;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.SoccerGame;

import java8.util.Objects;
import java8.util.function.Predicate;
import java8.util.function.ToIntFunction;

public final class SoccerTvData$$ExternalSyntheticLambda1 implements ToIntFunction, Predicate {
    @Override // java8.util.function.ToIntFunction
    public final int applyAsInt(Object obj) {
        return ((SoccerGame) obj).getGameday();
    }

    @Override // java8.util.function.Predicate
    public final boolean test(Object obj) {
        return Objects.nonNull((Broadcast) obj);
    }
}
