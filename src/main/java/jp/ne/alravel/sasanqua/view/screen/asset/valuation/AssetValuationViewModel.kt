/*
 * Turns asset data pushed into three BehaviorSubjects (overall rates, wrap assets and the ESOP
 * balance) into display-ready observables for an asset valuation screen: date captions, a
 * disclaimer, an empty-state flag and styled yen amounts. Two visibility flags are seeded once
 * from the application property repository when the object is built. The disclaimer and the empty
 * state combine those flags with the asset data. Each subject starts with a default (an empty
 * optional, an empty list or the ten default rows), so every derived observable emits as soon as
 * it is subscribed. The constructor Context is used for strings whenever the streams run, while
 * the formatting methods use the Context passed to them.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.content.Context
import android.text.SpannableStringBuilder
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ProductType
import jp.ne.alravel.sasanqua.extensions.appendPlaceholderText
import jp.ne.alravel.sasanqua.extensions.appendPrimaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendSecondaryStyledText
import jp.ne.alravel.sasanqua.models.AssetRateResult
import jp.ne.alravel.sasanqua.models.BranoVan
import jp.ne.alravel.sasanqua.models.WrapCurrentAssetResult
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.extensions.getColorFromTheme
import tuple.DateFormatter
import java.math.BigDecimal

/**
 * The constructor context is captured by the observable lambdas below, so it stays referenced for
 * as long as those streams are.
 */
