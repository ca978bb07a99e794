/*
 * Builds a bottom sheet of stock order buttons for the chart detail screen, with a spot section
 * (buy, sell) and a margin section (open buy, open sell, close, actual close). onCreateView reads
 * boolean flags from the router parameter map in the fragment arguments and pushes them into view
 * model streams. The layout methods then bind those streams to each button's enabled state and to
 * the visibility of columns, spacers, rows and the margin section. Each button click sends its
 * GeneralOrderAction.ActionType, together with the current value of vm.result, through
 * dispatchModalEvent.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.chartdetail

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.router.dispatchModalEvent
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderAction
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dpToPx
import org.jetbrains.anko.dimen as getDimen
import kc.LgView
import kc.ViewStyler
import java.io.Serializable

/**
 * チャート詳細の株式注文ボトムシート
 */
class ChartDetailActionFragment : ProjectSemiModalFragment() {

    private val router by lazy { findRouter(this)?.bindRouter(this) }
    /**
     * Created lazily on first access, so onCreateView, both layout methods and dispatchOrderAction
     * all share one instance for the fragment's lifetime.
     */
    val vm by lazy { ChartDetailActionViewModel() }

    private companion object {
        /**
         * Values in dp, converted to pixels with dpToPx where used: 13 is the horizontal gap
         * between paired buttons, 16 the gap between the margin open and close rows, and 32 the
         * bottom gap after each section.
         */
        private const val BUTTON_WIDGET_MARGIN: Int = 13
        private const val MARGIN_HEIGHT: Int = 16
        private const val BUTTON_HEIGHT: Int = 32
    }

    /**
     * Fills every view model flag before handing off to super.onCreateView, so the values are
     * already present when the view is returned. A flag that is absent from the arguments is
     * pushed as false rather than skipped.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // These two flags control whether the spot buy and sell columns are shown at all.
        vm.showStockBuyOrder.onNext(arguments.getBooleanValue("showStockBuyOrder"))
        vm.showStockSellOrder.onNext(arguments.getBooleanValue("showStockSellOrder"))

        // The names do not match the keys: limitEnabled takes the buy-enabled flag and drives
        // buyButton.isEnabled, while marketEnabled takes the sell-enabled flag and drives
        // sellButton.isEnabled.
        vm.limitEnabled.onNext(arguments.getBooleanValue("isStockBuyOrderEnabled"))
        vm.marketEnabled.onNext(arguments.getBooleanValue("isStockSellOrderEnabled"))

        vm.isMarginOrderEnabled.onNext(arguments.getBooleanValue("isMarginOrderEnabled"))

        // The settlement and receipt-delivery flags are kept in locals so the combined OR and AND
        // values can be derived below from the same reads.
        val showMarginClose = arguments.getBooleanValue("isSettlementOrderEnabled")
        vm.isSettlementOrderEnabled.onNext(showMarginClose)
        val showMarginActualClose = arguments.getBooleanValue("isReceiptDeliveryOrderEnabled")
        vm.isReceiptDeliveryOrderEnabled.onNext(showMarginActualClose)

        // Example: settlement true and receipt delivery false gives OR true and AND false. The
        // close row and its separator appear, but the spacer between the two close buttons is
        // hidden, so only the close button shows with no trailing gap. When both flags are false,
        // OR is false and the whole close row is hidden.
        vm.isSettlementOrReceiptDeliveryOrderEnabled.onNext(showMarginClose || showMarginActualClose)
        vm.isSettlementAndReceiptDeliveryOrderEnabled.onNext(showMarginClose && showMarginActualClose)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    // ルーターパラメータからBoolean値を取得する（未指定の場合はfalse）
    private fun Bundle?.getBooleanValue(key: String): Boolean {
        // On API 33 and later, the typed getSerializable overload is used. Older versions fall
        // back to the untyped call. Both read the same "lgRouterParam" entry.
        val param = if (Build.VERSION.SDK_INT >= 33) {
            this?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            this?.getSerializable("lgRouterParam")
        }
        // A null bundle, a param that is not a Map, a missing key, or a non-Boolean value such as
        // the string "true" all end up as false.
        val value = (param as? Map<*, *>)?.get(key)
        return (value as? Boolean) ?: false
    }

    /**
     * Builds the root LgView, which grows to fill the space it is given through flexGrow = 1. The
     * spot section is added before the margin section, and that call order decides their
     * top-to-bottom order in the sheet.
     */
    override fun ViewManager.layoutContentView(): LgView {
        val contentView = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(contentView).setStyleEnabled(true)
        contentView.setStyleRule(null)
        contentView.mergeStyle {
            flexGrow = 1f
        }

        contentView.layoutButtons()
        contentView.layoutMarginButtons()

        ViewBuilder.addView(this, contentView)
        return contentView
    }

