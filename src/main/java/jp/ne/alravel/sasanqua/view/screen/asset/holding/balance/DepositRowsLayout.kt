/*
 * Builds the deposit section of a balance screen: for each deposit that passes hasAnyHolding it
 * adds one fixed-height flex row with three columns. The left column stacks text labels, the
 * middle shows the formatGainAmount number with the deposit's currency unit plus an optional value
 * line, and the right shows the daily change with a yen unit. Whether a view shows is set per
 * deposit through paired visibility and setIncludedInLayout calls, and the number styles come from
 * the aliases at the bottom of the file. Each view is created from its parent's context, styled,
 * filled and then added to that parent. When no deposit passes the filter, a blank view of the
 * same height takes the place of the rows.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.LgView
import kc.ViewStyler
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.extensions.configureText
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleBlock
import simplex.laguna.ui.style.styleRuleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView

/**
 * rowHeight sizes every row and the empty-state placeholder; ui is used only for layoutUnitFor,
 * called once per row for each of the two number columns.
 */
internal class DepositRowsLayout(
  private val rowHeight: Int,
  private val ui: AssetBalanceUI<*>
) : (ViewManager, List<DepositBalance>, CompositeDisposable) -> Unit {
  override fun invoke(
    holder: ViewManager,
    rows: List<DepositBalance>,
    disposables: CompositeDisposable
  ) {
    // Placeholder that keeps one row's height when no deposit is shown
    if (rows.filter { it.hasAnyHolding() }.isEmpty()) {
      val placeholder = LgView(ViewBuilder.getContext(holder))
      ViewStyler.of(placeholder).setEnabled(true)
      placeholder.applyStyle(null)
      placeholder.setHeight2(rowHeight)
      ViewBuilder.addView(holder, placeholder)
    }
    // Same predicate as the empty check above, so either the placeholder or at least one row is
    // added, never both; deposits failing hasAnyHolding are dropped before indexing.
    val visibleRows = rows.filter { it.hasAnyHolding() }
    visibleRows.forEachIndexed { index, item ->
      val row = FlexRowView(ViewBuilder.getContext(holder))
      ViewStyler.of(row).setEnabled(true)
      row.applyStyle(null)
      row.setHeight2(rowHeight)
      row.applyClasses("items-center ml-md pr-md")
      // index counts visible rows only, so every shown row but the first gets the top border; e.g.
      // with rows [A without holdings, B, C], B gets no border and C does.
      if (index > 0) row.applyClasses("border-t-0.5 border-light")

      val labelColumn = ColumnView(ViewBuilder.getContext(row))
      ViewStyler.of(labelColumn).setEnabled(true)
      labelColumn.applyStyle(null)
      // All three columns get the same grow and zero-basis classes, so their widths come from the
      // grow factor rather than from their content.
      labelColumn.applyClasses("flex-grow flex-basis-0")

      val titleRes = item.fundTypeLabelRes()
      val titleRule = styleRuleOf(LabelStyle.base, LabelStyle.font, LabelStyle.textColor, null)
      val titleLabel = AppCompatTextView(ViewBuilder.getContext(labelColumn))
      ViewStyler.of(titleLabel).setEnabled(true)
      titleLabel.applyStyle(titleRule)
      titleLabel.isHorizontalScrollBarEnabled = false
      titleLabel.isVerticalScrollBarEnabled = false
      titleLabel.setText(titleRes)
      titleLabel.applyClasses("text-2xs")
      titleLabel.configureText(true)
      ViewBuilder.addView(labelColumn, titleLabel)

      val fundLabel = item.parenthesizedFundLabel(labelColumn.context)
      val fundRule = styleRuleOf(LabelStyle.base, LabelStyle.font, LabelStyle.textColor, null)
      val fundLabelView = AppCompatTextView(ViewBuilder.getContext(labelColumn))
      ViewStyler.of(fundLabelView).setEnabled(true)
      fundLabelView.applyStyle(fundRule)
      fundLabelView.isHorizontalScrollBarEnabled = false
      fundLabelView.isVerticalScrollBarEnabled = false
      fundLabelView.setText(fundLabel)
      fundLabelView.applyClasses("text-2xs")
      fundLabelView.configureText(true)
      // Deposits where isMrf is true hide the fund label; GONE and setIncludedInLayout(false) go
      // together so the label neither draws nor keeps its space, and the two must stay in step if
      // either changes.
      fundLabelView.visibility = if (item.isMrf()) View.GONE else View.VISIBLE
      ViewStyler.of(fundLabelView).setIncludedInLayout(!item.isMrf())
      ViewBuilder.addView(labelColumn, fundLabelView)

      val yenPerUnit = item.formatYenPerUnitLabel(labelColumn.context)
      val yenPerUnitRule = styleRuleOf(LabelStyle.base, LabelStyle.font, LabelStyle.textColor, null)
      val yenPerUnitLabel = AppCompatTextView(ViewBuilder.getContext(labelColumn))
      ViewStyler.of(yenPerUnitLabel).setEnabled(true)
      yenPerUnitLabel.applyStyle(yenPerUnitRule)
      yenPerUnitLabel.isHorizontalScrollBarEnabled = false
      yenPerUnitLabel.isVerticalScrollBarEnabled = false
      yenPerUnitLabel.setText(yenPerUnit)
      yenPerUnitLabel.applyClasses("text-2xs")
      yenPerUnitLabel.applyStyleBlock(DepositNoSignStyle)
      yenPerUnitLabel.configureText(true)
      // The yen-per-unit line shows only when isForeignCurrency is true, hidden the same paired
      // way as the fund label.
      yenPerUnitLabel.visibility = if (!item.isForeignCurrency()) View.GONE else View.VISIBLE
      ViewStyler.of(yenPerUnitLabel).setIncludedInLayout(item.isForeignCurrency())
      ViewBuilder.addView(labelColumn, yenPerUnitLabel)
      ViewBuilder.addView(row, labelColumn)

      val amountColumn = ColumnView(ViewBuilder.getContext(row))
      ViewStyler.of(amountColumn).setEnabled(true)
      amountColumn.applyStyle(null)
      amountColumn.applyClasses("flex-grow flex-basis-0")

      val amountRow = FlexRowView(ViewBuilder.getContext(amountColumn))
      ViewStyler.of(amountRow).setEnabled(true)
      amountRow.applyStyle(null)
      amountRow.applyClasses("items-end")

      // Number labels pass a numeric rule as the fourth argument of styleRuleOf, where the text
      // labels on the left pass null.
      val amountNumberRule = LabelStyle.numeric.merge(null)
      val amountRule = styleRuleOf(LabelStyle.base, LabelStyle.font, LabelStyle.textColor, amountNumberRule)
      val amountLabel = AppCompatTextView(ViewBuilder.getContext(amountRow))
      ViewStyler.of(amountLabel).setEnabled(true)
      amountLabel.applyStyle(amountRule)
      amountLabel.isHorizontalScrollBarEnabled = false
      amountLabel.isVerticalScrollBarEnabled = false
      amountLabel.applyClasses("flex-grow flex-basis-0 text-xs")
      amountLabel.applyStyleBlock(DepositAmountStyle(item))
      amountLabel.configureText(true)
      amountLabel.setText(item.formatGainAmount(amountLabel.context))
      ViewBuilder.addView(amountRow, amountLabel)
      // Called after the amount label is added, so anything layoutUnitFor places in amountRow
      // comes after the number; the unit text comes from the deposit's own currencyUnitLabel.
      ui.layoutUnitFor(
        amountRow,
        item.currencyUnitLabel(amountRow.context),
        DepositRowVisibilityBinder(item)
      )
      ViewBuilder.addView(amountColumn, amountRow)

      val valueRow = FlexRowView(ViewBuilder.getContext(amountColumn))
      ViewStyler.of(valueRow).setEnabled(true)
      valueRow.applyStyle(null)

      val valueNumberRule = LabelStyle.numeric.merge(null)
      val valueRule = styleRuleOf(LabelStyle.base, LabelStyle.font, LabelStyle.textColor, valueNumberRule)
      val valueLabel = AppCompatTextView(ViewBuilder.getContext(valueRow))
      ViewStyler.of(valueLabel).setEnabled(true)
      valueLabel.applyStyle(valueRule)
      valueLabel.isHorizontalScrollBarEnabled = false
      valueLabel.isVerticalScrollBarEnabled = false
      valueLabel.applyClasses("flex-grow flex-basis-0 text-xs")
      valueLabel.applyStyleBlock(DepositValueStyle(item))
      valueLabel.configureText(true)
      valueLabel.setText(item.buildDecoratedValueText(valueLabel.context))
      ViewBuilder.addView(valueRow, valueLabel)
      // Unless showsValueRow holds, the value line is kept out of layout, leaving the middle
      // column with the amount line alone.
      valueRow.visibility = if (!item.showsValueRow()) View.GONE else View.VISIBLE
      ViewStyler.of(valueRow).setIncludedInLayout(item.showsValueRow())
      ViewBuilder.addView(amountColumn, valueRow)
      ViewBuilder.addView(row, amountColumn)

      val totalColumn = ColumnView(ViewBuilder.getContext(row))
      ViewStyler.of(totalColumn).setEnabled(true)
      totalColumn.applyStyle(null)
      totalColumn.applyClasses("flex-grow flex-basis-0")

      val totalRow = FlexRowView(ViewBuilder.getContext(totalColumn))
      ViewStyler.of(totalRow).setEnabled(true)
      totalRow.applyStyle(null)
      totalRow.applyClasses("items-end")

      val totalNumberRule = LabelStyle.numeric.merge(null)
      val totalRule = styleRuleOf(LabelStyle.base, LabelStyle.font, LabelStyle.textColor, totalNumberRule)
      val totalLabel = AppCompatTextView(ViewBuilder.getContext(totalRow))
      ViewStyler.of(totalLabel).setEnabled(true)
      totalLabel.applyStyle(totalRule)
      totalLabel.isHorizontalScrollBarEnabled = false
      totalLabel.isVerticalScrollBarEnabled = false
      totalLabel.applyClasses("flex-grow flex-basis-0 text-xs")
      totalLabel.applyStyleBlock(DepositTotalAmountStyle(item))
      totalLabel.configureText(true)
      totalLabel.setText(item.formatDailyChangeAmount(totalLabel.context))
      ViewBuilder.addView(totalRow, totalLabel)
      // The right column always uses the yen unit string, while the middle column's unit follows
      // the deposit's currency.
      val yenUnit = totalRow.context.getString(R.string.unit_yen)
      ui.layoutUnitFor(totalRow, yenUnit, DepositTotalVisibilityBinder(item))
      ViewBuilder.addView(totalColumn, totalRow)
      ViewBuilder.addView(row, totalColumn)
      // The row joins the holder only after all three columns are built, so rows appear in
      // visibleRows order.
      ViewBuilder.addView(holder, row)
    }
  }
}

// The row styles under the names the rows above give them.
internal typealias DepositNoSignStyle = DepositRowDarkGrayColorStyle
internal typealias DepositAmountStyle = DepositRowUnrealizedGainStyle
/**
 * The binder aliases are passed as the third argument of layoutUnitFor for the middle and right
 * columns, each built from that row's deposit.
 */
internal typealias DepositRowVisibilityBinder = DepositRowUnrealizedGainTextLayout
internal typealias DepositValueStyle = DepositRowCurrentValueStyle
internal typealias DepositTotalAmountStyle = DepositRowDailyChangeStyle
internal typealias DepositTotalVisibilityBinder = DepositRowDailyChangeTextLayout

/** The value row shows only for a deposit with an unpaid amount. */
internal fun DepositBalance.showsValueRow(): Boolean = hasCurrentValue()
