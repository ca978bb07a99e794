/*
 * Builds the sell side of the stock order entry screen by filling in the layout hooks of the
 * shared entry UI base: the form sections, a footer button with sell styling, and extra content
 * above the form. The last piece of extra content is a card showing the position's total, holding,
 * ordered and sellable amounts. Each amount's text is bound to an Rx stream on the view model, and
 * every subscription is added to the base's disposables. Views are created, styled and attached
 * bottom-up, children before parents, and the finished card is attached to the given manager last.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.sell

import android.view.Gravity
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import kc.LgView
import kc.ViewStyler
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.extensions.holdingAmount
import jp.ne.alravel.sasanqua.models.extensions.hasOrderAmount
import jp.ne.alravel.sasanqua.models.extensions.orderAmount
import jp.ne.alravel.sasanqua.models.extensions.orderQuantityText
import jp.ne.alravel.sasanqua.models.extensions.orderUnit
import jp.ne.alravel.sasanqua.models.extensions.sellablePositionAmount
import jp.ne.alravel.sasanqua.models.extensions.totalAmountLabel
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderEntryFragmentUI
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.ellipsizeText
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.StyleTheme as Theme
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.addCaptionLabelText

/**
 * The view model is kept as its concrete sell type so the card can reach sell-specific streams
 * such as stockPosition and tradeStockSubject. Both the view model and the presenter are also
 * passed to the base class.
 */
class StockOrderSellEntryFragmentUI(private val vm: StockOrderSellEntryViewModel, override val presenter: StockOrderSellEntryPresenter) : StockOrderEntryFragmentUI<StockOrderSellEntryViewModel>(vm, presenter) {

    /**
     * Each helper adds its section to this manager in the order it is called. The quantity row
     * receives the view model's picker and a quantity text stream derived from the trade stock
     * subject.
     */
    override fun ViewManager.layoutAdditionalForm() {
        layoutOrderMarketTypePicker()

        layoutOrderConditionType()
        layoutQuantityAndPrice()

        layoutAccountType()

        layoutQuantityRow(vm.quantityPicker, vm.tradeStockSubject.orderQuantityText(context))
        layoutDurationSelect()
        layoutChartAndOrderBook()
        layoutExecutionCondition()

        layoutPriceLimit()
        layoutImportantMatters()
        layoutActions()
    }

    /**
     * The title and rule parameters are ignored. The button text always comes from the sell-entry
     * string resource, and the button always uses the sell button style.
     */
    override fun ViewManager.layoutFooter(title: String, rule: StyleRule?) {
        val orderButtonTitle = context.getString(R.string.stock_order_sell_entry_button)
        layoutFooterView(orderButtonTitle, ProjectButtonStyle.sellStyle)
    }

    /**
     * The quick stream block gets the regulation flag and the literal true, and its callback asks
     * the presenter to show trading regulation. The holding amount card is added after the trade
     * stock view.
     */
    override fun ViewManager.layoutExtraContent() {
        val parent = this
        parent.layoutQuickStream(
            vm.viewModel,
            vm.tradeStockSubject,
            vm.isRegulated,
            true) { presenter.showTradingRegulation() }
        parent.layoutTradeStock(vm.tradeStockSubject)

        layoutHoldingAmount(parent)
    }

