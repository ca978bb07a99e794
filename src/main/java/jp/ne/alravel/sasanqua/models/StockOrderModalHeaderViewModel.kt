/*
 * Holds the streams the order modal header subscribes to. Each field feeds one label or view, so
 * its Observable alone decides when that part redraws.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.models.quick.QuickDetailPriceUpdateModel
import io.reactivex.Observable
import simplex.laguna.core.rx.RxOptional

/**
 * A null priceUpdateModel disables the price blink.
 */
class StockOrderModalHeaderViewModel(
    val name: Observable<RxOptional<String>>,
    val exchangeDisplay: Observable<String>,
    val currentPrice: Observable<String>,
    val priceLastTime: Observable<String>,
    val priceChange: Observable<String>,
    val priceChangeColor: Observable<Int>,
    val priceChangeRatio: Observable<String>,
    val priceChangeRatioColor: Observable<Int>,
    val priceUpdateModel: Observable<RxOptional<QuickDetailPriceUpdateModel>>?,
    val isRegulated: Observable<Boolean>
)
