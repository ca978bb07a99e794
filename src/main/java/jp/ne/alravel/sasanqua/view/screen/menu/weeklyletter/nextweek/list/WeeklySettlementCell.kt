/*
 * Builds one settlement row in code, taking every displayed string from a
 * SettlementResultFormatter. The row is a horizontal container 64dp high with three parts from
 * left to right. The first is a column with the short name above a line holding the code and the
 * exchange. The second is the settlement period, and the third is a right-aligned column with the
 * announcement date above the time. Each child is created from its parent's context, styled, given
 * its text and then added to that parent. The finished row is added to the component's context and
 * returned.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek.list

import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.AnkoComponent as UiComponent
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dp
import kc.LgView
import kc.ViewStyler
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setMarginLeft
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView

/**
 * Generic over the owner type so it can be used as an Anko component with any UI context. The
 * formatter is fixed at construction, so each cell shows one result.
 */
class WeeklySettlementCell<T>(private val vm: SettlementResultFormatter) : UiComponent<T> {

    val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Builds the whole tree in one pass, attaching children from the inside out. The name, code
     * and exchange column is complete before it joins the outer row, and the outer row is attached
     * to ui only at the end.
     */
    override fun createView(ui: UiContext<out T>): LgView {
        val linearLayout = LgView(ViewBuilder.contextOf(ui))
        ViewStyler.of(linearLayout).hasRippleEffect(true)
        linearLayout.applyRule(null)
        linearLayout.applyClasses("flex-row items-center pr-md border-b-0.5 border-light")
        linearLayout.mergeStyle {
            // The height is given in dp and converted to pixels for this view's context. For
            // example, 64 becomes 128 px on a screen with density 2.
            height = it.dp(64)
            backgroundColorAttr = R.attr.lg_color_white
        }

        val column = ColumnView(ViewBuilder.contextOf(linearLayout))
        ViewStyler.of(column).hasRippleEffect(true)
        column.applyRule(null)
        column.applyClasses("ml-md")

        // 銘柄名
        val shortName = vm.formatShortName(column.context)
        // Unlike the code, exchange, date and time labels, the name label passes null as the last
        // rule instead of a size8 rule.
        val shortNameRule = combineRules(LabelStyle.defaultText, LabelStyle.fontNormal, LabelStyle.size5, null)
        val shortNameLabel = AppCompatTextView(ViewBuilder.contextOf(column))
        ViewStyler.of(shortNameLabel).hasRippleEffect(true)
        shortNameLabel.applyRule(shortNameRule)
        shortNameLabel.isHorizontalScrollBarEnabled = false
        shortNameLabel.isVerticalScrollBarEnabled = false
        shortNameLabel.text = shortName
        shortNameLabel.applyClasses("text-xs font-text-bold")
        shortNameLabel.applyAutoResize(true)
        ViewBuilder.addView(column, shortNameLabel)

        // A nested row places the code and the exchange side by side beneath the name.
        val row = FlexRowView(ViewBuilder.contextOf(column))
        ViewStyler.of(row).hasRippleEffect(true)
        row.applyRule(null)

        // 銘柄コード
        val code = vm.formatCode(row.context)
        val codeSizeRule = combineRules(LabelStyle.size8, null)
        val codeRule = combineRules(LabelStyle.defaultText, LabelStyle.fontNormal, LabelStyle.size5, codeSizeRule)
        val codeLabel = AppCompatTextView(ViewBuilder.contextOf(row))
        ViewStyler.of(codeLabel).hasRippleEffect(true)
        codeLabel.applyRule(codeRule)
        codeLabel.isHorizontalScrollBarEnabled = false
        codeLabel.isVerticalScrollBarEnabled = false
        codeLabel.text = code
        codeLabel.mergeStyle {
            // The code and exchange labels share the dark gray color attribute. The name label
            // does not set a color this way.
            colorAttr = R.attr.lg_color_dark_gray
        }
        codeLabel.applyAutoResize(true)
        ViewBuilder.addView(row, codeLabel)

        // 市場
        val exchangeType = vm.formatExchangeType(row.context)
        val exchangeTypeSizeRule = combineRules(LabelStyle.size8, null)
        val exchangeTypeRule = combineRules(LabelStyle.defaultText, LabelStyle.fontNormal, LabelStyle.size5, exchangeTypeSizeRule)
        val exchangeTypeLabel = AppCompatTextView(ViewBuilder.contextOf(row))
        ViewStyler.of(exchangeTypeLabel).hasRippleEffect(true)
        exchangeTypeLabel.applyRule(exchangeTypeRule)
        exchangeTypeLabel.isHorizontalScrollBarEnabled = false
        exchangeTypeLabel.isVerticalScrollBarEnabled = false
        exchangeTypeLabel.text = exchangeType
        exchangeTypeLabel.mergeStyle {
            colorAttr = R.attr.lg_color_dark_gray
        }
        // Only the exchange label gets a left margin, which keeps it apart from the code beside
        // it.
        exchangeTypeLabel.setMarginLeft(8)
        exchangeTypeLabel.applyAutoResize(true)
        ViewBuilder.addView(row, exchangeTypeLabel)

        ViewBuilder.addView(column, row)
        // The row goes into the column first. The finished column then becomes the outer row's
        // first child, ahead of the period label and the announcement column.
        ViewBuilder.addView(linearLayout, column)

        // 決算期
        val settlementPeriod = vm.formatSettlementPeriod(linearLayout.context)
        val settlementPeriodRule = combineRules(LabelStyle.defaultText, LabelStyle.fontNormal, LabelStyle.size5, null)
        val settlementPeriodLabel = AppCompatTextView(ViewBuilder.contextOf(linearLayout))
        ViewStyler.of(settlementPeriodLabel).hasRippleEffect(true)
        settlementPeriodLabel.applyRule(settlementPeriodRule)
        settlementPeriodLabel.isHorizontalScrollBarEnabled = false
        settlementPeriodLabel.isVerticalScrollBarEnabled = false
        settlementPeriodLabel.text = settlementPeriod
        // The period label and the announcement column carry the same flex-grow flex-basis-0 pair
        // of classes, so they are styled alike to share the width left after the name column.
        settlementPeriodLabel.applyClasses("flex-grow flex-basis-0 text-2xs ml-md")
        settlementPeriodLabel.applyAutoResize(true)
        ViewBuilder.addView(linearLayout, settlementPeriodLabel)

        // 決算発表日時
        val announcementColumn = ColumnView(ViewBuilder.contextOf(linearLayout))
        ViewStyler.of(announcementColumn).hasRippleEffect(true)
        announcementColumn.applyRule(null)
        // items-end aligns the stacked date and time toward the column's end edge.
        announcementColumn.applyClasses("flex-grow flex-basis-0 items-end")
        announcementColumn.mergeStyle {
            gravity = 5
        }

        // The date is added before the time, so it appears above it.
        val announcementDate = vm.formatAnnouncementDate(announcementColumn.context)
        val announcementDateSizeRule = combineRules(LabelStyle.size8, null)
        val announcementDateRule = combineRules(LabelStyle.defaultText, LabelStyle.fontNormal, LabelStyle.size5, announcementDateSizeRule)
        val announcementDateLabel = AppCompatTextView(ViewBuilder.contextOf(announcementColumn))
        ViewStyler.of(announcementDateLabel).hasRippleEffect(true)
        announcementDateLabel.applyRule(announcementDateRule)
        announcementDateLabel.isHorizontalScrollBarEnabled = false
        announcementDateLabel.isVerticalScrollBarEnabled = false
        announcementDateLabel.text = announcementDate
        announcementDateLabel.applyAutoResize(true)
        ViewBuilder.addView(announcementColumn, announcementDateLabel)

        val announcementTime = vm.formatAnnouncementTime(announcementColumn.context)
        val announcementTimeSizeRule = combineRules(LabelStyle.size8, null)
        val announcementTimeRule = combineRules(LabelStyle.defaultText, LabelStyle.fontNormal, LabelStyle.size5, announcementTimeSizeRule)
        val announcementTimeLabel = AppCompatTextView(ViewBuilder.contextOf(announcementColumn))
        ViewStyler.of(announcementTimeLabel).hasRippleEffect(true)
        announcementTimeLabel.applyRule(announcementTimeRule)
        announcementTimeLabel.isHorizontalScrollBarEnabled = false
        announcementTimeLabel.isVerticalScrollBarEnabled = false
        announcementTimeLabel.text = announcementTime
        announcementTimeLabel.mergeStyle {
            // Adds a 2dp gap between the date and the time, converted with this label's own
            // context.
            marginTop = announcementTimeLabel.context.dp(2)
        }
        announcementTimeLabel.applyAutoResize(true)
        ViewBuilder.addView(announcementColumn, announcementTimeLabel)

        ViewBuilder.addView(linearLayout, announcementColumn)
        // The outer row is attached to the component's context last and also returned as the
        // cell's root view.
        ViewBuilder.addView(ui, linearLayout)
        return linearLayout
    }
}
