package com.zalnenor.android.min;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Checks a URL against a tag's lists of patterns (regular expressions, found anywhere in the URL).
 * A VAST fetcher with a validator checks each VAST URL against the tag's white- and blacklist.
 */
public final class UrlValidator {

    /** Whether [value] matches a pattern of [whitelist]; an empty list lets everything through. */
    public static boolean matchesWhitelist(final String value, final List<String> whitelist) {
        return whitelist.isEmpty() || matchesAny(value, whitelist);
    }

    /** Whether [value] matches no pattern of [blacklist]. */
    public static boolean passesBlacklist(final String value, final List<String> blacklist) {
        return !matchesAny(value, blacklist);
    }

    static boolean matchesAny(final String value, final List<String> patterns) {
        for (final String pattern : patterns) {
            if (Pattern.compile(pattern).matcher(value).find()) {
                return true;
            }
        }
        return false;
    }
}
