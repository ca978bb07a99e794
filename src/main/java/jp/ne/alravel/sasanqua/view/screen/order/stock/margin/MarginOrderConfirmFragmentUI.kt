/*
 * Builds the confirmation screen for a margin stock order as a scrolling Yoga-laid-out column of
 * read-only rows, each bound to streams on the view model. createScrollView is the entry point: it
 * creates the scroll container and stacks buying-power info, the insider-trading check box,
 * warnings, order details, estimates and the trading PIN input in a fixed order. Each row helper
 * subscribes to vm.orderInput or other view-model streams and adds the subscription to the shared
 * disposables, so every row updates while bound and all are released together. A few rows read the
 * current input once while the view is built, so those parts keep the state from build time.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.margin

import android.view.Gravity
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import com.jakewharton.rxbinding2.widget.text
import app.util.displayName
import app.util.fractionDigits
import tuple.DecimalFormatter
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.extensions.rx.mapBigDecimal
import jp.ne.alravel.sasanqua.extensions.rx.marketNameWithPrimaryMarket
import jp.ne.alravel.sasanqua.models.extensions.buyingPowerResult
import jp.ne.alravel.sasanqua.models.extensions.depositAccType
import jp.ne.alravel.sasanqua.models.extensions.generalContractType
import jp.ne.alravel.sasanqua.models.extensions.marginOrderConfirmResult
import jp.ne.alravel.sasanqua.models.extensions.orderAmount
import jp.ne.alravel.sasanqua.models.extensions.orderConditionType
import jp.ne.alravel.sasanqua.models.extensions.orderPrice
import jp.ne.alravel.sasanqua.models.extensions.orderPriceType
import jp.ne.alravel.sasanqua.models.extensions.triggerPrice
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderComponentLayouts
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderFragmentUI
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderTableLayout
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.OrderViewStyle
import kc.LgView
import kc.yogaNode
import app.mapping.enums.isStockOrMarginTrade
import app.mapping.enums.tradeLabel
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.blockingOptional
import simplex.laguna.core.rx.createSubjectWithDefaultType
import simplex.laguna.core.rx.currentValue
import simplex.laguna.core.rx.formatEnum
import simplex.laguna.core.rx.formatNumber
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.orDefault
import simplex.laguna.core.rx.select
import simplex.laguna.core.rx.toBehaviorSubject
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.extensions.flex
import simplex.laguna.ui.extensions.marginLeft
import simplex.laguna.ui.extensions.setLinkEnabled
import simplex.laguna.ui.extensions.updateBlinkColor
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.className
import simplex.laguna.ui.style.combineStyles
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.CheckBoxContainer
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.lgSeparator
import simplex.laguna.ui.views.lgText

/**
 * Abstract base for the margin confirm screen. The row helpers read their data from vm, and the
 * header's regulation tap is routed to presenter.
 */
