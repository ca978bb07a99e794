/*
 * Holds one listing's price snapshot in mutable properties: code, market, name, sector, shortName
 * and intervalHistoricalData are required, and the rest default to null. copyTo refreshes an
 * existing instance in place by overwriting each of its fields with this object's values, rather
 * than creating a new object.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.ExchangeType

/**
 * 銘柄の株価情報が保持されたクラスです。
 *
 * @property code 銘柄コード
 * @property closePrice 終値
 */
@Suppress("UNUSED")
class StockInfo(
  var code: String,
  var currentPrice: String? = null,
  var currentPriceTime: String? = null,
  var exchange: ExchangeType? = null,
  var isPriorityMarket: Boolean? = null,
  var market: String,
  var name: String,
  var closePrice: String? = null,
  var priceChange: String? = null,
  var priceChangeRatio: String? = null,
  var sector: String,
  var shortName: String,
  var tradingPrice: Long? = null,
  var tradingVolume: Long? = null,
  var intervalHistoricalData: List<IntervalHistoricalData>
) : Model, Copyable<StockInfo> {

  companion object {
    private const val serialVersionUID = 1L
  }

  /**
   * All fifteen properties are assigned, nulls included, so the target's old values are always
   * replaced and never merged.
   */
  override fun copyTo(model: StockInfo) {
    model.code = code
    model.currentPrice = currentPrice
    model.currentPriceTime = currentPriceTime
    model.exchange = exchange
    model.isPriorityMarket = isPriorityMarket
    model.market = market
    model.name = name
    model.closePrice = closePrice
    model.priceChange = priceChange
    model.priceChangeRatio = priceChangeRatio
    model.sector = sector
    model.shortName = shortName
    model.tradingPrice = tradingPrice
    model.tradingVolume = tradingVolume
    // Only the list reference is assigned, so both objects share one list afterwards.
    model.intervalHistoricalData = intervalHistoricalData
  }
}
