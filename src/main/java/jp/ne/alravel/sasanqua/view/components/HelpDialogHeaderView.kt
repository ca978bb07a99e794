/*
 * Builds a help dialog header and attaches it to the receiving ViewManager. The header is a
 * full-width root view with padding and a bottom border. It holds a row with the close icon,
 * followed by a title. Each child is created with the root's context and added to the root before
 * the root itself is added to the receiver.
 */
package jp.ne.alravel.sasanqua.view.components

import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import kc.LgView
import kc.ViewStyler
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.LabelStyle
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder

fun ViewManager.helpDialogHeaderView(
    title: String,
    onClickCloseIcon: (View) -> Unit
): View {
    val rootView = LgView(ViewBuilder.getContext(this))
    ViewStyler.of(rootView).fillWidth = true
    rootView.applyStyle(null)
    rootView.applyClasses("px-sm pt-sm pb-md border-b-0.5 border-light")

    val closeContainer = LgView(ViewBuilder.getContext(rootView))
    ViewStyler.of(closeContainer).fillWidth = true
    closeContainer.applyStyle(null)
    closeContainer.applyClasses("flex-grow items-end")
    // The click handler receives the container holding the icon
    closeContainer.closeIcon {
        onClickCloseIcon(closeContainer)
    }
    // Added before the title, so the close row is the root's first child.
    ViewBuilder.addView(rootView, closeContainer)

    // The null entry is passed to combineRules along with LabelStyle.size6. The result is then
    // combined again with the other label rules.
    val sizeRule = combineRules(LabelStyle.size6, null)
    val titleRule = combineRules(
        LabelStyle.fontNormal,
        LabelStyle.size5,
        LabelStyle.defaultText,
        sizeRule
    )
    val titleView = AppCompatTextView(ViewBuilder.getContext(rootView))
    ViewStyler.of(titleView).fillWidth = true
    titleView.applyStyle(titleRule)
    titleView.isHorizontalScrollBarEnabled = false
    titleView.isVerticalScrollBarEnabled = false
    titleView.text = title
    // Applied after titleRule, so these classes are layered on the rule-based style.
    titleView.applyClasses("font-text-bold text-primary flex-grow text-align-center")
    ViewBuilder.addView(rootView, titleView)

    ViewBuilder.addView(this, rootView)
    // Already attached to the receiver by the previous line. The root is returned so the caller
    // can keep a reference to it.
    return rootView
}
