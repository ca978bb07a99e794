/*
 * Turns each emitted item into one styled line: the stock name in the regular typeface and name
 * color, two spaces, then the code at 0.9 scale in the code color. A new builder is made for each
 * item, so nothing carries over between emissions.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.refinement.select.list

import android.text.SpannableStringBuilder
import jp.ne.alravel.sasanqua.extensions.appendPrimaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendSecondaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendStyledText
import simplex.laguna.ui.style.styles.AppTypefaces
import io.reactivex.Observable

fun Observable<RefinementSelectItem>.attributedContentString(
    nameColorResId: Int,
    codeColorResId: Int
): Observable<SpannableStringBuilder> =
    map {
        val builder = SpannableStringBuilder()
        builder.appendStyledText(it.stockInfo.name, AppTypefaces.regularSpec, nameColorResId)
        builder
            .appendPrimaryStyledText("  ", nameColorResId)
            .appendSecondaryStyledText(
                it.stockInfo.code,
                codeColorResId,
                0.9f
            )
        builder
    }
