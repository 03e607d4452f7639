package de.cyreno.liveevents

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import de.cyreno.android.common.ui.activities.NavigationFragmentActivity
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (not part of `mvn test`): starts the backend stand-in, starts the app
 * from its launcher activity, waits for the main screen with its data and writes a PNG of it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class LauncherScreenshot : WholeAppTest() {
    @Test
    fun startApp() {
        run {
            val main = AppRun.mainScreen()
            AppRun.waitFor("the main screen's list", 20000) {
                main.findViewById<android.view.ViewGroup>(de.cyreno.em2016.R.id.fragmentContainer)
                    .findList()?.adapter?.itemCount?.takeIf { it > 0 }
            }
            val root = main.window.decorView
            val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            val dir = File(System.getProperty("screenshot.dir", "target/screenshots")).apply { mkdirs() }
            val out = File(dir, "main.png")
            out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("main screen: ${out.absolutePath}")
        }
    }
}

fun android.view.View.findList(): RecyclerView? = when (this) {
    is RecyclerView -> this
    is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findList() }
    else -> null
}
