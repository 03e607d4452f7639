package de.tv.android.cast;

/** The receiver device of a cast session. */
public interface CastDevice {
    String getName();
}
