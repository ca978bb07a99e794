/*
 * Builds the header row for one day of an important-event list. On the left is a bordered 56dp
 * circle showing the day and the day of week, and on the right a pill-shaped settlement button
 * that fills the rest of the row. Every label and the button's state come from the cell's bound
 * item through the viewModel stream, and each subscription is collected into the base cell's
 * disposable. The enable stream both enables the button and shows or hides its chevron. The
 * button's text colour follows that enabled state through duplicated parent state, and tapping the
 * button raises a named cell event.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.importantevent.list

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.style.cardBackground
import kc.LgView
import kc.ViewStyler
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent

/**
 * Binds an ImportantEventDailyItem and, as a DelegateOwner, carries a delegate so a tap on the
 * settlement button can be reported outside the cell.
 */
class ImportantEventDailyHeaderCell(context: Context) :
    BindingListCell<ImportantEventDailyItem>(context), DelegateOwner {

    /**
     * Starts null and is assigned from outside the cell; it is the delegate that events raised
     * from this cell are meant for.
     */
    override var delegate: CellEventDelegate? = null

    companion object {}

    /**
     * Wraps the base cell's vm stream as RxOptional with an identity mapping, so the day,
     * dayOfWeek, settlementLabel and enable streams all read from one source.
     */
    private val viewModel: Observable<RxOptional<ImportantEventDailyItem>> =
        vm.asRxOptionalMapped { it }

    /**
     * Builds the view tree bottom up: each child is styled and bound before it is added to its
     * parent, and the finished row is attached to uiCtx and returned. Subscriptions are made here
     * once, so a newly bound item reaches the views only through viewModel.
     */
    override fun createContentView(uiCtx: UiContext<View>): LgView {
        val row = FlexRowView(ViewBuilder.contextOf(uiCtx))
        ViewStyler.of(row).setDuplicateParentState(true)
        row.applyStyleRule(null)
        // Small top and side margins with tight padding separate consecutive day headers.
        row.applyStyleClasses("mt-sm mx-sm p-2xs")
        // 日付（左側）
        val circleView = LgView(ViewBuilder.contextOf(row))
        ViewStyler.of(circleView).setDuplicateParentState(true)
        circleView.applyStyleRule(null)
        circleView.applyStyleClasses("border-1")
        // Equal 56dp width and height with a radius of half that, 28dp, turn the bordered view
        // into a circle.
        circleView.mergeStyle {
            height = DimensionUtils.dip(circleView.context, 56)
            width = DimensionUtils.dip(circleView.context, 56)
            cornerRadius = DimensionUtils.dip(circleView.context, 28).toFloat()
            borderColorAttr = R.attr.lg_color_border_dark
        }
        val dateColumn = ColumnView(ViewBuilder.contextOf(circleView))
        ViewStyler.of(dateColumn).setDuplicateParentState(true)
        dateColumn.applyStyleRule(null)
        dateColumn.applyStyleClasses("justify-center")
        // 日付
        val dayRule = combineRules(
            LabelStyle.defaultFont(),
            LabelStyle.defaultTextSize(),
            LabelStyle.defaultTextColor(),
            null
        )
        val dayLabel = AppCompatTextView(ViewBuilder.contextOf(dateColumn))
        ViewStyler.of(dayLabel).setDuplicateParentState(true)
        dayLabel.applyStyleRule(dayRule)
        dayLabel.isHorizontalScrollBarEnabled = false
        dayLabel.isVerticalScrollBarEnabled = false
        dayLabel.applyStyleClasses("text-xs text-align-center")
        // The text is set only by this subscription, so the label stays empty until the bound item
        // emits a day value.
        viewModel.day(dayLabel.context)
            .subscribe(RxTextView.text(dayLabel))
            .addTo(disposable)
        ViewBuilder.addView(dateColumn, dayLabel)
        // 曜日
        val dayOfWeekRule = combineRules(
            LabelStyle.defaultFont(),
            LabelStyle.defaultTextSize(),
            LabelStyle.defaultTextColor(),
            null
        )
        val dayOfWeekLabel = AppCompatTextView(ViewBuilder.contextOf(dateColumn))
        ViewStyler.of(dayOfWeekLabel).setDuplicateParentState(true)
        dayOfWeekLabel.applyStyleRule(dayOfWeekRule)
        dayOfWeekLabel.isHorizontalScrollBarEnabled = false
        dayOfWeekLabel.isVerticalScrollBarEnabled = false
        dayOfWeekLabel.applyStyleClasses("text-2xs text-align-center text-dark-gray")
        // The -4dp top margin pulls the day-of-week label up under the day so both labels sit
        // close together inside the 56dp circle.
        dayOfWeekLabel.mergeStyle {
            marginTop = DimensionUtils.dip(dayOfWeekLabel.context, -4)
        }
        viewModel.dayOfWeek(dayOfWeekLabel.context)
            .subscribe(RxTextView.text(dayOfWeekLabel))
            .addTo(disposable)
        ViewBuilder.addView(dateColumn, dayOfWeekLabel)
        ViewBuilder.addView(circleView, dateColumn)
        ViewBuilder.addView(row, circleView)
        // 清算方式（右側、タップ可能）
        val settlementButton = MaskedRippleFrameLayout(ViewBuilder.contextOf(row))
        ViewStyler.of(settlementButton).setDuplicateParentState(true)
        settlementButton.applyStyleRule(null)
        settlementButton.applyStyleRule(ViewStyle.cardBackground())
        // flex-grow with a zero flex basis makes the button take all the width left after the
        // circle and the button's medium left margin.
        settlementButton.applyStyleClasses("ml-md flex-grow justify-center flex-basis-0")
        // The same 56dp height and 28dp radius as the circle give the button semicircular ends
        // that line up with it.
        settlementButton.mergeStyle {
            height = DimensionUtils.dip(settlementButton.context, 56)
            cornerRadius = DimensionUtils.dip(settlementButton.context, 28).toFloat()
            borderWidth = 1
            borderColorAttr = R.attr.lg_color_settlement_border
        }
        //清算方式ラベルとアイコン
        val settlementRow = FlexRowView(ViewBuilder.contextOf(settlementButton))
        ViewStyler.of(settlementRow).setDuplicateParentState(true)
        settlementRow.applyStyleRule(null)
        settlementRow.applyStyleClasses("mx-md")
        settlementRow.mergeStyle {
            settlementRow.setDuplicateParentStateEnabled(true)
        }
        val settlementRule = combineRules(
            LabelStyle.defaultFont(),
            LabelStyle.defaultTextSize(),
            LabelStyle.defaultTextColor(),
            null
        )
        val settlementTextView = AppCompatTextView(ViewBuilder.contextOf(settlementRow))
        ViewStyler.of(settlementTextView).setDuplicateParentState(true)
        settlementTextView.applyStyleRule(settlementRule)
        settlementTextView.isHorizontalScrollBarEnabled = false
        settlementTextView.isVerticalScrollBarEnabled = false
        settlementTextView.applyStyleClasses("text-2xs flex-grow flex-basis-0")
        // 画面幅が狭いとフォントサイズが小さくなる
        settlementTextView.applyAutoResize(true)
        // The colour depends on the enabled state: dark gray when disabled and the normal text
        // colour when enabled. Duplicated parent state is enabled from settlementTextView up to
        // settlementButton, so the label follows the button's enabled flag set below.
        settlementTextView.mergeStyle {
            val stateStyleList = StateStyleList().apply {
                addState(
                    intArrayOf(-android.R.attr.state_enabled),
                    styleOf { setColorAttr(R.attr.lg_color_dark_gray) })
                addState(
                    intArrayOf(android.R.attr.state_enabled),
                    styleOf { setColorAttr(R.attr.lg_color_text) })
            }
            settlementTextView.setDuplicateParentStateEnabled(true)
            setStateStyleList(stateStyleList)
        }
        viewModel.settlementLabel(settlementTextView.context)
            .subscribe(RxTextView.text(settlementTextView))
            .addTo(disposable)
        ViewBuilder.addView(settlementRow, settlementTextView)
        //シェブロンアイコン(SSフォント)
        val chevronRule = combineRules(
            LabelStyle.defaultFont(),
            LabelStyle.defaultTextSize(),
            LabelStyle.defaultTextColor(),
            null
        )
        val chevronLabel = AppCompatTextView(ViewBuilder.contextOf(settlementRow))
        ViewStyler.of(chevronLabel).setDuplicateParentState(true)
        chevronLabel.applyStyleRule(chevronRule)
        chevronLabel.isHorizontalScrollBarEnabled = false
        chevronLabel.isVerticalScrollBarEnabled = false
        chevronLabel.applyStyleClasses("text-xs text-primary")
        // The chevron's visibility follows the same enable stream that later sets the button's
        // enabled flag.
        viewModel.enable()
            .subscribe(chevronLabel.yogaVisibility())
            .addTo(disposable)
        ViewBuilder.addView(settlementRow, chevronLabel)
        // The braces hold an icon placeholder that setIconicsText turns into a glyph, not literal
        // text.
        chevronLabel.setIconicsText("{SS_CHEVRON}")
        ViewBuilder.addView(settlementButton, settlementRow)
        // Setting enabled here also switches the settlement label between its two colours, because
        // the label duplicates the button's state.
        viewModel.enable()
            .subscribe(settlementButton::setEnabled)
            .addTo(disposable)
        // Tapping sends the event name "onTapImportantEventDailyHeaderCell" together with this
        // cell. Any code that handles the event must use exactly this string.
        settlementButton.setExclusiveOnClick {
            this@ImportantEventDailyHeaderCell.notifyCellEvent("onTapImportantEventDailyHeaderCell")
        }
        ViewBuilder.addView(row, settlementButton)
        // The row is both attached to uiCtx and returned, so the same view serves as the cell's
        // content.
        ViewBuilder.addView(uiCtx, row)
        return row
    }
}
