/*
 * Builds the view tree for an asset order detail screen and binds each displayed field to a
 * view-model observable, with every subscription collected in one shared CompositeDisposable.
 * createView adds the shared order info and name sections, then a pull-to-refresh scrolling body
 * of labelled rows, and, when the view model is enabled, a footer of cancel and correct buttons
 * whose visibility follows view-model streams. Refreshes, button taps and the history row are
 * forwarded to the presenter. resetDisposables disposes every subscription made so far, so the
 * bindings from createView survive only if it runs before them.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.detail

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.facebook.yoga.YogaOverflow
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.iconListView
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.disposeOnDestroy
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderComponentLayouts
import jp.ne.alravel.sasanqua.view.screen.order.common.OrderDetailView
import jp.ne.alravel.sasanqua.view.screen.order.common.OrderScreenHost
import jp.ne.alravel.sasanqua.view.screen.order.common.StockOrderDetailSource
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.OrderViewStyle
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.ProjectViewStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.addFocusCatcher
import simplex.laguna.ui.views.flexRowView
import simplex.laguna.ui.views.lgButton
import simplex.laguna.ui.views.lgFrameLayout
import simplex.laguna.ui.views.lgLabelXS
import simplex.laguna.ui.views.lgLabelXXS
import simplex.laguna.ui.views.lgScrollView
import simplex.laguna.ui.views.lgView
import simplex.laguna.ui.views.swipeRefreshLayout
import kc.StyledFrameLayout
import kc.yogaNode

/**
 * Acts as the layout component, toolbar listener and order-detail host at once, so the shared
 * order layout helpers it calls read source, context and disposables from this object.
 */
