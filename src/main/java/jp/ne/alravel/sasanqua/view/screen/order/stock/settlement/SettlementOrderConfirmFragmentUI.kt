/*
 * Builds the scrollable confirmation screen for a settlement order and binds each row's text or
 * visibility to reactive streams on the view model, mostly derived from vm.orderInput.
 * createScrollView calls the row builders in a fixed top-to-bottom order. Every subscription is
 * added to compositeDisposable, so all bindings share that disposable's lifetime. The price row
 * and the estimated unit price row read the current order input once, while the layout is built.
 * The view model should therefore hold that input before layout, because later changes to those
 * two values do not rebuild them.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.settlement

import android.view.Gravity
import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import com.jakewharton.rxbinding2.widget.text
import tuple.DecimalFormatter
import app.util.fractionDigits
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.extensions.rx.marketNameWithPrimaryMarket
import jp.ne.alravel.sasanqua.models.extensions.depositAccType
import jp.ne.alravel.sasanqua.models.extensions.generalContractType
import jp.ne.alravel.sasanqua.models.extensions.orderAmount
import jp.ne.alravel.sasanqua.models.extensions.orderConditionType
import jp.ne.alravel.sasanqua.models.extensions.orderEnableAmount
import jp.ne.alravel.sasanqua.models.extensions.orderPrice
import jp.ne.alravel.sasanqua.models.extensions.orderPriceType
import jp.ne.alravel.sasanqua.models.extensions.quantityUnitText
import jp.ne.alravel.sasanqua.models.extensions.settlementOrderConfirmResult
import jp.ne.alravel.sasanqua.models.extensions.triggerPrice
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderComponentLayouts
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderFragmentUI
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderTableLayout
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.OrderViewStyle
import kc.yogaNode
import app.mapping.enums.getTradeLabel
import app.mapping.enums.isBuy
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.formatBoolean
import simplex.laguna.core.rx.formatDepositType
import simplex.laguna.core.rx.formatEnum
import simplex.laguna.core.rx.formatNumber
import simplex.laguna.core.rx.lgText
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.orDefaultBoolean
import simplex.laguna.core.rx.toBehaviorSubject
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.resetTextLayout
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setMarginLeft
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleClasses
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.checkBoxContainer
import simplex.laguna.ui.views.lgLabelXS
import simplex.laguna.ui.views.lgLabelXXS
import simplex.laguna.ui.views.lgRow
import simplex.laguna.ui.views.lgSeparator
import simplex.laguna.ui.views.lgView
import simplex.laguna.ui.views.scrollView
import simplex.laguna.ui.views.simpleText
import app.util.getFractionDigits
import app.util.getLocalizedName

/**
 * Abstract so that subclasses can fix the concrete view model type and reuse or override the
 * individual ViewManager row builders declared below.
 */
