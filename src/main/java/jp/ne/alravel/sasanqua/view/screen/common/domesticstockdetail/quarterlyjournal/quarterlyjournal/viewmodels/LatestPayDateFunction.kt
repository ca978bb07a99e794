/*
 * Reformats an ETF record's latest pay date from the hyphenated yyyymmdd pattern into the yyyymd
 * display pattern, falling back to the raw string.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import tuple.DateFormatter
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForETF
import simplex.laguna.core.rx.RxOptional

/**
 * 直近支払基準日 表示制御
 */
internal class LatestPayDateFunction(private val viewModel: QuarterlyJournalBasicInfoViewModel) :
    (RxOptional<QuarterlyJournalBasicInfoForETF>) -> String {
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfoForETF>): String {
        // Parsing runs before the fallback is chosen, and an empty optional passes null to
        // DateFormatter.parse.
        return it.value?.latestPayDate.let { latestPayDate ->
            val date = DateFormatter.parse(
                latestPayDate,
                viewModel.applicationContext.getString(R.string.date_pattern_yyyymmdd_hyphen)
            )
            // The raw date is kept as the fallback unless it equals common_empty, in which case
            // the fallback is null.
            val defaultValue =
                latestPayDate.takeIf { it != viewModel.applicationContext.getString(R.string.common_empty) }
            // The formatted result goes through stringOrDefault with the context and the raw-date
            // fallback computed above.
            DateFormatter.format(
                date,
                viewModel.applicationContext.getString(R.string.date_pattern_yyyymd)
            ).stringOrDefault(
                viewModel.applicationContext,
                defaultValue
            )
        }
    }
}
