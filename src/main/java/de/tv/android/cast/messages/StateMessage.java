package de.tv.android.cast.messages;

import java.util.List;
import java.util.Objects;

/**
 * The receiver's state: the channel it plays and the tracks of its stream, stamped by the receiver; after a play request
 * that it refused, also that request's channel.
 */
public class StateMessage {
    private long timestamp;
    private String channelId;
    private List<Track> tracks;
    private String refusedChannelId;

    public long getTimestamp() { return timestamp; }
    public String getChannelId() { return channelId; }
    public List<Track> getTracks() { return tracks; }
    public String getRefusedChannelId() { return refusedChannelId; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StateMessage)) return false;
        StateMessage other = (StateMessage) o;
        return Objects.equals(channelId, other.channelId) && Objects.equals(tracks, other.tracks)
                && Objects.equals(refusedChannelId, other.refusedChannelId);
    }

    @Override
    public int hashCode() { return Objects.hash(channelId, tracks, refusedChannelId); }

    /** An audio, text or video track of the stream; the receiver marks the ones it plays active. */
    public static class Track {
        private String type;
        private String language;
        private boolean active;

        public String getType() { return type; }
        public String getLanguage() { return language; }
        public boolean getActive() { return active; }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Track)) return false;
            Track other = (Track) o;
            return Objects.equals(type, other.type) && Objects.equals(language, other.language) && active == other.active;
        }

        @Override
        public int hashCode() { return Objects.hash(type, language, active); }
    }
}
