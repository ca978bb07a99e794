/*
 * Wraps one TransferableSecuritiesDetailResult as a list row whose diff identity is that result
 * object itself.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.list

import jp.ne.alravel.sasanqua.models.TransferableSecuritiesDetailResult

class TransferableSecuritiesDetailItem(val data: TransferableSecuritiesDetailResult): TransferableSecuritiesListItem() {

    override val diffIdentifier: Any? get() = data
}
