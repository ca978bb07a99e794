/*
 * Header row model that holds the selected tab in a BehaviorSubject starting at DOMESTIC_STOCKS;
 * its diff identity is its version field rather than the tab.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.list

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.TransferableSecuritiesForTab
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful

@RxStateful
class TransferableSecuritiesHeaderItem: TransferableSecuritiesListItem() {

    @RxState
    val subject = BehaviorSubject.createDefault(RxOptional(TransferableSecuritiesForTab.DOMESTIC_STOCKS))

    private var version = 0

    override val diffIdentifier: Any? get() = version
}
