package jp.ne.alravel.sasanqua.view.screen.home

import android.annotation.SuppressLint
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import chart.ChartValueSelectedListener
import com.jakewharton.rxbinding2.widget.RxTextView
import flexview.LgView
import flexview.ViewStyler
import io.reactivex.rxkotlin.addTo
import jp.co.nomura.nomuraapp.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.homeSectionCardContentWithHeader
import jp.ne.alravel.sasanqua.view.components.homeSectionHeader
import jp.ne.alravel.sasanqua.view.components.toolbar.ToolbarBinder
import jp.ne.alravel.sasanqua.view.screen.home.ranking.layoutHomeRanking
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.ui.extensions.setShrinkable
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleBlock
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import viewdsl.UiContext
import viewdsl.ViewBuilder

/**
 * Builds the home screen sections into whatever ViewManager each extension is called on. Every
 * subscription made here is added to the inherited `disposable`, so bindings end with that
 * lifecycle and not with the views.
 */
class HomeFragmentUI(
        private val viewModel: HomeViewModel,
        private val presenter: HomePresenter
) : LifecycleDisposables(), ToolbarBinder, ChartValueSelectedListener {

    /**
     * Visibility of the wrap section is read once, at build time. If showWrapSection is false
     * nothing is added at all, and a later change to it will not bring the card back without
     * rebuilding.
     */
    private fun ViewManager.layoutAssetWrap(uiContext: UiContext<Any>) {
        if (!viewModel.assetsViewModel.showWrapSection) {
            return
        }
        val card = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(card).setEnabled(true)
        card.applyStyle(null)
        val title = card.context.getString(R.string.home_assets_wrap)
        val assetsViewModel = viewModel.assetsViewModel
        card.homeSectionCardContentWithHeader(
                title,
                assetsViewModel.displayWrapAssetDateText(card.context),
                disposable = disposable
        ) {
            applyStyleBlock { }
            applyClasses("mx-md mb-xs p-md")

            // current value row
            val currentValueRow = FlexRowView(ViewBuilder.getContext(this))
            ViewStyler.of(currentValueRow).setEnabled(true)
            currentValueRow.applyStyle(null)
            currentValueRow.applyClasses("items-center")

            val currentValueTitleRule = combineRules(LabelStyle.base, LabelStyle.text, LabelStyle.layout, null)
            val currentValueTitle = AppCompatTextView(ViewBuilder.getContext(currentValueRow))
            ViewStyler.of(currentValueTitle).setEnabled(true)
            currentValueTitle.applyStyle(currentValueTitleRule)
            currentValueTitle.isHorizontalScrollBarEnabled = false
            currentValueTitle.isVerticalScrollBarEnabled = false
            currentValueTitle.setText(R.string.home_asset_wrap_current_value)
            currentValueTitle.applyClasses("text-2xs")
            ViewBuilder.addView(currentValueRow, currentValueTitle)

            val currentValueNumberRule = LabelStyle.number.with(null)
            val currentValueRule = combineRules(LabelStyle.base, LabelStyle.text, LabelStyle.layout, currentValueNumberRule)
            val currentValue = AppCompatTextView(ViewBuilder.getContext(currentValueRow))
            ViewStyler.of(currentValue).setEnabled(true)
            currentValue.applyStyle(currentValueRule)
            currentValue.isHorizontalScrollBarEnabled = false
            currentValue.isVerticalScrollBarEnabled = false
            // With flex-grow and flex-basis-0 the number takes whatever width the title and unit
            // leave, instead of sizing to its text. Together with setShrinkable, this keeps a long
            // value from pushing the yen unit out of the row.
            currentValue.applyClasses("flex-grow flex-basis-0 text-md")
            currentValue.setShrinkable(true)
            viewModel.assetsViewModel.wrapCurrentValueText
                    .subscribe(RxTextView.text(currentValue))
                    .addTo(disposable)
            ViewBuilder.addView(currentValueRow, currentValue)

            val currentValueUnitText = currentValueRow.context.getString(R.string.unit_yen)
            val currentValueUnitRule = combineRules(LabelStyle.base, LabelStyle.text, LabelStyle.layout, null)
            val currentValueUnit = AppCompatTextView(ViewBuilder.getContext(currentValueRow))
            ViewStyler.of(currentValueUnit).setEnabled(true)
            currentValueUnit.applyStyle(currentValueUnitRule)
            currentValueUnit.isHorizontalScrollBarEnabled = false
            currentValueUnit.isVerticalScrollBarEnabled = false
            // The unit text is read once, not observed, so it does not follow later resource or
            // locale changes without a rebuild.
            currentValueUnit.text = currentValueUnitText
            currentValueUnit.applyClasses("text-2xs ml-3xs")
            ViewBuilder.addView(currentValueRow, currentValueUnit)
            ViewBuilder.addView(this, currentValueRow)

            // total profit and loss row
            val profitLossRow = FlexRowView(ViewBuilder.getContext(this))
            ViewStyler.of(profitLossRow).setEnabled(true)
            profitLossRow.applyStyle(null)
            profitLossRow.applyClasses("items-center")

            val profitLossTitleRule = combineRules(LabelStyle.base, LabelStyle.text, LabelStyle.layout, null)
            val profitLossTitle = AppCompatTextView(ViewBuilder.getContext(profitLossRow))
            ViewStyler.of(profitLossTitle).setEnabled(true)
            profitLossTitle.applyStyle(profitLossTitleRule)
            profitLossTitle.isHorizontalScrollBarEnabled = false
            profitLossTitle.isVerticalScrollBarEnabled = false
            profitLossTitle.setText(R.string.home_asset_wrap_total_profit_loss)
            profitLossTitle.applyClasses("text-2xs")
            ViewBuilder.addView(profitLossRow, profitLossTitle)

            val profitLossNumberRule = LabelStyle.number.with(null)
            val profitLossRule = combineRules(LabelStyle.base, LabelStyle.text, LabelStyle.layout, profitLossNumberRule)
            val profitLoss = AppCompatTextView(ViewBuilder.getContext(profitLossRow))
            ViewStyler.of(profitLoss).setEnabled(true)
            profitLoss.applyStyle(profitLossRule)
            profitLoss.isHorizontalScrollBarEnabled = false
            profitLoss.isVerticalScrollBarEnabled = false
            // Same sizing as the current value row, so both numbers start at the same position
            // when the titles are equal in width.
            profitLoss.applyClasses("flex-grow flex-basis-0 text-sm")
            profitLoss.setShrinkable(true)
            viewModel.assetsViewModel.displayWrapTotalProfitLossText
                    .subscribe(RxTextView.text(profitLoss))
                    .addTo(disposable)
            // Color is bound to both the amount and its unit label, from separate subscriptions,
            // so the sign color applies to the whole figure. Removing either binding makes the two
            // parts differ.
            viewModel.assetsViewModel.displayWrapTotalProfitLossColor(profitLoss.context)
                    .subscribe(RxTextView.color(profitLoss))
                    .addTo(disposable)
            ViewBuilder.addView(profitLossRow, profitLoss)

            val profitLossUnitRule = combineRules(LabelStyle.base, LabelStyle.text, LabelStyle.layout, null)
            val profitLossUnit = AppCompatTextView(ViewBuilder.getContext(profitLossRow))
            ViewStyler.of(profitLossUnit).setEnabled(true)
            profitLossUnit.applyStyle(profitLossUnitRule)
            profitLossUnit.isHorizontalScrollBarEnabled = false
            profitLossUnit.isVerticalScrollBarEnabled = false
            profitLossUnit.setText(R.string.unit_yen)
            profitLossUnit.applyClasses("text-3xs ml-3xs")
            viewModel.assetsViewModel.displayWrapTotalProfitLossColor(profitLossUnit.context)
                    .subscribe(RxTextView.color(profitLossUnit))
                    .addTo(disposable)
            ViewBuilder.addView(profitLossRow, profitLossUnit)
            ViewBuilder.addView(this, profitLossRow)

            // loading indicator, bound only when the owner exposes loading observables
            val loadingView = LoadingView(ViewBuilder.getContext(this), LoadingViewUI())
            ViewStyler.of(loadingView).setEnabled(true)
            loadingView.applyStyle(null)
            (uiContext.owner as? ApiLoadingHost)?.let { apiMixinAware ->
                apiMixinAware.loadingObservable("HomePresenter:loadingWrapAssetKey")
                        .subscribe(loadingView.loadingVisible::onNext)
                        .addTo(disposable)
            }
            // The loading view is added even when no loading observable was bound. It is appended
            // after both rows, so it sits at the bottom of the card content.
            ViewBuilder.addView(this, loadingView)
        }
        // The card is attached only after all of its content has been built, so every row and
        // binding already exists when it joins the parent.
        ViewBuilder.addView(this, card)
    }

    private fun ViewManager.layoutAssetDisclaimer() {
        val container = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyle(null)
        container.applyClasses("mt-md")
        val rule = combineRules(LabelStyle.base, LabelStyle.text, LabelStyle.layout, null)
        val label = AppCompatTextView(ViewBuilder.getContext(container))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyle(rule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.applyClasses("mr-md text-align-right text-3xs text-dark-gray")
        viewModel.assetsViewModel.displayDisclaimerText(label.context)
                .subscribe(label.textWithLayout())
                .addTo(disposable)
        ViewBuilder.addView(container, label)
        // Visibility is bound on the container, not the label, so the top margin disappears
        // together with the text.
        viewModel.assetsViewModel.showDisclaimerText
                .subscribe(container.yogaVisibility())
                .addTo(disposable)
        ViewBuilder.addView(this, container)
    }

    /**
     * All three ranking cards share layoutHomeRanking. The first lambda opens the rising ranking
     * and the second the falling one, so swapping them swaps the buttons' actions.
     */
    private fun ViewManager.layoutDomesticCyveTra() {
        val card = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(card).setEnabled(true)
        card.applyStyle(null)
        val subTitle = card.context.getString(R.string.home_asset_holding_change_sub_title)
        card.layoutHomeRanking(
                subTitle,
                { presenter.showCyveTraRankingUp() },
                { presenter.showCyveTraRankingDown() }
        )
        ViewBuilder.addView(this, card)
    }

    private fun ViewManager.layoutFavoriteDomesticStock() {
        val card = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(card).setEnabled(true)
        card.applyStyle(null)
        val subTitle = card.context.getString(R.string.home_favorite_domestic_stocks_ranking_sub_title)
        card.layoutHomeRanking(
                subTitle,
                { presenter.showFavoriteDomesticRankingUp() },
                { presenter.showFavoriteDomesticRankingDown() }
        )
        ViewBuilder.addView(this, card)
    }

    private fun ViewManager.layoutFavoriteForeignStock() {
        val card = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(card).setEnabled(true)
        card.applyStyle(null)
        val subTitle = card.context.getString(R.string.home_favorite_foreign_stocks_ranking_sub_title)
        card.layoutHomeRanking(
                subTitle,
                { presenter.showFavoriteForeignRankingUp() },
                { presenter.showFavoriteForeignRankingDown() }
        )
        ViewBuilder.addView(this, card)
    }

    /**
     * Views are appended in call order, so the header must be laid out before the domestic and
     * foreign cards to appear above them.
     */
    private fun ViewManager.layoutFavoriteStocksChange() {
        homeSectionHeader(R.string.home_favorite_stocks_change_title)
        layoutFavoriteDomesticStock()
        layoutFavoriteForeignStock()
    }

    @SuppressLint("CheckResult")
    private fun ViewManager.layoutHighlightDateLabel() {
        val captionRule = combineRules(LabelStyle.caption, null)
        val rule = combineRules(LabelStyle.base, LabelStyle.text, LabelStyle.layout, captionRule)
        val label = AppCompatTextView(ViewBuilder.getContext(this))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyle(rule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.applyStyleBlock { }
        // Text comes from the transition view model's observable, not from a fixed string, so the
        // label stays empty until it emits.
        viewModel.assetsViewModel.assetTransitionViewModel.asObservable()
                .subscribe(label.textWithLayout())
                .addTo(disposable)
        ViewBuilder.addView(this, label)
    }

}
