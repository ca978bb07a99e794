/*
 * Builds the receipt-order entry screen by filling the shared stock order entry layout's header,
 * form, footer and toolbar hooks with receipt-specific pieces. The header shows a quote stream,
 * the traded stock and buying-power info. The form stacks account, general-contract, quantity,
 * protection-substitute and important-matters sections, then a trade-rule link. Every section
 * reads its subjects from the view model, and regulation requests are forwarded to the presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.receipt

import android.view.ViewManager

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.extensions.setToolbarColors
import jp.ne.alravel.sasanqua.models.extensions.orderQuantityText
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.components.helpIcon
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.OrderViewStyle
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderEntryFragmentUI
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons

import kc.LgView
import kc.ViewStyler

import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.extensions.applyTextStyle
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.extensions.setPaddingRight
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyClass
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.select.SegmentPresenter as SegmentSelectView
import simplex.laguna.ui.views.select.SegmentUI

class ReceiptOrderEntryFragmentUI(
        vm: ReceiptOrderEntryViewModel,
        presenter: ReceiptOrderEntryPresenter,
        private val urlOpenable: ExternalUrlOpener?
) :
        StockOrderEntryFragmentUI<ReceiptOrderEntryViewModel>(vm, presenter) {

    /**
     * Keeps the constructor's vm under its concrete type so the overrides below can reach
     * receipt-specific subjects such as generalContractSelect and isRegulated.
     */
    val viewModel: ReceiptOrderEntryViewModel = vm

    override fun ViewManager.layoutAdditionalForm() {
        layoutAccountType()

        layoutGeneralContractType(viewModel.generalContractSelect)
        // The order-enable amount row is always visible here, because its visibility subject is
        // created fixed at true rather than derived from state.
        layoutOrderAmount(this, viewModel.quantityPicker,
                orderQuantityText = viewModel.tradeStockSubject.orderQuantityText(context),
                orderEnableAmountVisible = createBooleanSubject(true),
                orderEnableAmountText = viewModel.orderEnableAmountText)

        layoutProtectionSubstituteType()
        layoutImportantMatters()

        layoutTradeRuleLink(this, ExternalUrl.TRADE_RULE_ON_MARGIN_RULE)
    }

    override fun ViewManager.layoutFooter(
            title: String,
            primaryButtonBackgroundStyle: StyleRule?
    ) {
        // The title and primaryButtonBackgroundStyle arguments are not used; the label always
        // comes from receipt_order_entry_button with the project primary button style.
        layoutFooterView(context.getString(R.string.receipt_order_entry_button), ProjectButtonStyle.primaryStyle)

    }

    override fun ViewManager.layoutHeader() {
        layoutQuickStream(
            quickDetailViewModel = viewModel.viewModel,
            tradeStock = viewModel.tradeStockSubject,
            isRegulated = viewModel.isRegulated,
            isWatchListApi = true
        ) {
            // This block is handed to layoutQuickStream, and when it runs it asks the presenter to
            // show the trading regulation.
            presenter.showTradingRegulation()
        }
        layoutTradeStock(viewModel.tradeStockSubject)
        layoutStockOrderBuyAccountInfo(viewModel.buyingPowerSubject)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // The early return leaves any toolbar that is not a DefaultNavigationToolbar untouched,
        // including its colors.
        val navigationToolbar = toolbar as? DefaultNavigationToolbar ?: return
        // After the amount has been validated the normal navigation icon is shown; before that,
        // the owner fragment turns the toolbar into a closable one with the close icon.
        if (viewModel.amountValidated) {
            navigationToolbar.showNavigationIcon()
        } else {
            owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
        }


        // Runs after the icon setup in both branches, so the primary background and order text
        // colors apply either way.
        applyToolbarColors(
            navigationToolbar,
            backgroundColorAttr = R.attr.lg_color_primary,
            textColorAttr = R.attr.lg_color_order_navigetion_bar_text_primary
        )
    }
}
