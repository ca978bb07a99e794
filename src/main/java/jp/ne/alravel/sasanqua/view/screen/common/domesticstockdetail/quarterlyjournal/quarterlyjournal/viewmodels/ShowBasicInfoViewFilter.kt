/*
 * Returns true only when the list holds at least one TitleValidity, so an empty list gives false.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

internal object ShowBasicInfoViewFilter : (List<TitleValidity>) -> Boolean {

    override fun invoke(titleValidities: List<TitleValidity>): Boolean = titleValidities.isNotEmpty()
}
