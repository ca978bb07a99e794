/*
 * Gives the alert-edit dialog's pixel height from the latest stock price: 300dp when a last price
 * exists, else 376dp.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.alertedit

import android.content.Context
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.core.rx.blockingLatestNonNull

fun AlertEditViewModel.dialogHeight(context: Context): Int {
    return when (this.stockPrice.blockingLatestNonNull().last != null) {
        true -> DimensionUtils.dp(context, 300)
        false -> DimensionUtils.dp(context, 376)
    }
}
