/*
 * Holds one alert row: the alert data, its trigger area item, and optional subjects for the live
 * price, change ratio and price update state that updatePrice feeds. Top-level extensions turn a
 * model, or an Observable of models, into display values. These include text colour, opacity, code
 * and market text, formatted numbers, a delisting flag, the trigger area item and the name.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.list

import java.math.BigDecimal
import jp.ne.alravel.sasanqua.models.StockPriceAlertResultV2
import jp.ne.alravel.sasanqua.models.quick.QuickListPrice
import jp.ne.alravel.sasanqua.models.quick.QuickListPriceUpdateModel
import jp.ne.alravel.sasanqua.view.components.alert.triggerArea.TriggerAreaItem
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.AlertListParentCellModel
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.createOptionalSubjectOf
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.PriceAlertStatus
import jp.ne.alravel.sasanqua.extensions.rx.numberFormatStrict
import jp.ne.alravel.sasanqua.extensions.rx.putUnitPercent
import app.mapping.enums.marketLabel
import simplex.laguna.ui.rx.changeColorByContext
import io.reactivex.Observable

/**
 * アラートリストのセルのモデルクラス
 *
 * @property data アラート情報
 */
class AlertListCellModel(
        val data: StockPriceAlertResultV2
) : AlertListParentCellModel() {

    /** トリガーエリアのアイテムモデル */
    var triggerAreaViewModel = TriggerAreaItem(data)

    /** 銘柄の現在値 */
    val price = createOptionalSubject<BigDecimal>()

    /** 現在値の前日比 */
    val priceChangeRatio = createOptionalSubject<BigDecimal>()

    /** QUICK 価格の更新状態 */
    val priceUpdateModel = createOptionalSubjectOf(QuickListPriceUpdateModel())

    /**
     * リアルタイム株価のデータで更新
     */
    fun updatePrice(price: QuickListPrice) {
        this.price.onNextOptional(price.lastPrice)
        this.priceChangeRatio.onNextOptional(price.changeRatio)

        // The update model is replaced only when a current value exists; it starts from a default
        // QuickListPriceUpdateModel, and each quote yields a new one through update.
        this.priceUpdateModel.currentOptionalValue()
                ?.let { this.priceUpdateModel.onNextOptional(it.update(price)) }
    }

    override val diffIdentifier: Any get() {
        // Alerts with an id are told apart by it, while every alert without one shares the
        // constant identifier.
        return data.id.let {
            if (it == null) {
                "AlertListCellModel"
            } else {
                it as Any
            }
        }
    }
}

fun AlertListCellModel.priceChangeColor(context: Context): Observable<Int> {
    return priceChangeRatio.changeColorByContext(context)
}

/**
 * Delisted alerts get opacity 0.4, and all other statuses get 1.
 */
fun Observable<AlertListCellModel>.alphaWithAlertStatus() = map {
    when (it.data.status) {
        PriceAlertStatus.DELISTING -> 0.4f
        else -> 1f
    }
}

/**
 * Produces the code, a space, then the market label; a missing code, or a missing exchange or
 * market label, is replaced by the label_format_default string.
 */
fun Observable<AlertListCellModel>.codeWithExchange(context: Context) = map {
    StringBuilder().apply {
        append(it.data.code ?: context.getString(R.string.label_format_default))
        append(' ')
        append(
            it.data.exchange?.marketLabel(
                context,
                null,
                it.data.market
            ) ?: context.getString(R.string.label_format_default)
        )
    }.toString()
}

/**
 * The ratio is formatted with a leading plus for positive values, then given a percent unit.
 */
fun AlertListCellModel.formattedPriceChangeRatio(context: Context) =
    priceChangeRatio.numberFormatStrict(enableSignPlus = true).putUnitPercent(context)

fun AlertListCellModel.formattedPrice() = price.numberFormatStrict()

fun Observable<AlertListCellModel>.isDelistingStatus() = map {
    when (it.data.status) {
        PriceAlertStatus.DELISTING -> true
        else -> false
    }
}

fun Observable<AlertListCellModel>.layoutTriggerArea() = map {
    it.triggerAreaViewModel
}

fun Observable<AlertListCellModel>.name(context: Context) = map {
    it.data.shortName ?: context.getString(R.string.label_format_default)
}
