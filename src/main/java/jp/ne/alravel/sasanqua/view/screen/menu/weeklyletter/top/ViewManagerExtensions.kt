/*
 * Builds a frame layout themed by the given style resource, enables its styler, applies a style
 * rule, runs the caller's setup block and then attaches the layout to the receiving view manager,
 * returning it.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.top

import android.view.ContextThemeWrapper
import android.view.ViewManager
import androidx.annotation.StyleRes
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styles.ViewStyle
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.StyledFrameLayout
import kc.ViewStyler

fun ViewManager.lgDoLayoutWithAppTheme(
    @StyleRes themeResId: Int,
    rule: StyleRule = ViewStyle.instance.fragmentContainer,
    init: StyledFrameLayout.() -> Unit
): StyledFrameLayout {
    val context = ViewBuilder.contextOf(this)
    // Wrapping the context makes the theme apply to this layout and every view created inside it.
    val layout = StyledFrameLayout(ContextThemeWrapper(context, themeResId))
    ViewStyler.of(layout).setEnabled(true)
    layout.applyStyle(rule)
    layout.init()
    ViewBuilder.addView(this, layout)
    return layout
}
