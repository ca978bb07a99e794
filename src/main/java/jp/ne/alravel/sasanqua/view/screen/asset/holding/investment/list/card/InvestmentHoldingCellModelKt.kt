/*
 * Turns a holding cell model into the values an investment holding list card shows. Each
 * Observable extension maps a stream of optional models to one value for the card. Plain strings
 * go through mapOptional and mapStringOrDefault. Styled text is a SpannableStringBuilder built by
 * appending pieces in order, each with primary or secondary styling, a theme color and a relative
 * size. Missing or unparseable fields fall back to default strings from resources. Two plain
 * extensions copy model data into parameter objects for the sell-order and switching screens, and
 * countNameLines measures how many lines the name wraps to, which nameHeight and nameNumLines both
 * rely on.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card

import android.content.Context
import android.text.SpannableStringBuilder
import app.util.getLocalizedName
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.appendPrimaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendSecondaryStyledText
import jp.ne.alravel.sasanqua.extensions.countTextLines
import jp.ne.alravel.sasanqua.extensions.screenWidthWithMargin
import jp.ne.alravel.sasanqua.extensions.toMarkSymbol
import jp.ne.alravel.sasanqua.models.SsoParamForInvestmentSellOrder
import jp.ne.alravel.sasanqua.models.SsoParamForInvestmentSwitchingTargetList
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.ui.extensions.getColorFromTheme
import tuple.DateFormatter
import tuple.DecimalFormatter
import io.reactivex.Observable

/**
 * Passes code, deposit type, position amount, sellable amount and the sellable amount's tax-free
 * and taxable balances, positionally in the constructor's order.
 */
fun InvestmentHoldingCellModel.toSellOrderParam() =
  SsoParamForInvestmentSellOrder(data.code, data.depositType, data.positionAmount, data.sellablePositionAmount, data.sellablePositionAmountTaxFreeBalance, data.sellablePositionAmountTaxableBalance)

/**
 * Takes the same first four fields as toSellOrderParam, without the tax-free and taxable split.
 */
fun InvestmentHoldingCellModel.toSwitchingTargetParam() =
    SsoParamForInvestmentSwitchingTargetList(data.code, data.depositType, data.positionAmount, data.sellablePositionAmount)

/**
 * A null name is measured as a single space so countTextLines always gets text. The line count
 * only agrees with the shown label if the width margin of 20 and the 16sp size match that label.
 * nameHeight and nameNumLines pass a non-null name, so the fallback only matters for other
 * callers.
 */
fun InvestmentHoldingCellModel.countNameLines(name: String?): Int =
  countTextLines(
    view = this,
    text = name ?: " ",
    maxWidth = screenWidthWithMargin(this, 20),
    textSizeSp = 16F
  )

/**
 * Uses map rather than mapOptional, so an empty optional still produces text: the cost input is
 * then null, and whenever formatting yields null the number_format_default string stands in for
 * the number.
 */
fun Observable<RxOptional<InvestmentHoldingCellModel>>.averageAcquisitionCost(context: Context): Observable<SpannableStringBuilder> =
  map {
    val style = SpannableStringBuilder()
    val averageAcquisitionCost =
        FixedFractionDecimal.formatDecimal(
            FixedFractionDecimal.parse(
                    it.value?.data?.averageAcquisitionCost,
                ),) ?: context.getString(R.string.number_format_default)
    // Any mark comes from averageAcquisitionCostType; with no type or no symbol, the plain layout
    // below is used.
    val mark = it.value?.data?.averageAcquisitionCostType?.let { averageAcquisitionCostType ->
      averageAcquisitionCostType.toMarkSymbol()
    }
    val colorNormal = context.getColorFromTheme(R.attr.lg_color_text)
    // Without a mark the text is number then yen unit at 0.75 size. With a mark it becomes mark,
    // space, number, yen, with the mark and space also at 0.75.
    if (mark == null) {
      style
        .appendPrimaryStyledText(averageAcquisitionCost, colorNormal)
        .appendSecondaryStyledText(context.getString(R.string.unit_yen), colorNormal, 0.75f)
    } else {
      style
        .appendSecondaryStyledText(mark, colorNormal, 0.75f)
        .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), colorNormal, 0.75f)
        .appendPrimaryStyledText(averageAcquisitionCost, colorNormal)
        .appendSecondaryStyledText(context.getString(R.string.unit_yen), colorNormal, 0.75f)
    }
  }