class AssetValuationViewModel(context: Context,
                              override val kodein: Kodein
) : ApplicationPropertyProvider {

    /**
     * Resolved through the kodein instance on first access; it must stay declared above the two
     * visibility subjects, whose initializers read it while the object is built.
     */
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /** Whether the account may hold wrap assets, so the wrap area can show. */
    private val canGetWrapAsset: Boolean get() = isNotSoOrRs()

    /**
     * Seeded only at construction to true when wrap is open and canGetWrapAsset holds; later
     * changes reach subscribers only through onNext on this subject.
     */
    val showWrapAreaSubject: BehaviorSubject<Boolean> =
            BehaviorSubject.createDefault(
                    applicationPropertyRepository.isWrapOpen.get() && canGetWrapAsset)

    val showEsopAreaSubject: BehaviorSubject<Boolean> =
            BehaviorSubject.createDefault(
                    applicationPropertyRepository.isLinkedWithEsop)

    val assetRateResult: BehaviorSubject<RxOptional<AssetRateResult>> =
            BehaviorSubject.createDefault(RxOptional(null))

    val wrapAssetResult: BehaviorSubject<RxOptional<WrapCurrentAssetResult>> =
            BehaviorSubject.createDefault(RxOptional(null))

    val branoVan: BehaviorSubject<RxOptional<BranoVan>> =
            BehaviorSubject.createDefault(RxOptional(null))

    /**
     * Both inputs are BehaviorSubjects with defaults, so combineLatest emits at once; e.g. wrap
     * true and ESOP false picks the wrap disclaimer, and both false gives the common empty string.
     */
    val disclaimerText: Observable<String> =
            Observable.combineLatest(
                    showWrapAreaSubject, showEsopAreaSubject
            ) { showWrapArea, showEsopArea ->
                when {
                    showWrapArea && showEsopArea ->
                        context.getString(R.string.asset_valuation_pie_chart_disclaimer_wrapAndEsop)
                    showWrapArea -> context.getString(R.string.asset_valuation_pie_chart_disclaimer_wrap)
                    showEsopArea -> context.getString(R.string.asset_valuation_pie_chart_disclaimer_esop)
                    else -> context.getString(R.string.common_empty)
                }
            }

    // True when at least one asset has a positive current value.
    val hasAssetData: Observable<Boolean> =
            assetRateResult.map { assetsOpt ->
                val assets = assetsOpt.value?.assets ?: return@map false
                // An empty optional has already returned false above; assets without a
                // currentValue are skipped here, and if none remain the result is false.
                val balances = assets.mapNotNull { it.currentValue }
                if (balances.isEmpty()) {
                    return@map false
                }
                // Compared as BigDecimal, so e.g. values 0 and 1200 give true, while 0 and -5 give
                // false.
                return@map balances.any { BigDecimal(it) > BigDecimal.ZERO }
            }

    /**
     * Any missing step falls back to the default date string: no result, a baseDate that fails to
     * parse with the hyphenated pattern, or a failed reformat. Otherwise the reformatted date is
     * joined to the suffix by the whitespace resource.
     */
    val dateText: Observable<String> =
            assetRateResult.map { assetsOpt ->
                val defaultDate = context.getString(R.string.date_format_yyyymd_default)
                val assetRate = assetsOpt.value
                        ?: return@map defaultDate
                val date = DateFormatter.FORMATTER.parse(
                        assetRate.baseDate, context.getString(R.string.date_pattern_yyyymmdd_hyphen)
                ) ?: return@map defaultDate
                val formattedDate = DateFormatter.FORMATTER.format(
                        date, context.getString(R.string.date_pattern_yyyymmdd)
                ) ?: return@map defaultDate
                formattedDate + context.getString(R.string.common_whiteSpace) +
                        context.getString(R.string.asset_valuation_date_suffix)
            }

    val detailsSubject: BehaviorSubject<List<AssetValuationEntry>> =
            BehaviorSubject.createDefault(emptyList())

    /**
     * Starts with the ten default rows rather than empty, so a subscriber sees a full row set
     * before any data arrives.
     */
    val valuationItemsSubject: BehaviorSubject<List<AssetValuationItem>> =
            BehaviorSubject.createDefault(DEFAULT_LIST)

    /**
     * True only when all three inputs are false; hasAssetData maps a BehaviorSubject, so it also
     * emits at once and the combination needs no pushed data before its first value.
     */
    val showEmptyState: Observable<Boolean> =
            Observable.combineLatest(
                    showWrapAreaSubject, showEsopAreaSubject, hasAssetData
            ) { showWrapArea, showEsopArea, hasAssetData ->
                !showWrapArea && !showEsopArea && !hasAssetData
            }

    /**
     * Same parse, reformat and fallback steps as dateText, applied to the wrap result's baseDate.
     */
    val wrapAssetDateText: Observable<String> =
            wrapAssetResult.map { wrapAssetOpt ->
                val defaultDate = context.getString(R.string.date_format_yyyymd_default)
                val wrapAsset = wrapAssetOpt.value
                        ?: return@map defaultDate
                val date = DateFormatter.FORMATTER.parse(
                        wrapAsset.baseDate, context.getString(R.string.date_pattern_yyyymmdd_hyphen)
                ) ?: return@map defaultDate
                val formattedDate = DateFormatter.FORMATTER.format(
                        date, context.getString(R.string.date_pattern_yyyymmdd)
                ) ?: return@map defaultDate
                formattedDate + context.getString(R.string.common_whiteSpace) +
                        context.getString(R.string.asset_valuation_date_suffix)
            }

    /**
     * Unlike the other date captions there is no parse step: currentPriceDate goes straight to
     * format, and a null result falls back to the default date.
     */
    val esopDateText: Observable<String> =
            branoVan.map { branoVanOpt ->
                val defaultDate = context.getString(R.string.date_format_yyyymd_default)
                val balance = branoVanOpt.value
                        ?: return@map defaultDate
                val formattedDate = DateFormatter.FORMATTER.format(
                        balance.currentPriceDate, context.getString(R.string.date_pattern_yyyymmdd)
                ) ?: return@map defaultDate
                formattedDate + context.getString(R.string.common_whiteSpace) +
                        context.getString(R.string.asset_valuation_date_suffix)
            }

    companion object {
        /**
         * Ten rows, one per product type in this order; both accessors below return this same list
         * instance.
         */
        private val DEFAULT_LIST = listOf(
                AssetValuationItem(ProductType.DOMESTIC_STOCKS),
                AssetValuationItem(ProductType.DOMESTIC_INVESTMENT),
                AssetValuationItem(ProductType.DOMESTIC_BONDS),
                AssetValuationItem(ProductType.FOREIGN_STOCKS),
                AssetValuationItem(ProductType.FOREIGN_INVESTMENT),
                AssetValuationItem(ProductType.FOREIGN_BONDS),
                AssetValuationItem(ProductType.STOCK_LENDING),
                AssetValuationItem(ProductType.DEPOSIT_MRF),
                AssetValuationItem(ProductType.MARGIN),
                AssetValuationItem(ProductType.FUTURE_OPTION)
        )

        fun getDefaultItems(): List<AssetValuationItem> = DEFAULT_LIST

        /** The default rows under the name the presenter reads them by. */
        val defaultList: List<AssetValuationItem> get() = DEFAULT_LIST
    }

    // The presenter and the UI read these under other names.
    val assetRateResultSubject get() = assetRateResult
    val wrapAssetResultSubject get() = wrapAssetResult
    val branoVanSubject get() = branoVan
    val wrapDateText get() = wrapAssetDateText
    fun formatWrapCurrentValue(context: Context) = formattedWrapCurrentValue(context)
    fun formatWrapTotalProfitLoss(context: Context) = formattedWrapTotalProfitLoss(context)
    fun formatEsopCurrentValue(context: Context) = formattedEsopCurrentValue(context)
    fun formatEsopProfitLoss(context: Context) = formattedEsopProfitLoss(context)

    /**
     * The ESOP current value is first run through formatDecimal, and that result is then given to
     * formatAmountWithUnit, which formats it again. Each emission rebuilds the spannable with this
     * method's context.
     */
    fun formattedEsopCurrentValue(context: Context): Observable<SpannableStringBuilder> {
        return branoVan.map { branoVanOpt ->
            val formatted = FixedFractionDecimal.formatDecimal(branoVanOpt.value?.currentValue)
            formatAmountWithUnit(context, formatted)
        }
    }

    /**
     * formatDecimal is asked to add a plus sign, and formatSignedAmount then parses that text
     * again to read the sign that picks the color.
     */
    fun formattedEsopProfitLoss(context: Context): Observable<SpannableStringBuilder> {
        return branoVan.map { branoVanOpt ->
            val formatted = FixedFractionDecimal.formatDecimal(branoVanOpt.value?.profitLoss, enableSignPlus = true)
            formatSignedAmount(context, formatted)
        }
    }

    /**
     * The raw wrap currentValue string, null when the optional is empty, is handed straight to
     * formatAmountWithUnit without the formatDecimal step used for ESOP.
     */
    fun formattedWrapCurrentValue(context: Context): Observable<SpannableStringBuilder> {
        return wrapAssetResult.map { wrapAssetOpt ->
            formatAmountWithUnit(context, wrapAssetOpt.value?.currentValue)
        }
    }

    /**
     * Works like the ESOP profit, but without the formatDecimal step before formatSignedAmount.
     */
    fun formattedWrapTotalProfitLoss(context: Context): Observable<SpannableStringBuilder> {
        return wrapAssetResult.map { wrapAssetOpt ->
            formatSignedAmount(context, wrapAssetOpt.value?.totalProfitLoss)
        }
    }

    // Colors the amount by its sign: down for negative, up for positive.
    private fun formatSignedAmount(context: Context, value: String?): SpannableStringBuilder {
        // The parsed value only decides the color; the displayed text comes from the format call
        // below. If either call returns null, the placeholder amount is shown.
        val decimalValue = FixedFractionDecimal.parse(value) ?: return formatEmptyAmount(context)
        // Rounds to no fraction digits and adds a plus sign for positive values.
        val formatted = FixedFractionDecimal.format(
            value, fractionDigits = 0, enableSignPlus = true
        ) ?: return formatEmptyAmount(context)
        val color = when {
            decimalValue.decimal.signum() < 0 ->
                getColorFromTheme(context, R.attr.lg_color_value_down)
            // Zero falls through to the neutral text color; e.g. 0 renders uncolored while -300
            // takes the down color.
            decimalValue.decimal.signum() > 0 ->
                getColorFromTheme(context, R.attr.lg_color_value_up)
            else -> getColorFromTheme(context, R.attr.lg_color_text)
        }
        // The amount and the yen unit share one color; the unit is appended with a 0.75f
        // proportion.
        return SpannableStringBuilder()
            .appendPrimaryStyledText(formatted, color)
            .appendSecondaryStyledText(context.getString(R.string.unit_yen), color, proportion = 0.75f)
    }

    private fun formatAmountWithUnit(context: Context, value: String?): SpannableStringBuilder {
        // A null from format gives the placeholder amount instead of a number.
        val formatted = FixedFractionDecimal.format(value) ?: return formatEmptyAmount(context)
        val color = getColorFromTheme(context, R.attr.lg_color_text)
        return SpannableStringBuilder()
            .appendPrimaryStyledText(formatted, color)
            .appendSecondaryStyledText(context.getString(R.string.unit_yen), color, proportion = 0.75f)
    }

    /**
     * Keeps the same shape as a real amount, the default label plus the yen unit in the text
     * color, so a missing amount is laid out like a real one.
     */
    private fun formatEmptyAmount(context: Context): SpannableStringBuilder {
        val color = getColorFromTheme(context, R.attr.lg_color_text)
        return SpannableStringBuilder()
            .appendPlaceholderText(context.getString(R.string.label_format_default), color)
            .appendSecondaryStyledText(context.getString(R.string.unit_yen), color, proportion = 0.75f)
    }

}
