/*
 * Exposes the state of a foreign stock's news tab: the loaded news list, a loaded flag, whether to
 * show the empty state, and an empty-state message chosen by the stock's exchange region. The
 * stock code and region are read from a ForeignStockDetailViewModel taken from Kodein.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.news

import android.content.Context

import app.mapping.enums.isSupportedRegion

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ExchangeRegion
import jp.ne.alravel.sasanqua.models.StockNews
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.ForeignStockDetailViewModel

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault

class ForeignStockDetailNewsViewModel(override val kodein: Kodein) : KodeinAware {
    /**
     * Resolved lazily from Kodein on first use, so a ForeignStockDetailViewModel must be bound in
     * this kodein.
     */
    private val foreignStockViewModel: ForeignStockDetailViewModel by instance()

    /**
     * Both subjects start with values (an empty list and false), so isShownEmptyState emits right
     * away.
     */
    val newsList = BehaviorSubject.createDefault<List<StockNews>>(listOf())
    val isLoaded: BehaviorSubject<Boolean> = createBooleanSubject(false)

    fun getStockCode(): String? {
        return foreignStockViewModel.stockCode
    }

    fun observeExchangeRegion(): Observable<RxOptional<ExchangeRegion>> {
        return foreignStockViewModel.stockViewModel.priceInfoSubject.mapOptional { it?.exchangeRegion }
    }

    /** The stock's exchange region, empty until price info with a region arrives. */
    val exchangeRegion: Observable<RxOptional<ExchangeRegion>> get() = observeExchangeRegion()

    /**
     * True only when the list is empty and loading has finished, so the empty state stays hidden
     * while loading is still pending.
     */
    val isShownEmptyState: Observable<Boolean> =
        Observable.combineLatest(newsList, isLoaded, BiFunction { list: List<StockNews>, isLoaded: Boolean ->
            list.isEmpty() && isLoaded
        })

    fun observeEmptyMessage(context: Context): Observable<String> {
        // A null region maps to null, and that empty case goes to mapStringOrDefault with the
        // common_empty string.
        return observeExchangeRegion().mapOptional {
            when (it) {
                null -> null
                else -> {
                    if (it.isSupportedRegion) {
                        StringResources.formatMessage(context, R.string.M0043)
                    } else {
                        StringResources.formatMessage(context, R.string.M0242)
                    }
                }
            }
        }.mapStringOrDefault(context.getString(R.string.common_empty))
    }

}
