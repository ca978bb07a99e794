/*
 * Shows the REIT investor section only when its string list has at least one entry.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

/**
 * REIT投資主:ビュー表示
 */
internal object ShowReitInvestorViewFunction : (List<String>) -> Boolean {
    override fun invoke(
        it: List<String>
    ): Boolean = it.isNotEmpty()
}
