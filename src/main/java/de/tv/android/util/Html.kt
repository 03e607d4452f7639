package de.tv.android.util

import android.text.Spanned
import androidx.core.text.HtmlCompat

/** This string read as HTML, e.g. for links in a text view. */
fun String.asHTML(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
