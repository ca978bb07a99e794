package jp.ne.alravel.sasanqua.app

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import jp.ne.alravel.sasanqua.view.screen.prelogin.PreLoginFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the program and writes what its first screen shows: a PNG of the window and a text dump
 * of its views, to the folder the "sasanqua.start.out" property names (target/start by default).
 * Not part of the test run; started on its own with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        AppLauncher.startServer()
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        AppLauncher.idleUntil {
            AppLauncher.shownFragments(activity.supportFragmentManager).any { it is PreLoginFragment && it.isResumed }
        }

        val out = File(System.getProperty("sasanqua.start.out") ?: "target/start").apply { mkdirs() }
        val window = activity.window.decorView
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        File(out, "first-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val screens = AppLauncher.shownFragments(activity.supportFragmentManager).joinToString { it.javaClass.simpleName }
        File(out, "first-screen.txt").writeText("fragments: $screens\n" + AppLauncher.dumpViews(window))
        println("first screen written to ${out.absolutePath}")
    }
}
