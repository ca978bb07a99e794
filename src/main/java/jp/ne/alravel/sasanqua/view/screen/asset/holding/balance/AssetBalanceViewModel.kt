/*
 * Turns deposit balances, buying power items, per-currency buying power lists, margin power rows
 * and NISA power results into display strings, theme colour attributes and visibility flags for
 * the asset balance screen. The plain formatters take a Context to resolve string resources, and
 * most of them fall back to the shared default label through orDefaultLabel when a value is
 * missing. The colour helpers return theme attribute ids, usually the error attribute for a
 * negative amount and the text attribute otherwise. buildDecoratedValueText resolves one of these
 * ids with getColorFromTheme. The Observable helpers on BalanceSubjects and
 * AssetBalanceNisaPowerViewModel are derived from statusSubject or result, so they hold no state
 * of their own.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import io.reactivex.Observable
import app.util.getLocalizedName
import tuple.DateFormatter
import tuple.DecimalFormatter
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.Currency
import jp.ne.alravel.sasanqua.enums.InvestmentTrustType
import jp.ne.alravel.sasanqua.extensions.appendStyledText
import jp.ne.alravel.sasanqua.extensions.hasNisaAccount
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.formatNumber
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.withDefaultString
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.style.styles.AppTypefaces

/**
 * Formats the unpaid amount, and the unit and decorated-text helpers below are built around this
 * value.
 */
internal fun DepositBalance.formatCurrentValue(context: Context): String {
    return FixedFractionDecimal.formatDecimal(unpaid).orDefaultLabel(context)
}

/**
 * Formats balance, the same field whose sign unrealizedGainColorAttr checks.
 */
internal fun DepositBalance.formatGainAmount(context: Context): String {
    return FixedFractionDecimal.formatDecimal(balance).orDefaultLabel(context)
}

/**
 * Formats currentValue, the same field whose sign dailyChangeColorAttr checks.
 */
internal fun DepositBalance.formatDailyChangeAmount(context: Context): String {
    return FixedFractionDecimal.formatDecimal(currentValue).orDefaultLabel(context)
}

/**
 * Formats exchangeRate, and formatYenPerUnitLabel uses it as the numeric part of the rate label.
 */
internal fun DepositBalance.formatTotalValueAmount(context: Context): String {
    return FixedFractionDecimal.formatDecimal(exchangeRate).orDefaultLabel(context)
}

/**
 * A foreign balance shows its own currency label and a domestic one shows the yen unit, so the
 * unit always matches the amount from formatCurrentValue.
 */
internal fun DepositBalance.currencyUnitLabel(context: Context): String {
    return if (isForeignCurrency()) {
        currencyTypeLabel.orDefaultLabel(context)
    } else {
        context.getString(R.string.unit_yen)
    }
}

/**
 * For a foreign balance the label is the formatted exchangeRate, then the yen unit, a slash and
 * the currency label, as in rate + yen + "/" + label. A domestic balance gets only the default
 * label because no rate applies.
 */
internal fun DepositBalance.formatYenPerUnitLabel(context: Context): String {
    return if (isForeignCurrency()) {
        formatTotalValueAmount(context) + context.getString(R.string.unit_yen) + "/" + currencyTypeLabel.orDefaultLabel(context)
    } else {
        context.getString(R.string.label_format_default)
    }
}

/**
 * All four pieces share one colour taken from the sign of unpaid, so a negative unpaid amount
 * turns the parentheses and unit red as well as the number.
 */
internal fun DepositBalance.buildDecoratedValueText(context: Context): Spannable {
    val colorInt = context.getColorFromTheme(currentValueColorAttr())

    return SpannableStringBuilder()
        .appendStyledText(context.getString(R.string.common_parenthesis_left), AppTypefaces.regularTypeface, colorInt)
        .appendStyledText(formatCurrentValue(context), AppTypefaces.tertiaryTypeface, colorInt)
        .appendStyledText(currencyUnitLabel(context), AppTypefaces.regularTypeface, colorInt, 0.75f)
        .appendStyledText(context.getString(R.string.common_parenthesis_right), AppTypefaces.regularTypeface, colorInt)
}

/**
 * A foreign balance shows its currency label and a domestic one shows the localized investment
 * trust type. A null value from either branch becomes the default label before it is wrapped in
 * double-byte parentheses.
 */
