/*
 * Builds a tappable close button and attaches it to the receiver. It creates a 34dp ripple frame
 * that centers a 32dp image taken from the lg_close_gray theme attribute, and then returns the
 * frame. A click on the frame passes the frame itself to the callback.
 */
package jp.ne.alravel.sasanqua.view.components

import android.view.View
import android.view.ViewManager
import android.widget.ImageView
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import jp.ne.alravel.sasanqua.R
import kc.yogaNode as lg
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.getResIdFromTheme2
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.utils.onExclusiveClick
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.MaskedRippleFrameLayout

/**
 * 閉じるシンボルのアイコン。
 */
fun ViewManager.closeIcon(block: (View) -> Unit): MaskedRippleFrameLayout {
    val container = MaskedRippleFrameLayout(ViewBuilder.getContext(this))
    container.lg.isClipChildren(true)
    container.applyStyle(null)
    container.applyClasses("items-center justify-center")
    // The frame is 34dp and the image is 32dp, so the centering classes leave a 1dp margin on each
    // side, since (34 - 32) / 2 = 1.
    container.mergeStyle { width = it.dip(34); height = it.dip(34) }
    val icon = ImageViewWrapper(ViewBuilder.getContext(container), ImageViewModel(), ImageView.ScaleType.FIT_CENTER)
    icon.lg.isClipChildren(true)
    icon.applyStyle(null)
    icon.mergeStyle { width = it.dip(32); height = it.dip(32) }
    // The image resource is read from the current theme when the button is built, so it follows
    // whatever the context's theme defines for lg_close_gray.
    onNextOptional(icon.vm.imageResource, getResIdFromTheme2(icon.context, R.attr.lg_close_gray))
    ViewBuilder.addView(container, icon)
    // The callback receives the clicked frame, not the inner image view.
    container.onExclusiveClick { block(it) }
    ViewBuilder.addView(this, container)
    return container
}
