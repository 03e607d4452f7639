package de.tv.android.cast.messages;

/** A log line of the receiver. */
public class LogMessage {
    private String tag;
    private String message;

    public String getTag() { return tag; }
    public String getMessage() { return message; }
}
