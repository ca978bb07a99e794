/*
 * Style function that sets the wrapped TextView's text alignment directly, leaving the
 * StyleBuilder and Context it receives untouched.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal

import android.content.Context
import android.view.View
import android.widget.TextView
import simplex.laguna.ui.style.StyleBuilder

/**
 * 役員情報ラベル のスタイルクラス。
 */
internal class OfficerInfoLabelStyle(
    private val label: TextView
) : (StyleBuilder, Context) -> Unit {
    override fun invoke(styleBuilder: StyleBuilder, context: Context) {
        // Start alignment follows the text direction, so right-to-left text lines up on the right.
        label.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
    }
}
