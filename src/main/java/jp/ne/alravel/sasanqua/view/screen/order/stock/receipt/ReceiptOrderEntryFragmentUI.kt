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

    val viewModel: ReceiptOrderEntryViewModel = vm

    override fun ViewManager.layoutAdditionalForm() {
        layoutAccountType()

        layoutGeneralContractType()
        layoutOrderQuantity(viewModel.quantityPicker,
                quantityDescription = orderQuantityText(viewModel.tradeStockSubject, context),
                maxQuantityAvailable = createBooleanSubject(true),
                orderEnableAmountVisible = viewModel.orderEnableAmountText)

        layoutProtectionSubstituteType()
        layoutImportantMatters()

        layoutRuleLink(ExternalUrl.TRADE_RULE_ON_MARGIN_RULE)
    }

    override fun ViewManager.layoutFooter(
            title: String,
            primaryButtonBackgroundStyle: StyleRule?
    ) {
        // The footer always uses the receipt entry label and the primary button style, whatever
        // title and style are passed in.
        layoutFooterView(context.getString(R.string.receipt_order_entry_button), ProjectButtonStyle.primaryButton)

    }

    override fun ViewManager.layoutHeader() {
        layoutQuickStream(
            viewModel = viewModel.viewModel,
            tradeStockSubject = viewModel.tradeStockSubject,
            isRegulated = viewModel.isRegulated,
            hideDepthInformation = true
        ) {
            presenter.showTradingRegulation()
        }
        layoutTradeStock(viewModel.tradeStockSubject)
        layoutStockOrderBuyAccountInfo(viewModel.buyingPowerSubject)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // Any toolbar that is not a DefaultNavigationToolbar is left untouched: no navigation
        // button and no colors are applied.
        val navigationToolbar = toolbar as? DefaultNavigationToolbar ?: return
        // Once the amount is validated, the left button area is used; otherwise the toolbar gets
        // the close icon of a closable model.
        if (viewModel.isAmountValidated) {
            navigationToolbar.configureLeftButtonArea()
        } else {
            owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
        }


        navigationToolbar.setToolbarColors(
            lgColorAttributeId = R.attr.lg_color_order_navigetion_bar_text_primary,
            lgColorPrimary = R.attr.lg_color_primary
        )
    }

    // Title row with a help link, followed by the general contract type segment selector.
    private fun ViewManager.layoutGeneralContractType() {
        // Without a UI context there is no owner to open the help URL from, so the whole section
        // is skipped.
        val fragmentUiContext = uiContext ?: return

        val container = LgView(ViewBuilder.contextOf(this))
        ViewStyler.of(container).setStyleable(true)
        container.applyStyle(null)

        val row = FlexRowView(ViewBuilder.contextOf(container))
        ViewStyler.of(row).setStyleable(true)
        row.applyStyle(null)

        val titleContainer = FlexRowView(ViewBuilder.contextOf(row))
        ViewStyler.of(titleContainer).setStyleable(true)
        titleContainer.applyStyle(OrderViewStyle.titleContainer)
        titleContainer.applyClass("items-center")
        titleContainer.setMarginTop(DimensionUtils.dpToPx(titleContainer.context, 0))

        val title = titleContainer.context.getString(R.string.margin_order_general_contract_type)
        val titleLabelStyle = OrderViewStyle.titleLabel
        val labelRule = mergeRules(LabelStyle.base, LabelStyle.primaryColor, LabelStyle.bold, titleLabelStyle)
        val titleLabel = AppCompatTextView(ViewBuilder.contextOf(titleContainer))
        ViewStyler.of(titleLabel).setStyleable(true)
        titleLabel.applyStyle(labelRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = title
        titleLabel.mergeStyle {
            titleLabel.applyTextStyle(true)
            setFontSize(16)
            // The title gets a fixed 74dp width, so the selector beside it starts at the same
            // offset whatever the title length.
            setWidth(DimensionUtils.dpToPx(titleLabel.context, 74))
        }
        ViewBuilder.addView(titleContainer, titleLabel)

        titleContainer.helpIcon {
            // The help link opens through an opener built from the UI context's owner, not through
            // urlOpenable.
            createUrlOpener(fragmentUiContext.owner).openUrl(ExternalUrl.URL_NOMURA_GENERAL_CONTRACT_TYPE_HELP)
        }
        ViewBuilder.addView(row, titleContainer)

        val selectContainer = LgView(ViewBuilder.contextOf(row))
        ViewStyler.of(selectContainer).setStyleable(true)
        selectContainer.applyStyle(null)
        // Grow plus shrink of 1 lets the selector fill the rest of the row and narrow when space
        // is tight, next to the fixed-width title.
        selectContainer.setFlexGrow()
        selectContainer.mergeStyle {
            setFlexShrink(1f)
        }
        selectContainer.setPaddingRight(DimensionUtils.dpToPx(selectContainer.context, 16))
        // The builder must return the created segment view.
        selectContainer.layoutWithSingleSelectItem(viewModel.generalContractSelect) {
            val model = viewModel.generalContractSelect
            val segment = SegmentSelectView(ViewBuilder.contextOf(this), SegmentUI(model))
            ViewStyler.of(segment).setStyleable(true)
            segment.applyStyle(null)
            ViewBuilder.addView(this, segment)
            segment
        }
        ViewBuilder.addView(row, selectContainer)

        ViewBuilder.addView(container, row)
        // Section styling is applied only after the row has been added to the container.
        container.layoutOrderSection()
        ViewBuilder.addView(this, container)
    }
}
