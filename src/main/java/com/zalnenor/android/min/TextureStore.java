package com.zalnenor.android.min;

import java.util.WeakHashMap;

/**
 * The surface textures of the player views, so a view that is detached and attached again (as in
 * a scrolling list) keeps its picture. Views are held weakly.
 */
public final class TextureStore {

    public static TextureStore instance;

    public final WeakHashMap<BaseAdView, CachedTexture> textures = new WeakHashMap<>();

    public static synchronized TextureStore getInstance() {
        if (instance == null) {
            instance = new TextureStore();
        }
        return instance;
    }

    public CachedTexture lookup(final BaseAdView view) {
        return textures.get(view);
    }

    public void put(final BaseAdView view, final CachedTexture texture) {
        textures.put(view, texture);
    }
}
