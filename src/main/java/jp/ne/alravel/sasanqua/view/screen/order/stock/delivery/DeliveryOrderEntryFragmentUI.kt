/*
 * Fills the hooks of StockOrderEntryFragmentUI for a delivery order: the header, the extra form
 * rows, the footer and the toolbar. The deposit rows follow the selected deposit type and switch
 * to that deposit's info stream. Amounts are shown with the stock's localized quantity unit, or a
 * placeholder when either part is missing. Every subscription made here goes into the inherited
 * compositeDisposable.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.delivery

import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.models.DeliveryDepositInfo
import jp.ne.alravel.sasanqua.models.extensions.orderQuantityText
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderEntryFragmentUI
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import simplex.laguna.core.rx.PlaceholderText
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StyleRule
import app.util.getLocalizedName
import com.jakewharton.rxbinding2.widget.RxTextView

/**
 * Entry form of a delivery order (closing a short margin position with stock already held): the
 * stock header, the account and contract types, the deposit the stock is delivered from with its
 * held and orderable amounts, and the quantity.
 */
class DeliveryOrderEntryFragmentUI(
    vm: DeliveryOrderEntryViewModel,
    presenter: DeliveryOrderEntryPresenter,
    private val urlOpenable: ExternalUrlOpener?
) : StockOrderEntryFragmentUI<DeliveryOrderEntryViewModel>(vm, presenter) {

    /**
     * Gives the constructor's vm a name here, typed as the delivery view model, for use in the
     * overrides below.
     */
    val viewModel: DeliveryOrderEntryViewModel = vm

    override fun ViewManager.layoutHeader() {
        layoutQuickStream(
            quickDetailViewModel = viewModel.viewModel,
            tradeStock = viewModel.tradeStockSubject,
            isRegulated = viewModel.isRegulated,
            isWatchListApi = true
        ) {
            // Tapping the regulation mark in the quick-stream header shows the trading regulation
            // through the presenter.
            presenter.showTradingRegulation()
        }
        layoutTradeStock(viewModel.tradeStockSubject)
    }

    override fun ViewManager.layoutAdditionalForm() {
        layoutAccountType()
        layoutGeneralContractType(viewModel.generalContractSelect)
        // The deposit rows sit between the contract type and the quantity, following the order of
        // these calls.
        layoutDepositInfo()
        layoutOrderAmount(
            this,
            viewModel.quantityPicker,
            orderQuantityText = viewModel.tradeStockSubject.orderQuantityText(context),
            title = context.getString(R.string.delivery_order_label_order_amount),
            orderEnableAmountVisible = createBooleanSubject(true),
            orderEnableAmountText = orderEnableAmountText()
        )
        layoutImportantMatters()
        layoutTradeRuleLink(this, ExternalUrl.TRADE_RULE_ON_MARGIN_RULE)
    }

    override fun ViewManager.layoutFooter(title: String, primaryButtonBackgroundStyle: StyleRule?) {
        // The footer always shows the delivery entry label in the primary style.
        layoutFooterView(context.getString(R.string.delivery_order_entry_button), ProjectButtonStyle.primaryStyle)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // A toolbar that is not a DefaultNavigationToolbar is left untouched.
        val navigationToolbar = toolbar as? DefaultNavigationToolbar ?: return
        // Reached from the position list the screen keeps a back button; opened on its own it is
        // a closable modal.
        if (viewModel.locked) {
            navigationToolbar.showNavigationIcon()
        } else {
            owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
        }
        // Both toolbar branches get the same primary background and text colours.
        applyToolbarColors(
            navigationToolbar,
            backgroundColorAttr = R.attr.lg_color_primary,
            textColorAttr = R.attr.lg_color_order_navigetion_bar_text_primary
        )
    }

    /** The deposit the delivered stock comes from, as published by the presenter. */
    private fun depositInfo(): Observable<RxOptional<DeliveryDepositInfo>> =
        viewModel.depositTypeSubject.switchMap { depositType ->
            val type = depositType.value
            // switchMap drops the previous deposit's stream when the type changes, so old numbers
            // are not shown. An empty type emits one empty optional, which hides both rows.
            if (type == null) {
                Observable.just(RxOptional<DeliveryDepositInfo>(null))
            } else {
                viewModel.observeDeliveryDepositInfo(type)
            }
        }

    // Held and orderable amounts of the delivering deposit; hidden until a deposit is known.
    private fun ViewManager.layoutDepositInfo() {
        val info = depositInfo()
        // The localized quantity unit of the stock is shared by both amount rows below.
        val unit = viewModel.tradeStockSubject.mapOptional { it?.quantityUnit?.getLocalizedName(context) }
        val positionRow = layoutTitledRow(context.getString(R.string.delivery_order_label_position_amount)) {
            amountWithUnit(info.mapOptional { it?.totalAmount }, unit)
                .subscribe(RxTextView.text(this))
                .addTo(compositeDisposable)
        }
        // The held-amount row is shown only while the deposit info holds a value.
        info.map { it.value != null }.subscribe(positionRow.yogaVisibility()).addTo(compositeDisposable)
        val enableRow = layoutTitledRow(context.getString(R.string.delivery_order_label_order_enable_amount)) {
            amountWithUnit(info.mapOptional { it?.orderAmount }, unit)
                .subscribe(RxTextView.text(this))
                .addTo(compositeDisposable)
        }
        info.map { it.value != null }.subscribe(enableRow.yogaVisibility()).addTo(compositeDisposable)
    }

    private fun amountWithUnit(
        amount: Observable<RxOptional<String>>,
        unit: Observable<RxOptional<String>>
    ): Observable<String> =
        Observable.combineLatest(amount, unit) { a: RxOptional<String>, u: RxOptional<String> ->
            val value = a.value ?: return@combineLatest PlaceholderText.placeholder
            value + (u.value ?: "")
        }

    // "<amount><unit>" under the quantity input, from the limit the validation also uses.
    private fun orderEnableAmountText(): Observable<String> =
        Observable.combineLatest(
            viewModel.amountLimitSubject,
            viewModel.tradeStockSubject.mapOptional { it?.quantityUnit?.getLocalizedName(context) }
        ) { amount: RxOptional<Long>, unit: RxOptional<String> ->
            val value = amount.value
            val unitText = unit.value
            // Both parts are needed. For example, a limit of 100 with unit U puts "100U" into the
            // format string, while a missing limit or unit puts the placeholder there instead.
            val text = if (value != null && unitText != null) "$value$unitText" else PlaceholderText.placeholder
            context.getString(R.string.margin_order_format_order_enable_amount, text)
        }
}
