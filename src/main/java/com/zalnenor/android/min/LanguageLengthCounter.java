/*
 * Bundles small helpers: a StringBuilder append helper, a supplier of the constant -1L, a text
 * length counter that accepts null, and a cast-track filter that keeps tracks with a language.
 */
package com.zalnenor.android.min;

import android.text.Editable;
import android.text.TextUtils;

import com.google.android.material.textfield.TextInputLayout;

import de.tv.android.cast.CastTrack;

import java8.util.function.Predicate;

public final class LanguageLengthCounter implements Supplier2, TextInputLayout.LengthCounter, Predicate {

    public static String appendWithChar(StringBuilder sb, String str, char c) {
        sb.append(str);
        sb.append(c);
        // Returns the whole builder content, not just the appended part: with "ab" already
        // present, appending "c" and ',' returns "abc,".
        return sb.toString();
    }

    @Override
    public final Object get() {
        return -1L;
    }

    @Override
    public int countLength(Editable editable) {
        return editable != null ? editable.length() : 0;
    }

    @Override
    public final boolean test(Object value) {
        CastTrack track = (CastTrack) value;
        return !TextUtils.isEmpty(track.getLanguage());
    }
}
