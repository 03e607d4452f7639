package de.cyreno.liveevents

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import de.cyreno.android.common.ui.activities.AppStartActivity
import de.cyreno.em2016.R
import de.cyreno.liveevents.activities.TALMainActivity
import de.cyreno.stubs.backend.BackendStandIn
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** Runs the app under Robolectric as the launcher starts it, against the backend stand-in. */
object AppRun {
    /** The stand-in's state folder: what it received (support messages, tracking events), one per JVM. */
    val backendState: File by lazy { Files.createTempDirectory("backend-state").toFile() }

    /** Before the app is created (a class's @BeforeClass), so that its start reaches the stand-in. */
    fun startBackend(): BackendStandIn =
        BackendStandIn.start(System.getProperty("backend.port")!!.toInt(), File("stubs/backend/data"), backendState)

    fun launcherIntent(): Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClass(RuntimeEnvironment.getApplication(), AppStartActivity::class.java)

    /** The user answered the consent form before (accepted), so the paywall lets the app start through. */
    fun consentGiven() {
        RuntimeEnvironment.getApplication().getSharedPreferences("ump_consent", 0).edit().putBoolean("accepted", true).commit()
    }

    /** Lets the main looper run (with its clock) until [done] gives a value. */
    fun <T> waitFor(what: String, timeoutMs: Long = 30000, done: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            done()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * The row at [position] of [list] once it shows, scrolled to again while it is off screen: an ad row above it may
     * still take or give back its height.
     */
    fun rowOnScreen(what: String, list: RecyclerView, position: Int): View =
        waitFor(what) { list.findViewHolderForAdapterPosition(position)?.itemView ?: null.also { list.scrollToPosition(position) } }

    /** Waits until the started app start finishes and returns the intents that it opens. */
    fun finish(start: AppStartActivity): List<Intent> {
        waitFor("the app start to finish") { start.isFinishing.takeIf { it } }
        // Robolectric hands the started intents back latest first
        return generateSequence { shadowOf(start).nextStartedActivity }.toList().asReversed()
    }

    private var started: android.app.Application? = null

    /**
     * Starts the app's process (once per application) as the system does: Robolectric creates no content providers, so the
     * manifest's androidx.startup provider (the process lifecycle, which the app start's plan check
     * observes) is built here before the first screen.
     */
    fun startProcess() {
        val app = RuntimeEnvironment.getApplication()
        if (app === started) return
        started = app
        val info = app.packageManager.getProviderInfo(ComponentName(app, InitializationProvider::class.java), PackageManager.GET_META_DATA)
        Robolectric.buildContentProvider(InitializationProvider::class.java).create(info)
        // The process lifecycle is one per process: an earlier test of the run attached it to that
        // test's application and counted that test's screens, so it starts over and is attached to
        // this one as in a new process (else it stays below STARTED, and what observes it waits).
        val owner = ProcessLifecycleOwner.get()
        mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true).forEach { (field, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(field).apply { isAccessible = true }.set(owner, value)
        }
        ProcessLifecycleOwner::class.java.getMethod("attach\$lifecycle_process_release", Context::class.java).invoke(owner, app)
        // So does the view models' factory, which keeps the application that it was first made for.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /** A finger's tap on the middle of [view] where it shows: the touch reaches whatever the screen shows on top there. */
    fun tap(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun launch(intent: Intent = launcherIntent()): AppStartActivity {
        startProcess()
        return Robolectric.buildActivity(AppStartActivity::class.java, intent).setup().get()
    }

    fun appStart(intent: Intent = launcherIntent()): List<Intent> = finish(launch(intent))

    fun <A : Activity> open(intent: Intent, activityClass: Class<A>): A =
        Robolectric.buildActivity(activityClass, intent).setup().get()

    /** The main screen as the launcher reaches it. */
    fun mainScreen(): TALMainActivity {
        consentGiven()
        return open(appStart().first(), TALMainActivity::class.java)
    }
}

/**
 * A test of the whole app: the manifest's application, with the backend stand-in started before it is
 * created (its start chain reaches the backend from onCreate).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TALApplication::class)
abstract class WholeAppTest {
    companion object {
        /** What the stand-in holds and received (its records). */
        @JvmStatic protected lateinit var backend: BackendStandIn

        @BeforeClass @JvmStatic fun startBackend() { backend = AppRun.startBackend() }
        @AfterClass @JvmStatic fun stopBackend() = backend.stop()

        /** The stand-in restarts and so forgets its sessions, as a backend does whose sessions expired. */
        @JvmStatic protected fun restartBackend() { backend.stop(); backend = AppRun.startBackend() }
    }

    protected val app = RuntimeEnvironment.getApplication()
}
