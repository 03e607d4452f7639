/*
 * Creates an adaptive icon drawable whose background is the given color drawable and whose
 * foreground is the given layer drawable.
 */
package retrofit2;

import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;

public final class Platform$$ExternalSyntheticApiModelOutline6
{
    public static AdaptiveIconDrawable m(final ColorDrawable colorDrawable, final LayerDrawable layerDrawable) {
        return new AdaptiveIconDrawable(colorDrawable, layerDrawable);
    }
}
