/*
 * Builds the trading notice view tree. A flex-enabled frame root holds a pull-to-refresh layout
 * wrapping the binding list, with a loading view added after it. Pulling to refresh calls
 * presenter.loadAsync, and the list adapter reads vm.items. The loading view's visibility follows
 * a boolean flag read from the UI context, and that subscription is kept in the inherited
 * disposables. The toolbar becomes a closable modal toolbar with the close icon.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice

import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list.TradingNoticeCellModel
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import kc.StyledFrameLayout
import kc.yogaNode as flexNode
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.applyElevation
import simplex.laguna.ui.extensions.attrColor
import simplex.laguna.ui.extensions.childViews
import simplex.laguna.ui.extensions.onRefresh
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.list.BindingListView

class TradingNoticeFragmentUI(private val vm: TradingNoticeViewModel, private val presenter: TradingNoticePresenter) :
    LifecycleDisposables(), NavigationToolbarListener {

    /**
     * Creates the refresh layout and the list inside it, then attaches the refresh layout to the
     * receiver.
     */
    private fun ViewManager.noticeListView() {
        val colorSchemeAttributeIds = listOf(simplex.laguna.ui.R.attr.lg_color_default)
        val refreshLayout = SwipeRefreshLayout(ViewBuilder.getContext(this))
        refreshLayout.flexNode.setFlexEnabled(true)
        refreshLayout.style = null
        // the refresh layout's own children take no part in the flex layout
        for (child in refreshLayout.childViews()) {
            child.flexNode.setFlexItem(false)
        }
        val context = refreshLayout.context
        // Colours are resolved from theme attributes in the refresh layout's context. The array is
        // sized to the attribute list so the spread passes one colour per attribute, here exactly
        // one.
        val colors = IntArray(colorSchemeAttributeIds.size)
        for (i in colorSchemeAttributeIds.indices) {
            colors[i] = context.attrColor(colorSchemeAttributeIds[i])
        }
        refreshLayout.setColorSchemeColors(*colors)
        refreshLayout.applyElevation()
        refreshLayout.onRefresh {
            // A pull gesture starts the presenter's asynchronous load.
            presenter.loadAsync(this)
        }

        val adapter = TradingNoticeAdapter(vm.items, refreshLayout.context)
        val listView = BindingListView<TradingNoticeCellModel>(ViewBuilder.getContext(refreshLayout))
        listView.flexNode.setFlexEnabled(true)
        listView.style = null
        listView.adapter = adapter
        // A zero height, combined with the flex-grow and flex-basis-0 rules below, makes the list
        // fill the space left in its parent instead of sizing to its content.
        listView.flexNode.setHeight(0f)
        listView.mergeStyle {
            backgroundColor = listView.context.attrColor(simplex.laguna.ui.R.attr.lg_color_background)
        }
        listView.mergeStyle {
            backgroundColor = null
        }
        listView.styleRule("flex-grow flex-basis-0 bg-secondary")
        // Android saves and restores a view's state only when it has an id, and this fixed id also
        // lets the list be looked up.
        listView.id = R.id.trading_notice_list_view
        // The list goes into the refresh layout first, then the refresh layout into the receiver.
        ViewBuilder.addView(refreshLayout, listView)
        ViewBuilder.addView(this, refreshLayout)
    }

    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        root.flexNode.setFlexEnabled(true)
        root.style = rule
        root.noticeListView()
        val loadingView = LoadingView(ViewBuilder.getContext(root), LoadingViewUI())
        loadingView.flexNode.setFlexEnabled(true)
        loadingView.style = null
        // getBooleanFlag can return null. In that case nothing is subscribed and the loading view
        // keeps its initial visibility.
        ui.getBooleanFlag("TradingNoticePresenter:loadingImportantInfo")
            ?.subscribe(loadingView.loadingVisible::onNext)
            ?.addTo(disposables)
        ViewBuilder.addView(root, loadingView)
        // The root is attached to the UI context and also returned to the caller.
        ViewBuilder.addView(ui, root)
        return root
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
    }
}
