/*
 * Turns the selected margin stocks into the text shown for their section, updated on every
 * emission of the selection subject.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.refinement

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.MarginStockInfo
import simplex.laguna.core.rx.RxOptional
import io.reactivex.Observable

fun TransferableSecuritiesRefinementViewModel.observeSectionName(context: Context): Observable<String> =
    marginStockInfoListSubject.map { mapSectionName(it, context) }

/**
 * Joins names with the localized comma, so A and B give A, comma, B; a null or empty list gives
 * the default string.
 */
private fun mapSectionName(list: RxOptional<List<MarginStockInfo>?>, context: Context): String {
    val ret = list.value?.map { it.name }
    if (ret.isNullOrEmpty().not()) {
        val comma = context.getString(R.string.common_comma)
        return ret!!.joinToString(comma)
    }
    return context.getString(R.string.refinement_section_name_default)
}
