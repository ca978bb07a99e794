package jp.ne.alravel.sasanqua.view.extensions

import android.view.ViewManager
import android.widget.Button
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.ProjectViewStyle
import kc.ViewStyler
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.views.FlexRowView

/**
 * Adds a screen's footer bar: one button across the bar, showing title in the footer button
 * style with rule merged on top. init runs on the button before the bar is attached; the button
 * is returned.
 */
fun ViewManager.layoutFooterButtonBar(
    title: String,
    rule: StyleRule?,
    init: Button.() -> Unit = {}
): Button {
    val bar = FlexRowView(AnkoInternals.getContext(this))
    ViewStyler.of(bar).setEnabled(true)
    bar.applyStyleRule(ProjectViewStyle.footerViewStyle)

    val button = Button(AnkoInternals.getContext(bar))
    ViewStyler.of(button).setEnabled(true)
    button.applyStyleRule(combineRules(ProjectButtonStyle.footerButtonPrimary, rule))
    // Keeps the title as written instead of the platform's all-caps.
    button.transformationMethod = null
    button.text = title
    button.setFlexGrow()
    button.init()
    AnkoInternals.addView(bar, button)
    AnkoInternals.addView(this, bar)
    return button
}
