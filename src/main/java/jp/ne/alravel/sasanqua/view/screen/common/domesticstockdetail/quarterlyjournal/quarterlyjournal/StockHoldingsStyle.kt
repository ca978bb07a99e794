/*
 * Stateless style for a shareholding-count cell: grow 3, with content at the end and vertically
 * centred.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

/**
 * 保有株数 のスタイルクラス。
 */
internal object StockHoldingsStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(styleBuilder: StyleBuilder, context: Context) {
        // Next to a grow-4 name cell, 70px of spare width splits 40px to 30px.
        styleBuilder.flexGrow = 3f
        styleBuilder.gravity = Gravity.END or Gravity.CENTER_VERTICAL
    }
}
