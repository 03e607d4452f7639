/*
 * Holds two lists of wrapped broadcasts, mapped by Jackson, and merges them. getAllBroadcasts
 * streams heroes and then tv_tipps, unwraps each broadcast, drops nulls and duplicates, and sorts
 * the rest. The getters return the stored lists themselves.
 */
package de.cyreno.android.api.models;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import java8.util.Objects;
import java8.util.stream.Collectors;
import java8.util.stream.RefStreams;
import java8.util.stream.StreamSupport;

public class BroadcastTipps extends ApiModel
{
    @JsonProperty
    @NonNull
    private List<Wrapper> heroes = new ArrayList<>();

    @JsonProperty
    @NonNull
    private List<Wrapper> tv_tipps = new ArrayList<>();

    /**
     * Keeps Jackson from treating this getter as an extra property to serialize.
     */
    @JsonIgnore
    @NonNull
    public List<Broadcast> getAllBroadcasts() {
        // distinct runs before sorted, so a broadcast listed in both lists appears only once.
        // sorted uses Broadcast's natural ordering and throws ClassCastException if Broadcast is
        // not Comparable.
        return RefStreams.<List<Wrapper>>builder()
                .add(heroes)
                .add(tv_tipps)
                .build()
                .flatMap(StreamSupport::stream)

                .map(Wrapper::getBroadcast)
                .filter(Objects::nonNull)
                .distinct()
                .sorted()
                .collect(Collectors.toList());
    }

    @NonNull
    public List<Wrapper> getHeroes()
    {
        return heroes;
    }

    @NonNull
    public List<Wrapper> getTvTipps()
    {
        return tv_tipps;
    }



    public static class Wrapper
    {
        @JsonProperty
        private Broadcast broadcast;

        @JsonProperty
        private String show_id;

        public Broadcast getBroadcast()
        {
            return broadcast;
        }

        public String getShowId()
        {
            return show_id;
        }
    }
}
