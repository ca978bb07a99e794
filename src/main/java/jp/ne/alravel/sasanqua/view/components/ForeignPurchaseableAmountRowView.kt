/*
 * Builds the foreign-stock buying-power table in code. It produces a header row with
 * settlement-date and purchasable-amount captions, and one data row per BuyingPowerRow. Each data
 * row has a fixed-width date column (settlement date over a T+n label) and a column with one
 * amount/unit line for each of USD, AUD, HKD and EUR. Every view is created, styled through
 * ViewStyler, setStyle and setClasses, and given its text before ViewBuilder.addView attaches it
 * to its parent. The finished row is added to the receiving ViewManager last, after all its
 * children are in place.
 */
package jp.ne.alravel.sasanqua.view.components

import android.content.Context
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import app.util.getLocalizedName
import tuple.DateFormatter
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.Currency
import jp.ne.alravel.sasanqua.view.screen.asset.holding.balance.currencyAmountLabel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.balance.currencyValueColorAttr
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setMarginBottom
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.extensions.setWidth
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setClasses
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.FlexRowView
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.LgView
import kc.ViewStyler

/**
 * Header row on the section-header background. The settlement-date caption takes the spare width
 * through flex-grow, which pushes the purchasable-amount caption to the right end of the row.
 */
fun ViewManager.layoutForeignStockPowerHeader() {
    val row = FlexRowView(ViewBuilder.getContext(this))
    ViewStyler.of(row).setEnabled(true)
    row.setStyle(null)
    row.mergeStyle {
        setBackgroundColorAttr(R.attr.lg_color_section_header)
    }
    row.setClasses("items-center py-sm")

    val settlementDateText =
        row.context.getString(R.string.asset_balance_foreignStockPower_settlementDate)
    val settlementDateStyle = combineRules(
        LabelStyle.fontNormal,
        LabelStyle.size5,
        LabelStyle.defaultText,
        null
    )
    val settlementDateLabel = AppCompatTextView(ViewBuilder.getContext(row))
    ViewStyler.of(settlementDateLabel).setEnabled(true)
    settlementDateLabel.setStyle(settlementDateStyle)
    settlementDateLabel.isHorizontalScrollBarEnabled = false
    settlementDateLabel.isVerticalScrollBarEnabled = false
    settlementDateLabel.text = settlementDateText
    // flex-grow is set only on this first caption, so it absorbs all free space and the second
    // caption keeps its natural width at the right edge.
    settlementDateLabel.setClasses("flex-grow text-2xs ml-md")
    ViewBuilder.addView(row, settlementDateLabel)

    val purchasableAmountText =
        row.context.getString(
            R.string.asset_balance_foreignStockPower_purchasableAmount
        )
    val purchasableAmountStyle = combineRules(
        LabelStyle.fontNormal,
        LabelStyle.size5,
        LabelStyle.defaultText,
        null
    )
    val purchasableAmountLabel = AppCompatTextView(ViewBuilder.getContext(row))
    ViewStyler.of(purchasableAmountLabel).setEnabled(true)
    purchasableAmountLabel.setStyle(purchasableAmountStyle)
    purchasableAmountLabel.isHorizontalScrollBarEnabled = false
    purchasableAmountLabel.isVerticalScrollBarEnabled = false
    purchasableAmountLabel.text = purchasableAmountText
    purchasableAmountLabel.setClasses("text-2xs mr-md")
    ViewBuilder.addView(row, purchasableAmountLabel)

    ViewBuilder.addView(this, row)
}

/**
 * Lays out one currency line. The amount fills the remaining width, a 2dp spacer follows, and then
 * the smaller unit name. Both texts get the same currencyColorAttr, so the amount and its unit
 * always share a color.
 */
