/*
 * Wraps one market index as a list row. It keeps the row's price update state in a behaviour
 * subject and exposes the row's country flag as an optional stream, while list diffing keys on the
 * row position.
 */
package jp.ne.alravel.sasanqua.view.screen.home.indexlist.list

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.models.MarketIndex
import jp.ne.alravel.sasanqua.models.MarketIndexPrice
import jp.ne.alravel.sasanqua.models.MarketIndexPriceUpdateModel
import jp.ne.alravel.sasanqua.models.extensions.getCountryFlagDrawableRes
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalObservableOf
import simplex.laguna.ui.views.list.BindingListItemModel
import io.reactivex.Observable

class IndexListCellModel(private val rowIndex: Int, val marketIndex: MarketIndex) : BindingListItemModel {

    val priceUpdates: BehaviorSubject<RxOptional<MarketIndexPriceUpdateModel>> = createOptionalSubject()

    /**
     * Publishes only when priceUpdates already holds a value; on an empty subject nothing is
     * published, so the first value has to come from the caller.
     */
    fun applyPrice(marketIndexPrice: MarketIndexPrice) {
        priceUpdates.currentOptionalValue()?.let {
            val updated = it.update(marketIndexPrice)
            priceUpdates.onNextOptional(updated)
        }
    }

    fun observeCountryFlag(): Observable<RxOptional<Int>> {
        return optionalObservableOf(marketIndex).mapOptional { marketIndex.getCountryFlagDrawableRes() }
    }

    /**
     * This is the row position given by setIndexes, so a cell at the same position in a new list
     * has the same identifier, whatever index it holds.
     */
    override val diffIdentifier: Any get() {
        return rowIndex
    }

    /**
     * Uses reference equality, so a newly built cell never equals an old one, even when their data
     * is identical.
     */
    override fun isEqualsToObject(other: Any): Boolean {
        return this === other
    }
}
