/*
 * Builds the wrap asset valuation date label: baseDate is parsed, reformatted with the display
 * pattern, then a space and the valuation-date suffix are appended.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.WrapCurrentAssetResult
import simplex.laguna.core.rx.RxOptional
import tuple.DateFormatter

internal class HomeAssetsViewModelWrapAssetDateTextLambda(
    private val context: Context
) : (RxOptional<WrapCurrentAssetResult>) -> String {
    override fun invoke(it: RxOptional<WrapCurrentAssetResult>): String {
        val defaultDate = context.getString(R.string.date_format_yyyymd_default)
        // An empty optional shows the default placeholder rather than a date.
        val wrapCurrentAssetResult = it.value ?: return defaultDate
        // The base date arrives as a hyphenated string and is reformatted for display
        val baseDate = DateFormatter.parseDate(
            wrapCurrentAssetResult.baseDate,
            context.getString(R.string.date_pattern_yyyymmdd_hyphen)
        ) ?: return defaultDate
        // A parse failure above and a null from formatDate both end at the placeholder, since the
        // null-safe plus calls skip the suffix.
        return DateFormatter.formatDate(
            baseDate,
            context.getString(R.string.date_pattern_yyyymmdd)
        )?.plus(context.getString(R.string.common_whiteSpace))?.plus(context.getString(R.string.asset_valuation_date_suffix)) ?: defaultDate
    }
}