    // Holding, ordered and sellable amounts of the current stock position.
    private fun layoutHoldingAmount(manager: ViewManager) {
        // Outer row of the card. It places the amount column beside the sellable column and draws
        // a border in the theme's normal border color.
        val row = FlexRowView(ViewBuilder.getContext(manager))
        ViewStyler.of(row).setEnabled(true)
        row.applyStyle(null)
        row.mergeStyle {
            setBorderColor(Theme.of(it).colors.border.normal)
        }

        // Left column: the total amount label on top, with the holding and ordered amounts in a
        // row beneath it, spread apart vertically by justify-between.
        val amountColumn = ColumnView(ViewBuilder.getContext(row))
        ViewStyler.of(amountColumn).setEnabled(true)
        amountColumn.applyStyle(null)
        amountColumn.setStyleClasses("px-md py-xs justify-between")

        val totalAmountRule = combineRules(LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultGravity,
            combineRules(LabelStyle.heading2, null))
        val totalAmountView = AppCompatTextView(ViewBuilder.getContext(amountColumn)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(totalAmountRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            // Label text follows the position's total amount label stream. The subscription ends
            // when the base's disposables are disposed.
            vm.stockPosition.totalAmountLabel(context).subscribe(textWithLayout()).addTo(disposables)
        }
        ViewBuilder.addView(amountColumn, totalAmountView)

        val amountRow = FlexRowView(ViewBuilder.getContext(amountColumn))
        ViewStyler.of(amountRow).setEnabled(true)
        amountRow.applyStyle(null)
        amountRow.setStyleClasses("justify-end items-center")

        val holdingAmountRule = combineRules(LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultGravity,
            combineRules(LabelStyle.heading3, LabelStyle.number.combine(null)))
        val holdingAmountView = AppCompatTextView(ViewBuilder.getContext(amountRow)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(holdingAmountRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            // With flex-basis 0, free width in the row is split 3:2 between the holding and
            // ordered amounts. For example, a 254dp row minus the 4dp spacer leaves 250dp, giving
            // 150dp and 100dp.
            setStyleClasses("flex-basis-0 flex-grow-3")
            mergeStyle {
                setGravityUsingLocale(Gravity.END or Gravity.CENTER_VERTICAL)
            }
            ellipsizeText(true)
            // The quantity unit is read from the subject's current value once, while the layout is
            // built. If the subject emits later, the unit passed here does not change.
            vm.stockPosition.holdingAmount(context, vm.tradeStockSubject.requireValue().value?.quantityUnit).subscribe(textWithLayout()).addTo(disposables)
            vm.tradeStockSubject.orderUnit()
        }
        ViewBuilder.addView(amountRow, holdingAmountView)

        // Fixed 4dp gap between the holding and ordered amount texts.
        val spacer = LgView(ViewBuilder.getContext(amountRow)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(null)
            setWidth2(context.dip(4))
        }
        ViewBuilder.addView(amountRow, spacer)

        val orderAmountRule = combineRules(LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultGravity,
            combineRules(LabelStyle.heading3, LabelStyle.number.combine(null)))
        val orderAmountView = AppCompatTextView(ViewBuilder.getContext(amountRow)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(orderAmountRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            setStyleClasses("flex-basis-0 flex-grow-2 text-primary")
            mergeStyle {
                setGravityUsingLocale(Gravity.END or Gravity.CENTER_VERTICAL)
            }
            ellipsizeText(true)
            // Uses the same once-read quantity unit as the holding amount.
            vm.stockPosition.orderAmount(context, vm.tradeStockSubject.requireValue().value?.quantityUnit).subscribe(textWithLayout()).addTo(disposables)
            // This view is shown or hidden according to whether the position has an order amount.
            // When it is hidden, the holding amount is the only text left in the row.
            vm.stockPosition.hasOrderAmount().subscribe(yogaVisibility()).addTo(disposables)
        }
        ViewBuilder.addView(amountRow, orderAmountView)

        ViewBuilder.addView(amountColumn, amountRow)
        ViewBuilder.addView(row, amountColumn)

        // Right column: a caption label for the available amount sits above the sellable amount.
        val sellableColumn = ColumnView(ViewBuilder.getContext(row)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(null)
            setStyleClasses("px-md py-xs justify-between")
            addCaptionLabelText(context.getString(R.string.stock_order_label_avaliable_amount))
        }

        val sellableContainer = LgView(ViewBuilder.getContext(sellableColumn)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(null)
        }

        val sellableAmountRule = combineRules(LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultGravity,
            combineRules(LabelStyle.heading3, LabelStyle.number.combine(null)))
        val sellableAmountView = AppCompatTextView(ViewBuilder.getContext(sellableContainer)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(sellableAmountRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            // flex-shrink lets this text narrow inside its container, and ellipsizeText shortens
            // it instead of letting it overflow.
            setStyleClasses("flex-shrink")
            ellipsizeText(true)
            // The sellable amount also uses the quantity unit captured once at build time.
            vm.stockPosition.sellablePositionAmount(context, vm.tradeStockSubject.requireValue().value?.quantityUnit).subscribe(textWithLayout()).addTo(disposables)
        }
        ViewBuilder.addView(sellableContainer, sellableAmountView)

        ViewBuilder.addView(sellableColumn, sellableContainer)
        ViewBuilder.addView(row, sellableColumn)
        // The card is attached to the screen only after every child has been added to it.
        ViewBuilder.addView(manager, row)
    }
}
