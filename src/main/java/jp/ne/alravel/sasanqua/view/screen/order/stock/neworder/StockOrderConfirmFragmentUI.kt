/*
 * Base class for the stock order confirm screens, with row builders that the concrete screens call
 * to list the order being confirmed. Most rows read one field of vm.orderInput through the model
 * extension functions. They turn it into text with a localized name, DecimalFormatter or a default
 * label. Rows that apply only to some orders bind their Yoga visibility to a boolean stream from
 * the view model.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder

import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.models.extensions.depositAccType
import jp.ne.alravel.sasanqua.models.extensions.deliveryType
import jp.ne.alravel.sasanqua.models.extensions.marketType
import jp.ne.alravel.sasanqua.models.extensions.orderAmount
import jp.ne.alravel.sasanqua.models.extensions.orderConditionType
import jp.ne.alravel.sasanqua.models.extensions.orderPrice
import jp.ne.alravel.sasanqua.models.extensions.orderPriceType
import jp.ne.alravel.sasanqua.models.extensions.stockOrderConfirmResult
import jp.ne.alravel.sasanqua.models.extensions.triggerPrice
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderComponentLayouts
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderFragmentUI
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderTableLayout
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.OrderViewStyle
import app.mapping.enums.isBuy
import app.mapping.enums.tradeLabel
import app.util.getLocalizedName
import kc.LgView
import kc.ViewStyler
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import simplex.laguna.core.rx.formatEnum
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.observableOf
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.classNames
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.CheckBoxContainer
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.lgSeparator
import tuple.DecimalFormatter

/**
 * Base of the stock order confirm screens (buy and sell). The header shows the stock; the rows
 * read the order input the entry screen handed on, each as an extension on its parent, and every
 * subscription goes into disposables.
 */
