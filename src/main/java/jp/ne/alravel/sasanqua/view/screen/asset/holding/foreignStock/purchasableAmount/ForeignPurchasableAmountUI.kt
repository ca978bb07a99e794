/*
 * Builds the foreign stock purchasable amount screen as a nested view tree (root, content, scroll
 * view, container) that holds a header, a list of buying power rows, a help link and a loading
 * indicator. The rows and the visibility of the separator and help link follow the view model's
 * subjects, and tapping the help label calls the presenter. Every subscription is added to
 * `disposables`, and bindLifecycle disposes that set and swaps in a new one. Subscriptions made in
 * createView before bindLifecycle runs would therefore be dropped, so bindLifecycle is expected to
 * run first.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.purchasableAmount

import android.view.View
import android.view.ViewManager

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.facebook.yoga.YogaOverflow

import io.reactivex.rxkotlin.addTo

import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.layoutForeignStockPower
import jp.ne.alravel.sasanqua.view.components.layoutForeignStockPowerHeader
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.disposeOnDestroy

import kc.yogaNode
import kc.StyledFrameLayout

import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.flex
import simplex.laguna.ui.extensions.yogaHeight
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setOnThrottlingClickListenerRx
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.lgDynamicLayout

class ForeignPurchasableAmountUI(
    private val vm: ForeignPurchasableAmountViewModel,
    private val presenter: ForeignPurchasableAmountPresenter
) : LifecycleDisposables(), NavigationToolbarListener {
    /**
     * Disposes everything held so far and replaces the set with one that is disposed when the
     * given lifecycle is destroyed; a second call drops every subscription made before it.
     */
    override fun bindLifecycle(lifecycle: Lifecycle) {
        disposables.dispose()
        disposables = lifecycle.disposeOnDestroy()
    }

    /**
     * Each child is built and filled before it is attached, so the views are added inside-out and
     * the root is attached to `ui` last before being returned.
     */
    override fun createView(ui: AnkoContext<Any>): View {
        val rule = ViewStyle.fragmentContainer
        val rootLayout = StyledFrameLayout(AnkoInternals.getContext(ui))
        rootLayout.yogaNode().setEnabled(true)
        rootLayout.applyStyle(rule)
        val contentRule = ViewStyle.fragmentContainer
        val contentLayout = StyledFrameLayout(AnkoInternals.getContext(rootLayout))
        contentLayout.yogaNode().setEnabled(true)
        contentLayout.applyStyle(contentRule)
        contentLayout.applyClasses("bg-default")
        val scrollView = ObservableScrollView(AnkoInternals.getContext(contentLayout))
        scrollView.yogaNode().setEnabled(true)
        scrollView.applyStyle(null)
        scrollView.yogaNode().setEnabled(true)
        scrollView.flex()
        // A zero height combined with flex makes the scroll view's size come from the space left
        // in its parent rather than from its content, which lets taller content overflow and
        // scroll.
        scrollView.yogaNode().setHeight(0f)
        scrollView.yogaNode().setOverflow(YogaOverflow.SCROLL)
        val containerLayout = kc.LgView(AnkoInternals.getContext(scrollView))
        containerLayout.yogaNode().setEnabled(true)
        containerLayout.applyStyle(null)
        containerLayout.layoutPowerContainer(ui)
        AnkoInternals.addView(scrollView, containerLayout)
        AnkoInternals.addView(contentLayout, scrollView)
        AnkoInternals.addView(rootLayout, contentLayout)
        AnkoInternals.addView(ui, rootLayout)
        return rootLayout
    }

    /**
     * Hands the toolbar setup to the owning fragment's closable-model customization.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) = owner.customizeToolbarForClosableModel(toolbar)

    /**
     * Wraps the rows section in a container with bottom padding before adding it to the receiver.
     */
    private fun ViewManager.layoutPowerContainer(ui: AnkoContext<Any>) {
        val containerLayout = kc.LgView(AnkoInternals.getContext(this))
        containerLayout.yogaNode().setEnabled(true)
        containerLayout.applyStyle(null)
        containerLayout.applyClasses("pb-2xl")
        containerLayout.layoutPowerRowsSection(ui)
        AnkoInternals.addView(this, containerLayout)
    }

    /**
     * Lays out the header and then the rows inside one padded section, so the header always sits
     * above the list.
     */
    private fun ViewManager.layoutPowerRowsSection(ui: AnkoContext<Any>) {
        val sectionLayout = kc.LgView(AnkoInternals.getContext(this))
        sectionLayout.yogaNode().setEnabled(true)
        sectionLayout.applyStyle(null)
        sectionLayout.applyClasses("pb-md")
        sectionLayout.layoutForeignStockPowerHeader()
        sectionLayout.layoutForeignStockPowerRows(ui)
        AnkoInternals.addView(this, sectionLayout)
    }

    /**
     * Stacks three children in this order: the power list, the help block and the loading view.
     */
    private fun ViewManager.layoutForeignStockPowerRows(ui: AnkoContext<Any>) {
        val rowsLayout = kc.LgView(AnkoInternals.getContext(this))
        rowsLayout.yogaNode().setEnabled(true)
        // This is set only when the AnkoContext owner is an ApiLoadingHost; otherwise it stays
        // null and no loading subscription is made.
        var apiMixinAware: ApiLoadingHost? = null
        rowsLayout.applyStyle(null)

        val powerListLayout = kc.LgView(AnkoInternals.getContext(rowsLayout))
        powerListLayout.yogaNode().setEnabled(true)
        powerListLayout.applyStyle(null)
        powerListLayout.applyClasses("bg-default")
        // The block receives the list from foreignPowerList and lays out one row per entry into
        // powerListLayout.
        powerListLayout.lgDynamicLayout(vm.foreignPowerList) { powers, _ ->
            if (powers.isEmpty()) {
                // Keeps a fixed blank area while there are no rows
                val emptyView = kc.LgView(AnkoInternals.getContext(this))
                emptyView.yogaNode().setEnabled(true)
                emptyView.applyStyle(null)
                emptyView.yogaHeight(emptyView.context.dip(64))
                AnkoInternals.addView(this, emptyView)
                return@lgDynamicLayout
            }
            // The flag is true for every row except the first; for three rows it is false, true,
            // true.
            powers.forEachIndexed { index, power ->
                layoutForeignStockPower(power, index > 0)
            }
        }.addTo(disposables)
        AnkoInternals.addView(rowsLayout, powerListLayout)

        val helpLayout = kc.LgView(AnkoInternals.getContext(rowsLayout))
        helpLayout.yogaNode().setEnabled(true)
        helpLayout.applyStyle(null)
        val separatorLayout = kc.LgView(AnkoInternals.getContext(helpLayout))
        separatorLayout.yogaNode().setEnabled(true)
        separatorLayout.applyStyle(null)
        separatorLayout.applyClasses("border-t-0.5 border-light pt-md")
        // The separator is shown only when the list has entries, so an empty list shows the 64dp
        // blank area without a top border.
        vm.foreignPowerList.map { it.isNotEmpty() }.subscribe(separatorLayout.yogaVisibility()).addTo(disposables)
        AnkoInternals.addView(helpLayout, separatorLayout)
        val touchableView = MaskedRippleFrameLayout(AnkoInternals.getContext(helpLayout))
        touchableView.yogaNode().setEnabled(true)
        touchableView.applyStyle(null)
        touchableView.applyClasses("flex-row justify-end mr-md")
        val textRule = combineStyleRules(LabelStyle.defaultText, null)
        val labelRule = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.size8, textRule)
        val label = AppCompatTextView(AnkoInternals.getContext(touchableView))
        label.yogaNode().setEnabled(true)
        label.applyStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setText(R.string.asset_holding_foreign_stock_help_purchase_method)
        label.applyClasses("text-primary")
        AnkoInternals.addView(touchableView, label)
        // Clicks go through the throttling listener, and each accepted click asks the presenter to
        // show help using this view's context.
        touchableView.setOnThrottlingClickListenerRx {
            presenter.showHelp(touchableView.context)
        }
        AnkoInternals.addView(helpLayout, touchableView)
        // The whole help block, including the separator, follows this flag, which the view model
        // starts as false, so it stays hidden until true is emitted.
        vm.visibleHelpPurchaseMethod.subscribe(helpLayout.yogaVisibility()).addTo(disposables)
        AnkoInternals.addView(rowsLayout, helpLayout)

        val loadingView = LoadingView(AnkoInternals.getContext(rowsLayout), LoadingViewUI())
        loadingView.yogaNode().setEnabled(true)
        loadingView.applyStyle(null)
        val owner = ui.owner
        // Only an owner that implements ApiLoadingHost can supply loading state; any other owner
        // leaves the loading view unbound.
        if (owner is ApiLoadingHost) {
            apiMixinAware = owner
        }
        if (apiMixinAware != null) {
            // Forwards each loading state published under this key to the loading view's
            // visibility subject.
            apiMixinAware.loadingObservable("ForeignPurchasableAmountPresenter:loadingForeignPurchasableAmountKey")
                .subscribe(loadingView.loadingVisible::onNext)
                .addTo(disposables)
        }
        AnkoInternals.addView(rowsLayout, loadingView)
        // rowsLayout is attached to the receiver only after its three children are in place.
        AnkoInternals.addView(this, rowsLayout)
    }
}
