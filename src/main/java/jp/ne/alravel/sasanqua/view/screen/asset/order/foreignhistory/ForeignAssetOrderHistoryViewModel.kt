/*
 * Holds the subject that carries converted history items from the presenter to the UI component.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.foreignhistory

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.createSubject

class ForeignAssetOrderHistoryViewModel(override val kodein: Kodein) : KodeinAware {

    val historySubject = createSubject<List<OrderHistoryItem>>()

}
