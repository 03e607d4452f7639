/*
 * Builds localized text from resources. It gives a duration with the right plural form, such as a
 * number of days or weeks. It also turns an ISO language code into a readable name, with special
 * codes mapped to fixed labels.
 */
package de.cyreno.android.common.helper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import de.cyreno.em2016.R;

import java.util.Locale;

public final class StringUtil {
    @NonNull
    public static String formatTimePeriod(@NonNull final Context context, int durationValue, String durationType) {
        final int stringResource;
        // The literal is compared first, so a null type does not throw and, like any unknown type,
        // yields the empty string.
        if("d".equals(durationType)) {
            stringResource = R.plurals.day_with_value;
        } else if("w".equals(durationType)) {
            stringResource = R.plurals.week_with_value;
        } else if("m".equals(durationType)) {
            stringResource = R.plurals.month_with_value;
        } else if("y".equals(durationType)) {
            stringResource = R.plurals.year_with_value;
        } else {
            stringResource = 0;
        }

        if(stringResource == 0) return "";
        // The value both picks the plural form and fills the placeholder; for example, 3 with "w"
        // gives the week plural for the quantity 3.
        return context.getResources().getQuantityString(stringResource, durationValue, durationValue);
    }

    /**
     * Get the human readable name of a language via the language code.
     *
     * @param langCode String:
     *  3 Char (ISO 639-2) for some special or regional language
     *  or 2 Char (ISO 639-1) for all other languages
     */
    @Deprecated
    @NonNull
    public static String languageCodeToName(@NonNull final FragmentActivity context, @NonNull final String langCode) {
        // Lowercasing with Locale.ROOT keeps the switch independent of the device locale.
        final String languageCode = langCode.toLowerCase(Locale.ROOT);
        switch(languageCode) {
            case "mis":
                return context.getString(R.string.label_track_language_misc);
            case "mul":
                return context.getString(R.string.label_track_language_multiple);
            case "qaa":
            case "qtz":
                return context.getString(R.string.label_track_language_regional, languageCode.toUpperCase());
            default:
                try {
                    // Other codes go through Locale and are named in the device's default
                    // language; if that throws, the lowercased code is returned.
                    return new Locale(languageCode).getDisplayLanguage(Locale.getDefault());
                } catch (final Exception e) {
                    return languageCode;
                }
        }
    }
}
