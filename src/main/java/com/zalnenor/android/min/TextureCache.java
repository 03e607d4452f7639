/*
 * Holds one lazily created instance whose set of player views is ordered by visible area
 * percentage, largest first. When the set reports a player, the instance restores that player's
 * cached surface texture.
 */
package com.zalnenor.android.min;

import android.graphics.SurfaceTexture;

import java.util.Objects;

public final class TextureCache {
	public static TextureCache instance;

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static TextureCache getInstance() {
		if (instance == null) {
			instance = new TextureCache();
		}
		return instance;
	}

	public final SortedObservableSet<Float, FeedAdPlayerView> players = new SortedObservableSet<>(
			g -> g.getVisibleAreaPercentage(),
			(a, b) -> b.compareTo(a)
	);

	public TextureCache() {
		// Re-attaches the player's cached surface texture if its view no longer holds it.
		players.addListener(d -> {
			Objects.toString(d != null ? d.getTag() : "null");
			if (d == null) return;
			RecyclingDelegate recycler = d.recyclingDelegate;
			CachedTexture cachedTexture = recycler.store.lookup(recycler.view);
			if (cachedTexture != null) {
				SurfaceTexture surfaceTexture = recycler.view.getTextureView().getSurfaceTexture();
				if (cachedTexture.surfaceTexture != surfaceTexture) {
					recycler.view.getTextureView().setSurfaceTexture(cachedTexture.surfaceTexture);
				}
			}
		});
	}
}
