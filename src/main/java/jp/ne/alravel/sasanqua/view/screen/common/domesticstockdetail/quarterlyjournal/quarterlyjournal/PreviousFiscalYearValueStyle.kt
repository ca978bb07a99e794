/*
 * Stateless value-cell style with the same settings as the detail-cell style: grow 3, content at
 * the end and vertically centred.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

/**
 * 比較対象決算情報の行の右寄せセル のスタイルクラス。
 */
internal object PreviousFiscalYearValueStyle : (StyleBuilder, Context) -> Unit {

    override fun invoke(styleBuilder: StyleBuilder, context: Context) {
        // Spare width is shared by grow ratio: against one grow-4 sibling, this cell takes 3/7.
        styleBuilder.flexGrow = 3f
        styleBuilder.gravity = Gravity.END or Gravity.CENTER_VERTICAL
    }
}
