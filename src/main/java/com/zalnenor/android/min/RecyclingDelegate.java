package com.zalnenor.android.min;

/**
 * Connects a player view with the texture store that keeps its surface texture.
 */
public final class RecyclingDelegate<V extends BaseAdView> {

    public final V view;
    public final TextureStore store;

    public RecyclingDelegate(final V view, final TextureStore store) {
        this.view = view;
        this.store = store;
    }
}