/**
 * Mirrors averageAcquisitionCost but formats averageAcquisitionPrice. The mark still comes from
 * averageAcquisitionCostType, so cost and price always carry the same mark.
 */
fun Observable<RxOptional<InvestmentHoldingCellModel>>.averageAcquisitionPrice(context: Context): Observable<SpannableStringBuilder> =
  map {
    val style = SpannableStringBuilder()
    val averageAcquisitionPrice =
        FixedFractionDecimal.formatDecimal(
            FixedFractionDecimal.parse(
                    it.value?.data?.averageAcquisitionPrice,
                ),) ?: context.getString(R.string.number_format_default)
    val mark = it.value?.data?.averageAcquisitionCostType?.let { averageAcquisitionCostType ->
      averageAcquisitionCostType.toMarkSymbol()
    }
    val colorNormal = context.getColorFromTheme(R.attr.lg_color_text)
    if (mark == null) {
      style
        .appendPrimaryStyledText(averageAcquisitionPrice, colorNormal)
        .appendSecondaryStyledText(context.getString(R.string.unit_yen), colorNormal, 0.75f)
    } else {
      style
        .appendSecondaryStyledText(mark, colorNormal, 0.75f)
        .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), colorNormal, 0.75f)
        .appendPrimaryStyledText(averageAcquisitionPrice, colorNormal)
        .appendSecondaryStyledText(context.getString(R.string.unit_yen), colorNormal, 0.75f)
    }
  }

/**
 * Builds "base price (date)". currentPriceDate is parsed with the hyphenated year-month-day
 * pattern and reformatted with the short pattern. If that yields null, the default date text is
 * shown inside the parentheses. The bare base-price label is the default handed to
 * mapStringOrDefault.
 */
fun Observable<RxOptional<InvestmentHoldingCellModel>>.currentPriceLabel(context: Context): Observable<String> =
    this.mapOptional {
        val dateString =
            DateFormatter.format(
                date = DateFormatter.parse(
                    date = it?.data?.currentPriceDate,
                    pattern =
                        context.getString(R.string.date_pattern_yyyymmdd_hyphen),
                ),
                pattern =
                    context.getString(R.string.date_pattern_yymmdd),
            )
                ?: context.getString(R.string.date_format_yymmdd_default)
        context.getString(R.string.asset_holding_investment_base_price) + context.getString(R.string.common_whiteSpace) +
            context.getString(R.string.common_parenthesis_left) +
            dateString +
            context.getString(R.string.common_parenthesis_right)
      }
      .mapStringOrDefault(context.getString(R.string.asset_holding_investment_base_price))

/**
 * Like averageAcquisitionCost, this uses map, so an empty model still renders, with empty_default
 * in place of both numbers.
 */
fun Observable<RxOptional<InvestmentHoldingCellModel>>.currentPrice(context: Context): Observable<SpannableStringBuilder> =
  map {
    val style = SpannableStringBuilder()
    val currentPrice = FixedFractionDecimal.formatDecimal(
      FixedFractionDecimal.parse(it.value?.data?.currentPrice)
    ) ?: context.getString(R.string.empty_default)
    // The day difference is parsed twice: DecimalFormatter's result only decides the color, while
    // FixedFractionDecimal's formatted result is what is displayed, with a plus sign for gains.
    val priceDayDifference = DecimalFormatter.parseDecimal(it.value?.data?.priceDayDifference)
    val deltaPrice = FixedFractionDecimal.formatDecimal(
        FixedFractionDecimal.parse(it.value?.data?.priceDayDifference),
        enableSignPlus = true
    ) ?: context.getString(R.string.empty_default)
    val colorPrice = context.getColorFromTheme(R.attr.lg_color_text)
    // A difference below zero picks the down color and above zero the up color. Zero, or a value
    // that does not parse, keeps the normal text color.
    val colorDelta = when {
      (priceDayDifference?.signum() ?: 0) < 0 -> context.getColorFromTheme(R.attr.lg_color_value_down)
      (priceDayDifference?.signum() ?: 0) > 0 -> context.getColorFromTheme(R.attr.lg_color_value_up)
      else -> context.getColorFromTheme(R.attr.lg_color_text)
    }
    // The order is leading space, price, yen, space, then the difference and its yen unit at 0.75
    // size in the difference's color. The price and its unit keep the normal text color.
    style
      .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), context.getColorFromTheme(R.attr.lg_color_text), 0.75f)
      .appendPrimaryStyledText(currentPrice, colorPrice)
      .appendSecondaryStyledText(context.getString(R.string.unit_yen), colorPrice, 0.75f)
      .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), colorPrice, 0.75f)
      .appendPrimaryStyledText(deltaPrice, colorDelta, 0.75f)
      .appendSecondaryStyledText(context.getString(R.string.unit_yen), colorDelta, 0.75f)
  }

