/*
 * Turns a stream of optional TradeStock values into streams of single fields or display text, each
 * extension mapping every emission through mapOptional so a missing stock or field gives an empty
 * or default result. Most extensions pass one property through, while the deposit lookups,
 * exchange label and quantity texts combine fields or read Android string resources on each
 * emission. None keeps state, so they can be chained in any order.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context
import app.mapping.enums.marketLabel
import app.util.isZeroOrNull
import app.util.typeLabel
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.models.DeliveryDepositInfo
import jp.ne.alravel.sasanqua.models.TradeStock
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import tuple.DecimalFormatter
import io.reactivex.Observable

fun Observable<RxOptional<TradeStock>>.code(): Observable<RxOptional<String>> {
    return this.mapOptional {
        it?.stockCode
    }
}

fun Observable<RxOptional<TradeStock>>.deliveryDepositInfo(
    depositType: DepositType
): Observable<RxOptional<DeliveryDepositInfo>> {
    return this.mapOptional {
        // The first entry whose depositType matches wins, and later duplicates are ignored. A null
        // list or no match gives null.
        it?.deliveryDepositInfoList?.firstOrNull {
            it.depositType == depositType
        }
    }
}

fun Observable<RxOptional<TradeStock>>.exchange(
    context: Context
): Observable<RxOptional<String>> {
    return this.mapOptional {
        // The exchange label also depends on primaryMarketType, and a null exchange skips the
        // lookup entirely.
        it?.exchange?.marketLabel(
            context = context,
            bestExecutionType = it.primaryMarketType
        )
    }
}

fun Observable<RxOptional<TradeStock>>.hasMultipleDepositTypes(): Observable<Boolean> {
    // A null stock or list counts as size 0. Zero or one entry gives false, and only two or more
    // give true.
    return this.mapOptional {
        (it?.deliveryDepositInfoList?.size ?: 0) > 1
    }.mapBooleanOrDefault()
}

fun Observable<RxOptional<TradeStock>>.isRegulated() : Observable<RxOptional<Boolean>> {
    return this.mapOptional {
        it?.isRegulated
    }
}

fun Observable<RxOptional<TradeStock>>.name(): Observable<RxOptional<String>> {
    return this.mapOptional {
        it?.name
    }
}

fun Observable<RxOptional<TradeStock>>.orderQuantityText(
    context: Context
): Observable<String> {
    return this.mapOptional {
        val lot = it?.lot
        val quantityText =
            if (lot.isZeroOrNull()) {
                context.getString(
                    R.string.number_format_default
                )
            } else {
                DecimalFormatter.AmountFormat.format(lot, 0)
            }
        // The unit label is appended with no separator. When the stock or quantityUnit is null it
        // is empty, so the number stands alone.
        val quantityUnitText = it?.quantityUnit?.typeLabel(context = context).orEmpty()
        "$quantityText$quantityUnitText"
    }.mapStringOrDefault().map {
        // The joined number and unit fill the amount display format.
        context.getString(
            R.string.stock_order_format_amount_display,
            it
        )
    }
}

fun Observable<RxOptional<TradeStock>>.orderUnit(): Observable<RxOptional<BigDecimal>> {
    return this.mapOptional {
        it?.lot
    }
}

fun Observable<RxOptional<TradeStock>>.quantityUnitText(
    context: Context
): Observable<String> {
    return this.mapOptional {
        it?.quantityUnit?.typeLabel(context)
    }.mapStringOrDefault()
}

fun Observable<RxOptional<TradeStock>>.shortName(): Observable<RxOptional<String>> {
    return this.mapOptional {
        it?.shortName
    }
}