    /**
     * Lays out the spot section: a title, a row holding the buy column, spacer and sell column,
     * then a 32 dp bottom gap. The finished section is added to the receiver.
     */
    private fun ViewManager.layoutButtons() {
        val sectionView = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(sectionView).setStyleEnabled(true)
        sectionView.setStyleRule(null)

        // タイトル
        val titleView = LgView(ViewBuilder.getContext(sectionView))
        ViewStyler.of(titleView).setStyleEnabled(true)
        titleView.setStyleRule(null)
        // Uses the same title styling as in the margin section, so the two section headers look
        // alike.
        titleView.setStyleClasses("px-md pb-sm")
        val titleRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(titleView))
        ViewStyler.of(titleLabel).setStyleEnabled(true)
        titleLabel.setStyleRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setText(R.string.stock_card_modal_label_japanese_stock_spot_transaction)
        titleLabel.setStyleClasses("font-text-bold text-2xs")
        ViewBuilder.addView(titleView, titleLabel)
        ViewBuilder.addView(sectionView, titleView)

        val buttonRow = FlexRowView(ViewBuilder.getContext(sectionView))
        ViewStyler.of(buttonRow).setStyleEnabled(true)
        buttonRow.setStyleRule(null)
        buttonRow.setStyleClasses("px-md")

        val buyColumn = ColumnView(ViewBuilder.getContext(buttonRow))
        ViewStyler.of(buyColumn).setStyleEnabled(true)
        buyColumn.setStyleRule(null)
        val buyText = buyColumn.context.getString(R.string.general_order_action_button_buy_is_margin_order_enabled)
        // The shared buy style is copied with its font size overridden from the lg_font_size_7
        // dimension, and then combined with the default medium button rules.
        val buyRule = ProjectButtonStyle.buyStyle.merged {
            setFontSize(it.getDimen(R.dimen.lg_font_size_7))
        }
        val buyButton = Button(ViewBuilder.getContext(buyColumn))
        ViewStyler.of(buyButton).setStyleEnabled(true)
        buyButton.setStyleRule(null)
        // Padding is cleared so the combined style rules alone set the button's inner spacing.
        buyButton.setPadding(0, 0, 0, 0)
        buyButton.applyStyle(combineRules(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, buyRule))
        // Clearing the transformation method shows the label exactly as it is in the string
        // resource, without the platform button's default caps transformation.
        buyButton.transformationMethod = null
        buyButton.text = buyText
        // Sends ORDER_BUY together with the current vm.result through dispatchOrderAction.
        buyButton.setExclusiveOnClick { dispatchOrderAction(GeneralOrderAction.ActionType.ORDER_BUY) }
        // Enabled state follows limitEnabled, the buy-enabled flag. The subscription goes into
        // viewDisposables, alongside every other view binding in this class.
        vm.limitEnabled.subscribe { buyButton.isEnabled = it }
            .addTo(viewDisposables)
        ViewBuilder.addView(buyColumn, buyButton)
        // Visibility is bound on the wrapping column rather than the button, so the column and its
        // button hide together.
        vm.showStockBuyOrder.subscribe(buyColumn.yogaVisibility())
            .addTo(viewDisposables)
        ViewBuilder.addView(buttonRow, buyColumn)

