/*
 * Lays out margin power entries inside a dynamic container, called as a function with the
 * container, the list and a disposable. Each entry becomes a flex row with three columns: the
 * settlement date above the T-plus label, the cost amount with a yen unit, and the rounded amount
 * with a percent unit. Every view goes through the same steps: it is created with its parent's
 * context, marked through ViewStyler, styled, given classes, and then added to its parent. The ui
 * instance supplies layoutUnit for the unit text, and rowHeight sizes both the spacer and every
 * row.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setWrapText
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.LgView
import kc.ViewStyler

// Builds one row per margin power inside the dynamic layout, or a blank row of the same height when there are none.
internal class MarginPowerRowsLayout(
    private val rowHeight: Int,
    private val ui: AssetBalanceUI<*>
) : (ViewManager, List<MarginPowerRow>, CompositeDisposable) -> Unit {
    /**
     * Each view is added to its parent only after its own children are in place, and each row goes
     * into lgDynamicLayout last, so rows appear in list order: a list of three powers gives three
     * rows and no spacer.
     */
    override fun invoke(
        lgDynamicLayout: ViewManager,
        powers: List<MarginPowerRow>,
        disposable: CompositeDisposable
    ) {
        // Only one path runs: an empty list adds exactly one spacer and the loop below adds
        // nothing, while a non-empty list adds no spacer.
        if (powers.isEmpty()) {
            val spacer = LgView(ViewBuilder.getContext(lgDynamicLayout))
            ViewStyler.of(spacer).setInitialized(true)
            spacer.applyStyle(null)
            spacer.setHeight2(rowHeight)
            ViewBuilder.addView(lgDynamicLayout, spacer)
        }
        powers.forEachIndexed { index, power ->
            val row = FlexRowView(ViewBuilder.getContext(lgDynamicLayout))
            ViewStyler.of(row).setInitialized(true)
            row.applyStyle(null)
            row.applyClasses("items-center ml-md pr-md")
            // Only rows after the first get the top border, so lines appear between rows and never
            // above the first: with three powers, rows 1 and 2 have borders and row 0 does not.
            if (index > 0) {
                row.applyClasses("border-t-0.5 border-light")
            }
            // This uses the same rowHeight as the spacer, so a list with entries and an empty list
            // give rows of the same height.
            row.setHeight2(rowHeight)

            val labelColumn = ColumnView(ViewBuilder.getContext(row))
            ViewStyler.of(labelColumn).setInitialized(true)
            labelColumn.applyStyle(null)
            // All three columns carry "flex-grow flex-basis-0", so they are sized alike, but only
            // this one adds the my-sm vertical margin.
            labelColumn.applyClasses("flex-grow flex-basis-0 my-sm")

            val dateText = power.formatSettlementDate(labelColumn.context)
            val labelStyle = LabelStyle
            // The date and T-plus rules are built the same way with no fourth rule, while the
            // amount and ratio rules add numberText as the fourth rule.
            val dateRule = combineRules(
                labelStyle.fontNormal,
                labelStyle.size5,
                labelStyle.defaultText,
                null
            )
            val dateLabel = AppCompatTextView(ViewBuilder.getContext(labelColumn))
            ViewStyler.of(dateLabel).setInitialized(true)
            dateLabel.applyStyle(dateRule)
            dateLabel.isHorizontalScrollBarEnabled = false
            dateLabel.isVerticalScrollBarEnabled = false
            dateLabel.text = dateText
            dateLabel.applyClasses("text-2xs")
            // The margin style is merged after applyStyle and applyClasses have run on this label.
            dateLabel.mergeStyle(PowerRowsMarginStyle(dateLabel))
            dateLabel.setWrapText(true)
            ViewBuilder.addView(labelColumn, dateLabel)

            val tPlusText = power.marginPowerTPlusLabel(labelColumn.context)
            val tPlusRule = combineRules(
                labelStyle.fontNormal,
                labelStyle.size5,
                labelStyle.defaultText,
                null
            )
            val tPlusLabel = AppCompatTextView(ViewBuilder.getContext(labelColumn))
            ViewStyler.of(tPlusLabel).setInitialized(true)
            tPlusLabel.applyStyle(tPlusRule)
            tPlusLabel.isHorizontalScrollBarEnabled = false
            tPlusLabel.isVerticalScrollBarEnabled = false
            tPlusLabel.text = tPlusText
            tPlusLabel.applyClasses("text-2xs")
            // The T-plus label gets PowerRowsColorMarginStyle, which adds a dark gray colour to
            // the same bottom margin that the date label gets.
            tPlusLabel.mergeStyle(PowerRowsColorMarginStyle(tPlusLabel))
            tPlusLabel.setWrapText(true)
            ViewBuilder.addView(labelColumn, tPlusLabel)
            // labelColumn joins the row only after both labels are appended, so the date sits
            // above the T-plus label.
            ViewBuilder.addView(row, labelColumn)

            val amountColumn = ColumnView(ViewBuilder.getContext(row))
            ViewStyler.of(amountColumn).setInitialized(true)
            amountColumn.applyStyle(null)
            amountColumn.applyClasses("flex-grow flex-basis-0")
            val amountRow = FlexRowView(ViewBuilder.getContext(amountColumn))
            ViewStyler.of(amountRow).setInitialized(true)
            amountRow.applyStyle(null)
            amountRow.applyClasses("items-end")
            // numberText merged with nothing becomes the fourth rule, and this is the only styling
            // difference between the numeric labels and the date labels.
            val amountNumberRule = labelStyle.numberText.merge(null)
            val amountRule = combineRules(
                labelStyle.fontNormal,
                labelStyle.size5,
                labelStyle.defaultText,
                amountNumberRule
            )
            val amountLabel = AppCompatTextView(ViewBuilder.getContext(amountRow))
            ViewStyler.of(amountLabel).setInitialized(true)
            amountLabel.applyStyle(amountRule)
            amountLabel.isHorizontalScrollBarEnabled = false
            amountLabel.isVerticalScrollBarEnabled = false
            // Here text is set after the classes and wrapping, while the date labels get their
            // text before their classes.
            amountLabel.applyClasses("flex-grow flex-basis-0 text-xs")
            amountLabel.setWrapText(true)
            amountLabel.text = power.formatCostAmount(amountLabel.context)
            ViewBuilder.addView(amountRow, amountLabel)
            val yenUnit = amountRow.context.getString(R.string.unit_yen)
            // with(ui) brings ui's members into scope so layoutUnit resolves there; it is called
            // after amountLabel is already in amountRow, with an empty configuration block.
            with(ui) { amountRow.layoutUnit(yenUnit) {} }
            ViewBuilder.addView(amountColumn, amountRow)
            ViewBuilder.addView(row, amountColumn)

            val ratioColumn = ColumnView(ViewBuilder.getContext(row))
            ViewStyler.of(ratioColumn).setInitialized(true)
            ratioColumn.applyStyle(null)
            ratioColumn.applyClasses("flex-grow flex-basis-0")
            val ratioRow = FlexRowView(ViewBuilder.getContext(ratioColumn))
            ViewStyler.of(ratioRow).setInitialized(true)
            ratioRow.applyStyle(null)
            ratioRow.applyClasses("items-end")
            val ratioNumberRule = labelStyle.numberText.merge(null)
            val ratioRule = combineRules(
                labelStyle.fontNormal,
                labelStyle.size5,
                labelStyle.defaultText,
                ratioNumberRule
            )
            val ratioLabel = AppCompatTextView(ViewBuilder.getContext(ratioRow))
            ViewStyler.of(ratioLabel).setInitialized(true)
            ratioLabel.applyStyle(ratioRule)
            ratioLabel.isHorizontalScrollBarEnabled = false
            ratioLabel.isVerticalScrollBarEnabled = false
            ratioLabel.applyClasses("flex-grow flex-basis-0 text-xs")
            ratioLabel.setWrapText(true)
            // This column repeats the amount column's structure but shows formatRoundedAmount with
            // the percent unit.
            ratioLabel.text = power.formatRoundedAmount(ratioLabel.context)
            ViewBuilder.addView(ratioRow, ratioLabel)
            val percentUnit = ratioRow.context.getString(R.string.unit_percent)
            with(ui) { ratioRow.layoutUnit(percentUnit) {} }
            ViewBuilder.addView(ratioColumn, ratioRow)
            ViewBuilder.addView(row, ratioColumn)

            ViewBuilder.addView(lgDynamicLayout, row)
        }
    }
}
