/*
 * Stateless style for a right-aligned comparison-period cell that gives it a flex grow of 3 and
 * places its content at the end, vertically centred.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

/**
 * 比較対象決算情報の行の右寄せセル のスタイルクラス。
 */
internal object PreviousFiscalYearDetailStyle : (StyleBuilder, Context) -> Unit {

    override fun invoke(styleBuilder: StyleBuilder, context: Context) {
        // Grow only shares out spare space: beside a grow-4 cell, 70px spare gives this cell 30px.
        styleBuilder.flexGrow = 3f
        // END handles the horizontal axis and CENTER_VERTICAL the vertical one, so OR-ing them
        // sets both.
        styleBuilder.gravity = Gravity.END or Gravity.CENTER_VERTICAL
    }
}