        val buttonSpacer = LgView(ViewBuilder.getContext(buttonRow))
        ViewStyler.of(buttonSpacer).setStyleEnabled(true)
        buttonSpacer.setStyleRule(null)
        buttonSpacer.setWidth2(dpToPx(buttonSpacer.context, BUTTON_WIDGET_MARGIN))
        // The spacer follows vm.isStockBuySellOrderEnabled, which onCreateView does not push into,
        // so its value comes from the view model itself.
        vm.isStockBuySellOrderEnabled.subscribe(buttonSpacer.yogaVisibility())
            .addTo(viewDisposables)
        ViewBuilder.addView(buttonRow, buttonSpacer)

        val sellColumn = ColumnView(ViewBuilder.getContext(buttonRow))
        ViewStyler.of(sellColumn).setStyleEnabled(true)
        sellColumn.setStyleRule(null)
        val sellText = sellColumn.context.getString(R.string.general_order_action_button_sell_is_margin_order_enabled)
        val sellRule = ProjectButtonStyle.sellStyle.merged {
            setFontSize(it.getDimen(R.dimen.lg_font_size_7))
        }
        val sellButton = Button(ViewBuilder.getContext(sellColumn))
        ViewStyler.of(sellButton).setStyleEnabled(true)
        sellButton.setStyleRule(null)
        sellButton.setPadding(0, 0, 0, 0)
        sellButton.applyStyle(combineRules(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, sellRule))
        sellButton.transformationMethod = null
        sellButton.text = sellText
        sellButton.setExclusiveOnClick { dispatchOrderAction(GeneralOrderAction.ActionType.ORDER_SELL) }
        vm.marketEnabled.subscribe { sellButton.isEnabled = it }
            .addTo(viewDisposables)
        ViewBuilder.addView(sellColumn, sellButton)
        vm.showStockSellOrder.subscribe(sellColumn.yogaVisibility())
            .addTo(viewDisposables)
        ViewBuilder.addView(buttonRow, sellColumn)
        ViewBuilder.addView(sectionView, buttonRow)

        val separator = LgView(ViewBuilder.getContext(sectionView))
        ViewStyler.of(separator).setStyleEnabled(true)
        separator.setStyleRule(null)
        // Unlike the spacers, this separator sets a height, giving a vertical 32 dp gap below the
        // spot button row.
        separator.setHeight2(dpToPx(separator.context, BUTTON_HEIGHT))
        ViewBuilder.addView(sectionView, separator)

