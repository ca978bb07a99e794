/*
 * Turns the latest buying power, currency buying power, wrap asset and BranoVan results into the
 * texts and colours of the home asset area. Each function reads one field of an RxOptional.
 * Amounts are formatted through DecimalFormatter or FixedFractionDecimal. Colours are chosen from
 * the sign of the value or from the deposit ratio threshold, and most functions return null when
 * nothing applies.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.getValueColorWithContext
import jp.ne.alravel.sasanqua.models.BranoVan
import jp.ne.alravel.sasanqua.models.BuyingPowerOfCurrenciesResult
import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import jp.ne.alravel.sasanqua.models.CurrentAssetResult
import jp.ne.alravel.sasanqua.models.WrapCurrentAssetResult
import jp.ne.alravel.sasanqua.models.extensions.formattedCurrentValue
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.extensions.getColorFromTheme
import tuple.DecimalFormatter
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.enums.Currency

/**
 * The texts and colours of the home asset area, read from the latest results. A missing value
 * gives null, which the display mappings replace with their placeholder.
 */

/** Below this advance deposit ratio (percent) no new margin position can be opened. */
private val ADVANCE_DEPOSIT_RATIO_WARNING = BigDecimal(30)

/**
 * Converts the Long to BigDecimal for DecimalFormatter; a null amount stays null.
 */
private fun formatAmount(amount: Long?): String? = amount?.let { DecimalFormatter.format(it.toBigDecimal()) }

/**
 * The ratio is parsed once here, so the colour and the bar fraction compare the same number.
 */
private fun advanceDepositRatio(result: RxOptional<BuyingPowerResult>): BigDecimal? =
    FixedFractionDecimal.parse(result.value?.advanceDepositRatio)?.decimal

/**
 * Formats the raw ratio string directly rather than the parsed decimal.
 */
internal fun advanceDepositRatioText(result: RxOptional<BuyingPowerResult>, context: Context): String? =
    FixedFractionDecimal.format(result.value?.advanceDepositRatio, 2)

/**
 * Applies only below the threshold: a ratio of 25.5 gives the margin danger colour, while 30 or
 * more, or no ratio at all, gives null.
 */
internal fun advanceDepositRatioColor(result: RxOptional<BuyingPowerResult>, context: Context): Int? =
    advanceDepositRatio(result)
        ?.takeIf { it < ADVANCE_DEPOSIT_RATIO_WARNING }
        ?.let { context.getColorFromTheme(R.attr.lg_color_margin_danger) }

/**
 * The ratio as a fraction of the bar, 100% and more filling it; no ratio puts the marker at the start.
 */
internal fun advanceDepositRatioFraction(result: RxOptional<BuyingPowerResult>): BigDecimal =
    (advanceDepositRatio(result) ?: BigDecimal.ZERO)
        .divide(BigDecimal(100))
        .max(BigDecimal.ZERO)
        .min(BigDecimal.ONE)

/**
 * Formatted from the Long amount; an absent result or amount gives null.
 */
internal fun purchasableAmountText(result: RxOptional<BuyingPowerResult>, context: Context): String? =
    formatAmount(result.value?.purchasableAmount)

/** A negative amount (an overdraft) takes the minus colour; others keep the text colour. */
internal fun purchasableAmountColor(result: RxOptional<BuyingPowerResult>, context: Context): Int? =
    result.value?.purchasableAmount
        ?.takeIf { it < 0 }
        ?.let { getValueColorWithContext(it.toBigDecimal(), context) }

internal fun marginPurchasableAmountText(result: RxOptional<BuyingPowerResult>, context: Context): String? =
    formatAmount(result.value?.marginPurchasableAmount)

internal fun requiredDepositAmountText(result: RxOptional<BuyingPowerResult>, context: Context): String? =
    FixedFractionDecimal.format(result.value?.requiredDepositAmount)

/**
 * Takes the first USD entry of buyingPowers and ignores other currencies; with no USD entry the
 * result is null.
 */
private fun usdPurchasableAmount(result: RxOptional<BuyingPowerOfCurrenciesResult>): FixedFractionDecimal? =
    result.value?.buyingPowers
        ?.firstOrNull { it.currency == Currency.USD }
        ?.purchasableAmount
        ?.let { FixedFractionDecimal.parse(it) }

/**
 * Unlike the others, this never returns null: an absent amount shows the empty_default text.
 */
internal fun usdPurchasableAmountText(result: RxOptional<BuyingPowerOfCurrenciesResult>, context: Context): String =
    FixedFractionDecimal.format(usdPurchasableAmount(result), 2) ?: context.getString(R.string.empty_default)

/**
 * Only a negative amount, say -1.50, takes the value colour; zero, positive or missing amounts
 * fall back to the theme text colour.
 */
internal fun usdPurchasableAmountColor(result: RxOptional<BuyingPowerOfCurrenciesResult>, context: Context): Int =
    usdPurchasableAmount(result)?.decimal
        ?.takeIf { it.signum() < 0 }
        ?.let { getValueColorWithContext(it, context) }
        ?: context.getColorFromTheme(R.attr.lg_color_text)

internal fun currentValueText(result: RxOptional<WrapCurrentAssetResult>, context: Context?): String? =
    FixedFractionDecimal.format(result.value?.currentValue)

/**
 * Formatted the same way as the current value, but with enableSignPlus set.
 */
internal fun totalProfitLossText(result: RxOptional<WrapCurrentAssetResult>, context: Context?): String? =
    FixedFractionDecimal.format(result.value?.totalProfitLoss, enableSignPlus = true)

/**
 * The string is parsed first and then coloured by getValueColorWithContext; a null parse gives
 * null.
 */
internal fun wrapTotalProfitLossColor(result: RxOptional<WrapCurrentAssetResult>, context: Context): Int? =
    FixedFractionDecimal.parse(result.value?.totalProfitLoss)?.decimal?.let { getValueColorWithContext(it, context) }

internal fun esopCurrentValueText(branoVan: RxOptional<BranoVan>, context: Context): String? =
    FixedFractionDecimal.format(branoVan.value?.currentValue)

internal fun esopProfitLossText(branoVan: RxOptional<BranoVan>, context: Context): String? =
    FixedFractionDecimal.format(branoVan.value?.profitLoss, enableSignPlus = true)

/**
 * profitLoss already carries a decimal, so no parse is needed here.
 */
internal fun esopProfitLossColor(branoVan: RxOptional<BranoVan>, context: Context): Int? =
    branoVan.value?.profitLoss?.decimal?.let { getValueColorWithContext(it, context) }

/**
 * Formatting is left to formattedCurrentValue on the optional itself.
 */
internal fun currentValueSpannable(result: RxOptional<CurrentAssetResult>, context: Context): CharSequence =
    result.formattedCurrentValue(context)

/**
 * Ignores the asset values entirely: the masking text replaces them.
 */
internal fun maskedSpannable(context: Context): CharSequence = context.getString(R.string.masking_default)

/**
 * Wraps the text in a SpannableString so spans can be set on it.
 */
internal fun displaySpannable(text: CharSequence): Spannable = SpannableString(text)
