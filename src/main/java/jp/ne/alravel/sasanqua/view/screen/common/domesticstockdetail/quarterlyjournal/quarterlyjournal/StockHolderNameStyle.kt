/*
 * Stateless style for a shareholder-name cell that sets a flex grow of 4 and vertical centring
 * only.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

/**
 * 株主名 のスタイルクラス。
 */
internal object StockHolderNameStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(styleBuilder: StyleBuilder, context: Context) {
        styleBuilder.flexGrow = 4f
        // No horizontal flag is set, so the default horizontal placement stays.
        styleBuilder.gravity = Gravity.CENTER_VERTICAL
    }
}
