package jp.ne.alravel.sasanqua.models.extensions

import jp.ne.alravel.sasanqua.models.MarketIndexPriceUpdateModel
import jp.ne.alravel.sasanqua.models.shouldBlink
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.unwrap
import io.reactivex.Observable

/**
 * 指標価格更新の点滅に関する記述群
 */

fun Observable<RxOptional<MarketIndexPriceUpdateModel>>.priceBlink(): Observable<MarketIndexPriceUpdateModel> = this
    .unwrap()
    .filter { model ->
        model.shouldBlink(isUpdated = { preModel, currentModel -> preModel != null && currentModel != null && preModel.last != currentModel.last })
    }
