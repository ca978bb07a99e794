/*
 * Lays out an order-count row: 32dp tall, 16dp side padding, children centered on the cross axis.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context

import com.facebook.yoga.YogaAlign

import org.jetbrains.anko.dip

import simplex.laguna.ui.style.StyleBuilder

internal object OrderCountRowMergeStyle: (StyleBuilder, Context) -> Unit by { style, context ->
    style.setAlignItems(YogaAlign.CENTER)
    /**
     * dip converts to pixels, e.g. 32dp at density 2.0 gives 64px.
     */
    style.setHeight(context.dip(32))
    style.setPaddingLeft(context.dip(16))
    style.setPaddingRight(context.dip(16))
}
