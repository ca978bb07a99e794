/*
 * Converts a ForeignStockPriceResultV2 response into a ForeignStockPriceInfo, using the held
 * Context for the time pattern resource and for parseDate. translate is the only public entry
 * point. It turns missing code, ticker and name into empty strings. It sends every price and ratio
 * through FixedFractionDecimal.parse. It parses each date only when it is present, leaving absent
 * dates null. It formats the current price time through formatTime.
 */
package app.binding.foreignstockprice

import android.content.Context
import java.time.DateTimeException
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.parseDate
import jp.ne.alravel.sasanqua.models.ForeignStockPriceInfo
import jp.ne.alravel.sasanqua.models.ForeignStockPriceResultV2
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal

class ForeignStockPriceMapper(private val context: Context) : ResponseTranslator<ForeignStockPriceResultV2, ForeignStockPriceInfo> {

  /**
   * Returns null both for a missing time and when the formatter throws DateTimeException, for
   * example if the resource pattern asks for a field LocalTime lacks. The formatter is rebuilt
   * from the string resource on every call.
   */
  private fun formatTime(context: Context, time: LocalTime?): String? {
    if (time == null) {
      return null
    }
    val formatter = DateTimeFormatter.ofPattern(context.getString(R.string.date_pattern_hmm))
    return try {
      formatter.format(time)
    } catch (more: DateTimeException) {
      null
    }
  }

  override fun translate(input: ForeignStockPriceResultV2): ForeignStockPriceInfo {
    return ForeignStockPriceInfo(
      code = input.code ?: "",
      tickerSymbol = input.ticker ?: "",
      stockName = input.name ?: "",
      exchangeRegion = input.exchangeRegion,
      exchangeName = input.exchangeName,
      openPrice = FixedFractionDecimal.parse(input.openPrice),
      highPrice = FixedFractionDecimal.parse(input.highPrice),
      lowPrice = FixedFractionDecimal.parse(input.lowPrice),
      closePrice = FixedFractionDecimal.parse(input.closePrice),
      closePriceDate = input.closePriceDate?.let { it.parseDate(context) },
      currentPrice = FixedFractionDecimal.parse(input.currentPrice),
      currentPriceDate = input.currentPriceDate?.let { it.parseDate(context) },
      currentPriceTime = formatTime(context, input.currentPriceTime),
      change = FixedFractionDecimal.parse(input.priceChange),
      changeRatio = FixedFractionDecimal.parse(input.priceChangeRatio),
      volume = FixedFractionDecimal.parse(input.tradingVolume.toString()),
      tradingPrice = FixedFractionDecimal.parse(input.tradingPrice.toString()),
      salesUnit = FixedFractionDecimal.parse(input.tradingUnit.toString()),
      yearlyHigh = FixedFractionDecimal.parse(input.yearlyHighPrice),
      yearlyLow = FixedFractionDecimal.parse(input.yearlyLowPrice),
      yearlyHighDate = input.yearlyHighPriceDate?.let { it.parseDate(context) },
      yearlyLowDate = input.yearlyLowPriceDate?.let { it.parseDate(context) }
    )
  }
}
