package jp.ne.alravel.sasanqua.view.screen.home

import android.annotation.SuppressLint
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import f7.addTo
import gc.ViewBuilder
import gc.dpToPx
import jp.co.nomura.nomuraapp.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.helpIcon
import jp.ne.alravel.sasanqua.view.components.marginDepositRatioBar
import jp.ne.alravel.sasanqua.view.components.toolbar.ToolbarBinder
import jp.ne.alravel.sasanqua.view.screen.home.asset.addPriceRow
import jp.ne.alravel.sasanqua.view.screen.home.asset.addPriceRowWithHelp
import kc.LgView
import kc.ViewStyler
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.negate
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setTextAnimated
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.styleRuleOf
import simplex.laguna.ui.style.styleWith
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import x0.ChartValueSelectedListener
import y5.RxTextView

/**
 * Builds the home screen views in code. Every subscription is added to disposable, which ties its
 * lifetime to the lifecycle handled by LifecycleDisposables.
 */
class HomeFragmentUI(
    private val viewModel: HomeViewModel,
    private val presenter: HomePresenter,
    private val deviceWidth: Int
) : LifecycleDisposables(), ToolbarBinder, ChartValueSelectedListener {
    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Each Disposable returned by subscribe is kept through addTo rather than being dropped.
     */
    @SuppressLint("CheckResult")
    private fun ViewManager.layoutHighlightPriceLabel() {
        val styleRule = styleRuleOf(LabelStyle.size7, null)
        val labelStyle = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, styleRule)
        val label = AppCompatTextView(ViewBuilder.getContext(this))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyleRule(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.styleWith { }
        // The label's text comes entirely from the highlighted-value stream. No static text is set
        // on it.
        viewModel.assetsViewModel.assetTransitionViewModel
            .highlightedFormattedValue(label.context)
            .subscribe(label.textWithLayout())
            .addTo(disposable)
        ViewBuilder.addView(this, label)
    }

    private fun ViewManager.layoutMarginProfitArea() {
        val touchableView = MaskedRippleFrameLayout(ViewBuilder.getContext(this))
        ViewStyler.of(touchableView).setEnabled(true)
        touchableView.applyStyleRule(null)
        // A tap anywhere in this area opens the margin holding screen. The help icon and the
        // transfer button inside it carry their own click handlers.
        touchableView.setExclusiveOnClick {
            presenter.showAssetMarginHolding()
        }

        val divider = LgView(ViewBuilder.getContext(touchableView))
        ViewStyler.of(divider).setEnabled(true)
        divider.applyStyleRule(null)
        // A hairline divider of 0.5dp, which is 1.5px at density 3.
        setHeight2(divider, divider.context.dpToPx(0.5f))
        divider.applyClassNames("mx-md border-b-0.5 border-light")
        ViewBuilder.addView(touchableView, divider)

        touchableView.addPriceRow(
            R.string.home_assets_purchasableMargin,
            viewModel.assetsViewModel.marginPurchasableAmountText,
            null,
            disposable,
            R.string.unit_yen,
            null,
            decorator = { }
        )
        // The negated flag hides this row whenever the ratio block further down is visible, so the
        // ratio is never shown twice.
        touchableView.addPriceRowWithHelp(
            R.string.home_assets_collateralRatio,
            viewModel.assetsViewModel.advanceDepositRatioText,
            null,
            disposable,
            R.string.unit_percent,
            createBooleanSubject(viewModel.assetsViewModel.isOldNisaAccountAvailable()).negate(),
            { presenter.showCollateralRatioHelp(touchableView.context) },
            { }
        )

        // Collateral ratio block with its ratio bar, shown only while the flag is set
        val ratioArea = LgView(ViewBuilder.getContext(touchableView))
        ViewStyler.of(ratioArea).setEnabled(true)
        ratioArea.applyStyleRule(null)

        val ratioContent = LgView(ViewBuilder.getContext(ratioArea))
        ViewStyler.of(ratioContent).setEnabled(true)
        ratioContent.applyStyleRule(null)
        ratioContent.applyClassNames("mt-md")

        val titleRow = FlexRowView(ViewBuilder.getContext(ratioContent))
        ViewStyler.of(titleRow).setEnabled(true)
        titleRow.applyStyleRule(null)
        titleRow.applyClassNames("justify-center items-center")

        // This spacer grows with the same flex-grow and zero basis as helpArea, so the two sides
        // take equal width and the title stays centred while the help icon sits to its right.
        val leftSpacer = LgView(ViewBuilder.getContext(titleRow))
        ViewStyler.of(leftSpacer).setEnabled(true)
        leftSpacer.applyStyleRule(null)
        leftSpacer.applyClassNames("flex-grow flex-basis-0")
        ViewBuilder.addView(titleRow, leftSpacer)

        val titleLabelStyle = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(titleRow))
        ViewStyler.of(titleLabel).setEnabled(true)
        titleLabel.applyStyleRule(titleLabelStyle)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setText(R.string.home_assets_collateralRatio)
        titleLabel.applyClassNames("text-2xs")
        ViewBuilder.addView(titleRow, titleLabel)

        val helpArea = LgView(ViewBuilder.getContext(titleRow))
        ViewStyler.of(helpArea).setEnabled(true)
        helpArea.applyStyleRule(null)
        helpArea.applyClassNames("flex-grow flex-basis-0 justify-center items-start")
        helpArea.helpIcon(14, 14) {
            presenter.showCollateralRatioHelp(helpArea.context)
        }
        ViewBuilder.addView(titleRow, helpArea)
        ViewBuilder.addView(ratioContent, titleRow)

        val valueRow = FlexRowView(ViewBuilder.getContext(ratioContent))
        ViewStyler.of(valueRow).setEnabled(true)
        valueRow.applyStyleRule(null)
        valueRow.applyClassNames("mt-2xs justify-center items-center")
        valueRow.styleWith { }

        // The number style is nested into the label rule, so the percentage uses numeric text
        // styling on top of the shared font and size.
        val numberStyle = LabelStyle.numberText.extend(null)
        val valueLabelStyle = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, numberStyle)
        val valueLabel = AppCompatTextView(ViewBuilder.getContext(valueRow))
        ViewStyler.of(valueLabel).setEnabled(true)
        valueLabel.applyStyleRule(valueLabelStyle)
        valueLabel.isHorizontalScrollBarEnabled = false
        valueLabel.isVerticalScrollBarEnabled = false
        valueLabel.applyClassNames("text-xl")
        // Animation is switched on before the subscription, so the value updates arriving from the
        // stream below are animated.
        valueLabel.setTextAnimated(true)
        viewModel.assetsViewModel.advanceDepositRatioText
            .subscribe(valueLabel.textWithLayout())
            .addTo(disposable)
        viewModel.assetsViewModel
            .displayAdvanceDepositRatioColor(valueLabel.context)
            .subscribe(RxTextView.color(valueLabel))
            .addTo(disposable)
        ViewBuilder.addView(valueRow, valueLabel)

        val unitStyle = styleRuleOf(LabelStyle.size8, null)
        val unitLabelStyle = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, unitStyle)
        val unitLabel = AppCompatTextView(ViewBuilder.getContext(valueRow))
        ViewStyler.of(unitLabel).setEnabled(true)
        unitLabel.applyStyleRule(unitLabelStyle)
        unitLabel.isHorizontalScrollBarEnabled = false
        unitLabel.isVerticalScrollBarEnabled = false
        unitLabel.setText(R.string.unit_percent)
        unitLabel.applyClassNames("ml-2xs mt-xs text-2xs")
        // The unit label follows the same colour stream as the number, so the value and its
        // percent sign always change colour together. Each call opens its own subscription.
        viewModel.assetsViewModel
            .displayAdvanceDepositRatioColor(unitLabel.context)
            .subscribe(RxTextView.color(unitLabel))
            .addTo(disposable)
        ViewBuilder.addView(valueRow, unitLabel)
        ViewBuilder.addView(ratioContent, valueRow)
        ViewBuilder.addView(ratioArea, ratioContent)

        val barArea = LgView(ViewBuilder.getContext(ratioArea))
        ViewStyler.of(barArea).setEnabled(true)
        barArea.applyStyleRule(null)
        barArea.applyClassNames("mt-sm justify-center items-center pb-md")
        // The bar subscribes to advanceDepositRatioBar, and that subscription is tied to the same
        // disposable as the rest of this area.
        barArea.marginDepositRatioBar(
            deviceWidth - barArea.context.dpToPx(64),
            viewModel.assetsViewModel.advanceDepositRatioBar,
            disposable
        )
        ViewBuilder.addView(ratioArea, barArea)
        // The flag is read when the layout is built. This block shows only while it is true, the
        // opposite of the help row above, so the collateral ratio appears in exactly one form.
        createBooleanSubject(viewModel.assetsViewModel.isOldNisaAccountAvailable())
            .subscribe(ratioArea.yogaVisibility())
            .addTo(disposable)
        ViewBuilder.addView(touchableView, ratioArea)

        val transferArea = LgView(ViewBuilder.getContext(touchableView))
        ViewStyler.of(transferArea).setEnabled(true)
        transferArea.applyStyleRule(null)
        transferArea.applyClassNames("items-end")

        val transferButton = MaskedRippleFrameLayout(ViewBuilder.getContext(transferArea))
        ViewStyler.of(transferButton).setEnabled(true)
        transferButton.applyStyleRule(null)
        transferButton.applyClassNames("px-md pb-md pl-lg flex-row justify-end items-center")

        val transferStyle = styleRuleOf(LabelStyle.size8, null)
        val transferLabelStyle = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, transferStyle)
        val transferLabel = AppCompatTextView(ViewBuilder.getContext(transferButton))
        ViewStyler.of(transferLabel).setEnabled(true)
        transferLabel.applyStyleRule(transferLabelStyle)
        transferLabel.isHorizontalScrollBarEnabled = false
        transferLabel.isVerticalScrollBarEnabled = false
        transferLabel.setText(R.string.home_asset_transfer_deposit)
        transferLabel.applyClassNames("text-primary")
        ViewBuilder.addView(transferButton, transferLabel)

        val chevronStyle = styleRuleOf(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val chevronLabel = AppCompatTextView(ViewBuilder.getContext(transferButton))
        ViewStyler.of(chevronLabel).setEnabled(true)
        chevronLabel.applyStyleRule(chevronStyle)
        chevronLabel.isHorizontalScrollBarEnabled = false
        chevronLabel.isVerticalScrollBarEnabled = false
        chevronLabel.applyClassNames("text-xs text-primary")
        ViewBuilder.addView(transferButton, chevronLabel)
        // The chevron glyph is set after the label has been added to the button.
        chevronLabel.setIconicsText("{SS_CHEVRON}")

        transferButton.setExclusiveOnClick {
            presenter.showAssetTransferDeposit()
        }
        ViewBuilder.addView(transferArea, transferButton)
        // The transfer link's visibility follows its own stream, independent of the NISA flag that
        // controls the ratio block.
        viewModel.assetsViewModel.showTransferMarginDepositButton
            .subscribe(transferArea.yogaVisibility())
            .addTo(disposable)
        ViewBuilder.addView(touchableView, transferArea)
        ViewBuilder.addView(this, touchableView)
    }
}
