/*
 * Builds the order inquiry screen as a yoga-laid-out frame that holds the asset type buttons, a
 * pull-to-refresh order list with a loading indicator, and a message panel. The view model's
 * isListVisible stream drives the list branch directly and the message panel through its negation,
 * so the two always show opposite states. Each subscription is added to compositeDisposable, which
 * ties its lifetime to the LifecycleDisposables base. Pull-to-refresh gestures and asset type
 * selections are passed to the presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

import android.content.Context
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.dip
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.loadingAny
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.addAssetTypeButtons as assetTypeCommon
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.AssetOrderInquiryAdapter
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.core.rx.not
import simplex.laguna.ui.extensions.applyElevation
import simplex.laguna.ui.extensions.childViews
import simplex.laguna.ui.extensions.resolveColor
import simplex.laguna.ui.extensions.swipeRefresh
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleWith
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.list.BindingListView
import simplex.laguna.ui.views.list.bindItems
import simplex.laguna.ui.views.list.useEmptyMessageDefaults
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.AssetOrderInquiryItem
import jp.ne.alravel.sasanqua.view.compositeDisposable

/**
 * The view model supplies list data and visibility, the presenter handles user actions, and the
 * constructor context is used only to build the list adapter.
 */
open class AssetOrderInquiryUI(
    private val vm: AssetOrderInquiryViewModel,
    private val presenter: AssetOrderInquiryPresenter,
    private val context: Context
) : LifecycleDisposables() {
    /**
     * Children are added in a fixed order: buttons, then the list with its loading view, then the
     * message panel. The frame is attached to ui before it is returned.
     */
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.root
        val frameLayout = StyledFrameLayout(AnkoInternals.getContext(ui))
        frameLayout.yogaNode.setYogaEnabled(true)
        frameLayout.applyStyle(rule)
        // Each asset type the user selects is passed to the presenter's tracking call.
        frameLayout.assetTypeCommon(vm.tabViewModel, compositeDisposable) {
            presenter.trackCyveTraSelected(it)
        }
        frameLayout.orderInquiryListView(ui)
        frameLayout.unauthorizedView()
        AnkoInternals.addView(ui, frameLayout)
        return frameLayout
    }

    private fun ViewManager.orderInquiryListView(ui: AnkoContext<Any>) {
        val adapter =
            AssetOrderInquiryAdapter(vm.orderList, context)
        // Only one attribute is listed, so the refresh spinner gets a single color.
        val colorAttrs = listOf(simplex.laguna.ui.R.attr.lg_color_default)

        val swipeRefreshLayout = SwipeRefreshLayout(AnkoInternals.getContext(this))
        swipeRefreshLayout.yogaNode.setYogaEnabled(true)
        swipeRefreshLayout.applyStyle(null)
        // The refresh layout's own child views stay out of the yoga layout
        for (child in swipeRefreshLayout.childViews()) {
            child.yogaNode.setIncludeInLayout(false)
        }
        // Colors are resolved against the refresh layout's own context, so its theme decides the
        // result.
        val themeContext = swipeRefreshLayout.context
        swipeRefreshLayout.setColorSchemeColors(
            *IntArray(colorAttrs.size) { index -> themeContext.resolveColor(colorAttrs[index]) }
        )
        swipeRefreshLayout.applyElevation()
        swipeRefreshLayout.swipeRefresh {
            // A pull gesture asks the presenter to reload the data.
            presenter.reloadAsync(this)
        }
        swipeRefreshLayout.style("flex-grow bg-secondary")

        val listView = BindingListView<AssetOrderInquiryItem>(AnkoInternals.getContext(swipeRefreshLayout))
        listView.yogaNode.setYogaEnabled(true)
        listView.applyStyle(null)
        listView.setAdapter(adapter)
        listView.yogaNode.setHeight(0f)
        listView.mergeStyle {
            backgroundColor = listView.context.resolveColor(simplex.laguna.ui.R.attr.lg_color_background)
        }
        listView.mergeStyle {
            backgroundColor = null
        }
        // M0005 is the message the adapter shows when the bound item list is empty.
        listView.bindingListAdapter.useEmptyMessageDefaults(
            StringResources.string(listView.context, R.string.M0005)
        )
        // Rows are bound from vm.visibleSubject, while the adapter is built from vm.orderList.
        listView.bindingListAdapter.bindItems(vm.visibleSubject)
        listView.applyElevation()
        listView.id = R.id.lg_scrollable_asset_order_inquiry_list_view
        AnkoInternals.addView(swipeRefreshLayout, listView)

        // The refresh layout, and the list inside it, shows or hides with isListVisible.
        vm.isListVisible().subscribe(swipeRefreshLayout.yogaVisibility()).addTo(compositeDisposable)
        AnkoInternals.addView(this, swipeRefreshLayout)

        val loadingView = LoadingView(AnkoInternals.getContext(this), LoadingViewUI())
        loadingView.yogaNode.setYogaEnabled(true)
        loadingView.applyStyle(null)
        (ui.owner as? ApiLoadingHost)?.let { apiMixinAware ->
            apiMixinAware.loadingAny(
                listOf(
                    "AssetOrderInquiryPresenter:loadingDomesticKey",
                    "AssetOrderInquiryPresenter:loadingForeignKey",
                    "AssetOrderInquiryPresenter:loadingDomesticInvestmentOrderInquiryKey"
                )
            ).subscribe(loadingView.loadingVisible::onNext).addTo(compositeDisposable)
        }
        // The loading view is added after the refresh layout, so it comes later in the frame's
        // child order.
        AnkoInternals.addView(this, loadingView)
    }

    private fun ViewManager.unauthorizedView() {
        val layout = LgView(AnkoInternals.getContext(this))
        layout.yogaNode.setYogaEnabled(true)
        layout.applyStyle(null)
        layout.style("bg-secondary flex-grow items-center")

        // M0042 is the text shown in place of the list.
        val text = StringResources.string(layout.context, R.string.M0042)
        val rule = styleWith(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val label = AppCompatTextView(AnkoInternals.getContext(layout))
        label.yogaNode.setYogaEnabled(true)
        label.applyStyle(rule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = text
        label.style("text-xs text-align-center")
        label.mergeStyle {
            // A fixed 18dp height keeps the label at one line's size, whatever its text.
            height = label.context.dip(18)
        }
        AnkoInternals.addView(layout, label)

        // The negated stream shows this panel only while the list is hidden, and hides it while
        // the list is shown.
        vm.isListVisible().not().subscribe(layout.yogaVisibility()).addTo(compositeDisposable)
        AnkoInternals.addView(this, layout)
    }
}