internal fun DepositBalance.parenthesizedFundLabel(context: Context): String {
    val typeLabel = if (isForeignCurrency()) {
        currencyTypeLabel
    } else {
        investmentTrustType?.getLocalizedName(context)
    }.orDefaultLabel(context)
    return listOf(
        context.getString(R.string.common_doublebyte_parenthesis_left),
        typeLabel,
        context.getString(R.string.common_doublebyte_parenthesis_right),
    ).joinToString(separator = "")
}

@StringRes
internal fun DepositBalance.fundTypeLabelRes(): Int = if (isMrf()) {
    R.string.asset_balance_mrf
} else {
    R.string.asset_balance_mrf_deposit
}

internal fun DepositBalance.isMrf(): Boolean = investmentTrustType == InvestmentTrustType.MRF

/**
 * Any currencyType other than "JPY", including null, counts as foreign here.
 */
internal fun DepositBalance.isForeignCurrency(): Boolean = currencyType != "JPY"

/**
 * A null unpaid value gives false, because null == false is false, so only a non-zero amount
 * counts.
 */
internal fun DepositBalance.hasCurrentValue(): Boolean = unpaid?.isZero() == false

/**
 * An MRF balance counts as a holding even when every amount is null or zero. Other types need at
 * least one non-null, non-zero amount among balance, unpaid and currentValue.
 */
internal fun DepositBalance.hasAnyHolding(): Boolean {
    return investmentTrustType == InvestmentTrustType.MRF ||
        balance?.isZero() == false ||
        unpaid?.isZero() == false ||
        currentValue?.isZero() == false
}

@AttrRes
internal fun DepositBalance.currentValueColorAttr(): Int {
    // A null unpaid value is not negative, so it keeps the normal text colour.
    return if (unpaid?.isNegative() == true) R.attr.lg_color_error else R.attr.lg_color_text
}

@AttrRes
internal fun DepositBalance.unrealizedGainColorAttr(): Int {
    return if (balance?.isNegative() == true) R.attr.lg_color_error else R.attr.lg_color_text
}

@AttrRes
internal fun DepositBalance.dailyChangeColorAttr(): Int {
    return if (currentValue?.isNegative() == true) R.attr.lg_color_error else R.attr.lg_color_text
}

/**
 * purchasableAmount goes through toString and AmountFormat.parse before it is formatted, and a
 * missing result becomes the default label.
 */
internal fun BuyingPowerItem.formatQuantity(context: Context): String {
    return DecimalFormatter.AmountFormat.format(
        DecimalFormatter.AmountFormat.parse(purchasableAmount?.toString())
    ).orDefaultLabel(context)
}

internal fun BuyingPowerItem.formatWithdrawalAmount(context: Context): String {
    return DecimalFormatter.AmountFormat.format(
        DecimalFormatter.AmountFormat.parse(withdrawalAmount?.toString())
    ).orDefaultLabel(context)
}

@AttrRes
internal fun BuyingPowerItem.valuationColorAttr(): Int {
    // A null withdrawal amount is treated as 0L, so it is shown in the text colour rather than the
    // error colour.
    return if ((withdrawalAmount ?: 0L) < 0L) {
        R.attr.lg_color_error
    } else {
        R.attr.lg_color_text
    }
}

internal fun BuyingPowerItem.formatDate(context: Context): String {
    // The settlement date is read with the pattern yyyy-MM-dd and shown as month/day followed by
    // the weekday in parentheses. A missing result falls back to the default label.
    return DateFormatter.format(DateFormatter.parse(settlementDate, "yyyy-MM-dd"), "M/d(EEE)")
        .orDefaultLabel(context)
}

internal fun List<CurrencyBuyingPower>.currencyAmountLabel(
    context: Context,
    currency: Currency
): String {
    // When no entry matches the currency, the default label is returned directly. If several
    // entries match, only the first one is used.
    val item = firstOrNull { it.currency == currency } ?: return context.getString(R.string.label_format_default)
    // Per-currency power is always shown with two fraction digits.
    return FixedFractionDecimal.formatDecimal(item.power, fractionDigits = 2).orDefaultLabel(context)
}

