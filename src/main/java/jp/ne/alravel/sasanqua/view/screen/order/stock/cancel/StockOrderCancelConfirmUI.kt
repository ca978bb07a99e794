/*
 * Builds, in code, the Yoga-laid-out confirmation screen for cancelling a stock order. It fills
 * the header, footer, scroll-view and toolbar hooks of BaseOrderFragmentUI. The header shows order
 * info and name; the scrolling body stacks order content, an optional warning, details, a
 * separator and trade PIN fields. View-model subscriptions go into compositeDisposable, which ties
 * their lifetime to that container.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.cancel

import android.view.ViewManager

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.facebook.yoga.YogaOverflow

import io.reactivex.disposables.SerialDisposable

import jp.ne.alravel.sasanqua.R

import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderComponentLayouts
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderFragmentUI
import jp.ne.alravel.sasanqua.view.screen.order.common.OrderDetailView
import jp.ne.alravel.sasanqua.view.screen.order.common.StockOrderDetailSource
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.OrderViewStyle
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle

import io.reactivex.rxkotlin.addTo

import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.renew
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.addStyledContainer

import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder

import kc.LgView
import kc.yogaNode

class StockOrderCancelConfirmUI(
    private val vm: StockOrderCancelConfirmViewModel,
    val presenter: StockOrderCancelConfirmPresenter
) : BaseOrderFragmentUI<StockOrderCancelConfirmViewModel>(vm, presenter),
    BaseOrderComponentLayouts, OrderDetailView {

    /**
     * Single slot for the navigation disposable that bindToolbar renews on each toolbar bind.
     */
    private val navigationDisposables = SerialDisposable()

    /**
     * The view model itself serves as the detail source, so the vm must also implement
     * StockOrderDetailSource.
     */
    override val source: StockOrderDetailSource get() = vm

    // region layout
    private fun ViewManager.layoutWarningMessage() {
        layoutWarningRow {
            // Pushes the warning text into the row, falling back to a default when no message is
            // present.
            val subscription = vm.warningMessage.mapDefault().subscribe(textWithLayout())

            subscription.addTo(compositeDisposable)
        }.apply {
            // The row is shown only for non-blank text, so a null, empty or whitespace-only
            // message hides it.
            vm.warningMessage.mapOptional { !it.isNullOrBlank() }.mapBooleanOrDefault().subscribe(yogaVisibility())
                .addTo(compositeDisposable)
        }
    }
    // endregion

    // region override layout
    override fun ViewManager.layoutFooter(title: String, rule: StyleRule?) {
        layoutFooterView(
            context.getString(R.string.stock_order_cancel_confirm_button),
            ProjectButtonStyle.primaryStyle
        )
    }

    override fun ViewManager.createScrollView(): ObservableScrollView {

        val scrollView = ObservableScrollView(ViewBuilder.getContext(this)).also {
            it.yogaNode.includeInLayout = true
            it.applyStyle(null)
            it.yogaNode.includeInLayout = true
            it.setFlexGrow()
            // Zero height with flex grow makes Yoga size the scroll view from the space left over,
            // not from its content, and SCROLL overflow lets taller content scroll.
            it.yogaNode.setHeight(0f)
            it.yogaNode.setOverflow(YogaOverflow.SCROLL)
        }

        LgView(ViewBuilder.getContext(scrollView)).also {
            it.yogaNode.includeInLayout = true
            it.applyStyle(null)
        }.run {
            // The call order here sets the top-to-bottom order of the scrolling content.
            layoutOrderContent()
            layoutWarningMessage()
            bindOrderDetails()
            addStyledContainer(style = OrderViewStyle.separatorStyle)
            layoutTradePinInput(this)
            layoutForgetTradePassword(this)
            ViewBuilder.addView(scrollView, this)
        }

        // The inner container goes into the scroll view first, then the scroll view goes into the
        // parent.
        ViewBuilder.addView(this, scrollView)

        return scrollView
    }

    override fun ViewManager.layoutHeader() {
        addOrderDetailInfo(
            vm.viewModel,
            vm.orderDetailSubject,
            vm.isRegulated,
            false,
            onTapRegulation = { presenter.showTradingRegulation() }
        )

        addOrderDetailName(vm.orderDetailSubject)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        if (toolbar is DefaultNavigationToolbar) {
            val disposable = navigationDisposables.renew()
            // The closable customization depends on vm.loaded at bind time, so binding before
            // loading leaves the default toolbar.
            if (vm.loaded) {
                // customize default toolbar
                owner.customizeToolbarForClosableModel(toolbar)
            }
            disposable.addTo(compositeDisposable)
        }
    }
    // endregion
}
