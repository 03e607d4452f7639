/*
 * Turns a loaded channel logo into a launcher icon and asks the launcher to pin a shortcut that
 * reopens the app on the live stream deep link with that channel selected. The fragment hands an
 * instance to the image loader. onLoadingComplete does nothing unless the fragment is still
 * resumed and attached, so a logo that arrives after the user has left is dropped. On Android O
 * and later the logo is scaled into an adaptive icon over the list background color. On older
 * versions it sits on a rounded square of that color, and a snackbar confirms the request.
 */
package de.cyreno.android.common.livetv.ui.overview

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import de.tv.android.util.DimensionsKt
import com.google.android.material.snackbar.Snackbar
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
import de.cyreno.android.api.models.Channel
import de.cyreno.android.common.helper.images.ImageUtil
import de.cyreno.android.common.ui.activities.AppStartActivity
import de.cyreno.em2016.R
import java.util.Arrays

class ShortcutIconLoadingListener(
    private val fragment: LiveTvOverviewFragment,
    private val channel: Channel
) : SimpleImageLoadingListener() {
    override fun onLoadingComplete(imageUri: String?, view: View?, bitmap: Bitmap) {
        val context = fragment.activity
        if (!fragment.isResumed || context == null) {
            return
        }
        val backgroundColor: Int = ContextCompat.getColor(context, R.color.listBackground)

        val icon: IconCompat
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Adaptive icon: 108dp canvas with the logo scaled into the central 42dp
            val iconSizePx = DimensionsKt.getPx(108)
            val iconContentSizePx = DimensionsKt.getPx(42)

            val backgroundDrawable: ColorDrawable = ColorDrawable(backgroundColor)

            fun colorDrawable(color: Int): ShapeDrawable {
                return ShapeDrawable(RectShape()).apply {
                    intrinsicHeight = iconSizePx
                    intrinsicWidth = iconSizePx
                    paint.color = color
                }
            }

            fun deprecatedImageDrawable(bitmap: Bitmap): Drawable {
                return BitmapDrawable(
                    context.resources,
                    ImageUtil.scaleInBounds(iconContentSizePx, bitmap)
                ).apply {
                    gravity = Gravity.CENTER
                }
            }

            // The transparent full-size layer gives the foreground a 108dp intrinsic size, and the
            // logo layer's centered gravity places it in the middle of that area.
            val imageDrawable =
                LayerDrawable(arrayOf(colorDrawable(Color.TRANSPARENT), deprecatedImageDrawable(bitmap)))

            val adaptiveIcon = AdaptiveIconDrawable(backgroundDrawable, imageDrawable).apply {
                // Bounds must be set before draw, because a drawable paints only inside its bounds
                // and would draw nothing with empty ones.
                setBounds(0, 0, iconSizePx, iconSizePx)
            }
            icon = Bitmap.createBitmap(iconSizePx, iconSizePx, Bitmap.Config.ARGB_8888).also {
                val canvas = Canvas(it)
                adaptiveIcon.draw(canvas)
            }.let {
                // Marked as adaptive so the launcher applies its own mask shape to the full 108dp
                // bitmap.
                IconCompat.createWithAdaptiveBitmap(it)
            }
        } else {
            // Before O the icon is 48dp, the logo is scaled to fit 32dp in its center, and the
            // corners are rounded by 8dp.
            val iconSize = DimensionsKt.getPx(48)
            val iconPadding = DimensionsKt.getPx(32)
            val cornerRadius = DimensionsKt.getPx(8)

            fun roundedRectDrawable(): Drawable {
                // RoundRectShape takes an x and y radius for each of the four corners, so all
                // eight values get the same radius.
                val radius = FloatArray(8)
                Arrays.fill(radius, cornerRadius.toFloat())
                // The null inset and inner radii make the shape a solid rounded rectangle.
                return ShapeDrawable(RoundRectShape(radius, null, null)).also {
                    it.intrinsicHeight = iconSize
                    it.intrinsicWidth = iconSize
                    it.paint.color = backgroundColor
                }
            }

            fun deprecatedImageDrawable(bitmap: Bitmap): Drawable =
                BitmapDrawable(
                    context.resources,
                    ImageUtil.scaleInBounds(iconPadding, bitmap)
                ).apply {
                    gravity = Gravity.CENTER
                }

            val iconDrawable = LayerDrawable(arrayOf(roundedRectDrawable(), deprecatedImageDrawable(bitmap))).apply {
                setBounds(0, 0, iconSize, iconSize)
            }

            icon = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888).also {
                val canvas = Canvas(it)
                iconDrawable.draw(canvas)
            }.let {
                IconCompat.createWithBitmap(it)
            }
        }

        val target: Intent = AppStartActivity.createIntent(
            context,
            context.getString(R.string.deeplink_target_live_stream),
            -1
        ).apply {
            // The shortcut starts from the launcher, outside any task, so it needs a new task.
            // Clearing the task makes the app open fresh on the deep link.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("selectedChannelId", channel.id)
            // Shortcut intents must carry an action, or building the shortcut fails.
            action = Intent.ACTION_VIEW
        }

        // The id depends only on the channel, so pinning the same channel twice refers to the same
        // shortcut id.
        val shortcut = ShortcutInfoCompat.Builder(context, "channel_shortcut:" + channel.id)
            .setShortLabel(channel.name)
            .setIntent(target)
            .setIcon(icon)
            .build()
        // No callback is passed, so the code is never told whether the user accepted the pin.
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)

        // Before Android O the launcher gives no feedback of its own
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Uses the fragment's binding, which is set by now because the fragment was checked to
            // be resumed.
            val coordinatorLayout = fragment.binding.coordinatorLayout
            Snackbar.make(coordinatorLayout, R.string.livetv_shortcut_created, Snackbar.LENGTH_LONG).show()
        }
    }
}