        ViewBuilder.addView(this, sectionView)
    }

    /**
     * Lays out the margin section: a title, an open row with buy and sell, a 16 dp gap, a close
     * row with close and actual close, then a 32 dp bottom gap. The whole section's visibility
     * follows isMarginOrderEnabled.
     */
    private fun ViewManager.layoutMarginButtons() {
        val sectionView = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(sectionView).setStyleEnabled(true)
        sectionView.setStyleRule(null)
        // Bound on the section view, so a false isMarginOrderEnabled hides the title, both rows
        // and both gaps at once.
        vm.isMarginOrderEnabled.subscribe(sectionView.yogaVisibility())
            .addTo(viewDisposables)

        // タイトル
        val titleView = LgView(ViewBuilder.getContext(sectionView))
        ViewStyler.of(titleView).setStyleEnabled(true)
        titleView.setStyleRule(null)
        titleView.setStyleClasses("px-md pb-sm")
        val titleRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(titleView))
        ViewStyler.of(titleLabel).setStyleEnabled(true)
        titleLabel.setStyleRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setText(R.string.general_order_action_label_margin)
        titleLabel.setStyleClasses("font-text-bold text-2xs")
        ViewBuilder.addView(titleView, titleLabel)
        ViewBuilder.addView(sectionView, titleView)

        // The open row and its spacer have no visibility binding of their own, so both open
        // buttons show whenever the section does, and they are never disabled.
        val openRow = FlexRowView(ViewBuilder.getContext(sectionView))
        ViewStyler.of(openRow).setStyleEnabled(true)
        openRow.setStyleRule(null)
        openRow.setStyleClasses("px-md")

        val buyColumn = ColumnView(ViewBuilder.getContext(openRow))
        ViewStyler.of(buyColumn).setStyleEnabled(true)
        buyColumn.setStyleRule(null)
        val buyRule = ProjectButtonStyle.buyStyle.merged {
            setFontSize(it.getDimen(R.dimen.lg_font_size_7))
        }
        val buyButton = Button(ViewBuilder.getContext(buyColumn))
        ViewStyler.of(buyButton).setStyleEnabled(true)
        buyButton.setStyleRule(null)
        buyButton.setPadding(0, 0, 0, 0)
        buyButton.applyStyle(combineRules(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, buyRule))
        buyButton.transformationMethod = null
        buyButton.setText(R.string.general_order_action_button_margin_buy)
        // Sends ORDER_MARGIN_OPEN_BUY with the current vm.result.
        buyButton.setExclusiveOnClick {
            dispatchOrderAction(GeneralOrderAction.ActionType.ORDER_MARGIN_OPEN_BUY)
        }
        ViewBuilder.addView(buyColumn, buyButton)
        ViewBuilder.addView(openRow, buyColumn)

        val openSpacer = LgView(ViewBuilder.getContext(openRow))
        ViewStyler.of(openSpacer).setStyleEnabled(true)
        openSpacer.setStyleRule(null)
        openSpacer.setWidth2(dpToPx(openSpacer.context, BUTTON_WIDGET_MARGIN))
        ViewBuilder.addView(openRow, openSpacer)

        val sellColumn = ColumnView(ViewBuilder.getContext(openRow))
        ViewStyler.of(sellColumn).setStyleEnabled(true)
        sellColumn.setStyleRule(null)
        val sellRule = ProjectButtonStyle.sellStyle.merged {
            setFontSize(it.getDimen(R.dimen.lg_font_size_7))
        }
        val sellButton = Button(ViewBuilder.getContext(sellColumn))
        ViewStyler.of(sellButton).setStyleEnabled(true)
        sellButton.setStyleRule(null)
        sellButton.setPadding(0, 0, 0, 0)
        sellButton.applyStyle(combineRules(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, sellRule))
        sellButton.transformationMethod = null
        sellButton.setText(R.string.general_order_action_button_margin_sell)
        // Sends ORDER_MARGIN_OPEN_SELL with the current vm.result.
        sellButton.setExclusiveOnClick {
            dispatchOrderAction(GeneralOrderAction.ActionType.ORDER_MARGIN_OPEN_SELL)
        }
        ViewBuilder.addView(sellColumn, sellButton)
        ViewBuilder.addView(openRow, sellColumn)
        ViewBuilder.addView(sectionView, openRow)

        val rowSeparator = LgView(ViewBuilder.getContext(sectionView))
        ViewStyler.of(rowSeparator).setStyleEnabled(true)
        rowSeparator.setStyleRule(null)
        rowSeparator.setHeight2(dpToPx(rowSeparator.context, MARGIN_HEIGHT))
        // The 16 dp gap between the open and close rows shows only when at least one close button
        // will show. This keeps the sheet from having an empty gap above a hidden close row.
        vm.isSettlementOrReceiptDeliveryOrderEnabled.subscribe(rowSeparator.yogaVisibility())
            .addTo(viewDisposables)
        ViewBuilder.addView(sectionView, rowSeparator)

        val closeRow = FlexRowView(ViewBuilder.getContext(sectionView))
        ViewStyler.of(closeRow).setStyleEnabled(true)
        closeRow.setStyleRule(null)
        closeRow.setStyleClasses("px-md")

        val closeColumn = ColumnView(ViewBuilder.getContext(closeRow))
        ViewStyler.of(closeColumn).setStyleEnabled(true)
        closeColumn.setStyleRule(null)
        // Both close buttons use the primary style instead of the buy or sell styles, again with
        // the lg_font_size_7 font size.
        val closeRule = ProjectButtonStyle.primaryStyle.merged {
            setFontSize(it.getDimen(R.dimen.lg_font_size_7))
        }
        val closeButton = Button(ViewBuilder.getContext(closeColumn))
        ViewStyler.of(closeButton).setStyleEnabled(true)
        closeButton.setStyleRule(null)
        closeButton.setPadding(0, 0, 0, 0)
        closeButton.applyStyle(combineRules(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, closeRule))
        closeButton.transformationMethod = null
        closeButton.setText(R.string.general_order_action_button_margin_close)
        closeButton.setExclusiveOnClick {
            // Sends ORDER_MARGIN_CLOSE with the current vm.result.
            dispatchOrderAction(GeneralOrderAction.ActionType.ORDER_MARGIN_CLOSE)
        }
        ViewBuilder.addView(closeColumn, closeButton)
        // The close column appears only when the settlement flag is true.
        vm.isSettlementOrderEnabled.subscribe(closeColumn.yogaVisibility())
            .addTo(viewDisposables)
        ViewBuilder.addView(closeRow, closeColumn)

        val closeSpacer = LgView(ViewBuilder.getContext(closeRow))
        ViewStyler.of(closeSpacer).setStyleEnabled(true)
        closeSpacer.setStyleRule(null)
        closeSpacer.setWidth2(dpToPx(closeSpacer.context, BUTTON_WIDGET_MARGIN))
        // The spacer shows only when both close columns are visible, so a single visible close
        // button is not followed by a dangling 13 dp gap.
        vm.isSettlementAndReceiptDeliveryOrderEnabled.subscribe(closeSpacer.yogaVisibility())
            .addTo(viewDisposables)
        ViewBuilder.addView(closeRow, closeSpacer)

        val actualCloseColumn = ColumnView(ViewBuilder.getContext(closeRow))
        ViewStyler.of(actualCloseColumn).setStyleEnabled(true)
        actualCloseColumn.setStyleRule(null)
        val actualCloseRule = ProjectButtonStyle.primaryStyle.merged {
            setFontSize(it.getDimen(R.dimen.lg_font_size_7))
        }
        val actualCloseButton = Button(ViewBuilder.getContext(actualCloseColumn))
        ViewStyler.of(actualCloseButton).setStyleEnabled(true)
        actualCloseButton.setStyleRule(null)
        actualCloseButton.setPadding(0, 0, 0, 0)
        actualCloseButton.applyStyle(combineRules(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, actualCloseRule))
        actualCloseButton.transformationMethod = null
        actualCloseButton.setText(R.string.general_order_action_button_margin_actual_close)
        actualCloseButton.setExclusiveOnClick {
            // Sends ORDER_MARGIN_ACTUAL_CLOSE with the current vm.result.
            dispatchOrderAction(GeneralOrderAction.ActionType.ORDER_MARGIN_ACTUAL_CLOSE)
        }
        ViewBuilder.addView(actualCloseColumn, actualCloseButton)
        // The actual close column appears only when the receipt-delivery flag is true.
        vm.isReceiptDeliveryOrderEnabled.subscribe(actualCloseColumn.yogaVisibility())
            .addTo(viewDisposables)
        ViewBuilder.addView(closeRow, actualCloseColumn)

        // The row itself is hidden when neither close column would show, so an empty row does not
        // take up space.
        vm.isSettlementOrReceiptDeliveryOrderEnabled.subscribe(closeRow.yogaVisibility())
            .addTo(viewDisposables)
        ViewBuilder.addView(sectionView, closeRow)

        val separator = LgView(ViewBuilder.getContext(sectionView))
        ViewStyler.of(separator).setStyleEnabled(true)
        separator.setStyleRule(null)
        // Like the spot section, this section ends with a 32 dp gap, so the two sections are
        // spaced the same at the bottom.
        separator.setHeight2(dpToPx(separator.context, BUTTON_HEIGHT))
        ViewBuilder.addView(sectionView, separator)

        ViewBuilder.addView(this, sectionView)
    }

    /**
     * Reports the current width of the fragment's view, or 0 while no view exists (before creation
     * or after it is destroyed).
     */
    override val viewWidth: Int get() {
        return view?.width ?: 0
    }

    /**
     * Every button funnels through here. The action type and vm.result's current optional value
     * are combined by createDomesticStockAction, and the result is sent as a modal event.
     */
    private fun dispatchOrderAction(action: GeneralOrderAction.ActionType) {
        dispatchModalEvent(GeneralOrderAction.createDomesticStockAction(action, vm.result.currentOptionalValue()))
    }
}
