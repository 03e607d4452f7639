/*
 * Hides the soft keyboard for the window that the paired view belongs to, using the paired
 * InputMethodManager; passing 0 means no extra hide flags.
 */
package de.cyreno.android.common.support.feedback;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.util.Pair;

import java8.util.function.Consumer;

public final class FeedbackSoftInputHider implements Consumer<Pair<View, InputMethodManager>> {

    @SuppressWarnings("Convert2Lambda")
    @Override
    public void accept(final Pair<View, InputMethodManager> pair) {
        pair.second.hideSoftInputFromWindow(pair.first.getWindowToken(), 0);
    }
}