private fun ViewManager.layoutForeignStockPowerRow(
    currencyAmount: String,
    currencyColorAttr: Int,
    currencyName: String
) {
    val row = FlexRowView(ViewBuilder.getContext(this))
    ViewStyler.of(row).setEnabled(true)
    row.setStyle(null)

    // numberStyle is passed as the last rule, after the same font, size and text rules that the
    // other labels use.
    val numberStyle = LabelStyle.numberText.extend(null)
    val amountStyle = combineRules(
        LabelStyle.fontNormal,
        LabelStyle.size5,
        LabelStyle.defaultText,
        numberStyle
    )
    val amountLabel = AppCompatTextView(ViewBuilder.getContext(row))
    ViewStyler.of(amountLabel).setEnabled(true)
    amountLabel.setStyle(amountStyle)
    amountLabel.isHorizontalScrollBarEnabled = false
    amountLabel.isVerticalScrollBarEnabled = false
    // With flex-basis-0 and flex-grow, the amount's width comes only from the free space in the
    // row, not from its text length. applyAutoResize below lets long amounts shrink to fit that
    // width instead of overflowing.
    amountLabel.setClasses("flex-grow flex-basis-0 text-xs")
    amountLabel.applyAutoResize(true)

    // The color is merged after setStyle, so the per-currency color is added on top of amountStyle
    // for this label only.
    amountLabel.mergeStyle {
        setColorAttr(currencyColorAttr)
    }

    amountLabel.text = currencyAmount
    ViewBuilder.addView(row, amountLabel)

    val spacer = LgView(ViewBuilder.getContext(row))
    ViewStyler.of(spacer).setEnabled(true)
    spacer.setStyle(null)
    spacer.setWidth(DimensionUtils.dp(spacer.context, 2))
    ViewBuilder.addView(row, spacer)

    val unitStyle = combineRules(LabelStyle.size8, null)
    val nameStyle = combineRules(
        LabelStyle.fontNormal,
        LabelStyle.size5,
        LabelStyle.defaultText,
        unitStyle
    )
    val nameLabel = AppCompatTextView(ViewBuilder.getContext(row))
    ViewStyler.of(nameLabel).setEnabled(true)
    nameLabel.setStyle(nameStyle)
    nameLabel.isHorizontalScrollBarEnabled = false
    nameLabel.isVerticalScrollBarEnabled = false
    nameLabel.setClasses("text-3xs px-3xs")

    // The 4dp top margin moves the smaller unit name down relative to the larger amount text.
    nameLabel.setMarginTop(DimensionUtils.dp(nameLabel.context, 4))

    nameLabel.mergeStyle {
        setColorAttr(currencyColorAttr)
    }

    nameLabel.text = currencyName
    ViewBuilder.addView(row, nameLabel)

    ViewBuilder.addView(this, row)
}

/**
 * One data row for a BuyingPowerRow. When withTopBorder is true, a thin light top border is added
 * to set this row apart from the one above.
 */
