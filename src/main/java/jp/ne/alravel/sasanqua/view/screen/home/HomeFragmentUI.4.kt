package jp.ne.alravel.sasanqua.view.screen.home

import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.color
import gc.UiContext
import gc.ViewBuilder
import io.reactivex.rxkotlin.addTo
import jp.co.nomura.nomuraapp.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.helpIcon
import jp.ne.alravel.sasanqua.view.components.homeSectionCardContent
import jp.ne.alravel.sasanqua.view.components.toolbar.ToolbarBinder
import kc.LgView
import kc.ViewStyler
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.ui.extensions.autoSizeText
import simplex.laguna.ui.extensions.setFixedWidth
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.addClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.styleRuleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import x0.ChartValueSelectedListener

class HomeFragmentUI(
    private val vm: HomeViewModel,
    private val presenter: HomePresenter
) : LifecycleDisposables(), ToolbarBinder, ChartValueSelectedListener {
    /**
     * Builds the asset section: a current-value header with help, the amount, and profit/loss with
     * its unit. It then adds the chart, plus links to the asset list and asset management, and
     * finally a loading indicator beside the card.
     */
    private fun layoutAssetTransition(parent: ViewManager, async: UiContext<Any>) {
        // Inside homeSectionCardContent, `this` is the section container, so the fragment UI is
        // captured here to reach vm, presenter and disposables.
        val ui = this
        parent.homeSectionCardContent {
            val card = LgView(ViewBuilder.getContext(this))
            ViewStyler.of(card).setStyleEnabled(true)
            card.applyStyleRule(null)
            card.applyStyle { }
            card.addClasses("mb-xs mx-md py-md")

            val currentValueRow = FlexRowView(ViewBuilder.getContext(card))
            ViewStyler.of(currentValueRow).setStyleEnabled(true)
            currentValueRow.applyStyleRule(null)
            currentValueRow.addClasses("justify-center items-center")
            val currentValueRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
            val currentValueLabel = AppCompatTextView(ViewBuilder.getContext(currentValueRow))
            ViewStyler.of(currentValueLabel).setStyleEnabled(true)
            currentValueLabel.applyStyleRule(currentValueRule)
            currentValueLabel.isHorizontalScrollBarEnabled = false
            currentValueLabel.isVerticalScrollBarEnabled = false
            currentValueLabel.setText(R.string.home_assets_currentValue)
            currentValueLabel.addClasses("text-2xs")
            ViewBuilder.addView(currentValueRow, currentValueLabel)
            // The help icon sits in the same centred row as the heading and opens the asset help
            // through the presenter.
            currentValueRow.helpIcon {
                ui.presenter.showAssetHelp()
            }
            ViewBuilder.addView(card, currentValueRow)

            val amountRow = FlexRowView(ViewBuilder.getContext(card))
            ViewStyler.of(amountRow).setStyleEnabled(true)
            amountRow.applyStyleRule(null)
            amountRow.addClasses("mt-2xs")
            val amountNumberRule = LabelStyle.numberText.withRules(null)
            val amountRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, amountNumberRule)
            val amountLabel = AppCompatTextView(ViewBuilder.getContext(amountRow))
            ViewStyler.of(amountLabel).setStyleEnabled(true)
            amountLabel.applyStyleRule(amountRule)
            amountLabel.isHorizontalScrollBarEnabled = false
            amountLabel.isVerticalScrollBarEnabled = false
            // The amount takes the full row width through flex-grow and a zero basis. Auto-sizing
            // then fits the text to that width.
            amountLabel.addClasses("text-3xl flex-grow flex-basis-0")
            amountLabel.applyStyle { }
            amountLabel.autoSizeText(true)
            ui.vm.assetsVM.displayAssetText
                .subscribe(amountLabel.textWithLayout())
                .addTo(ui.disposables)
            ViewBuilder.addView(amountRow, amountLabel)
            ViewBuilder.addView(card, amountRow)

            val totalRow = FlexRowView(ViewBuilder.getContext(card))
            ViewStyler.of(totalRow).setStyleEnabled(true)
            totalRow.applyStyleRule(null)
            totalRow.addClasses("justify-center items-center mt-2xs")
            val evaluatedValueWarningRule = styleRuleOf(LabelStyle.warningLightText, null)
            val evaluatedValueRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, evaluatedValueWarningRule)
            val evaluatedValueLabel = AppCompatTextView(ViewBuilder.getContext(totalRow))
            ViewStyler.of(evaluatedValueLabel).setStyleEnabled(true)
            evaluatedValueLabel.applyStyleRule(evaluatedValueRule)
            evaluatedValueLabel.isHorizontalScrollBarEnabled = false
            evaluatedValueLabel.isVerticalScrollBarEnabled = false
            evaluatedValueLabel.setText(R.string.home_assets_evaluatedValue)
            evaluatedValueLabel.addClasses("mt-2xs")
            ViewBuilder.addView(totalRow, evaluatedValueLabel)

            val totalNumberRule = LabelStyle.numberText.withRules(null)
            val totalRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, totalNumberRule)
            val totalLabel = AppCompatTextView(ViewBuilder.getContext(totalRow))
            ViewStyler.of(totalLabel).setStyleEnabled(true)
            totalLabel.applyStyleRule(totalRule)
            totalLabel.isHorizontalScrollBarEnabled = false
            totalLabel.isVerticalScrollBarEnabled = false
            totalLabel.addClasses("pr-2xs mt-2xs text-2xs")
            totalLabel.autoSizeText(true)
            ui.vm.assetsVM.displayTotalProfitLoss(totalLabel.context)
                .subscribe(totalLabel.textWithLayout())
                .addTo(ui.disposables)
            // Text and colour come from two separate streams of assetsVM. Both are tied to this
            // label's context, and both are kept in disposables along with every other
            // subscription of this object.
            ui.vm.assetsVM.displayTotalProfitLossColor(totalLabel.context)
                .subscribe(totalLabel.color())
                .addTo(ui.disposables)
            ViewBuilder.addView(totalRow, totalLabel)

            val yenWarningRule = styleRuleOf(LabelStyle.warningLightText, null)
            val yenRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, yenWarningRule)
            val yenLabel = AppCompatTextView(ViewBuilder.getContext(totalRow))
            ViewStyler.of(yenLabel).setStyleEnabled(true)
            yenLabel.applyStyleRule(yenRule)
            yenLabel.isHorizontalScrollBarEnabled = false
            yenLabel.isVerticalScrollBarEnabled = false
            yenLabel.setText(R.string.unit_yen)
            yenLabel.addClasses("mt-2xs ml-3xs text-3xs")
            // The unit label follows the same profit/loss colour stream as the amount, so the
            // number and its unit always share one colour. It is subscribed after its style rule
            // is applied, so emitted colours are set on top of the rule's text colour.
            ui.vm.assetsVM.displayTotalProfitLossColor(yenLabel.context)
                .subscribe(yenLabel.color())
                .addTo(ui.disposables)
            ViewBuilder.addView(totalRow, yenLabel)
            ViewBuilder.addView(card, totalRow)

            // Children stack in the order they are added, so the chart sits between the
            // profit/loss row and the link row.
            ui.layoutAssetChart(card)

            val linkRow = FlexRowView(ViewBuilder.getContext(card))
            ViewStyler.of(linkRow).setStyleEnabled(true)
            linkRow.applyStyleRule(null)
            linkRow.addClasses("mt-sm")

            val assetListButton = MaskedRippleFrameLayout(ViewBuilder.getContext(linkRow))
            ViewStyler.of(assetListButton).setStyleEnabled(true)
            assetListButton.applyStyleRule(null)
            // With flex-grow and a zero flex basis on both buttons, the link row splits evenly
            // between them, apart from the 2-wide divider.
            assetListButton.addClasses("flex-grow flex-basis-0 flex-row items-center justify-center mx-lg my-3xs")
            // Navigation goes through the presenter; this view only wires the click.
            assetListButton.setExclusiveOnClick {
                ui.presenter.gotoAssetList()
            }
            val assetListIconRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
            val assetListIcon = AppCompatTextView(ViewBuilder.getContext(assetListButton))
            ViewStyler.of(assetListIcon).setStyleEnabled(true)
            assetListIcon.applyStyleRule(assetListIconRule)
            assetListIcon.isHorizontalScrollBarEnabled = false
            assetListIcon.isVerticalScrollBarEnabled = false
            assetListIcon.addClasses("text-primary")
            ViewBuilder.addView(assetListButton, assetListIcon)
            assetListIcon.setIconicsText("{SS_ASSET_LIST}")
            val assetListSizeRule = styleRuleOf(LabelStyle.size7, null)
            val assetListLabelRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, assetListSizeRule)
            val assetListLabel = AppCompatTextView(ViewBuilder.getContext(assetListButton))
            ViewStyler.of(assetListLabel).setStyleEnabled(true)
            assetListLabel.applyStyleRule(assetListLabelRule)
            assetListLabel.isHorizontalScrollBarEnabled = false
            assetListLabel.isVerticalScrollBarEnabled = false
            assetListLabel.setText(R.string.home_assets_toAssetList)
            assetListLabel.addClasses("flex-shrink text-primary ml-2xs")
            assetListLabel.autoSizeText(true)
            ViewBuilder.addView(assetListButton, assetListLabel)
            ViewBuilder.addView(linkRow, assetListButton)

            val divider = LgView(ViewBuilder.getContext(linkRow))
            ViewStyler.of(divider).setStyleEnabled(true)
            divider.applyStyleRule(null)
            divider.addClasses("border-l")
            divider.setFixedWidth(2)
            divider.applyStyle { }
            ViewBuilder.addView(linkRow, divider)

            val assetManagementButton = MaskedRippleFrameLayout(ViewBuilder.getContext(linkRow))
            ViewStyler.of(assetManagementButton).setStyleEnabled(true)
            assetManagementButton.applyStyleRule(null)
            // These classes must stay identical to those on the asset list button, or the two
            // halves of the row lose their equal width.
            assetManagementButton.addClasses("flex-grow flex-basis-0 flex-row items-center justify-center mx-lg my-3xs")
            assetManagementButton.setExclusiveOnClick {
                ui.presenter.gotoAssetManage()
            }
            val assetManagementIconRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
            val assetManagementIcon = AppCompatTextView(ViewBuilder.getContext(assetManagementButton))
            ViewStyler.of(assetManagementIcon).setStyleEnabled(true)
            assetManagementIcon.applyStyleRule(assetManagementIconRule)
            assetManagementIcon.isHorizontalScrollBarEnabled = false
            assetManagementIcon.isVerticalScrollBarEnabled = false
            assetManagementIcon.addClasses("text-primary")
            ViewBuilder.addView(assetManagementButton, assetManagementIcon)
            assetManagementIcon.setIconicsText("{SS_ASSET_MANAGEMENT}")
            val assetManagementSizeRule = styleRuleOf(LabelStyle.size7, null)
            val assetManagementLabelRule = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, assetManagementSizeRule)
            val assetManagementLabel = AppCompatTextView(ViewBuilder.getContext(assetManagementButton))
            ViewStyler.of(assetManagementLabel).setStyleEnabled(true)
            assetManagementLabel.applyStyleRule(assetManagementLabelRule)
            assetManagementLabel.isHorizontalScrollBarEnabled = false
            assetManagementLabel.isVerticalScrollBarEnabled = false
            assetManagementLabel.setText(R.string.home_assets_toAssetManagement)
            assetManagementLabel.addClasses("flex-shrink text-primary ml-2xs")
            assetManagementLabel.autoSizeText(true)
            ViewBuilder.addView(assetManagementButton, assetManagementLabel)
            ViewBuilder.addView(linkRow, assetManagementButton)
            ViewBuilder.addView(card, linkRow)
            // The card is attached to the section container only after all of its rows are built.
            ViewBuilder.addView(this, card)
        }

        // The loading view goes into the parent, not into the section card, and is added after the
        // card. A host without ApiLoadingHost still gets the view, but nothing ever drives its
        // visibility.
        val loadingView = LoadingView(ViewBuilder.getContext(parent), LoadingViewUI())
        ViewStyler.of(loadingView).setStyleEnabled(true)
        loadingView.applyStyleRule(null)
        // Only owners that expose API loading state drive the loading indicator
        val apiMixinAware = async.owner as? ApiLoadingHost
        if (apiMixinAware != null) {
            // The key must match the one under which the loading state is reported. Any other
            // string yields a stream that never reflects this load, so the indicator stays as it
            // is.
            apiMixinAware.loadingObservable("HomePresenter:loadingCurrentAssetKey")
                .subscribe(loadingView.loadingVisible::onNext)
                .addTo(disposables)
        }
        ViewBuilder.addView(parent, loadingView)
    }
}
