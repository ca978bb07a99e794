/*
 * Turns a stream of optional domestic-index price-change cell models into display values for a
 * follow-list cell: price text, a two-line message, an icon name and a color. Each extension reads
 * the model's follow, treated as a DomesticIndexPriceChangeFollow, inside mapOptional. The price
 * and difference texts share one span layout: the number in primary style, a white space, then the
 * yen unit stretched horizontally. The message and the icon pick "up" only when priceDifference is
 * strictly above zero, so zero or a null conversion falls to "down".
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list

import android.content.Context
import android.text.SpannableStringBuilder
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.extensions.appendPrimaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendScaledStyledText
import jp.ne.alravel.sasanqua.extensions.appendSecondaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendStyledText
import jp.ne.alravel.sasanqua.models.DomesticIndexPriceChangeFollow
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import converter.DecimalConverter
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.core.rx.withDefaultString
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.rx.toThemeColor
import simplex.laguna.ui.style.styles.AppTypefaces
import io.reactivex.Observable

/**
 * Formats currentPrice into a styled string and hands the mapOptional result to withDefaultString.
 * The `as` cast requires follow to be a non-null DomesticIndexPriceChangeFollow.
 */
public fun Observable<RxOptional<DomesticIndexPriceChangeCellModel>>.currentPrice(context: Context): Observable<String> =
    withDefaultString(mapOptional {
        val color = context.getColorFromTheme(jp.ne.alravel.sasanqua.R.attr.lg_color_text)
        // Horizontal scale for the yen unit, the size-8 dimension over the size-7 one; for
        // example, 10 and 12 give about 0.83.
        val unitScale = context.resources.getDimension(jp.ne.alravel.sasanqua.R.dimen.lg_font_size_8).toFloat() / context.resources.getDimension(jp.ne.alravel.sasanqua.R.dimen.lg_font_size_7)
        SpannableStringBuilder().appendPrimaryStyledText(
            text = FixedFractionDecimal.format((it?.follow as DomesticIndexPriceChangeFollow).currentPrice)!!,
            color = color
        ).appendSecondaryStyledText(
            text = context.getString(jp.ne.alravel.sasanqua.R.string.common_whiteSpace),
            color = color
        ).appendScaledStyledText(
            text = context.getString(jp.ne.alravel.sasanqua.R.string.unit_yen),
            color = color,
            scaleX = unitScale
        )
    })

/**
 * The result is unwrapped with unwrapOptional rather than given a default string, so the styled
 * spans reach the view intact.
 */
public fun Observable<RxOptional<DomesticIndexPriceChangeCellModel>>.followMessage(context: Context): Observable<SpannableStringBuilder> =
    mapOptional {
        val followName = context.getString(jp.ne.alravel.sasanqua.R.string.follow_index_price_change_label)
        // The safe cast `as?` means a follow of another type yields a null difference here instead
        // of throwing, which selects the down suffix.
        val priceDifference = DecimalConverter.toBigDecimal((it?.follow as? DomesticIndexPriceChangeFollow)?.priceDifference)
        // BigDecimal.compareTo returns -1, 0 or 1, so only a positive difference such as 12.5
        // gives the up suffix; 0 and -3 both give down.
        val suffix = if (priceDifference?.compareTo(BigDecimal.ZERO) == 1
        ) context.getString(jp.ne.alravel.sasanqua.R.string.follow_index_price_change_up_message_suffix)
        else context.getString(jp.ne.alravel.sasanqua.R.string.follow_index_price_change_down_message_suffix)
        // Builds a bold label, the direction suffix, a line break and the fixed message, all in
        // the theme text color.
        SpannableStringBuilder().appendStyledText(
            text = followName,
            typeface = AppTypefaces.boldTypeface,
            color = context.getColorFromTheme(jp.ne.alravel.sasanqua.R.attr.lg_color_text)
        ).appendSecondaryStyledText(
            text = suffix,
            color = context.getColorFromTheme(jp.ne.alravel.sasanqua.R.attr.lg_color_text)
        ).appendSecondaryStyledText(
            text = "\n",
            color = context.getColorFromTheme(jp.ne.alravel.sasanqua.R.attr.lg_color_text)
        ).appendSecondaryStyledText(
            text = context.getString(jp.ne.alravel.sasanqua.R.string.follow_index_price_change_message),
            color = context.getColorFromTheme(jp.ne.alravel.sasanqua.R.attr.lg_color_text)
        )
    }.unwrapOptional()

public fun Observable<RxOptional<DomesticIndexPriceChangeCellModel>>.icon(): Observable<String> = withDefaultString(mapOptional {
    // Returns "price_up" or "price_down" by the same strictly-positive test as followMessage.
    if (DecimalConverter.toBigDecimal((it?.follow as DomesticIndexPriceChangeFollow).priceDifference)?.compareTo(BigDecimal.ZERO) == 1) "price_up"
    else "price_down"
})

public fun Observable<RxOptional<DomesticIndexPriceChangeCellModel>>.priceDifference(context: Context): Observable<String> =
    withDefaultString(mapOptional {
        // enableSignPlus asks for a leading plus on positive values, so rises and falls read
        // differently.
        val text = FixedFractionDecimal.format((it?.follow as DomesticIndexPriceChangeFollow).priceDifference, enableSignPlus = true)
        // Uses the primary text color, unlike currentPrice, which uses the plain text color.
        val color = context.getColorFromTheme(jp.ne.alravel.sasanqua.R.attr.lg_color_primary_text)
        val unitScale = context.resources.getDimension(jp.ne.alravel.sasanqua.R.dimen.lg_font_size_8).toFloat() / context.resources.getDimension(jp.ne.alravel.sasanqua.R.dimen.lg_font_size_7)
        SpannableStringBuilder().appendPrimaryStyledText(
            text = text!!,
            color = color
        ).appendSecondaryStyledText(
            text = context.getString(jp.ne.alravel.sasanqua.R.string.common_whiteSpace),
            color = color
        ).appendScaledStyledText(
            text = context.getString(jp.ne.alravel.sasanqua.R.string.unit_yen),
            color = color,
            scaleX = unitScale
        )
    })

/**
 * Hands the difference as a BigDecimal to toThemeColor, which turns it into a theme color int for
 * this context.
 */
public fun Observable<RxOptional<DomesticIndexPriceChangeCellModel>>.priceDifferenceColor(context: Context): Observable<Int> =
    mapOptional { DecimalConverter.toBigDecimal((it?.follow as DomesticIndexPriceChangeFollow).priceDifference) }.toThemeColor(context)
