/*
 * Sets an AdaptiveIconDrawable's bounds to a rectangle anchored at the origin, with width i and
 * height i2.
 */
package de.cyreno.android.common.helper.images;

import android.graphics.drawable.AdaptiveIconDrawable;

public final /* synthetic */ class ImageUtil$$ExternalSyntheticApiModelOutline1 {
    public static /* synthetic */ void setAdaptiveIconBounds(AdaptiveIconDrawable adaptiveIconDrawable, int i, int i2) {
        adaptiveIconDrawable.setBounds(0, 0, i, i2);
    }
}
