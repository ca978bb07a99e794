/*
 * Turns a stream of optional domestic-stock price-change cell models into the display values of
 * one follow-list row: the styled change text, its color, an up/down icon name, a message sentence
 * and the current price text. Every extension reads the model's follow and casts it to
 * DomesticStockPriceChangeFollow, so a model holding any other Follow kind throws. The styled
 * extensions append their pieces in a fixed order to a new SpannableStringBuilder, all in the
 * theme's lg_color_text. The cell model class supplies the identity used for list diffing.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list

import android.content.Context
import android.text.SpannableStringBuilder
import org.jetbrains.anko.DimensionUtils
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.appendPrimaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendSecondaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendStyledText
import jp.ne.alravel.sasanqua.models.DomesticStockPriceChangeFollow
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import io.reactivex.Observable
import simplex.laguna.core.rx.PlaceholderText
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.rx.colorForValue
import simplex.laguna.ui.style.styles.AppTypefaces
import tuple.DecimalFormatter
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.models.Follow

/**
 * Produces ratio, space, percent unit, two spaces, signed price difference, space, yen unit. When
 * there is no value, the placeholder text is shown instead. The ratio always has two decimals and
 * a plus sign, so a ratio of 1.5 becomes "+1.50".
 */
fun Observable<RxOptional<DomesticStockPriceChangeCellModel>>.priceChangeText(context: Context): Observable<CharSequence> =
    mapOptional {
        val builder = SpannableStringBuilder()

        val follow = it?.follow as DomesticStockPriceChangeFollow

        val change = FixedFractionDecimal.format(
            follow.priceChangeRatio,
            fractionDigits = 2,
            enableSignPlus = true,)
        val priceChange = FixedFractionDecimal.format(
            follow.priceDifference,
            enableSignPlus = true,)

        // Units are drawn smaller than the values.
        val sizeScale = DimensionUtils.getDimension(
            context = context,
            R.dimen.lg_font_size_8,
        ).toFloat() / DimensionUtils.getDimension(context, R.dimen.lg_font_size_7)
        val color = context.getColorFromTheme(R.attr.lg_color_text)

        builder
            .appendSecondaryStyledText(
                text = change!!,
                color = color,
            )
            .appendPrimaryStyledText(
                text = context.getString(R.string.common_whiteSpace),
                color = color,
            )
            .appendSecondaryStyledText(
                text = context.getString(R.string.unit_percent),
                color = color,
                proportion = sizeScale,
            )
            // Two blanks separate the ratio from the price difference.
            .appendPrimaryStyledText(
                text = context.getString(R.string.common_whiteSpace),
                color = color,
            )
            .appendPrimaryStyledText(
                text = context.getString(R.string.common_whiteSpace),
                color = color,
            )
            .appendPrimaryStyledText(
                text = priceChange!!,
                color = color,
            )
            .appendPrimaryStyledText(
                text = context.getString(R.string.common_whiteSpace),
                color = color,
            )
            .appendSecondaryStyledText(
                text = context.getString(R.string.unit_yen),
                color = color,
                proportion = sizeScale,
            )
    }.map<CharSequence> { it.value ?: PlaceholderText.placeholder }

/**
 * The color follows the sign of the parsed ratio through colorForValue, not the sign of the price
 * difference.
 */
fun Observable<RxOptional<DomesticStockPriceChangeCellModel>>.priceChangeRatioColor(context: Context) =
    mapOptional {
        val follow = it?.follow as DomesticStockPriceChangeFollow

        DecimalFormatter.parse(follow.priceChangeRatio)
    }.colorForValue(context)

fun Observable<RxOptional<DomesticStockPriceChangeCellModel>>.priceChangeIcon() =
    mapOptional {
        val follow = it?.follow as DomesticStockPriceChangeFollow

        val change = DecimalFormatter.parse(follow.priceDifference)
        // compareTo returns 1 only for a strictly positive difference. A zero or negative
        // difference, or one that parses to null, picks "price_down".
        if (change?.compareTo(BigDecimal.ZERO) == 1) "price_up" else "price_down"
    }.mapStringOrDefault()

fun Observable<RxOptional<DomesticStockPriceChangeCellModel>>.followMessage(context: Context): Observable<SpannableStringBuilder> =
    mapOptional {
        val builder = SpannableStringBuilder()

        val headerSpan = context.getString(R.string.follow_holding_asset_message_prefix)

        val follow = it?.follow as DomesticStockPriceChangeFollow
        // The short name is followed by the localized exchange name in full-width parentheses.
        // Without an exchange, only the name is used.
        val assertSpan =
            follow.securityShortName + (follow.exchange?.getLocalizedName(context = context)?.let { "（$it）" } ?: "")

        // A ratio of exactly zero, or one that parses to null, takes the down suffix.
        val footerSpan = if (DecimalFormatter.parse(follow.priceChangeRatio)?.compareTo(BigDecimal.ZERO) == 1) {
            context.getString(R.string.follow_stock_price_change_up_message_suffix)
        } else {
            context.getString(R.string.follow_stock_price_change_down_message_suffix)
        }

        val color = context.getColorFromTheme(R.attr.lg_color_text)

        // Only the asset name is bold. The prefix and suffix use the primary style.
        builder.appendPrimaryStyledText(
            text = headerSpan,
            color = color,
        ).appendStyledText(
            text = assertSpan,
            typeface = AppTypefaces.boldTypeface,
            color = color,
        ).appendPrimaryStyledText(
            text = footerSpan,
            color = color,
        )
    }.unwrapOptional()

fun Observable<RxOptional<DomesticStockPriceChangeCellModel>>.currentPriceText(context: Context): Observable<String> =
    mapOptional {
        // Uses FixedFractionDecimal's default fraction digits, unlike the fixed two digits of the
        // ratio text.
        StringBuilder()
            .append(FixedFractionDecimal.format((it?.follow as DomesticStockPriceChangeFollow).currentPrice))
            .append(context.getString(R.string.common_whiteSpace))
            .append(context.getString(R.string.unit_yen))
            .toString()
    }.mapStringOrDefault()

/**
 * Cell model for a domestic stock price-change follow. The extensions above require its follow to
 * be a DomesticStockPriceChangeFollow.
 */
class DomesticStockPriceChangeCellModel(follow: Follow) : FollowCellModel(follow) {

    // Falls back from id to creation time. If both are null, every such model shares the same
    // constant identifier.
    override val diffIdentifier: Any
        get() = follow.id ?: follow.createdTime ?: "DomesticStockPriceChangeCellModel"
}
