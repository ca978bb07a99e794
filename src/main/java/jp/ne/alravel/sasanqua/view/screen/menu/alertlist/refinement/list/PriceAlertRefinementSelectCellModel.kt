/*
 * Turns each emitted stock item into the styled label text for a selection row: the stock name in
 * bold, two spaces, then the code in a secondary style at slightly reduced opacity.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.refinement.list

import android.text.SpannableStringBuilder
import androidx.core.graphics.ColorUtils
import jp.ne.alravel.sasanqua.extensions.appendPrimaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendSecondaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendStyledText
import simplex.laguna.ui.style.styles.AppTypefaces
import io.reactivex.Observable

internal fun Observable<PriceAlertStockItem>.attributedContentString(
    nameColorResId: Int,
    codeColorResId: Int,
): Observable<SpannableStringBuilder> {
    return map {
        SpannableStringBuilder().apply {
            appendStyledText(
                text = it.stockInfo.name,
                typeface = AppTypefaces.boldTypeface,
                color = nameColorResId,
            )
            // The color parameters are used as color ints. setAlphaComponent replaces the code
            // color's alpha with 229 (0.9 × 255 = 229.5, truncated by toInt).
            appendPrimaryStyledText(
                text = "  ",
                color = nameColorResId,
            ).appendSecondaryStyledText(
                text = it.stockInfo.code,
                color = ColorUtils.setAlphaComponent(codeColorResId, (0.9F * 0xFF).toInt()),
            )
        }
    }
}
