/*
 * Turns a stream of optional settlement models into display text. The text is dataCount formatted
 * by DecimalFormatter, or the default from mapStringOrDefault when the model or its count is
 * missing.
 */
@file:JvmName("HomeSettlementCellModelKt")

package jp.ne.alravel.sasanqua.view.screen.home.settlementandevent.list

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import tuple.DecimalFormatter
import io.reactivex.Observable

fun Observable<RxOptional<HomeSettlementCellModel>>.dataCountText(): Observable<String> =
    mapOptional { model ->
        model?.dataCount?.let {
            // The Int count is converted to BigDecimal before it is formatted.
            DecimalFormatter.instance.format(it.toBigDecimal())
        }
    }.mapStringOrDefault()
