/*
 * Collects soccer game links twice: in one flat set of every link, and in per-game-id sets held in
 * a SparseArray. addGameLinks fills both under the object's lock, and both drop duplicates by set
 * equality.
 */
package de.cyreno.android.common.soccer.data.links;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import de.cyreno.android.api.models.SoccerGameLink;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Game links, all of them and indexed by game id.
 */
public final class IndexedGameLinks {

    @NonNull
    public final Set<SoccerGameLink> soccerGameLinks = new HashSet<>();
    @NonNull
    public final SparseArray<Set<SoccerGameLink>> gameIndex = new SparseArray<>();

    /**
     * Each link goes into the flat set and into its game's set, which is created on the first link
     * for that id. For example, distinct links for games 7, 7 and 9 give two sets, of sizes 2 and
     * 1.
     */
    public synchronized void addGameLinks(@NonNull final Collection<SoccerGameLink> links) {
        for (final SoccerGameLink link : links) {
            soccerGameLinks.add(link);
            Set<SoccerGameLink> gameLinks = gameIndex.get(link.getGameId());
            if (gameLinks == null) {
                gameLinks = new HashSet<>();
                gameIndex.put(link.getGameId(), gameLinks);
            }
            gameLinks.add(link);
        }
    }
}