/**
 * Only the number is produced here, with no unit; the no-argument mapStringOrDefault supplies the
 * fallback.
 */
val Observable<RxOptional<InvestmentHoldingCellModel>>.currentValue: Observable<String>
  get() =
    this.mapOptional {
        FixedFractionDecimal.formatDecimal(
            FixedFractionDecimal.parse(
                    it?.data?.currentValue,
                ),)
      }
      .mapStringOrDefault()

/**
 * The deposit type is shown through its localized name for the given context.
 */
fun Observable<RxOptional<InvestmentHoldingCellModel>>.depositType(context: Context): Observable<String> =
    this.mapOptional { it?.data?.depositType?.let { depositType -> depositType.getLocalizedName(context) }}
      .mapStringOrDefault()

val Observable<RxOptional<InvestmentHoldingCellModel>>.name: Observable<String>
  get() = this.mapOptional { it?.data?.name }.mapStringOrDefault()

val Observable<RxOptional<InvestmentHoldingCellModel>>.nameHeight: Observable<Int>
  get() =
      this.map {
          // With no model or no name the height is one line's 24, matching the one-line
          // placeholder; a name that wraps to two lines gives 48.
          val value = it.value ?: return@map 24
          val name = value.data.name ?: return@map 24
          // each line of the name label is 24 high
          value.countNameLines(name) * 24
      }

val Observable<RxOptional<InvestmentHoldingCellModel>>.nameNumLines: Observable<Int>
  get() =
      this.map {
          // Falls back to 1 line when there is no model or name, the same case in which nameHeight
          // falls back to one line's height.
          val value = it.value ?: return@map 1
          val name = value.data.name ?: return@map 1
          value.countNameLines(name)
      }

/**
 * If the position amount cannot be formatted, the builder returns early holding only
 * number_format_default, and the order amount is never considered.
 */
fun Observable<RxOptional<InvestmentHoldingCellModel>>.positionAmountAttributed(context: Context): Observable<SpannableStringBuilder> =
  map {
    val style = SpannableStringBuilder()
    val colorPositionAmount = context.getColorFromTheme(R.attr.lg_color_text)
    val positionAmount =
        DecimalFormatter.formatAmount(
            amount =
                FixedFractionDecimal.parse(
                    it.value?.data?.positionAmount,
                )?.decimal,
        )
            ?: return@map style.appendPrimaryStyledText(context.getString(R.string.number_format_default), colorPositionAmount)
    val orderAmountDecimal =
        FixedFractionDecimal.parse(
            it.value?.data?.orderAmount,
        )?.decimal
    val orderAmount =
        DecimalFormatter.formatAmount(
            amount = orderAmountDecimal,
        )
    // A null order amount counts as zero, so the parenthesized order amount appears only when it
    // is above zero and also formats. For example, a position of 100 with an order of 30 reads
    // "100 (30)", with the parenthesized part in the primary theme color at 0.875 size.
    if ((orderAmountDecimal ?: BigDecimal.ZERO) > BigDecimal.ZERO && orderAmount != null) {
      val colorOrderAmount = context.getColorFromTheme(R.attr.lg_color_primary)
      style
          .appendPrimaryStyledText(positionAmount, colorPositionAmount)
          .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), colorPositionAmount)
          .appendSecondaryStyledText(context.getString(R.string.common_parenthesis_left), colorOrderAmount, 0.875f)
          .appendPrimaryStyledText(orderAmount, colorOrderAmount, 0.875f)
          .appendSecondaryStyledText(context.getString(R.string.common_parenthesis_right), colorOrderAmount, 0.875f)
    } else {
      style.appendPrimaryStyledText(positionAmount, colorPositionAmount)
    }
  }

