package jp.ne.alravel.sasanqua.view.screen.home

import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import chart.ChartValueSelectedListener
import com.jakewharton.rxbinding2.widget.color
import com.jakewharton.rxbinding2.widget.text
import flexlayout.LgView
import flexlayout.ViewStyler
import jp.co.nomura.nomuraapp.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.homeSectionCardContentWithHeader
import jp.ne.alravel.sasanqua.view.components.toolbar.ToolbarBinder
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.cardBackground
import rxutil.addTo
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.rx.rxBool
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.applyIconicsText
import simplex.laguna.ui.extensions.setMarginBottom
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.setBaseStyle
import simplex.laguna.ui.style.setClasses
import simplex.laguna.ui.style.setStyleBlock
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.PressableColumnView
import simplex.laguna.ui.views.addLabel
import viewdsl.UiContext
import viewdsl.ViewBuilder
import viewdsl.dip

/**
 * Builds parts of the home screen in code, binding views to HomeViewModel streams and sending taps
 * to HomePresenter. Every subscription goes to the inherited disposable.
 */
class HomeFragmentUI(
    private val vm: HomeViewModel,
    private val presenter: HomePresenter
) : LifecycleDisposables(), ToolbarBinder, ChartValueSelectedListener {

    /**
     * Must be assigned before checkScrollPosition runs; reading an unassigned lateinit property
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var scrollView: ObservableScrollView

    // Marks the screen as scrolled once it has moved past the threshold.
    private fun checkScrollPosition() {
        // scrollY is in raw pixels, not dp. Reading isScrolled first means onNext(true) is sent
        // only on the false-to-true change, not on every scroll event past 100; nothing here sets
        // it back to false.
        if (scrollView.scrollY > 100 && !vm.isScrolled.requireValue) {
            vm.isScrolled.onNext(true)
        }
    }

    /**
     * Builds the additional-margin card: an icon header, then a detail block with the required
     * amount in yen, a note and a button that hands off to the presenter. The outer card and the
     * detail block each follow their own visibility stream.
     */
    private fun layoutAdditionalDeposit(manager: ViewManager) {
        val container = LgView(ViewBuilder.contextOf(manager))
        ViewStyler.of(container).enabled(true)
        container.setBaseStyle(null)
        container.setClasses("mx-md mb-md p-md")
        container.setStyleBlock { }

        val headerRow = FlexRowView(ViewBuilder.contextOf(container))
        ViewStyler.of(headerRow).enabled(true)
        headerRow.setBaseStyle(null)
        headerRow.setClasses("justify-center items-center")
        val iconRule = combineRules(LabelStyle.font(), LabelStyle.textColor(), LabelStyle.textSize(), null)
        val iconLabel = AppCompatTextView(ViewBuilder.contextOf(headerRow))
        ViewStyler.of(iconLabel).enabled(true)
        iconLabel.setBaseStyle(iconRule)
        iconLabel.isHorizontalScrollBarEnabled = false
        iconLabel.isVerticalScrollBarEnabled = false
        iconLabel.setStyleBlock { }
        ViewBuilder.addView(headerRow, iconLabel)
        iconLabel.applyIconicsText("{SS_ERROR}")
        headerRow.addLabel(headerRow.context.getString(R.string.home_assets_additionalMargin))
        ViewBuilder.addView(container, headerRow)

        val detail = LgView(ViewBuilder.contextOf(container))
        ViewStyler.of(detail).enabled(true)
        detail.setBaseStyle(null)

        val amountRow = FlexRowView(ViewBuilder.contextOf(detail))
        ViewStyler.of(amountRow).enabled(true)
        amountRow.setBaseStyle(null)
        amountRow.setClasses("mt-sm mb-md items-end")
        val amountTitle = amountRow.context.getString(R.string.home_assets_additionalMarginAmount)
        val titleRule = combineRules(LabelStyle.font(), LabelStyle.textColor(), LabelStyle.textSize(), null)
        val titleLabel = AppCompatTextView(ViewBuilder.contextOf(amountRow))
        ViewStyler.of(titleLabel).enabled(true)
        titleLabel.setBaseStyle(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = amountTitle
        titleLabel.setClasses("text-2xs")
        ViewBuilder.addView(amountRow, titleLabel)

        val amountRule = combineRules(
            LabelStyle.font(), LabelStyle.textColor(), LabelStyle.textSize(),
            LabelStyle.number().merge(null)
        )
        val amountLabel = AppCompatTextView(ViewBuilder.contextOf(amountRow))
        ViewStyler.of(amountLabel).enabled(true)
        amountLabel.setBaseStyle(amountRule)
        amountLabel.isHorizontalScrollBarEnabled = false
        amountLabel.isVerticalScrollBarEnabled = false
        // In this items-end row, the -2dp bottom margin moves the larger amount label 2dp below
        // the shared bottom edge of its smaller neighbours.
        amountLabel.setMarginBottom(-amountLabel.context.dip(2))
        amountLabel.setClasses("text-sm font-number-bold")
        vm.assetsVM.displayRequiredAmount
            .subscribe(amountLabel.textWithLayout())
            .addTo(disposable)
        ViewBuilder.addView(amountRow, amountLabel)

        val yenText = amountRow.context.getString(R.string.unit_yen)
        val yenRule = combineRules(LabelStyle.font(), LabelStyle.textColor(), LabelStyle.textSize(), null)
        val yenLabel = AppCompatTextView(ViewBuilder.contextOf(amountRow))
        ViewStyler.of(yenLabel).enabled(true)
        yenLabel.setBaseStyle(yenRule)
        yenLabel.isHorizontalScrollBarEnabled = false
        yenLabel.isVerticalScrollBarEnabled = false
        yenLabel.text = yenText
        yenLabel.setClasses("text-2xs font-text-bold ml-3xs")
        ViewBuilder.addView(amountRow, yenLabel)
        ViewBuilder.addView(detail, amountRow)

        val noteRule = combineRules(
            LabelStyle.font(), LabelStyle.textColor(), LabelStyle.textSize(),
            combineRules(LabelStyle.multiline(), null)
        )
        val noteLabel = AppCompatTextView(ViewBuilder.contextOf(detail))
        ViewStyler.of(noteLabel).enabled(true)
        noteLabel.setBaseStyle(noteRule)
        noteLabel.isHorizontalScrollBarEnabled = false
        noteLabel.isVerticalScrollBarEnabled = false
        noteLabel.setText(R.string.M0085)
        // Runs after setBaseStyle, so it resets line spacing to no extra space and a 1.0
        // multiplier whatever the style set.
        noteLabel.setLineSpacing(0.0f, 1.0f)
        ViewBuilder.addView(detail, noteLabel)

        val solveRule = ProjectButtonStyle.primary().extend { }
        val button = Button(ViewBuilder.contextOf(detail))
        ViewStyler.of(button).enabled(true)
        button.setBaseStyle(null)
        // Zeroes the platform Button's default padding before the style rule is applied, so only
        // the rule's spacing is used.
        button.setPadding(0, 0, 0, 0)
        button.setStyleRule(combineRules(ButtonStyle.base(), ButtonStyle.filled(), solveRule))
        // Clearing the transformation method stops the button from applying a theme's all-caps
        // transform to the label.
        button.transformationMethod = null
        button.setText(R.string.home_assets_additionalMarginSolve)
        button.setClasses("mt-md mx-xl font-text-bold")
        button.setExclusiveOnClick { presenter.onAdditionalDepositClick() }
        ViewBuilder.addView(detail, button)
        // Detail visibility is bound apart from the container's, so the header row can show while
        // the amount, note and button are hidden.
        rxBool(vm.assetsVM.showAdditionalDepositDetail)
            .subscribe(detail.yogaVisibility())
            .addTo(disposable)
        ViewBuilder.addView(container, detail)

        // Hiding the container also hides the detail, whatever showAdditionalDepositDetail says.
        vm.assetsVM.showAdditionalDeposit
            .subscribe(container.yogaVisibility())
            .addTo(disposable)
        ViewBuilder.addView(manager, container)
    }

    /**
     * Builds the ESOP section: a header card with a pressable card showing current value and
     * profit or loss in yen, plus a loading view. All bindings are added to the shared disposable,
     * so they end with its lifecycle.
     */
    private fun layoutAssetEsop(manager: ViewManager, uiContext: UiContext<Any>) {
        val container = LgView(ViewBuilder.contextOf(manager))
        ViewStyler.of(container).enabled(true)
        container.setBaseStyle(null)
        val title = container.context.getString(R.string.home_assets_esop)
        val model = vm.assetsVM
        container.homeSectionCardContentWithHeader(
            title,
            model.esopHeaderNote(container.context),
            disposables = disposable
        ) {
            val card = PressableColumnView(ViewBuilder.contextOf(this))
            ViewStyler.of(card).enabled(true)
            card.setBaseStyle(null)
            card.setBaseStyle(ViewStyle.cardBackground())
            card.setClasses("mx-md mb-xs p-md")

            val valueRow = FlexRowView(ViewBuilder.contextOf(card))
            ViewStyler.of(valueRow).enabled(true)
            valueRow.setBaseStyle(null)
            valueRow.setClasses("items-center")
            val valueTitleRule = combineRules(LabelStyle.font(), LabelStyle.textColor(), LabelStyle.textSize(), null)
            val valueTitle = AppCompatTextView(ViewBuilder.contextOf(valueRow))
            ViewStyler.of(valueTitle).enabled(true)
            valueTitle.setBaseStyle(valueTitleRule)
            valueTitle.isHorizontalScrollBarEnabled = false
            valueTitle.isVerticalScrollBarEnabled = false
            valueTitle.setText(R.string.home_asset_esop_current_value)
            valueTitle.setClasses("text-2xs")
            ViewBuilder.addView(valueRow, valueTitle)

            val valueRule = combineRules(
                LabelStyle.font(), LabelStyle.textColor(), LabelStyle.textSize(),
                LabelStyle.number().merge(null)
            )
            val valueLabel = AppCompatTextView(ViewBuilder.contextOf(valueRow))
            ViewStyler.of(valueLabel).enabled(true)
            valueLabel.setBaseStyle(valueRule)
            valueLabel.isHorizontalScrollBarEnabled = false
            valueLabel.isVerticalScrollBarEnabled = false
            valueLabel.setClasses("flex-grow flex-basis-0 text-md")
            // With flex-grow and basis 0, the label gets only the width left after the title and
            // yen unit, and auto-resize is on so the figure has to fit that space.
            valueLabel.applyAutoResize(true)
            vm.assetsVM.displayEsopCurrentValue
                .subscribe(valueLabel.text())
                .addTo(disposable)
            ViewBuilder.addView(valueRow, valueLabel)

            val yenText = valueRow.context.getString(R.string.unit_yen)
            val valueYenRule = combineRules(LabelStyle.font(), LabelStyle.textColor(), LabelStyle.textSize(), null)
            val valueYen = AppCompatTextView(ViewBuilder.contextOf(valueRow))
            ViewStyler.of(valueYen).enabled(true)
            valueYen.setBaseStyle(valueYenRule)
            valueYen.isHorizontalScrollBarEnabled = false
            valueYen.isVerticalScrollBarEnabled = false
            valueYen.text = yenText
            valueYen.setClasses("text-2xs ml-3xs")
            ViewBuilder.addView(valueRow, valueYen)
            ViewBuilder.addView(card, valueRow)

            val profitRow = FlexRowView(ViewBuilder.contextOf(card))
            ViewStyler.of(profitRow).enabled(true)
            profitRow.setBaseStyle(null)
            profitRow.setClasses("items-center")
            val profitTitleRule = combineRules(LabelStyle.font(), LabelStyle.textColor(), LabelStyle.textSize(), null)
            val profitTitle = AppCompatTextView(ViewBuilder.contextOf(profitRow))
            ViewStyler.of(profitTitle).enabled(true)
            profitTitle.setBaseStyle(profitTitleRule)
            profitTitle.isHorizontalScrollBarEnabled = false
            profitTitle.isVerticalScrollBarEnabled = false
            profitTitle.setText(R.string.home_asset_esop_profit_loss)
            profitTitle.setClasses("text-2xs")
            ViewBuilder.addView(profitRow, profitTitle)

            val profitRule = combineRules(
                LabelStyle.font(), LabelStyle.textColor(), LabelStyle.textSize(),
                LabelStyle.number().merge(null)
            )
            val profitLabel = AppCompatTextView(ViewBuilder.contextOf(profitRow))
            ViewStyler.of(profitLabel).enabled(true)
            profitLabel.setBaseStyle(profitRule)
            profitLabel.isHorizontalScrollBarEnabled = false
            profitLabel.isVerticalScrollBarEnabled = false
            profitLabel.setClasses("flex-grow flex-basis-0 text-sm")
            profitLabel.applyAutoResize(true)
            vm.assetsVM.displayEsopProfitLoss
                .subscribe(profitLabel.text())
                .addTo(disposable)
            // The same colour stream drives both the figure and its yen unit, so the two always
            // show the same profit or loss colour.
            vm.assetsVM.displayEsopProfitLossColor(profitLabel.context)
                .subscribe(profitLabel.color())
                .addTo(disposable)
            ViewBuilder.addView(profitRow, profitLabel)

            val profitYenRule = combineRules(LabelStyle.font(), LabelStyle.textColor(), LabelStyle.textSize(), null)
            val profitYen = AppCompatTextView(ViewBuilder.contextOf(profitRow))
            ViewStyler.of(profitYen).enabled(true)
            profitYen.setBaseStyle(profitYenRule)
            profitYen.isHorizontalScrollBarEnabled = false
            profitYen.isVerticalScrollBarEnabled = false
            profitYen.setText(R.string.unit_yen)
            profitYen.setClasses("text-3xs ml-3xs")
            // A separate call, so the unit gets its own colour subscription built from its own
            // context.
            vm.assetsVM.displayEsopProfitLossColor(profitYen.context)
                .subscribe(profitYen.color())
                .addTo(disposable)
            ViewBuilder.addView(profitRow, profitYen)
            ViewBuilder.addView(card, profitRow)

            // The whole card is one click target; each label inside it shares that one handler.
            card.setExclusiveOnClick { presenter.onEsopClick() }
            ViewBuilder.addView(this, card)
        }

        val loadingView = LoadingView(ViewBuilder.contextOf(container), LoadingViewUI())
        ViewStyler.of(loadingView).enabled(true)
        loadingView.setBaseStyle(null)
        // The loading indicator is wired only when the owner implements ApiLoadingHost; otherwise
        // loadingView is never driven from here. loadingObservable is looked up by this key, so
        // renaming it detaches the indicator from the ESOP loads reported under it.
        val apiMixinAware = uiContext.owner as? ApiLoadingHost
        if (apiMixinAware != null) {
            apiMixinAware.loadingObservable("HomePresenter:loadingEsopKey")
                .subscribe(loadingView.loadingVisible::onNext)
                .addTo(disposable)
        }
        ViewBuilder.addView(container, loadingView)

        // Hides the whole ESOP section, including its loading view.
        vm.assetsVM.showEsopArea
            .subscribe(container.yogaVisibility())
            .addTo(disposable)
        ViewBuilder.addView(manager, container)
    }
}
