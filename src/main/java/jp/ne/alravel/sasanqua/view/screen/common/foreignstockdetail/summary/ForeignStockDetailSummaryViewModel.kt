/*
 * Exposes a foreign stock's data for the summary tab, pulling the detail and stock view models
 * from the injected Kodein container. A chart view model is built from the stock's exchange region
 * and interval. Holdings are turned into card items sorted by value, and the empty-state flag is
 * derived from that same list.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.summary

import android.content.Context
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import jp.ne.alravel.sasanqua.view.components.card.foreignstock.ForeignStockCardItem
import jp.ne.alravel.sasanqua.view.components.card.foreignstock.toCardItem
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.ForeignStockDetailViewModel
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.ForeignStockViewModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.mapOptional
import io.reactivex.Observable

class ForeignStockDetailSummaryViewModel(override val kodein: Kodein) : KodeinAware {

    val foreignStockViewModel by instance<ForeignStockDetailViewModel>()

    val stockViewModel by instance<ForeignStockViewModel>()

    /**
     * Built eagerly, so stockViewModel is resolved as soon as this view model is created.
     */
    val chartViewModel = ForeignStockDetailSummaryChartViewModel(stockViewModel.priceInfoSubject.mapOptional { it?.exchangeRegion }, stockViewModel.interval)

    val stockCode get() = foreignStockViewModel.stockCode

    fun holdingCardModelList(context: Context): Observable<List<ForeignStockCardItem>> {
        // Holdings whose currentValue is missing or does not parse land last, because nullsFirst
        // is reversed by compareByDescending: values 10, null, 30 sort as 30, 10, null. A missing
        // result or holdings list gives an empty list.
        return foreignStockViewModel.holdingViewModel.positions
                .map { apiResult ->
                    // Holdings ordered by current value, highest first
                    val holdings = apiResult.value?.holdings
                            ?.sortedWith(compareByDescending(nullsFirst(naturalOrder())) { FixedFractionDecimal.from(it.currentValue)?.decimal })
                            ?: listOf()

                    holdings.map {
                        ForeignStockCardItem.CREATOR.toCardItem(it, context)
                    }
                }
    }

    fun showHoldingEmptyState(context: Context): Observable<Boolean> {
        // Builds its own mapped chain, so card items are created again for each subscriber of this
        // flag.
        return holdingCardModelList(context)
                .map { it.isEmpty() }
    }
}
