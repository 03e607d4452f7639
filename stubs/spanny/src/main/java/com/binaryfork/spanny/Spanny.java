/*
 * Stand-in for the Spanny library (com.binaryfork:spanny), which no registry here serves. Written
 * from the app's calls only: a text that spans are set on, with the span flag the app passes.
 */
package com.binaryfork.spanny;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class Spanny extends SpannableStringBuilder {
    /** The flag spans are set with: text typed at either end does not extend them. */
    public int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

    public Spanny(CharSequence text) {
        super(text);
    }
}
