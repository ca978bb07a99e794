package jp.ne.alravel.sasanqua.app

import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import jp.ne.alravel.sasanqua.view.screen.prelogin.PreLoginFragment
import simplex.laguna.ui.views.ObservableScrollView
import kotlin.math.roundToInt

@RunWith(RobolectricTestRunner::class)
class LauncherLayoutTest {

    private fun View.frame() = listOf(left, top, width, height)

    @Test
    fun theSplashCentresTheLogoAboveTheFooterThroughTheFlexLayout() {
        AppLauncher.giveNativeLibraryDir()
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).create().get()
        val root = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        root.measure(
            MeasureSpec.makeMeasureSpec(360, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(640, MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 360, 640)
        val dp = activity.resources.displayMetrics.density
        fun px(value: Int) = (value * dp).toInt()

        val background = root.getChildAt(0)
        val foregroundLayout = root.getChildAt(1) as ViewGroup
        val logo = foregroundLayout.getChildAt(0)
        val footer = root.getChildAt(2)
        // The background is absolute on all four edges, so it covers the whole root.
        assertEquals(listOf(0, 0, 360, 640), background.frame())
        // Its image, grown in its container, fills it; so does the logo's.
        assertEquals(listOf(0, 0, 360, 640), (background as ViewGroup).getChildAt(0).frame())
        // The footer is 60dp high with 16dp side margins and 12dp below it.
        assertEquals(listOf(px(16), 640 - px(12) - px(60), 360 - 2 * px(16), px(60)), footer.frame())
        // The foreground grows into the height the footer leaves, and centres the 181x32dp logo.
        val above = 640 - px(12) - px(60)
        assertEquals(listOf(0, 0, 360, above), foregroundLayout.frame())
        assertEquals(listOf(((360 - px(181)) / 2f).roundToInt(), ((above - px(32)) / 2f).roundToInt(), px(181), px(32)), logo.frame())
        assertEquals(listOf(0, 0, px(181), px(32)), (logo as ViewGroup).getChildAt(0).frame())
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    fun thePreLoginBodyFillsItsScrollAreaToTheBottom() {
        AppLauncher.startServer()
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        AppLauncher.idleUntil {
            AppLauncher.shownFragments(activity.supportFragmentManager).any { it is PreLoginFragment && it.isResumed }
        }
        val scroll = AppSignIn.views(activity.window.decorView).filterIsInstance<ObservableScrollView>().first()
        // The login body's colour reaches the scroll area's bottom: no white band below it.
        assertEquals(scroll.height, scroll.getChildAt(0).height)
    }
}
