/*
 * Indexes TV data for soccer games. Game links tie a game to a broadcast on a channel, while
 * broadcasts and channels are kept in maps by id. Instances start empty or from raw collections
 * and can be merged with add. Lookups turn a game's links into ChannelBroadcastContainer pairs and
 * skip links to unknown channels, and getLiveTvStates folds every link into one flag per game.
 */
package de.cyreno.android.common.soccer.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.cyreno.android.api.models.Broadcast;
import de.cyreno.android.api.models.Channel;
import de.cyreno.android.api.models.SoccerGame;
import de.cyreno.android.api.models.SoccerGameLink;
import de.cyreno.android.common.epg.data.ChannelBroadcastContainer;
import de.cyreno.android.common.soccer.data.links.IndexedGameLinks;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import java8.util.Objects;
import java8.util.function.Functions;
import java8.util.stream.Collectors;
import java8.util.stream.Stream;
import java8.util.stream.StreamSupport;

public final class SoccerTvData {
        @NonNull
        public final IndexedGameLinks gameLinks;
        @NonNull
        public final HashMap<String, Broadcast> broadcastMap;
        /**
         * Channels by id. A link whose channel id is missing here never appears in getTvStreams or
         * getNextTvStream.
         */
        @NonNull
        public final HashMap<String, Channel> channelMap;

        public SoccerTvData() {
            this.gameLinks = new IndexedGameLinks();
            this.broadcastMap = new HashMap<>();
            this.channelMap = new HashMap<>();
        }

        /**
         * Entries from the other instance replace entries with the same id here, and its links are
         * added to this index.
         */
        public void add(@NonNull SoccerTvData other) {
            broadcastMap.putAll(other.broadcastMap);
            channelMap.putAll(other.channelMap);
            gameLinks.addGameLinks(other.gameLinks.soccerGameLinks);
        }

        @Nullable
        public ChannelBroadcastContainer getNextTvStream(@NonNull SoccerGame game) {
            // Sorts by the container's natural order and keeps the first, or returns null when the
            // game has no link on a known channel.
            return getTvStreamsInternal(game)
                    .sorted()
                    .findFirst()
                    .orElse(null);
        }

        /** Every broadcast of the game on a known channel, in natural sort order. */
        @NonNull
        public Collection<ChannelBroadcastContainer> getTvStreams(@NonNull SoccerGame game) {
            return getTvStreamsInternal(game).sorted().collect(Collectors.toList());
        }

        public Stream<ChannelBroadcastContainer> getTvStreamsInternal(@NonNull SoccerGame game) {
            // Lookup links
            Set<SoccerGameLink> links;
            // The index lookup holds the gameLinks lock, but the stream returned below iterates
            // the set after the lock is released.
            synchronized (gameLinks) {
                links = gameLinks.gameIndex.get(game.getId(), new HashSet<>());
            }
            // A link whose broadcast id is absent from broadcastMap still passes the filter and
            // yields a container with a null broadcast.
            return StreamSupport.stream(links)
                    .filter(link -> channelMap.containsKey(link.getChannelId()))  // Filter out links that are not associated with an existing channel
                    .map(link -> new ChannelBroadcastContainer(broadcastMap.get(link.getBroadcastId()), channelMap.get(link.getChannelId()))); // Convert links into ChannelBroadcastContainer
        }

        /**
         * The games that have TV links, by id: true where one of the game's channels streams live
         * in the app.
         */
        @NonNull
        public Map<Integer, Boolean> getLiveTvStates() {
            final Map<Integer, Boolean> states = new HashMap<>();
            synchronized (gameLinks) {
                for (SoccerGameLink link : gameLinks.soccerGameLinks) {
                    final Channel channel = channelMap.get(link.getChannelId());
                    // A game marked true stays true, because later links can only switch it on.
                    // For example, links on a non-live channel and a live channel give true in
                    // either order. A game whose links all point to unknown channels maps to
                    // false.
                    states.put(link.getGameId(), Boolean.TRUE.equals(states.get(link.getGameId())) || (channel != null && channel.getLivetv()));
                }
            }
            return states;
        }

        public SoccerTvData(@NonNull Collection<SoccerGameLink> links, @NonNull Collection<Broadcast> broadcasts, @NonNull Collection<Channel> channels) {
            this.gameLinks = new IndexedGameLinks();
            this.gameLinks.addGameLinks(links);

            // Null broadcasts and channels are dropped before keying. Collectors.toMap throws
            // IllegalStateException when two entries share an id, and the result is copied into a
            // new HashMap.
            this.broadcastMap = new HashMap<>(StreamSupport.stream(broadcasts)
                    .filter(Objects::nonNull)
                    .collect(Collectors.toMap(Broadcast::getId, Functions.identity())));
            this.channelMap = new HashMap<>(StreamSupport.stream(channels)
                    .filter(Objects::nonNull)
                    .collect(Collectors.toMap(Channel::getId, Functions.identity())));
        }
}