class AssetOrderInquiryDetailUI(
    private val vm: AssetOrderInquiryDetailViewModel,
    private val presenter: AssetOrderInquiryDetailPresenter
) : AnkoComponent<Fragment>, NavigationToolbarListener, OrderScreenHost, OrderDetailView, BaseOrderComponentLayouts {

    private lateinit var rootView: View
    /**
     * Exposes the view model as the order detail source that the shared order components read.
     */
    override val source: StockOrderDetailSource get() = vm
    /**
     * Assigned in createView; any layout helper that calls context.getString before then throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var context: Context
    var ui: AnkoContext<Fragment>? = null

    /**
     * Declared var so resetDisposables can swap in a lifecycle-bound container; each binding in
     * this class adds to whichever instance is current when it subscribes.
     */
    override var disposables = CompositeDisposable()

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // Modal screens get the closable toolbar with a back icon; otherwise only a
        // DefaultNavigationToolbar shows its navigation icon, and any other toolbar is left
        // unchanged.
        if (presenter.isModal()) {
            owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_BACK)
        } else if (toolbar is DefaultNavigationToolbar) {
            toolbar.showNavigationIcon()
        }
    }

    override fun createView(ui: AnkoContext<Fragment>): StyledFrameLayout {
        // Must be set before any layout call below, because the row builders resolve their labels
        // through context.
        context = ui.ctx
        this.ui = ui

        return ui.lgFrameLayout(ViewStyle.fragmentContainer) {
            this@AssetOrderInquiryDetailUI.rootView = addFocusCatcher()

            // An empty observable is passed for the third stream, so that input never emits here.
            addOrderDetailInfo(vm.viewModel, vm.orderDetailSubject, Observable.empty(), false) { }
            addOrderDetailName(vm.orderDetailSubject)

            layoutFormBody()

            // Read once while building, so a later change to isEnabled neither adds nor removes
            // the footer.
            if (vm.isEnabled) {
                layoutFooter()
            }
        }
    }

    private fun ViewManager.layoutFormBody() {
        swipeRefreshLayout(listOf(simplex.laguna.ui.R.attr.lg_color_default)) {
            // keep the refresh indicator out of the flex layout
            childrenSequence().forEach { it.yogaNode.setIncluded(false) }
            // Lets the refresh layout fill the space left under the header sections.
            setFlexGrow2()
            // Pull-to-refresh hands this layout to presenter.reloadAsync.
            onRefreshWithTask { presenter.reloadAsync(this) }

            lgScrollView {
                setFlexGrow2()
                // A zero base height together with flex grow makes the scroll view take the
                // remaining space instead of its content height, so long content scrolls inside
                // it.
                yogaNode.setHeight(0.0f)
                yogaNode.setOverflow(YogaOverflow.SCROLL)
                id = R.id.asset_order_inquiry_detail_body_scroll_view

                // Calls run in display order, from top to bottom of the scrolling body.
                lgView {
                    layoutOrderContent()
                    bindOrderDetails()
                    layoutHistory()
                    layoutExecutionResult()
                    layoutExecutionDate()
                    layoutContractDeliverDate()
                    layoutContractQuantity()
                    layoutAverageContractPrice()
                    layoutContractCost()
                    layoutContractCommission()
                    layoutContractBilling()
                }
            }
        }
    }

    fun ViewManager.layoutFooter() {
        flexRowView {
            applyClasses("border-t-0.5 border-light")
            applyStyle(ProjectViewStyle.footerViewStyle)

            // The whole footer row is shown or hidden by the combined cancel-or-correct stream.
            vm.isCancelOrCorrectEnabled().subscribe(yogaVisibility()).addTo(disposables)

            lgButton(context.getString(R.string.asset_order_detail_label_cancel),
                ProjectButtonStyle.footerButtonPrimary.merged { flexGrow(1.0f) }) {
                vm.isCancelEnabled()
                    .subscribe(yogaVisibility())
                    .addTo(disposables)
                setExclusiveOnClick { presenter.onCancelOrder() }
            }

            // A 10dp gap that is visible only when both buttons are available, keeping them apart.
            lgView {
                setWidth2(dip(10))
                vm.isCancelAndCorrectEnabled().subscribe(yogaVisibility()).addTo(disposables)
            }

            lgButton(context.getString(R.string.asset_order_detail_label_edit),
                ProjectButtonStyle.footerButtonPrimary.merged { flexGrow(1.0f) }) {
                vm.isCorrectEnabled()
                    .subscribe(yogaVisibility())
                    .addTo(disposables)
                setExclusiveOnClick { presenter.onCorrectOrCancel() }
            }
        }
    }


    private fun ViewManager.layoutAverageContractPrice() {
        layoutAmountYen(R.string.asset_order_detail_label_averageContractPrice) {
            vm.averageContractPrice().subscribe(textWithLayout()).addTo(disposables)
        }
    }

    private fun ViewManager.layoutContractBilling() {
        layoutAmountYen(R.string.asset_order_detail_label_contractBilling) {
            vm.contractBilling().subscribe(textWithLayout()).addTo(disposables)
        }
    }

    private fun ViewManager.layoutContractCommission() {
        layoutAmountYen(R.string.asset_order_detail_label_contractCommission) {
            vm.contractCommission().subscribe(textWithLayout()).addTo(disposables)
        }
    }

    private fun ViewManager.layoutContractCost() {
        layoutAmountYen(R.string.asset_order_detail_label_contractCost) {
            vm.contractCost().subscribe(textWithLayout()).addTo(disposables)
        }
    }

    private fun ViewManager.layoutContractDeliverDate() {
        layoutRow(context.getString(R.string.asset_order_detail_label_contract_deliver_date)) {
            vm.contractDeliverDate().subscribe(textWithLayout()).addTo(disposables)
        }
    }

    private fun ViewManager.layoutContractQuantity() {
        layoutRow(context.getString(R.string.asset_order_detail_label_contractQuantity)) {
            vm.contractQuantity().subscribe(textWithLayout()).addTo(disposables)
        }
    }

    private fun ViewManager.layoutExecutionDate() {
        layoutRow(context.getString(R.string.asset_order_detail_label_contractDate)) {
            vm.executionDate().subscribe(textWithLayout()).addTo(disposables)
        }
    }

    /**
     * Builds a 49dp amount row: a label on the left, a right-aligned value label grown to fill the
     * space, and a yen unit after it. tvBinder runs on the value label, so each caller subscribes
     * its own stream to that label's text.
     */
    private fun ViewManager.layoutAmountYen(labelResource: Int,
                                            tvBinder: TextView.() -> Unit) {
        lgView {
            setFlexGrow2()
            mergeStyle {
                height(it.dip(49))
            }

            flexRowView {
                applyStyle(OrderViewStyle.orderConfirmRowBackground)

                lgLabelXS(context.getString(labelResource)) {
                    applyStyle(OrderViewStyle.orderConfirmRowLabel)
                }

                lgLabelXS {
                    applyClasses("flex-grow text-align-right")

                    tvBinder.invoke(this)
                }

                lgLabelXXS(context.getString(R.string.unit_yen)) {
                    applyClasses("ml-2xs")
                }
            }

            // The bottom border is inset from the left by the order spacing, so separators do not
            // reach the left edge.
            mergeStyle {
                border(Border.builder(it).withThinWidth().useLightColor().bottomEdge()
                    .insetLeft(dip(OrderViewStyle.spacing)).build())
            }
        }
    }

    /**
     * A 16dp secondary-colour band followed by a chevron row that asks the presenter to open the
     * order history.
     */
    private fun ViewManager.layoutHistory() {
        lgView {
            lgView {
                applyClasses("bg-secondary")
                setHeight2(dip(16))
            }

            lgView {
                iconListView(R.string.asset_order_detail_label_history, "SS_CHEVRON") {
                    presenter.openOrderHistory()
                }
            }
        }
    }

    /**
     * Section header on a secondary background; it carries no binding.
     */
    private fun ViewManager.layoutExecutionResult() {
        lgView {
            applyClasses("bg-secondary")

            lgLabelXXS(context.getString(R.string.asset_order_detail_label_executionResult)) {
                applyClasses("font-text-bold ml-md")
                mergeStyle {
                    marginTop(dip(24))
                    marginBottom(dip(13))
                }
            }
        }
    }

    /**
     * Disposes the current subscriptions and replaces the container with one tied to the given
     * lifecycle's destroy event, so later bindings end with that lifecycle.
     */
    fun resetDisposables(lifecycle: Lifecycle) {
        disposables.dispose()
        disposables = lifecycle.disposeOnDestroy()
    }
}
