/*
 * Holds the rows in a BehaviorSubject, which replays the latest list to each new subscriber.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.history

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.createListSubject
import io.reactivex.subjects.BehaviorSubject

class AssetOrderHistoryViewModel(override val kodein: Kodein) : KodeinAware {

    val items: BehaviorSubject<List<AssetOrderHistoryItem>> = createListSubject()
}
