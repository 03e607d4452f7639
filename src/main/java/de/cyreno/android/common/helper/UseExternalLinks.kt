/*
 * Rewrites the link spans of a text so that a click starts the intent from
 * createExternalLinkIntent instead of URLSpan's own handling. getTransformation copies the text
 * and puts an ExternalLinkSpan in place of each URLSpan, with the same range and flags. The shared
 * instance is built on its first use.
 */
package de.cyreno.android.common.helper

import android.graphics.Rect
import android.text.Spanned
import android.text.SpannableString
import android.text.method.TransformationMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

/**
 * Makes the links of a text view open in an external (custom tab) browser.
 */
class UseExternalLinks : TransformationMethod {

    override fun getTransformation(source: CharSequence?, view: View): CharSequence? {
        // Text without spans has nothing to replace, so it is returned unchanged, and null passes
        // through as null.
        if (source !is Spanned) return source
        // The copy keeps the source's spans untouched.
        val text = SpannableString(source)
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            val flags = text.getSpanFlags(span)
            // The old span is removed first so that each link range keeps only one link span.
            text.removeSpan(span)
            text.setSpan(ExternalLinkSpan(span.url), start, end, flags)
        }
        return text
    }

    override fun onFocusChanged(view: View?, sourceText: CharSequence?, focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {}

    class ExternalLinkSpan(url: String) : URLSpan(url) {
        override fun onClick(widget: View) {
            widget.context.startActivity(createExternalLinkIntent(widget.context, url))
        }
    }

    companion object {
        val instance: UseExternalLinks by lazy { UseExternalLinks() }
    }
}
