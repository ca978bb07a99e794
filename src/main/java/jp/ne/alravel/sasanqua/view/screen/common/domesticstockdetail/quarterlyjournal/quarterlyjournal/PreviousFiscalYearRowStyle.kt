/*
 * Stateless style that sets only a flex grow of 4 on a comparison-period row.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

/**
 * 比較対象決算情報の行 のスタイルクラス。
 */
internal object PreviousFiscalYearRowStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(styleBuilder: StyleBuilder, context: Context) {
        // The grow value is weighed against the sibling items' grow values.
        styleBuilder.flexGrow = 4f
    }
}
