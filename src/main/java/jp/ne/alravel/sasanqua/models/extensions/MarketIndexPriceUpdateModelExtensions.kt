package jp.ne.alravel.sasanqua.models.extensions

import jp.ne.alravel.sasanqua.models.MarketIndexPriceUpdateModel
import jp.ne.alravel.sasanqua.models.shouldBlink
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.unwrap
import io.reactivex.Observable as e_2

/**
 * 指標価格更新の点滅に関する記述群
 */

fun e_2<RxOptional<MarketIndexPriceUpdateModel>>.priceBlink(): e_2<MarketIndexPriceUpdateModel> = this
    .unwrap()
    .filter { model ->
        model.shouldBlink(isUpdated = { preModel, currentModel -> preModel != null && currentModel != null && preModel.last != currentModel.last })
    }
