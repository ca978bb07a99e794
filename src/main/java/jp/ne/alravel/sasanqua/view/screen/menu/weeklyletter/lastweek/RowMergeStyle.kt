/*
 * Lays out a 32dp row that fills its parent and spreads children edge to edge.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify

import org.jetbrains.anko.dip

import simplex.laguna.ui.style.StyleBuilder

internal object RowMergeStyle: (StyleBuilder, Context) -> Unit by { style, context ->
    style.setAlignItems(YogaAlign.CENTER)
    /**
     * SPACE_BETWEEN leaves no gap at the ends; spare space goes between children.
     */
    style.setJustifyContent(YogaJustify.SPACE_BETWEEN)
    style.setHeight(context.dip(32))
    style.setFlexGrow(1f)
    style.setPaddingLeft(context.dip(16))
    style.setPaddingRight(context.dip(16))
}