@AttrRes
internal fun List<CurrencyBuyingPower>.currencyValueColorAttr(currency: Currency): Int {
    val item = firstOrNull { it.currency == currency } ?: return R.attr.lg_color_text
    return if (item.power?.isNegative() == true) R.attr.lg_color_error else R.attr.lg_color_text
}

internal fun MarginPowerRow.formatCostAmount(context: Context): String {
    return DecimalFormatter.AmountFormat.format(
        marginPurchasableAmount?.toBigDecimal()
    ).orDefaultLabel(context)
}

/**
 * The ratio string is parsed and then shown with two fraction digits and no grouping separator.
 */
internal fun MarginPowerRow.formatRoundedAmount(context: Context): String {
    return FixedFractionDecimal.formatDecimal(
        FixedFractionDecimal.parse(advanceDepositRatio),
        fractionDigits = 2,
        enableSeparator = false,).orDefaultLabel(context)
}

internal fun MarginPowerRow.formatSettlementDate(context: Context): String {
    return DateFormatter.format(DateFormatter.parse(settlementDate, "yyyy-MM-dd"), "M/d(EEE)")
        .orDefaultLabel(context)
}

/**
 * The row index is 1-based: index 1 gives the T+0 label and index 4 the T+3 label. Any other index
 * gives the common empty string rather than failing.
 */
internal fun MarginPowerRow.marginPowerTPlusLabel(context: Context): String = when (index) {
    1 -> context.getString(R.string.asset_balance_marginPower_t_plus_zero)
    2 -> context.getString(R.string.asset_balance_marginPower_t_plus_one)
    3 -> context.getString(R.string.asset_balance_marginPower_t_plus_two)
    4 -> context.getString(R.string.asset_balance_marginPower_t_plus_three)
    else -> context.getString(R.string.common_empty)
}

internal fun BalanceSubjects.formattedTotalCurrentValue(): Observable<String> =
    statusSubject.mapOptional { FixedFractionDecimal.format(it) }.withDefaultString()

/**
 * A value with no parsed number has its signum treated as 0, so it gets the text colour. Only a
 * negative number gets the error colour.
 */
internal fun BalanceSubjects.totalCurrentValueColorAttr(): Observable<Int> =
    statusSubject
        .mapOptional { DecimalFormatter.AmountFormat.parse(it) }
        .map { value ->
            if ((value.value?.signum() ?: 0) < 0) R.attr.lg_color_error else R.attr.lg_color_text
        }

// The NISA row is shown only when a NISA power exists and the old NISA row is hidden.
internal fun AssetBalanceNisaPowerViewModel.isNisaRowVisible(): Observable<Boolean> {
    // combineLatest waits until both streams have emitted. Both are derived from result, so a NISA
    // power that has a NISA account makes this false while the old row shows.
    return Observable.combineLatest(result, isOldNisaRowVisible()) { powerOpt, isVisible ->
        (powerOpt.value?.nisaPower != null && !isVisible)
    }
}

internal fun AssetBalanceNisaPowerViewModel.isOldNisaRowVisible(): Observable<Boolean> {
    // A missing result or nisaPower yields false, so the old row stays hidden.
    return result.map { it.value?.nisaPower?.hasNisaAccount() == true }
}

internal fun AssetBalanceNisaPowerViewModel.isNisaNextYearRowVisible(): Observable<Boolean> =
    result.map { it.value?.nextYearNisaPower != null }

internal fun AssetBalanceNisaPowerViewModel.isNisaPowerVisible(): Observable<Boolean> =
    result.map { it.value?.nisaPower != null }

internal fun AssetBalanceNisaPowerViewModel.nisaPowerTitle(context: Context): Observable<String> =
    result.map {
        val content = it.value
        // A missing account or year is replaced by the empty_default string, so the title format
        // always receives two arguments.
        val account = content?.nisaPower?.nisaAccount?.getLocalizedName(context)
            ?: context.getString(R.string.empty_default)
        val year = content?.nisaPower?.powerYear
            ?: context.getString(R.string.empty_default)

        context.getString(R.string.asset_balance_nisa_old_title, account, year)
    }

/**
 * A null at any step of the chain gives an empty value for formatNumber instead of throwing.
 */