fun ViewManager.layoutForeignStockPower(power: BuyingPowerRow, withTopBorder: Boolean) {
    val row = FlexRowView(ViewBuilder.getContext(this))
    ViewStyler.of(row).setEnabled(true)
    row.setStyle(null)
    row.setClasses("ml-md pr-md")

    if (withTopBorder) {
        row.setClasses("border-t-0.5 border-light")
    }

    val dateColumn = LgView(ViewBuilder.getContext(row))
    ViewStyler.of(dateColumn).setEnabled(true)
    dateColumn.setStyle(null)
    dateColumn.setClasses("justify-center my-sm")
    // The 120dp fixed width keeps the date column the same size in every row, so the amount column
    // gets whatever width is left.
    dateColumn.setWidth(DimensionUtils.dp(dateColumn.context, 120))

    val settlementDateText = power.formatSettlementDate(dateColumn.context)
    val settlementDateStyle = combineRules(
        LabelStyle.fontNormal,
        LabelStyle.size5,
        LabelStyle.defaultText,
        null
    )
    val settlementDateLabel = AppCompatTextView(ViewBuilder.getContext(dateColumn))
    ViewStyler.of(settlementDateLabel).setEnabled(true)
    settlementDateLabel.setStyle(settlementDateStyle)
    settlementDateLabel.isHorizontalScrollBarEnabled = false
    settlementDateLabel.isVerticalScrollBarEnabled = false
    settlementDateLabel.text = settlementDateText
    settlementDateLabel.setClasses("text-2xs")
    settlementDateLabel.applyAutoResize(true)
    // The negative 2dp bottom margin pulls the T+n label up closer under the date.
    settlementDateLabel.setMarginBottom(DimensionUtils.dp(settlementDateLabel.context, -2))
    ViewBuilder.addView(dateColumn, settlementDateLabel)

    val tPlusText = power.formatTPlusLabel(dateColumn.context)
    val tPlusStyle = combineRules(
        LabelStyle.fontNormal,
        LabelStyle.size5,
        LabelStyle.defaultText,
        null
    )
    val tPlusLabel = AppCompatTextView(ViewBuilder.getContext(dateColumn))
    ViewStyler.of(tPlusLabel).setEnabled(true)
    tPlusLabel.setStyle(tPlusStyle)
    tPlusLabel.isHorizontalScrollBarEnabled = false
    tPlusLabel.isVerticalScrollBarEnabled = false
    tPlusLabel.text = tPlusText
    tPlusLabel.setClasses("text-2xs text-dark-gray")
    tPlusLabel.applyAutoResize(true)
    tPlusLabel.setMarginBottom(DimensionUtils.dp(tPlusLabel.context, -2))
    ViewBuilder.addView(dateColumn, tPlusLabel)

    ViewBuilder.addView(row, dateColumn)

    val amountColumn = LgView(ViewBuilder.getContext(row))
    ViewStyler.of(amountColumn).setEnabled(true)
    amountColumn.setStyle(null)
    amountColumn.setClasses("flex-grow flex-basis-0 justify-center py-md")

    // The four currency lines are fixed in the order USD, AUD, HKD, EUR. Showing another currency
    // needs one more call here. Each call reads that currency's amount label and color from
    // purchasableAmounts and gets its name through getLocalizedName with "unit".
    amountColumn.layoutForeignStockPowerRow(
        currencyAmount = power.purchasableAmounts.currencyAmountLabel(amountColumn.context, Currency.USD),
        currencyColorAttr = power.purchasableAmounts.currencyValueColorAttr(Currency.USD),
        currencyName = Currency.USD.getLocalizedName(amountColumn.context, "unit")
    )

    amountColumn.layoutForeignStockPowerRow(
        currencyAmount = power.purchasableAmounts.currencyAmountLabel(amountColumn.context, Currency.AUD),
        currencyColorAttr = power.purchasableAmounts.currencyValueColorAttr(Currency.AUD),
        currencyName = Currency.AUD.getLocalizedName(amountColumn.context, "unit")
    )

    amountColumn.layoutForeignStockPowerRow(
        currencyAmount = power.purchasableAmounts.currencyAmountLabel(amountColumn.context, Currency.HKD),
        currencyColorAttr = power.purchasableAmounts.currencyValueColorAttr(Currency.HKD),
        currencyName = Currency.HKD.getLocalizedName(amountColumn.context, "unit")
    )

    amountColumn.layoutForeignStockPowerRow(
        currencyAmount = power.purchasableAmounts.currencyAmountLabel(amountColumn.context, Currency.EUR),
        currencyColorAttr = power.purchasableAmounts.currencyValueColorAttr(Currency.EUR),
        currencyName = Currency.EUR.getLocalizedName(amountColumn.context, "unit")
    )

    ViewBuilder.addView(row, amountColumn)

    ViewBuilder.addView(this, row)
}

/**
 * Formats settlementDate with the pattern M/d(EEE), which gives month/day followed by the short
 * weekday. If DateFormatter returns null, the label_format_default string is used instead; context
 * is needed only for that fallback.
 */
fun BuyingPowerRow.formatSettlementDate(context: Context): String =
    DateFormatter.format(settlementDate, "M/d(EEE)")
        .orDefaultFormat(context)

// Index 1 to 4 stand for T+0 to T+3.
fun BuyingPowerRow.formatTPlusLabel(context: Context): String =
    when (index) {
        // An index outside 1 to 4, such as 0 or 5, falls to the else branch and shows the
        // common_empty string.
        1 -> context.getString(R.string.asset_balance_marginPower_t_plus_zero)
        2 -> context.getString(R.string.asset_balance_marginPower_t_plus_one)
        3 -> context.getString(R.string.asset_balance_marginPower_t_plus_two)
        4 -> context.getString(R.string.asset_balance_marginPower_t_plus_three)
        else -> context.getString(R.string.common_empty)
    }

/**
 * Only null is replaced. Any non-null string, including an empty one, is returned unchanged.
 */
private fun String?.orDefaultFormat(context: Context): String =
    this ?: context.getString(
        R.string.label_format_default
    )
