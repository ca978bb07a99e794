/*
 * Shows the finance section only when at least one TitleContent row is present.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

/**
 * 財務:ビュー表示
 */
internal object ShowFinanceInfoViewFunction : (List<TitleContent>) -> Boolean {
    override fun invoke(
        it: List<TitleContent>
    ): Boolean = it.isNotEmpty()
}