internal fun AssetBalanceNisaPowerViewModel.nisaPowerValue(): Observable<String> =
    result.mapOptional { it?.nisaPower?.taxExemptAmount?.toBigDecimal() }.formatNumber()

internal fun AssetBalanceNisaPowerViewModel.nisaAccumulatedInvestmentPowerValue(): Observable<String> =
    result.mapOptional { it?.nisaPower?.accumulatedInvestmentPossibleAmount?.toBigDecimal() }.formatNumber()

internal fun AssetBalanceNisaPowerViewModel.nisaGrowthInvestmentPowerValue(): Observable<String> =
    result.mapOptional { it?.nisaPower?.growthInvestmentPossibleAmount?.toBigDecimal() }.formatNumber()

internal fun AssetBalanceNisaPowerViewModel.nisaNextYearAccumulatedInvestmentPowerValue(): Observable<String> =
    result.mapOptional { it?.nextYearNisaPower?.accumulatedInvestmentPossibleAmount?.toBigDecimal() }.formatNumber()

internal fun AssetBalanceNisaPowerViewModel.nisaNextYearGrowthInvestmentPowerValue(): Observable<String> =
    result.mapOptional { it?.nextYearNisaPower?.growthInvestmentPossibleAmount?.toBigDecimal() }.formatNumber()

internal fun AssetBalanceNisaPowerViewModel.accumulatedInvestmentNisaPowerTitle(context: Context): Observable<String> =
    result.map {
        val content = it.value
        val year = content?.nisaPower?.powerYear
            ?: context.getString(R.string.empty_default)

        context.getString(R.string.asset_balance_nisa_accumulated_investment_title, year)
    }

internal fun AssetBalanceNisaPowerViewModel.growthInvestmentNisaPowerTitle(context: Context): Observable<String> =
    result.map {
        val content = it.value
        val year = content?.nisaPower?.powerYear
            ?: context.getString(R.string.empty_default)

        context.getString(R.string.asset_balance_nisa_growth_investment_title, year)
    }

/**
 * This title uses the same resource as the current-year title, but it reads the year from
 * nextYearNisaPower.
 */
internal fun AssetBalanceNisaPowerViewModel.accumulatedInvestmentNextYearNisaPowerTitle(context: Context): Observable<String> =
    result.map {
        val content = it.value
        val year = content?.nextYearNisaPower?.powerYear
            ?: context.getString(R.string.empty_default)

        context.getString(R.string.asset_balance_nisa_accumulated_investment_title, year)
    }

internal fun AssetBalanceNisaPowerViewModel.growthInvestmentNextYearNisaPowerTitle(context: Context): Observable<String> =
    result.map {
        val content = it.value
        val year = content?.nextYearNisaPower?.powerYear
            ?: context.getString(R.string.empty_default)

        context.getString(R.string.asset_balance_nisa_growth_investment_title, year)
    }

/**
 * This index mapping is the same as the one in marginPowerTPlusLabel: 1 to 4 map to T+0 to T+3 and
 * any other index gives the empty string.
 */
internal fun BuyingPowerItem.marginPowerTPlusLabelForAsset(context: Context): String = when (index) {
    1 -> context.getString(R.string.asset_balance_marginPower_t_plus_zero)
    2 -> context.getString(R.string.asset_balance_marginPower_t_plus_one)
    3 -> context.getString(R.string.asset_balance_marginPower_t_plus_two)
    4 -> context.getString(R.string.asset_balance_marginPower_t_plus_three)
    else -> context.getString(R.string.common_empty)
}

@AttrRes
internal fun BuyingPowerItem.assetQuantityColorAttr(): Int {
    // A null purchasable amount is treated as 0L and keeps the text colour.
    return if ((purchasableAmount ?: 0L) < 0L) {
        R.attr.lg_color_error
    } else {
        R.attr.lg_color_text
    }
}

/**
 * Only null is replaced, so an empty string from a formatter passes through unchanged.
 */
private fun String?.orDefaultLabel(context: Context): String {
    return this ?: context.getString(R.string.label_format_default)
}

// The amounts are FixedFractionDecimal values, read here in call form.
private fun FixedFractionDecimal.isZero(): Boolean = isZero
private fun FixedFractionDecimal.isNegative(): Boolean = isNegative
