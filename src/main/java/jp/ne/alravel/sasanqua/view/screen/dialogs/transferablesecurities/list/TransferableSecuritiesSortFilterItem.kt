/*
 * Sort and filter bar row model that carries a sort type, defaulting to VALUE_ORDER_DESC, and a
 * refinement condition; its diff identity is the revision counter, not those values.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.list

import jp.ne.alravel.sasanqua.enums.TransferableSecuritiesSortType
import jp.ne.alravel.sasanqua.models.TransferableSecuritiesRefinementCondition

class TransferableSecuritiesSortFilterItem(
    val sortType: TransferableSecuritiesSortType = TransferableSecuritiesSortType.VALUE_ORDER_DESC,
    val searchCondition: TransferableSecuritiesRefinementCondition = TransferableSecuritiesRefinementCondition()
): TransferableSecuritiesListItem() {

    private var revision = 0

    override val diffIdentifier: Any? get() = revision
}
