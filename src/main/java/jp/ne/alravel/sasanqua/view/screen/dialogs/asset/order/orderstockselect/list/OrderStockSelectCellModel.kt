/*
 * Turns each stock-selection item into styled row text: the bold name, a two-space gap, then the
 * code, each colored with the given resource.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order.orderstockselect.list

import android.text.SpannableStringBuilder
import jp.ne.alravel.sasanqua.extensions.appendPrimaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendSecondaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendStyledText
import simplex.laguna.ui.style.styles.AppTypefaces
import io.reactivex.Observable

// Maps each item to its stock name followed by its code.
fun Observable<OrderStockSelectItem>.attributedContentString(
    nameColorResId: Int,
    codeColorResId: Int
): Observable<SpannableStringBuilder> {
    // A fresh builder is made for every emitted item, so no text or spans carry over between rows.
    return map { item ->
        val builder = SpannableStringBuilder()
        builder.appendStyledText(
            item.data.name,
            AppTypefaces.getBoldTypeface(),
            nameColorResId
        )
        // The gap takes the name's color.
        builder.appendPrimaryStyledText("  ", nameColorResId)
            .appendSecondaryStyledText(item.data.code, codeColorResId, 0.9f)
        // The builder is the lambda's last expression, so it becomes the mapped value.
        builder
    }
}