/**
 * Applies the same orderAmount above zero test as positionAmountAttributed, adding an order-amount
 * heading in double-byte parentheses when it passes. Unlike positionAmountAttributed, it does not
 * check whether the amounts format.
 */
fun Observable<RxOptional<InvestmentHoldingCellModel>>.positionAmountLabel(context: Context): Observable<String> =
    this.mapOptional {
        if ((FixedFractionDecimal.parse(
                it?.data?.orderAmount,
            )?.decimal
                ?: BigDecimal.ZERO) >
            BigDecimal.ZERO) {
          context.getString(R.string.asset_holding_investment_amount) +
              context.getString(
                  R.string.common_doublebyte_parenthesis,
                  context.getString(R.string.asset_holding_investment_order_amount),
              )
        } else {
          context.getString(R.string.asset_holding_investment_amount)
        }
      }
      .mapStringOrDefault()

/**
 * The color comes only from the sign of profitLoss and is applied to both the amount and the
 * ratio. So a loss of 500 turns the ratio the down color as well, whatever the ratio's own value.
 */
fun Observable<RxOptional<InvestmentHoldingCellModel>>.profitLoss(context: Context): Observable<SpannableStringBuilder> =
  map {
    val style = SpannableStringBuilder()
    val profitLossDecimal = DecimalFormatter.parseDecimal(it.value?.data?.profitLoss)
    val profitLoss = DecimalFormatter.formatAmount(amount = profitLossDecimal, enableSignPlus = true) ?: context.getString(R.string.number_format_default)
    // The ratio is formatted straight from the raw string to two fraction digits with a plus sign,
    // falling back to number_format_default.
    val profitLossRatio = FixedFractionDecimal.format(it.value?.data?.profitLossRatio, fractionDigits = 2, enableSignPlus = true)
        ?: context.getString(R.string.number_format_default)
    val mark = it.value?.data?.averageAcquisitionCostType?.let { averageAcquisitionCostType ->
      averageAcquisitionCostType.toMarkSymbol()
    }
    val colorAmount = when {
      (profitLossDecimal?.signum() ?: 0) < 0 -> context.getColorFromTheme(R.attr.lg_color_value_down)
      (profitLossDecimal?.signum() ?: 0) > 0 -> context.getColorFromTheme(R.attr.lg_color_value_up)
      else -> context.getColorFromTheme(R.attr.lg_color_text)
    }
    val colorNormal = context.getColorFromTheme(R.attr.lg_color_text)

    // Both branches show amount, yen, space, ratio and percent in the amount's color. With a mark,
    // the mark and a space come first in the normal text color, as in the acquisition cost and
    // price rows.
    if (mark == null) {
      style
          .appendPrimaryStyledText(profitLoss, colorAmount)
          .appendSecondaryStyledText(context.getString(R.string.unit_yen), colorAmount, 0.75f)
          .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), colorAmount, 0.75f)
          .appendPrimaryStyledText(profitLossRatio, colorAmount)
          .appendSecondaryStyledText(context.getString(R.string.unit_percent), colorAmount, 0.75f)
    } else {
      style
          .appendSecondaryStyledText(mark, colorNormal, 0.75f)
          .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), colorNormal, 0.75f)
          .appendPrimaryStyledText(profitLoss, colorAmount)
          .appendSecondaryStyledText(context.getString(R.string.unit_yen), colorAmount, 0.75f)
          .appendSecondaryStyledText(context.getString(R.string.common_whiteSpace), colorAmount, 0.75f)
          .appendPrimaryStyledText(profitLossRatio, colorAmount)
          .appendSecondaryStyledText(context.getString(R.string.unit_percent), colorAmount, 0.75f)
    }
  }
