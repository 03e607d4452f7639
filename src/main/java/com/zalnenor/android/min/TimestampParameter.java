package com.zalnenor.android.min;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The time of the event as the URL macro TIMESTAMP, in ISO 8601 with milliseconds and the UTC offset.
 */
public final class TimestampParameter extends NameValuePair {

    public TimestampParameter(final long timestamp) {
        super("TIMESTAMP", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.ROOT).format(new Date(timestamp)));
    }
}
