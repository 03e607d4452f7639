package de.cyreno.android.common.ads.config;

import androidx.annotation.Nullable;

/**
 * An ad config modifier that keeps its listener in a field.
 */
public abstract class DefaultAdConfigModifier implements AdConfigModifier {
	@Nullable
	public OnConfigChangedListener onConfigChangedListener;

	@Nullable
	@Override
	public OnConfigChangedListener getOnConfigChangedListener() {
		return onConfigChangedListener;
	}

	@Override
	public void setOnConfigChangedListener(@Nullable final OnConfigChangedListener listener) {
		this.onConfigChangedListener = listener;
	}
}