@Suppress("LeakingThis")
abstract class MarginOrderConfirmFragmentUI<VM : MarginOrderConfirmViewModel>(
    protected val vm: VM,
    val presenter: MarginOrderConfirmPresenter,
    private val urlOpenable: ExternalUrlOpener?
) : BaseOrderFragmentUI<VM>(vm, presenter), BaseOrderTableLayout, BaseOrderComponentLayouts {

    /**
     * Estimated execution cost row in yen. The amount updates with the confirm result, but the
     * fraction digit count is taken once from the result present at build time.
     */
    fun ViewManager.layoutAboutExecutionAmount(visible: Boolean) {
        val label = context.getString(R.string.margin_order_label_estimate_execution_cost)
        val amount = vm.orderInput.marginOrderConfirmResult().mapOptional { it?.estimatePrice?.toBigDecimal() }
        // blockingOptional reads the current confirm result synchronously. If none is present yet,
        // or it has no estimatePrice, fraction is null and formatNumber receives null.
        val fraction = vm.orderInput.marginOrderConfirmResult().blockingOptional().value
            ?.estimatePrice?.toBigDecimal()?.fractionDigits
        layoutNumberUnitRow(
            label,
            amount.formatNumber(fraction),
            unitLabel = context.getString(R.string.unit_yen),
            isDivide = visible
        )
    }

    /**
     * Shows the deposit account type in its "short" enum text. mapDefault supplies the fallback
     * text when the type is empty. visible only controls the row border.
     */
    fun ViewManager.layoutAccountType(visible: Boolean = true) {
        layoutRow(context.getString(R.string.stock_order_label_account_type), withBorder = visible) {
            vm.orderInput.depositAccType()
                .formatEnum(context, "short")
                .mapDefault()
                .subscribe(this.text())
                .addTo(disposables)
        }
    }

    /**
     * Quantity is formatted with zero fraction digits at font size 6, followed by the view model's
     * quantity unit text.
     */
    fun ViewManager.layoutAmount(visible: Boolean = true) {
        layoutNumberUnitRow(
            context.getString(R.string.order_quantity),
            vm.orderInput.orderAmount().formatNumber(0),
            R.dimen.lg_font_size_6,
            vm.quantityUnitText,
            isDivide = visible
        )
    }

    /**
     * Builds a column holding a separator, a row with the check box and linked guidance text, and
     * an explanation text below that row. The whole column, separator included, is shown or hidden
     * as one block by isInsiderCheckNeeded.
     */
    fun ViewManager.layoutConfirmCheckBox() {
        val column = LgView(AnkoInternals.getContext(this))
        column.yogaNode().setActive(true)
        column.setStyle(null)
        column.lgSeparator(style = OrderViewStyle.separator)

        val row = FlexRowView(AnkoInternals.getContext(column))
        row.yogaNode().setActive(true)
        row.setStyle(null)
        row.className("items-center ml-md")
        val checkBox = CheckBoxContainer(
            AnkoInternals.getContext(row),
            vm.progressView,
            true,
            "SS_CHECK_SELECTED",
            "SS_CHECK_SELECTED",
            R.attr.lg_color_primary_text,
            R.attr.lg_color_check_box_normal,
            styleOf { fontSize(it.dip(40)) },
            LabelStyle.base.merge(styleOf { fontSize(it.dimen(R.dimen.lg_font_size_3)) }),
            LabelStyle.base.merge(styleOf { fontSize(it.dimen(R.dimen.lg_font_size_3)) })
        )
        checkBox.yogaNode().setActive(true)
        checkBox.setStyle(null)
        // Indents the check box by 4dp and centres it vertically within the row, so it lines up
        // with the guidance text beside it.
        checkBox.marginLeft(checkBox.context.dip(4))
        checkBox.mergeStyle {
            alignSelf(YogaAlign.CENTER)
        }
        AnkoInternals.addView(row, checkBox)

        // 内部者取引フラグ、インサイダー取引フラグの案内用文言
        val guidanceStyle = combineStyles(
            LabelStyle.label,
            LabelStyle.normal,
            LabelStyle.primaryColor,
            combineStyles(LabelStyle.sizeXS, null)
        )
        val guidance = AppCompatTextView(AnkoInternals.getContext(row))
        guidance.yogaNode().setActive(true)
        guidance.setStyle(guidanceStyle)
        guidance.isHorizontalScrollBarEnabled = false
        guidance.isVerticalScrollBarEnabled = false
        guidance.setText(R.string.stock_order_label_confirm_insider_trading)
        // Turns on link handling so any link inside the guidance string can be tapped.
        guidance.setLinkEnabled(true)
        AnkoInternals.addView(row, guidance)
        AnkoInternals.addView(column, row)

        // 内部者取引フラグ、インサイダー取引フラグのチェックボックス説明文
        val explainStyle = combineStyles(
            LabelStyle.label,
            LabelStyle.normal,
            LabelStyle.primaryColor,
            combineStyles(LabelStyle.sizeXXS, null)
        )
        val explain = AppCompatTextView(AnkoInternals.getContext(column))
        explain.yogaNode().setActive(true)
        explain.setStyle(explainStyle)
        explain.isHorizontalScrollBarEnabled = false
        explain.isVerticalScrollBarEnabled = false
        explain.className("mx-lg mt-xs mb-md")
        explain.mergeStyle {
            gravity(Gravity.START)
        }
        // The explanation text is built by the view model for this context. Each emission replaces
        // the shown text.
        vm.insiderCheckBoxText(explain.context).subscribe {
            explain.text = it.value
        }.addTo(disposables)
        explain.updateBlinkColor()
        explain.setLineSpacing(0f, 1.0f)
        AnkoInternals.addView(column, explain)

        // チェックボックス部分と説明文だけ全体として表示制御する
        vm.isInsiderCheckNeeded().subscribe(column.yogaVisibility()).addTo(disposables)
        AnkoInternals.addView(this, column)
    }

    /**
     * Estimated unit price row in yen. It follows the execution-cost pattern, but parses the value
     * with DecimalFormatter. The fraction digit count comes from the build-time value, and is null
     * when that value is missing or cannot be parsed.
     */
    fun ViewManager.layoutEstimateUnitPrice(visible: Boolean = true) {
        val label = context.getString(R.string.stock_order_label_estimate_unit_price)
        val unitPrice = vm.orderInput.marginOrderConfirmResult().mapOptional {
            DecimalFormatter.parse(it?.estimateUnitPrice)
        }
        val decimal = DecimalFormatter.parse(
            vm.orderInput.marginOrderConfirmResult().blockingOptional().value?.estimateUnitPrice
        )
        layoutNumberUnitRow(
            label,
            unitPrice.formatNumber(decimal?.fractionDigits),
            unitLabel = context.getString(R.string.unit_yen),
            isDivide = visible
        )
    }

    /**
     * Execution condition text comes ready-formatted from the view model.
     */
    fun ViewManager.layoutExecCondType(visible: Boolean = true) {
        layoutRow(context.getString(R.string.stock_order_label_execution_condition), withBorder = visible) {
            vm.orderExecCondText().subscribe(this.text()).addTo(disposables)
        }
    }

    /**
     * visible has no default here. createScrollView passes false, so this last detail row before
     * the separator draws no border.
     */
    fun ViewManager.layoutExpired(visible: Boolean) {
        layoutRow(context.getString(R.string.stock_order_label_expired), withBorder = visible) {
            vm.expirationDateText.subscribe(text()).addTo(disposables)
        }
    }

    /**
     * General contract type shown as its enum display text, with the mapDefault fallback when
     * empty.
     */
    fun ViewManager.layoutGeneralContractType(visible: Boolean = true) {
        layoutRow(context.getString(R.string.margin_order_general_contract_type), withBorder = visible) {
            vm.orderInput.generalContractType()
                .formatEnum(context)
                .mapDefault()
                .subscribe(this.text())
                .addTo(disposables)
        }
    }

    /**
     * Order condition type shown as enum text. The same stream also drives the trigger price row's
     * visibility.
     */
    fun ViewManager.layoutOrderConditionType(visible: Boolean = true) {
        layoutRow(context.getString(R.string.stock_order_label_order_type), withBorder = visible) {
            vm.orderInput.orderConditionType()
                .formatEnum(context)
                .mapDefault()
                .subscribe(text())
                .addTo(disposables)
        }
    }

    /**
     * Market name is combined with the primary market of the traded stock taken from
     * tradeStockSubject.
     */
    fun ViewManager.layoutOrderMarketType(visible: Boolean = true) {
        layoutRow(context.getString(R.string.stock_order_label_order_market_type), withBorder = visible) {
            vm.orderInput.marketNameWithPrimaryMarket(context, vm.tradeStockSubject)
                .subscribe(text())
                .addTo(disposables)
        }
    }

    /**
     * Call order below is display order. Moving a layout call moves its row on screen, and the
     * separators mark group boundaries.
     */
    override fun ViewManager.createScrollView(): ObservableScrollView {
        val scroll = ObservableScrollView(AnkoInternals.getContext(this))
        scroll.yogaNode().setActive(true)
        scroll.setStyle(null)
        scroll.yogaNode().setActive(true)
        scroll.flex()
        // Zero height plus flex lets Yoga stretch the scroll view into the space left over.
        // Without it, the view would size to its content and never scroll.
        scroll.yogaNode().setHeight(0.0F)
        scroll.yogaNode().setOverflow(YogaOverflow.SCROLL)

        val column = LgView(AnkoInternals.getContext(scroll))
        column.yogaNode().setActive(true)
        column.setStyle(null)
        // Buying-power info is drawn from the order input's buying power result at the top of the
        // column.
        layoutMarginOrderBuyingPowerInfo(column, vm.orderInput.buyingPowerResult(), false)
        column.layoutConfirmCheckBox()
        column.lgSeparator(style = OrderViewStyle.separator)
        column.layoutWarningMessage()
        column.layoutReservationWarning()
        column.layoutOrderMarketType()
        column.layoutTitle()
        column.layoutOrderConditionType()
        column.layoutTriggerPrice()
        column.layoutAccountType()
        column.layoutGeneralContractType()
        column.layoutAmount()
        column.layoutPrice()
        column.layoutExecCondType()
        // The rows just before a separator, and before the PIN input, pass false so they draw no
        // divider of their own.
        column.layoutExpired(false)
        column.lgSeparator(style = OrderViewStyle.separator)
        column.layoutEstimateUnitPrice()
        column.layoutAboutExecutionAmount(false)
        // The PIN input and forgot-password link sit inside the same scroll column, after the
        // estimates.
        layoutTradePinInput(column)
        layoutForgetTradePassword(column)
        AnkoInternals.addView(scroll, column)
        AnkoInternals.addView(this, scroll)
        return scroll
    }

    /**
     * Header shows stock info with the regulation flag. Tapping the regulation area calls
     * presenter.showTradingRegulation, and the stock name is added below.
     */
    override fun ViewManager.layoutHeader() {
        addTradeStockInfo(vm.viewModel, vm.tradeStockSubject, vm.isRegulated, true) {
            presenter.showTradingRegulation()
        }
        addTradeStockName(vm.tradeStockSubject)
    }

    /**
     * Price row: the price type label is always shown. For limit orders, the formatted price and a
     * yen unit are appended in the same row.
     */
    fun ViewManager.layoutPrice(visible: Boolean = true) {
        layoutAnyRow(context.getString(R.string.order_price), withBorder = visible) {
            val row = FlexRowView(AnkoInternals.getContext(this))
            row.yogaNode().setActive(true)
            row.setStyle(null)
            row.mergeStyle {
                alignItems(YogaAlign.CENTER)
            }
            val labelStyle = combineStyles(
                LabelStyle.label,
                LabelStyle.normal,
                LabelStyle.primaryColor,
                combineStyles(LabelStyle.sizeXS, null)
            )
            val priceTypeLabel = AppCompatTextView(AnkoInternals.getContext(row))
            priceTypeLabel.yogaNode().setActive(true)
            priceTypeLabel.setStyle(labelStyle)
            priceTypeLabel.isHorizontalScrollBarEnabled = false
            priceTypeLabel.isVerticalScrollBarEnabled = false
            vm.orderInput.orderPriceType().map {
                // When no price type is set, the label shows the number_format_default string.
                it.value?.displayName(priceTypeLabel.context)
                    ?: priceTypeLabel.context.getString(R.string.number_format_default)
            }.subscribe(priceTypeLabel.textWithLayout()).addTo(disposables)
            AnkoInternals.addView(row, priceTypeLabel)

            // 指値の場合のみ価格を併記する
            val currentInput = vm.orderInput.currentValue().value
            if (currentInput?.orderPriceType == OrderPriceType.LIMIT) {
                val space = FlexRowView(AnkoInternals.getContext(row))
                space.yogaNode().setActive(true)
                space.setStyle(null)
                space.lgText(" ")
                AnkoInternals.addView(row, space)
                // A missing price emits null. A price that DecimalFormatter cannot format falls
                // back to label_format_default.
                val priceAsString = vm.orderInput.orderPrice().map { optional ->
                    optional.value?.let {
                        DecimalFormatter.format(it)
                            ?: row.context.getString(R.string.label_format_default)
                    }
                }
                row.lgNumberUnit(
                    priceAsString,
                    R.dimen.lg_font_size_6,
                    row.context.getString(R.string.unit_yen).createSubjectWithDefaultType()
                )
            }
            AnkoInternals.addView(this, row)
        }
    }

    /**
     * Reservation warning row, visible only while vm.reserved emits true.
     */
    fun ViewManager.layoutReservationWarning() {
        val warning = layoutWarningRow(context.getString(R.string.stock_order_label_reservation_warning))
        vm.reserved.subscribe(warning.yogaVisibility()).addTo(disposables)
    }

    /**
     * Only a DefaultNavigationToolbar is touched. Its navigation icon is shown for stock or margin
     * trade view types and hidden for every other view type.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        if (toolbar is DefaultNavigationToolbar) {
            if (vm.viewType.isStockOrMarginTrade) toolbar.showNavigationIcon() else toolbar.hideNavigationIcon()
        }
    }

    /**
     * Title text is the trade label for the view type, wrapped in a subject so it can be bound
     * like the other rows.
     */
    fun ViewManager.layoutTitle() {
        layoutTradeType(vm.viewType.tradeLabel(context).createSubjectWithDefaultType())
    }

    /**
     * Trigger price row, right-aligned. The unit is yen followed by the upper or lower suffix,
     * chosen by isStockOrMarginTrade. For example, it reads yen plus the upper-suffix text when
     * select picks the first string.
     */
    fun ViewManager.layoutTriggerPrice() {
        val triggerRow = layoutAnyRow(context.getString(R.string.stock_order_label_trigger_price)) {
            val row = FlexRowView(AnkoInternals.getContext(this))
            row.yogaNode().setActive(true)
            row.setStyle(null)
            row.mergeStyle {
                alignItems(YogaAlign.CENTER)
                justifyContent(YogaJustify.FLEX_END)
                flexGrow(1.0F)
            }
            val price = vm.orderInput.triggerPrice().formatNumber()
            val signStrSubject = vm.viewType.isStockOrMarginTrade.toBehaviorSubject().select(
                row.context.getString(R.string.stock_order_label_trigger_price_upper),
                row.context.getString(R.string.stock_order_label_trigger_price_lower)
            )
            val formatUnit = signStrSubject.map {
                row.context.getString(R.string.unit_yen) + it
            }
            row.lgNumberUnit(price, R.dimen.lg_font_size_6, formatUnit)
            AnkoInternals.addView(this, row)
        }
        // 通常注文以外のときだけ表示する
        vm.orderInput.orderConditionType()
            .mapOptional { it != OrderConditionType.NORMAL }
            .orDefault(false)
            .subscribe(triggerRow.yogaVisibility())
            .addTo(disposables)
    }

    /**
     * Warning row whose text is the view model's warning message, or the mapDefault fallback. The
     * row is visible only when the message is neither null nor blank.
     */
    fun ViewManager.layoutWarningMessage() {
        val warning = layoutWarningRow {
            vm.warningMessage.mapDefault().subscribe(textWithLayout()).addTo(disposables)
        }
        vm.warningMessage
            .mapOptional { !it.isNullOrBlank() }
            .orDefault()
            .subscribe(warning.yogaVisibility())
            .addTo(disposables)
    }
}