abstract class SettlementOrderConfirmFragmentUI<VM : SettlementOrderConfirmViewModel>(
    vm: VM,
    presenter: SettlementOrderConfirmPresenter,
    urlOpenable: ExternalUrlOpener?
) : BaseOrderFragmentUI<VM>(vm, presenter), BaseOrderTableLayout, BaseOrderComponentLayouts {

    protected val vm: VM = vm
    val presenter: SettlementOrderConfirmPresenter = presenter
    private val urlOpenable: ExternalUrlOpener? = urlOpenable

    /**
     * The child order inside lgView is the on-screen order. A height of 0 together with flexGrow
     * lets the yoga node fill the space left under the header instead of sizing to its content,
     * and SCROLL overflow lets that content scroll.
     */
    override fun ViewManager.createScrollView(): ObservableScrollView {
        return scrollView {
            yogaNode.setEnabled(true)
            setFlexGrow()
            yogaNode.setHeight(0f)
            yogaNode.setOverflow(YogaOverflow.SCROLL)

            lgView {
                layoutConfirmCheckBox()
                lgSeparator(style = OrderViewStyle.separator)
                layoutWarningMessage()
                layoutReservationWarning()
                layoutOrderMarketType()
                layoutTitle()
                layoutOrderConditionType()
                layoutTriggerPrice()
                layoutAccountType()
                layoutGeneralContractType()
                layoutAmount()
                layoutPrice()
                layoutExecCondType()
                // The expiry row and the estimated unit price row pass false, so each is drawn
                // without its own border.
                layoutExpired(false)
                lgSeparator(style = OrderViewStyle.separator)
                layoutEstimateUnitPrice(false)
                // The PIN input and the forgotten-password link are given the inner lgView as
                // their parent, so they sit inside the scrolling content.
                layoutTradePinInput(this)
                layoutForgetTradePassword(this)
            }
        }
    }

    /**
     * The header stacks the quick stream, the traded stock and the order-enable amount. The
     * trailing lambda hands the display of trading regulation to the presenter.
     */
    override fun ViewManager.layoutHeader() {
        layoutQuickStream(
            vm.viewModel,
            vm.tradeStockSubject,
            vm.isRegulated,
            true
        ) { presenter.showTradingRegulation() }
        layoutTradeStock(vm.tradeStockSubject)
        // The order-enable amount is shown with the quantity unit text of the traded stock.
        val string = context.getString(R.string.settlement_order_label_order_enable_amount)
        layoutOrderEnableInfo(
            this,
            string,
            vm.orderInput.orderEnableAmount(),
            vm.tradeStockSubject.quantityUnitText(context)
        )
    }

    /**
     * Only a DefaultNavigationToolbar is styled for the current view type, and any other toolbar
     * is left untouched.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        if (toolbar is DefaultNavigationToolbar) {
            applyOrderViewToolbar(toolbar, vm.viewType)
        }
    }

    /**
     * A separator, a row holding the insider-trading checkbox and its label, and a note
     * underneath. All of them sit in one lgView whose visibility follows vm.isInsiderCheckNeeded.
     */
    fun ViewManager.layoutConfirmCheckBox() {
        lgView {
            lgSeparator(style = OrderViewStyle.separator)

            lgRow {
                styleClasses("items-center ml-md")

                checkBoxContainer(
                    vm.loadingState,
                    true,
                    viewId = "SS_CHECK_SELECTED",
                    accessibilityCheckBoxViewId = "SS_CHECK_SELECTED",
                    textColorId = R.attr.lg_color_primary_text,
                    checkBoxColorId = R.attr.lg_color_check_box_normal,
                    frameMeasure = styleOf {
                        // The checkbox frame is fixed at 40dp. The label frame and the box frame
                        // are sized from font size 3, so the box scales with the label text.
                        width = it.dip(40)
                    },
                    labelFrameMeasure = LabelStyle.size3 + styleOf {
                        width = it.dimen(R.dimen.lg_font_size_3)
                    },
                    checkBoxFrameMeasure = LabelStyle.size3 + styleOf {
                        width = it.dimen(R.dimen.lg_font_size_3)
                    }
                ) {
                    setMarginLeft(context.dip(4))
                    mergeStyle { alignSelf = YogaAlign.CENTER }
                }

                lgLabelXS {
                    setText(R.string.stock_order_label_confirm_insider_trading)
                    applyAutoResize(true)
                }
            }

            // 注記
            lgLabelXXS {
                styleClasses("mx-lg mt-xs mb-md")
                mergeStyle { gravity = Gravity.START }
                // The note text comes from the view model's optional stream, and the unwrapped
                // value may be null.
                vm.insiderCheckBoxText(context)
                    .subscribe { text = it.value }
                    .addTo(compositeDisposable)
                // The text layout is reset after the text binding is set up, and line spacing is
                // fixed to no extra space with a multiplier of 1.
                resetTextLayout()
                setLineSpacing(0f, 1f)
            }

            // Because this runs in the outer lgView's scope, a false emission hides the separator,
            // the checkbox row and the note together.
            vm.isInsiderCheckNeeded()
                .subscribe(yogaVisibility())
                .addTo(compositeDisposable)
        }
    }

    /**
     * The row text uses mapDefault for a missing message. Visibility is bound separately, so the
     * row itself disappears when no real message exists.
     */
    fun ViewManager.layoutWarningMessage() {
        val row = layoutWarningRow {
            vm.warningMessage.mapDefault()
                .subscribe(textWithLayout())
                .addTo(compositeDisposable)
        }
        // A message of "" or "   " maps to false and hides the row. A missing optional falls back
        // through orDefaultBoolean.
        vm.warningMessage.mapOptional { !it.isNullOrBlank() }
            .orDefaultBoolean()
            .subscribe(row.yogaVisibility())
            .addTo(compositeDisposable)
    }

    /**
     * Fixed warning text whose row is shown only while vm.reserved emits true.
     */
    fun ViewManager.layoutReservationWarning() {
        val string = context.getString(R.string.stock_order_label_reservation_warning)
        val row = layoutWarningRow(string)
        vm.reserved.subscribe(row.yogaVisibility())
            .addTo(compositeDisposable)
    }

    fun ViewManager.layoutTitle() {
        layoutTradeType(vm.viewType.getTradeLabel(context).lgText())
    }

    /**
     * Despite its name, isVisible only controls the row border (withBorder), not whether the row
     * is shown. The same holds for the other row builders that take this parameter.
     */
    fun ViewManager.layoutOrderConditionType(isVisible: Boolean = true) {
        val string = context.getString(R.string.stock_order_label_order_type)
        layoutRow(string, withBorder = isVisible) {
            vm.orderInput.orderConditionType()
                .formatEnum(context)
                .mapDefault()
                .subscribe(text())
                .addTo(compositeDisposable)
        }
    }

    /**
     * The market name is combined with the primary market of the traded stock.
     */
    fun ViewManager.layoutOrderMarketType(isVisible: Boolean = true) {
        val string = context.getString(R.string.stock_order_label_order_market_type)
        layoutRow(string, withBorder = isVisible) {
            vm.orderInput.marketNameWithPrimaryMarket(context, vm.tradeStockSubject)
                .subscribe(text())
                .addTo(compositeDisposable)
        }
    }

    fun ViewManager.layoutGeneralContractType(isVisible: Boolean = true) {
        val string = context.getString(R.string.margin_order_general_contract_type)
        layoutRow(string, withBorder = isVisible) {
            vm.orderInput.generalContractType()
                .formatEnum(context)
                .mapDefault()
                .subscribe(this.text())
                .addTo(compositeDisposable)
        }
    }

    /**
     * Shows the trigger price number followed by a unit string. The unit string is the yen unit
     * plus the upper label when the view type is a buy, and the lower label otherwise.
     */
    fun ViewManager.layoutTriggerPrice() {
        val string = context.getString(R.string.stock_order_label_trigger_price)
        val row = layoutAnyRow(string) {
            lgRow {
                mergeStyle {
                    alignItems = YogaAlign.CENTER
                    justifyContent = YogaJustify.FLEX_END
                    flexGrow = 1f
                }
                val numberText = vm.orderInput.triggerPrice().formatNumber()
                // The boolean is wrapped as a BehaviorSubject so that formatBoolean can map it as
                // a stream.
                val isBuy = vm.viewType.isBuy().toBehaviorSubject()
                val upper = context.getString(R.string.stock_order_label_trigger_price_upper)
                val lower = context.getString(R.string.stock_order_label_trigger_price_lower)
                val unit = isBuy.formatBoolean(upper, lower)
                    .map { context.getString(R.string.unit_yen) + it }
                lgNumberUnit(numberText, R.dimen.lg_font_size_6, unit)
            }
        }
        // 通常注文以外の場合のみ表示する
        vm.orderInput.orderConditionType()
            .mapOptional { it != OrderConditionType.NORMAL }
            .mapBooleanOrDefault(false)
            .subscribe(row.yogaVisibility())
            .addTo(compositeDisposable)
    }

    /**
     * The deposit type is formatted in its "short" form, with a default text when it is absent.
     */
    fun ViewManager.layoutAccountType(isVisible: Boolean = true) {
        val string = context.getString(R.string.stock_order_label_account_type)
        layoutRow(string, withBorder = isVisible) {
            vm.orderInput.depositAccType()
                .formatDepositType(context, "short")
                .mapDefault()
                .subscribe(this.text())
                .addTo(compositeDisposable)
        }
    }

    /**
     * The quantity is formatted with 0 fraction digits. isVisible is passed as isDivide, which
     * controls the divider rather than visibility.
     */
    fun ViewManager.layoutAmount(isVisible: Boolean = true) {
        val string = context.getString(R.string.order_quantity)
        layoutNumberUnitRow(
            string,
            vm.orderInput.orderAmount().formatNumber(0),
            R.dimen.lg_font_size_6,
            vm.quantityUnitText(),
            isDivide = isVisible
        )
    }

    /**
     * The label always shows the localized name of the price type, or the default number text when
     * the type is absent. The price itself is added only when the type is LIMIT at build time. If
     * the type later changes to LIMIT, the number is not added.
     */
    fun ViewManager.layoutPrice(isVisible: Boolean = true) {
        val string = context.getString(R.string.order_price)
        layoutAnyRow(string, withBorder = isVisible) {
            lgRow {
                mergeStyle { alignItems = YogaAlign.CENTER }
                lgLabelXS {
                    vm.orderInput.orderPriceType()
                        .map {
                            it.value?.getLocalizedName(context)
                                ?: context.getString(R.string.number_format_default)
                        }
                        .subscribe(textWithLayout())
                        .addTo(compositeDisposable)
                }
                // 指値注文の場合のみ価格を表示する
                if (vm.orderInput.currentOptionalValue()?.orderPriceType == OrderPriceType.LIMIT) {
                    // The row holding a single space separates the price type label from the
                    // number.
                    lgRow {
                        simpleText(" ")
                    }
                    // A missing price gives null text. A price that DecimalFormatter cannot format
                    // shows the default label text instead.
                    val next = vm.orderInput.orderPrice().map { optional ->
                        optional.value?.let {
                            DecimalFormatter.formatDecimal(it)
                                ?: context.getString(R.string.label_format_default)
                        }
                    }
                    val unit = context.getString(R.string.unit_yen)
                    lgNumberUnit(next, R.dimen.lg_font_size_6, unit.lgText())
                }
            }
        }
    }

    /**
     * The execution condition text arrives already formatted from the view model and is bound as
     * is.
     */
    fun ViewManager.layoutExecCondType(isVisible: Boolean = true) {
        val string = context.getString(R.string.stock_order_label_execution_condition)
        layoutRow(string, withBorder = isVisible) {
            vm.orderExecCondText
                .subscribe(this.text())
                .addTo(compositeDisposable)
        }
    }

    /**
     * The expiry text is also pre-formatted by the view model. Callers decide whether the row has
     * a border.
     */
    fun ViewManager.layoutExpired(isVisible: Boolean) {
        val string = context.getString(R.string.stock_order_label_expired)
        layoutRow(string, withBorder = isVisible) {
            vm.expirationDateText
                .subscribe(text())
                .addTo(compositeDisposable)
        }
    }

    /**
     * The number stream keeps updating, but its fraction digits are fixed from a single snapshot.
     * For example, if the current estimate parses as 1234.5, it has 1 fraction digit, and every
     * later value is then shown with one decimal place.
     */
    fun ViewManager.layoutEstimateUnitPrice(isVisible: Boolean) {
        val string = context.getString(R.string.stock_order_label_estimate_unit_price)
        val numberText = vm.orderInput.settlementOrderConfirmResult().mapOptional {
            DecimalFormatter.parseDecimal(it?.estimateUnitPrice)
        }
        // The latest confirm result is read synchronously while the layout is built. If it has no
        // parsable estimate, decimal is null and formatNumber receives null digits.
        val decimal = DecimalFormatter.parseDecimal(
            vm.orderInput.settlementOrderConfirmResult().blockingLatestNonNull().value?.estimateUnitPrice
        )
        // 現在の概算単価の小数桁数で表示する
        val formattedText = numberText.formatNumber(decimal?.fractionDigits)
        val unit = context.getString(R.string.unit_yen)
        layoutNumberUnitRow(
            string,
            formattedText,
            unitLabel = unit,
            isDivide = isVisible
        )
    }
}
