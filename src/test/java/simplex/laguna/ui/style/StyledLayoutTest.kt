package simplex.laguna.ui.style

import android.app.Application
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.initialize.application.ThemeInitializer
import jp.ne.alravel.sasanqua.view.components.helpDialogHeaderView
import kc.LgView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import simplex.laguna.ui.style.styles.AppTypefaces
import simplex.laguna.ui.extensions.getColorFromTheme
import android.view.ContextThemeWrapper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StyledLayoutTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.LGDefaultWhiteTheme)
    private val density = context.resources.displayMetrics.density
    private fun dp(value: Int) = (value * density).toInt()

    @Before
    fun registerStyles() {
        // what the app does at start-up: the class rules ("px-sm", "text-primary", ...) are registered
        ThemeInitializer().initialize(context)
    }

    private fun layOut(parent: ViewGroup, width: Int) {
        parent.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        parent.layout(0, 0, parent.measuredWidth, parent.measuredHeight)
    }

    /** The help dialog header, built by the app's own code, takes its class rules and flex layout. */
    @Test
    fun helpDialogHeaderGetsItsStylesAndLayout() {
        val frame = FrameLayout(context)
        val header = frame.helpDialogHeaderView("Help") { } as LgView
        layOut(frame, 400)

        val closeContainer = header.getChildAt(0) as ViewGroup
        val title = header.getChildAt(1) as TextView

        // text-primary, font-text-bold and text-align-center from the classes; size 6 from the rule
        assertEquals(context.getColorFromTheme(R.attr.lg_color_primary_text), title.currentTextColor)
        assertEquals(AppTypefaces.boldTypeface, title.typeface)
        assertEquals(Gravity.CENTER_HORIZONTAL, title.gravity and Gravity.HORIZONTAL_GRAVITY_MASK)
        assertEquals(context.resources.getDimensionPixelSize(R.dimen.lg_font_size_6).toFloat(), title.textSize)

        // px-sm pt-sm pb-md: 12dp at the sides and the top, 16dp at the bottom, children stacked
        assertEquals(400, header.width)
        assertEquals(dp(12), closeContainer.left)
        assertEquals(dp(12), closeContainer.top)
        assertEquals(400 - 2 * dp(12), title.width)
        assertEquals(closeContainer.bottom, title.top)
        assertEquals(title.bottom + dp(16), header.height)
        // the close icon box keeps its 34dp square at the end of the flex-grow row (items-end)
        val closeIcon = closeContainer.getChildAt(0)
        assertEquals(dp(34), closeIcon.width)
        assertEquals(dp(34), closeIcon.height)
        assertEquals(closeContainer.width, closeIcon.right)
        assertTrue(title.height > 0)
    }

    /** In a combination the later rule wins; a merged block builds on the view's own rule. */
    @Test
    fun rulesMergeInOrder() {
        val label = TextView(context)
        label.setStyleRule(combineRules(styleRule { fontSize = 10; color = 0xFF123456.toInt() }, styleRule { fontSize = 30 }))
        assertEquals(30f, label.textSize)
        label.mergeStyle { fontSize = 20 }
        assertEquals(20f, label.textSize)
        assertEquals(0xFF123456.toInt(), label.currentTextColor)
        label.setStyleRule(null)
        label.applyClasses("text-primary")
        assertEquals(context.getColorFromTheme(R.attr.lg_color_primary_text), label.currentTextColor)
    }
}
