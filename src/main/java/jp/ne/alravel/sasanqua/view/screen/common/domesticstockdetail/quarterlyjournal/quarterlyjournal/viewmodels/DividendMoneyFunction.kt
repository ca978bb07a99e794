/*
 * Turns an ETF record's dividend money string into display text. Values other than the
 * common_empty and hyphen markers are parsed and formatted as an amount, falling back to the raw
 * string; the markers give empty_default.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import tuple.AmountFormat
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuarterlyJournalBasicInfoForETF
import simplex.laguna.core.rx.RxOptional

/**
 * 分配金 表示制御
 */
internal class DividendMoneyFunction(private val viewModel: QuarterlyJournalBasicInfoViewModel) :
        (RxOptional<QuarterlyJournalBasicInfoForETF>) -> String {
    /**
     * A null value passes both marker checks, so a null amount reaches parseDecimal; if that
     * yields null, the chain ends at empty_default.
     */
    override fun invoke(it: RxOptional<QuarterlyJournalBasicInfoForETF>): String =
            it.value.let { value ->
                if (value?.dividendMoney != viewModel.applicationContext.getString(R.string.common_empty) && value?.dividendMoney != viewModel.applicationContext.getString(R.string.mark_hyphen)) {
                    AmountFormat.parseDecimal(value?.dividendMoney)?.let {
                        // A number that parses but that format cannot render gives empty_default,
                        // not the raw text.
                        AmountFormat.format(it)
                            ?: viewModel.applicationContext.getString(
                                R.string.empty_default
                            )
                    }
                        // Not a number: show the raw value as is
                        ?: value?.dividendMoney
                        ?: viewModel.applicationContext.getString(
                            R.string.empty_default
                        )
                } else {
                    // Both the empty marker and the hyphen marker land here.
                    viewModel.applicationContext.getString(R.string.empty_default)
                }
            }
}
