package jp.ne.alravel.sasanqua.view.extensions

import android.view.ViewManager
import androidx.annotation.StyleRes
import kc.LgView
import simplex.laguna.ui.views.lgView

/** A plain flex container added to this manager, built by [init] first. */
inline fun ViewManager.addLinearView(init: LgView.() -> Unit): LgView = lgView(init = init)

/** The same container under the name the section builders use. */
inline fun ViewManager.layoutByYogaRootLayout(init: LgView.() -> Unit): LgView = lgView(init = init)

/** A full-width container whose children take their colours from the theme [styleResId]. */
fun ViewManager.lgViewWithAppTheme(@StyleRes styleResId: Int, init: LgView.() -> Unit): LgView =
    styledLgView(styleResId) { it.init() }
