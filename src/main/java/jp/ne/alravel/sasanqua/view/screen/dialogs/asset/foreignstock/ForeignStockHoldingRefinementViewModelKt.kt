package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.foreignstock

import android.content.Context
import jp.ne.alravel.sasanqua.R
import io.reactivex.Observable

// Joins the names of the selected holdings, or falls back to the default label when none are selected.
fun ForeignStockHoldingRefinementViewModel.stockNames(context: Context): Observable<String> {
    // The default label also covers a null stock list, so the text shown is never empty.
    return selectedHoldings().map { stocks ->
        stocks.value?.map { it.name }.let { list ->
            if (!list.isNullOrEmpty()) {
                list.joinToString(context.getString(R.string.common_comma))
            } else {
                context.getString(R.string.refinement_section_name_default)
            }
        }
    }
}
