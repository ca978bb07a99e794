package jp.ne.alravel.sasanqua.view.screen.home

import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.jakewharton.rxbinding2.widget.checked
import com.jakewharton.rxbinding2.widget.checkedChanges
import component.ViewComponent
import gc.UiContext
import gc.ViewBuilder
import gc.dip
import jp.co.nomura.nomuraapp.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.addSectionHeader
import jp.ne.alravel.sasanqua.view.components.homeSectionCardContentWithHeader
import jp.ne.alravel.sasanqua.view.components.homeSectionHeader
import jp.ne.alravel.sasanqua.view.components.toolbar.ToolbarBinder
import jp.ne.alravel.sasanqua.view.style.ProjectSwitchStyle
import kc.LgView
import kc.ViewStyler
import rx.addTo
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.bindTwoWayConsumer
import simplex.laguna.ui.extensions.setMarginRight
import simplex.laguna.ui.style.applyClassName
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleWith
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.SwitchStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.MaskedRippleFrameLayout

/**
 * Builds the home screen's asset views in code. Every subscription made while building is added to
 * disposable2, so it stays live only while that container does.
 */
class HomeFragmentUI : LifecycleDisposables() , ToolbarBinder, ViewComponent
{
    private var containerView: LgView? = null
    private val viewModel: HomeViewModel
    private val presenter: HomePresenter
    private val floatSubject: io.reactivex.subjects.a_2<RxOptional<Float>>

    // The header is added first so that it sits above the domestic holdings it titles.
    private fun layoutCyveTraChange(manager: ViewManager) {
        manager.addSectionHeader(R.string.home_asset_holding_change_title)
        layoutDomesticCyveTra(manager)
    }

    private fun layoutAssetInfo(manager: ViewManager, uiContext: UiContext<Any>) {
        manager.homeSectionHeader (
                title = R.string.home_section_title_asset,
                left = {
                    val maskedContext = ViewBuilder.getContext(this)
                    val maskedView = MaskedRippleFrameLayout(maskedContext)
                    ViewStyler.of(maskedView).setEnabled(true)
                    maskedView.applyStyle(null)
                    maskedView.applyStyleWith { assetInfoRule(maskedView) }
                    maskedView.setExclusiveOnClick {
                        // The click does not navigate at once. Navigation runs only when the
                        // observeAssets callback is invoked.
                        viewModel.assetsViewModel.observeAssets {
                            presenter.navigateToAssetInfoActivity()
                        }
                    }
                    ViewBuilder.addView(this, maskedView)
                },
                right = {
                    val rowContext = ViewBuilder.getContext(this)
                    val row = FlexRowView(rowContext)
                    ViewStyler.of(row).setEnabled(true)
                    row.applyStyle(null)
                    row.applyClassName("items-center")
                    val baseRule = mergeRules(LabelStyle.base, null)
                    val labelRule = mergeRules(LabelStyle.normal, LabelStyle.size5, LabelStyle.defaultText, baseRule)
                    val labelContext = ViewBuilder.getContext(row)
                    val label = AppCompatTextView(labelContext)
                    ViewStyler.of(label).setEnabled(true)
                    label.applyStyle(labelRule)
                    label.isHorizontalScrollBarEnabled = false
                    label.isVerticalScrollBarEnabled = false
                    label.setText(R.string.home_assets_masking)
                    label.setMarginRight(label.context.dip(8))
                    ViewBuilder.addView(row, label)
                    val switchRule = ProjectSwitchStyle.switchStyle
                    val switchContext = ViewBuilder.getContext(row)
                    val switchView = SwitchCompat(switchContext)
                    ViewStyler.of(switchView).setEnabled(true)
                    switchView.applyStyle(null)
                    switchView.isChecked = false
                    switchView.applyRule(mergeRules(SwitchStyle.defaultRule, switchRule))
                    // Keeps the masking state and the switch in sync in both directions
                    bindTwoWayConsumer(viewModel.assetsViewModel.floatSubject(), switchView.checked(), switchView.checkedChanges())
                            .addTo(disposable2)
                    ViewBuilder.addView(row, switchView)
                    ViewBuilder.addView(this, row)
                }
        )
        // Sections are added to this column in call order, which is their order on screen: the
        // asset section, buying power, wrap, then ESOP.
        val context = ViewBuilder.getContext(manager)
        val column = LgView(context)
        ViewStyler.of(column).setEnabled(true)
        column.applyStyle(null)
        buildAssetSection(column, uiContext)

        layoutAssetPower(column, uiContext)

        layoutAssetWrap(column, uiContext)

        layoutAssetEsop(column, uiContext)
        ViewBuilder.addView(manager, column)
    }

    private fun layoutAssetPower(manager: ViewManager, uiContext: UiContext<Any>) {
        val context = ViewBuilder.getContext(manager)
        val container = LgView(context)
        ViewStyler.of(container).setEnabled(true)
        container.applyStyle(null)
        val title = container.context.getString(R.string.home_assets_power)
        container.homeSectionCardContentWithHeader(
                title = title,
                stakeholderType = viewModel.assetsViewModel.stakeholderType(),
                disposable = disposable2
        ) {
            // The body is chosen once, when this block runs. Until binding has finished, the card
            // shows the NISA section instead of either buying power layout.
            if (viewModel.isBindingFinished) {
                if (viewModel.assetsViewModel.isAssetsLoaded()) {
                    layoutLoadedAssetPower(this)
                } else {
                    layoutPendingAssetPower(this)
                }
            } else {
                layoutNisaSection(this)
            }
            val loadingContext = ViewBuilder.getContext(this)
            val loadingView = LoadingView(loadingContext, LoadingViewUI())
            ViewStyler.of(loadingView).setEnabled(true)
            loadingView.applyStyle(null)
            // Shows the loading indicator while the owner reports the buying power request as running
            val apiMixinAware = uiContext.owner as? ApiLoadingHost
            if (apiMixinAware != null) {
                // This key must match the one the presenter uses for the buying power request, or
                // the indicator never shows.
                apiMixinAware.loadingObservable("HomePresenter:loadingBuyingPowerKey")
                        .subscribe(loadingView.loadingVisible::onNext)
                        .addTo(disposable2)
            }
            // The loading view is added after the card content, so it is always the last child of
            // the card.
            ViewBuilder.addView(this, loadingView)
        }
        // The container is attached to the manager only after its card content has been fully
        // built.
        ViewBuilder.addView(manager, container)
    }

}
