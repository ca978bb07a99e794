/*
 * Builds an LgView themed by styleResId, makes it full width and applies the default style. It
 * then runs init on the view and only afterwards attaches it to this ViewManager through Anko,
 * returning the view.
 */
package jp.ne.alravel.sasanqua.view.extensions

import android.view.ContextThemeWrapper
import android.view.ViewManager
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import simplex.laguna.ui.style.applyDefaultStyle
import kc.LgView
import kc.yogaNode as yogaStyle

fun ViewManager.styledLgView(
    styleResId: Int,
    init: (view: LgView) -> Unit
): LgView {
    val context = ViewBuilder.contextOf(this)
    return LgView(ContextThemeWrapper(context, styleResId)).apply {
        yogaStyle.fullWidth = true
        applyDefaultStyle(null)
    }.also {
        init(it)
        ViewBuilder.addTo(this, it)
    }
}
