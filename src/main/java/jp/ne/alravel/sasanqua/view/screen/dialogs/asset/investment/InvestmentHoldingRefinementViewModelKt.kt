/*
 * Maps each emission of selectionSubject to display text: the selected holdings' names joined by
 * the localized comma, or the default section label.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.investment

import android.content.Context
import jp.ne.alravel.sasanqua.R
import io.reactivex.Observable

fun InvestmentHoldingRefinementViewModel.observeHoldingNames(context: Context): Observable<String> {
    return selectionSubject.map {
        val list = it.value?.map { holding -> holding.name }
        when {
            // A null value and an empty list both fall back to the default label.
            list.isNullOrEmpty() -> context.getString(R.string.refinement_section_name_default)
            else -> {
                list.joinToString(separator = context.getString(R.string.common_comma))
            }
        }
    }
}
