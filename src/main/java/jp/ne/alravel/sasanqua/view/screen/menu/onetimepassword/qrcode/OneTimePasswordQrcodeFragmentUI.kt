/*
 * Builds the fragment's view as one empty styled frame layout. The layout is enabled, given the
 * plain view style rule and attached to the Anko context it was created from.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.qrcode

import android.view.View
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styles.ViewStyle
import kc.StyledFrameLayout
import kc.ViewStyler
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder

class OneTimePasswordQrcodeFragmentUI : LifecycleDisposables() {
    override fun createView(ui: UiContext<Any>): View {
        val rule: StyleRule = ViewStyle.rule
        return StyledFrameLayout(ViewBuilder.contextOf(ui)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(rule)
            ViewBuilder.attachTo(ui, this)
        }
    }
}