abstract class StockOrderConfirmFragmentUI<VM : StockOrderConfirmViewModel>(
    protected val vm: VM,
    private val presenter: StockOrderConfirmPresenter
) : BaseOrderFragmentUI<VM>(vm, presenter), BaseOrderTableLayout, BaseOrderComponentLayouts {

    override fun ViewManager.layoutExtraContent() {
        // The stock info header is given the regulation flag, and tapping it shows the trading
        // regulation. The stock name follows it.
        addTradeStockInfo(vm.viewModel, vm.tradeStockSubject, vm.isRegulated, true) {
            presenter.showTradingRegulation()
        }
        addTradeStockName(vm.tradeStockSubject)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        (toolbar as? DefaultNavigationToolbar)?.let { applyOrderViewToolbar(it, vm.viewType) }
    }

    /** 内部者確認のチェックボックスと説明文。確認が要る注文のときだけ表示する */
    fun ViewManager.layoutConfirmCheckBox() {
        val column = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(column).setEnabled(true)
        column.applyStyleRule(null)

        val row = FlexRowView(ViewBuilder.getContext(column))
        ViewStyler.of(row).setEnabled(true)
        row.applyStyleRule(null)
        row.classNames("items-center ml-md mt-sm")
        // The checkbox is built on vm.inputViewState. It is 40dp wide, and its icon styles are
        // sized to font size 3.
        val checkBox = CheckBoxContainer(
            ViewBuilder.getContext(row),
            vm.inputViewState,
            true,
            "SS_CHECK_SELECTED",
            "SS_CHECK_SELECTED",
            R.attr.lg_color_primary_text,
            R.attr.lg_color_check_box_normal,
            styleOf { setWidth(it.dip(40)) },
            LabelStyle.size3.merge(styleOf { setWidth(it.dimen(R.dimen.lg_font_size_3)) }),
            LabelStyle.size3.merge(styleOf { setWidth(it.dimen(R.dimen.lg_font_size_3)) })
        )
        ViewStyler.of(checkBox).setEnabled(true)
        checkBox.applyStyleRule(null)
        // The checkbox is centred on the row's cross axis, in line with the guidance text.
        checkBox.mergeStyle { setAlignSelf(YogaAlign.CENTER) }
        ViewBuilder.addView(row, checkBox)

        val guidance = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(guidance).setEnabled(true)
        guidance.applyStyleRule(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
        guidance.setText(R.string.stock_order_label_confirm_insider_trading)
        ViewBuilder.addView(row, guidance)
        ViewBuilder.addView(column, row)

        val explain = AppCompatTextView(ViewBuilder.getContext(column))
        ViewStyler.of(explain).setEnabled(true)
        explain.applyStyleRule(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, LabelStyle.size8))
        explain.classNames("mx-lg mt-xs mb-md")
        // Only the optional's value is set. An empty value sets the text to null, which leaves the
        // explanation blank.
        vm.insiderCheckBoxText(explain.context).subscribe { explain.text = it.value }.addTo(disposables)
        ViewBuilder.addView(column, explain)

        // The whole column, meaning the checkbox row and the explanation, shows or hides as one
        // unit.
        vm.isInsiderCheckNeeded().subscribe(column.yogaVisibility()).addTo(disposables)
        ViewBuilder.addView(this, column)
    }

    /** 注文確認結果の警告文。空のときは行ごと隠す */
    fun ViewManager.layoutWarningMessage() {
        val row = layoutWarningRow {
            // mapDefault("") turns an empty message into an empty string. The visibility below
            // uses isNullOrBlank, so a message of only spaces also hides the row.
            vm.warningMessageSubject.mapDefault("").subscribe(textWithLayout()).addTo(disposables)
        }
        vm.warningMessageSubject.map { !it.value.isNullOrBlank() }.subscribe(row.yogaVisibility()).addTo(disposables)
    }

    /** 予約注文の注意。予約になる注文のときだけ表示する */
    fun ViewManager.layoutReservationWarning() {
        val row = layoutWarningRow(context.getString(R.string.stock_order_label_reservation_warning))
        // The reservation warning text is fixed. Only its visibility changes, following
        // vm.reserved.
        vm.reserved.subscribe(row.yogaVisibility()).addTo(disposables)
    }

    fun ViewManager.layoutOrderMarketType() {
        layoutLabelledTextRow(context.getString(R.string.stock_order_label_order_market_type)) {
            // mapOptional keeps an absent market type absent, and mapDefault turns it into the
            // row's text.
            vm.orderInput.marketType().mapOptional { it?.getLocalizedName(context) }.mapDefault()
                .subscribe(textWithLayout()).addTo(disposables)
        }
    }

    /** 取引区分 (現物買・現物売) */
    fun ViewManager.layoutTitle() {
        // observableOf emits the trade label once, computed from viewType when the row is built.
        layoutTradeType(observableOf(vm.viewType.tradeLabel(context)))
    }

    fun ViewManager.layoutOrderConditionType() {
        layoutLabelledTextRow(context.getString(R.string.stock_order_label_order_type)) {
            vm.orderInput.orderConditionType().mapOptional { it?.getLocalizedName(context) }.mapDefault()
                .subscribe(textWithLayout()).addTo(disposables)
        }
    }

    /** トリガー価格。逆指値のときだけ表示する */
    fun ViewManager.layoutTriggerPrice() {
        // The suffix depends on the side: buy uses the upper suffix and sell the lower one. It is
        // appended after the yen unit.
        val suffix = context.getString(
            if (vm.viewType.isBuy()) R.string.stock_order_label_trigger_price_upper
            else R.string.stock_order_label_trigger_price_lower
        )
        val row = layoutNumberUnitRow(
            context.getString(R.string.stock_order_label_trigger_price),
            vm.orderInput.triggerPrice().map { DecimalFormatter.format(it.value) ?: "" },
            R.dimen.lg_font_size_6,
            context.getString(R.string.unit_yen) + suffix
        )
        // Any condition type other than TRIGGER, and an absent one, hides the row.
        vm.orderInput.orderConditionType().map { it.value == OrderConditionType.TRIGGER }
            .subscribe(row.yogaVisibility()).addTo(disposables)
    }

    fun ViewManager.layoutAccountType() {
        layoutLabelledTextRow(context.getString(R.string.stock_order_label_account_type)) {
            // The account type uses its "short" localized name.
            vm.orderInput.depositAccType().mapOptional { it?.getLocalizedName(context, "short") }.mapDefault()
                .subscribe(textWithLayout()).addTo(disposables)
        }
    }

    /** 保護・代用区分 */
    fun ViewManager.layoutProtectionSubstituteType() {
        // The row is kept so its visibility can be bound below. That check runs once when the row
        // is built, and a null tradeStock counts as not shown.
        val row = layoutLabelledTextRow(context.getString(R.string.stock_order_label_protect_substitute_type)) {
            vm.orderInput.deliveryType().mapOptional { it?.getLocalizedName(context) }.mapDefault()
                .subscribe(textWithLayout()).addTo(disposables)
        }
        // Shown only when the stock shows its collateral type, as on the entry screen.
        observableOf(vm.viewParam.tradeStock?.displayCollateralType == true)
            .subscribe(row.yogaVisibility()).addTo(disposables)
    }

    fun ViewManager.layoutOrderQuantity() {
        // The quantity is formatted like the trigger price. Its unit text is vm.quantityUnitLabel,
        // not a resource.
        layoutNumberUnitRow(
            context.getString(R.string.order_quantity),
            vm.orderInput.orderAmount().map { DecimalFormatter.format(it.value) ?: "" },
            R.dimen.lg_font_size_6,
            vm.quantityUnitLabel
        )
    }

    /** 価格: 成行はその旨、指値は価格を円で */
    fun ViewManager.layoutOrderPrice() {
        layoutLabelledTextRow(context.getString(R.string.order_price)) {
            // Example: a LIMIT order at 1500 shows the formatted 1500 plus yen. A LIMIT price that
            // cannot be formatted shows the default label plus yen. Any other price type shows its
            // localized name, and no input at all shows the default label.
            vm.orderInput.map {
                val input = it.value
                if (input?.orderPriceType == OrderPriceType.LIMIT) {
                    (DecimalFormatter.format(input.orderPrice) ?: context.getString(R.string.label_format_default)) +
                        context.getString(R.string.unit_yen)
                } else {
                    input?.orderPriceType?.getLocalizedName(context) ?: context.getString(R.string.label_format_default)
                }
            }.subscribe(textWithLayout()).addTo(disposables)
        }
    }

    fun ViewManager.layoutExecCondType() {
        layoutLabelledTextRow(context.getString(R.string.stock_order_label_execution_condition)) {
            // The execution condition text is already formatted by the view model and shown
            // unchanged.
            vm.orderExecCondType.subscribe(textWithLayout()).addTo(disposables)
        }
    }

    fun ViewManager.layoutExpired() {
        layoutLabelledTextRow(context.getString(R.string.stock_order_label_expired)) {
            // The expiration date text also comes formatted from the view model.
            vm.expirationDateText.subscribe(textWithLayout()).addTo(disposables)
        }
    }

    /** 概算単価 */
    fun ViewManager.layoutEstimateUnitPrice() {
        layoutNumberUnitRow(
            context.getString(R.string.stock_order_label_estimate_unit_price),
            vm.orderInput.stockOrderConfirmResult().map { it.value?.estimateUnitPrice ?: "" },
            R.dimen.lg_font_size_6,
            context.getString(R.string.unit_yen)
        )
    }

    /** 概算約定代金 */
    fun ViewManager.layoutAboutExecutionAmount() {
        layoutNumberUnitRow(
            context.getString(R.string.stock_order_label_estimate_execution_cost),
            vm.orderInput.stockOrderConfirmResult().map { DecimalFormatter.format(it.value?.estimatePrice?.toBigDecimal()) ?: "" },
            R.dimen.lg_font_size_6,
            context.getString(R.string.unit_yen)
        )
    }

    fun ViewManager.layoutSeparator() {
        // Draws a separator line in the shared order separator style.
        lgSeparator(style = OrderViewStyle.separatorStyle)
    }
}
