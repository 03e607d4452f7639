package de.tv.android.cast;

/** An audio or subtitle track of the stream on the receiver, known by its language. */
public final class CastTrack {
    public enum Type { AUDIO, SUBTITLE, VIDEO }

    private final Type type;
    private final String language;
    private final boolean active;

    public CastTrack(Type type, String language, boolean active) {
        this.type = type;
        this.language = language;
        this.active = active;
    }

    public Type getType() { return type; }

    public String getLanguage() { return language; }

    public boolean getActive() { return active; }
}
