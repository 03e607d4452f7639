package com.zalnenor.android.min;

import java.util.Locale;

/**
 * Formats a locale as the ad server expects it: a BCP 47 language tag such as "de-DE".
 */
public final class LocaleFormatter implements Mapper<Locale, String> {

    @Override
    public String apply(final Locale locale) {
        return locale.toLanguageTag();
    }
}
