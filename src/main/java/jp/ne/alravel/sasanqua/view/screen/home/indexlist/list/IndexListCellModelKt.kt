/*
 * Turns an IndexListCellModel's priceUpdates stream into the colors and strings a list cell shows.
 * Price-based values go through currentPrice and then map one field, keeping a missing price as an
 * RxOptional instead of dropping the emission. Every getter builds a new chain from priceUpdates
 * on each access, so nothing is cached between calls. The functions on
 * Observable<IndexListCellModel> map the marketIndex instead, falling back to resource strings.
 */
package jp.ne.alravel.sasanqua.view.screen.home.indexlist.list

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ValueType
import jp.ne.alravel.sasanqua.extensions.rx.putUnitPercent
import jp.ne.alravel.sasanqua.models.MarketIndexPrice
import jp.ne.alravel.sasanqua.models.extensions.getCountryName
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.formatNumber
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.rx.changeColorByContext
import tuple.DateFormatter
import io.reactivex.Observable
import java.util.Date

/**
 * Both color helpers read the same fields as formattedChange and formattedChangeRatio, so color
 * and text follow the same price emission.
 */
fun IndexListCellModel.changeColor(context: Context): Observable<Int> = currentPrice.mapOptional { it?.change }.changeColorByContext(context)
fun IndexListCellModel.changeRatioColor(context: Context): Observable<Int> = currentPrice.mapOptional { it?.changeRatio }.changeColorByContext(context)
fun Observable<IndexListCellModel>.countryNames(context: Context): Observable<String> = map { context.getString(it.marketIndex.getCountryName() ?: R.string.number_format_default) }
val IndexListCellModel.currentPrice: Observable<RxOptional<MarketIndexPrice>> get() = priceUpdates.mapOptional { it?.current }
val IndexListCellModel.formattedChange: Observable<String> get() = currentPrice.mapOptional { it?.change }.formatNumber(marketIndex.displayDigit, true)
/**
 * The ratio always uses two decimals plus a percent unit, while formattedChange uses the index's
 * own displayDigit.
 */
fun IndexListCellModel.formattedChangeRatio(context: Context): Observable<String> = currentPrice.mapOptional { it?.changeRatio }.formatNumber(2, true).putUnitPercent(context)
// Shows the time part only unless the price says it has no time.
fun IndexListCellModel.formattedLastTime(context: Context): Observable<String> =
  Observable.combineLatest(lastTime, hasTimeOnLastTime, { optional, hasTime ->
    if (hasTime.value != false) {
      // A null flag also counts as having a time, so only an explicit false selects the month-day
      // pattern; a null formatter result shows that pattern's default string.
      DateFormatter.format(optional.value, context.getString(R.string.date_pattern_mdhmm)) ?: context.getString(R.string.date_format_mmddhhmm_default)
    } else {
      DateFormatter.format(optional.value, context.getString(R.string.date_pattern_md)) ?: context.getString(R.string.date_format_mmdd_default)
    }
  })
val IndexListCellModel.formattedPrice: Observable<String> get() = currentPrice.mapOptional { it?.last }.formatNumber(marketIndex.displayDigit)
val IndexListCellModel.hasTimeOnLastTime: Observable<RxOptional<Boolean>> get() = currentPrice.mapOptional { it?.hasTimeOnLastTime }
/**
 * The rate is hidden for yield-rate indices and for the index whose code equals the
 * index_detail_exception_jbtd resource.
 */
fun Observable<IndexListCellModel>.isRateShown(context: Context): Observable<Boolean> = map { it.marketIndex.valueType != ValueType.YIELD_RATE && it.marketIndex.code != context.getString(R.string.index_detail_exception_jbtd) }
val IndexListCellModel.lastTime: Observable<RxOptional<Date>> get() = currentPrice.mapOptional { it?.lastTime }
fun Observable<IndexListCellModel>.displayName(context: Context): Observable<String> = map { it.marketIndex.name ?: context.getString(R.string.label_format_default) }
