package com.dorvarex.datinglive

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import java.io.File

/**
 * The start: Robolectric hosts the app. The manifest's application is created, the launcher
 * Activity is started, and each Activity reached is printed and drawn to
 * target/screens/NAME.png. Run with `mvn -B test-compile surefire:test -Dtest=AppStart`.
 * The application's LooperCrashCatcher loops on the main looper, so the main looper runs on its
 * own thread (INSTRUMENTATION_TEST) and Activities are driven there through [onMain]; the other
 * tests keep a plain Application (robolectric.properties).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DatingLiveApplication::class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        var intent: Intent? = Intent(Intent.ACTION_MAIN).setClassName("com.dorvarex.datinglive", "com.dorvarex.datinglive.LauncherActivity")
        var hops = 0
        // The loop follows at most five hops, so a redirect cycle between Activities cannot run
        // forever.
        while (intent != null && hops++ < 5) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            // The intent is copied to a val because the lambda needs a non-null Intent and a
            // captured var loses its smart cast.
            val next = intent
            val activity = onMain { Robolectric.buildActivity(type, next).setup().get() }
            // Queued main-thread work finishes before the screen is printed and drawn.
            InstrumentationRegistry.getInstrumentation().waitForIdleSync()
            println("Activity reached: ${type.name}")
            onMain { save(activity) }
            intent = shadowOf(activity).nextStartedActivity
        }
    }

    private fun save(activity: Activity) {
        val view = activity.window.decorView
        // A window that is not laid out has width 0, and Bitmap.createBitmap throws on a zero
        // size, so nothing is drawn for it.
        if (view.width == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/${activity.javaClass.simpleName}.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/** Runs [block] on the main looper's thread and returns its result. */
fun <T> onMain(block: () -> T): T {
    var result: Result<T>? = null
    // runOnMainSync blocks until the block has run, so result is set. A thrown exception is
    // carried in the Result and rethrown on the test thread, which fails the test.
    InstrumentationRegistry.getInstrumentation().runOnMainSync { result = runCatching(block) }
    return result!!.getOrThrow()
}
