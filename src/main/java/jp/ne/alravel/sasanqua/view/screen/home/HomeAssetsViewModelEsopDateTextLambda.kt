/*
 * Builds the ESOP valuation date label: the formatted currentPriceDate followed by a space and the
 * valuation-date suffix, or the default placeholder when there is no result.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.BranoVan
import simplex.laguna.core.rx.RxOptional
import tuple.DateFormatter

internal class HomeAssetsViewModelEsopDateTextLambda(
    private val context: Context
) : (RxOptional<BranoVan>) -> String {
    override fun invoke(it: RxOptional<BranoVan>): String {
        val defaultDate = context.getString(R.string.date_format_yyyymd_default)
        val branoVan = it.value ?: return defaultDate
        // Each plus is null-safe, so a null from formatDate skips the suffix and ends at the
        // placeholder.
        return DateFormatter.formatDate(
            branoVan.currentPriceDate,
            context.getString(R.string.date_pattern_yyyymmdd)
        )?.plus(context.getString(R.string.common_whiteSpace))?.plus(context.getString(R.string.asset_valuation_date_suffix)) ?: defaultDate
    }
}
