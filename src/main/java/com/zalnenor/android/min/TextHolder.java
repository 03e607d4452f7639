package com.zalnenor.android.min;

/**
 * Holds a text that is read from its supplier each time it is needed.
 */
public final class TextHolder {

    public final Supplier2<String> textSupplier;

    public TextHolder(final Supplier2<String> textSupplier) {
        this.textSupplier = textSupplier;
    }
}
