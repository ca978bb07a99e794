/*
 * Maps each holding item to a fresh spannable: the name in bold in the first color, two spaces,
 * then the code in secondary style in the second color with factor 0.9f.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.foreignstock.list

import android.text.SpannableStringBuilder
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.extensions.appendSecondaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendStyledText
import jp.ne.alravel.sasanqua.extensions.appendText
import simplex.laguna.ui.style.styles.AppTypefaces

/**
 * The cell passes resolved theme colors, from getColorFromTheme, as both arguments.
 */
internal fun Observable<ForeignStockHoldingItem>.attributedContentString(nameColorResId: Int, codeColorResId: Int): Observable<SpannableStringBuilder> {
    return map {
        SpannableStringBuilder().apply {
            appendStyledText(it.data.name, AppTypefaces.boldTypeface, nameColorResId)
                    .appendText("  ", nameColorResId)
                    .appendSecondaryStyledText(it.data.code, codeColorResId, 0.9f)
        }
    }
}
