/*
 * Style that gives a 6 dp right margin, converted to pixels with the wrapped view's context; at a
 * density of 3.0 that is about 18 px.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info

import android.content.Context

import org.jetbrains.anko.DimensionUtils

import kc.LgView

import simplex.laguna.ui.style.StyleBuilder

internal class ViewMarginRightStyle(private val lgView: LgView) : (StyleBuilder, Context) -> Unit {
    override fun invoke(mergeStyle: StyleBuilder, context: Context) {
        mergeStyle.setMarginRight(DimensionUtils.dpToPx(lgView.context, 6))
    }
}
