/*
 * Turns one optional stock subject into display streams for a related-stock card: each field
 * stream maps the current stock, or null while none is set, into text or a color attribute. The
 * exchange falls back to the value given at construction. Context-dependent streams are built anew
 * on each call rather than cached. The members after the marker comment only forward to the
 * primary state under other names.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.relatedstock

import android.content.Context
import app.util.getLocalizedName
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.extensions.getValueColorAttr
import jp.ne.alravel.sasanqua.models.Stock
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.mapToOptionalString
import simplex.laguna.core.rx.unwrapOptional
import tuple.DecimalFormatter

class RelatedStockCardViewModel(
    val code: String,
    exchangeInitializer: ExchangeType?
) {

  /**
   * Single source for every stream below; pushing a new optional here updates all of them.
   */
  val stockSubject: BehaviorSubject<RxOptional<Stock>> = createOptionalSubject(null)

  /**
   * A stock's own exchange wins; the constructor value is used only while the stock or its
   * exchange is null.
   */
  private val exchangeSource = stockSubject.mapOptional { it?.exchange ?: exchangeInitializer }

  val shortName = stockSubject.mapOptional { it?.shortName }.mapToOptionalString()
  val market = stockSubject.mapOptional { it?.market }.mapStringOrDefault("")
  /**
   * Parses before formatting, so the price string goes through the same decimal handling as the
   * change ratio.
   */
  val price = stockSubject.mapOptional { DecimalFormatter.format(DecimalFormatter.parseDecimal(it?.currentPrice)) }.mapToOptionalString()
  val changeRatio = stockSubject.mapOptional { DecimalFormatter.format(DecimalFormatter.parseDecimal(it?.priceChangeRatio), 2, true) }
    .mapToOptionalString()

  var selected = false

  fun exchangeText(context: Context) = exchangeSource
    .mapOptional {
      it?.getLocalizedName(context)
    }.mapToOptionalString()

  // Falls back to the default text color attribute when no ratio is available
  fun changeRatioColor(context: Context) = unwrapOptional(stockSubject.mapOptional {
    // A non-null ratio picks its color through getValueColorAttr; the fallback attribute is chosen
    // only when the ratio is null or does not parse.
    DecimalFormatter.parseDecimal(it?.priceChangeRatio)?.getValueColorAttr(context) ?: R.attr.lg_color_text
  })

  /**
   * Reads the exchange synchronously rather than subscribing, so callers get a plain value.
   */
  fun getExchange(): ExchangeType? = exchangeSource.blockingLatestNonNull().value

  // The same card state under the names the presenters and card views use.
  val stockCode: String get() = code
  /**
   * Renamed because the JVM getter for exchange would otherwise be getExchange(), clashing with
   * the function above.
   */
  @get:JvmName("exchangeValue")
  val exchange: ExchangeType? get() = getExchange()
  val exchangeCode: ExchangeType? get() = getExchange()
  val stock: BehaviorSubject<RxOptional<Stock>> get() = stockSubject
  fun isSelected(): Boolean = selected
  /**
   * Overload that acts as the setter for selected.
   */
  fun isSelected(value: Boolean) { selected = value }
}
