@file:JvmName("HomeSettlementCellModelKt")

package jp.ne.alravel.sasanqua.view.screen.home.settlementandevent.list

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import tuple.DecimalFormatter
import io.reactivex.Observable as e_2

/**
 * An absent model and a null dataCount both reach mapStringOrDefault as null; present counts are
 * formatted via BigDecimal.
 */
fun e_2<RxOptional<HomeSettlementCellModel>>.dataCountText(): e_2<String> =
    mapOptional { model ->
        model?.dataCount?.let {
            DecimalFormatter.instance.format(it.toBigDecimal())
        }
    }.mapStringOrDefault()
