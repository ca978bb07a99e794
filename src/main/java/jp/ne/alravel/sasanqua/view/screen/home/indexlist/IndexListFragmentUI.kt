/*
 * Builds the index list screen's view tree in code: a header row with three columns, a
 * pull-to-refresh area holding the list and an empty-state message, and a loading view. The view
 * model's streams decide which of the list, the empty message and the loading view are visible,
 * and each subscription is gathered in disposables. The presenter supplies the list type for the
 * header title, handles the refresh gesture, and opens list settings from the toolbar icon.
 */
package jp.ne.alravel.sasanqua.view.screen.home.indexlist

import android.view.ViewManager
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarNavigationIcon
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.screen.home.indexlist.list.IndexListCell
import jp.ne.alravel.sasanqua.view.screen.home.indexlist.list.IndexListCellModel
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import kc.LgView
import kc.ViewStyler
import kc.StyledFrameLayout
import simplex.laguna.ui.R.attr
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyCssClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.addLabelResource
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListView
import org.jetbrains.anko.DimensionUtils

class IndexListFragmentUI(
    private val vm: IndexListViewModel,
    private val presenter: IndexListPresenter
) : LifecycleDisposables(), NavigationToolbarListener {

    /**
     * Adds the header as a row on the receiver. It has a fixed 120dp title, a price column that
     * takes the leftover width, and a fixed 100dp change column, with items-end placing the price
     * and change labels at the end side. On a row 360dp wide, the price column gets 140dp minus
     * the header's horizontal padding.
     */
    private fun ViewManager.layoutListHeader() {
        val header = FlexRowView(AnkoInternals.getContext(this))
        ViewStyler.of(header).setEnabled(true)
        header.applyStyle(null)
        header.applyCssClasses("px-md py-sm justify-center")
        header.mergeStyle {
            backgroundColorAttr(R.attr.lg_color_section_header)
        }

        // This is read only once, while the view is built, so changing indexListType afterwards
        // does not update this label.
        val columnTitle = vm.getColumnTitleRes(presenter.indexListType)

        val headerRule = combineRules(LabelStyle.sectionHeader, null)
        val titleRule = combineRules(
            LabelStyle.defaultFont,
            LabelStyle.defaultColor,
            LabelStyle.defaultLayout,
            headerRule
        )
        val titleLabel = AppCompatTextView(AnkoInternals.getContext(header))
        ViewStyler.of(titleLabel).setEnabled(true)
        titleLabel.applyStyle(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setText(columnTitle)
        titleLabel.mergeStyle {
            width = DimensionUtils.dip(it, 120)
        }
        AnkoInternals.addView(header, titleLabel)

        val priceColumn = LgView(AnkoInternals.getContext(header))
        ViewStyler.of(priceColumn).setEnabled(true)
        priceColumn.applyStyle(null)
        priceColumn.applyCssClasses("flex-grow items-end")
        priceColumn.addLabelResource(R.string.index_list_column_stock_price)
        AnkoInternals.addView(header, priceColumn)

        val changeColumn = LgView(AnkoInternals.getContext(header))
        ViewStyler.of(changeColumn).setEnabled(true)
        changeColumn.applyStyle(null)
        changeColumn.applyCssClasses("items-end")
        changeColumn.mergeStyle {
            width = DimensionUtils.dip(it, 100)
        }
        changeColumn.addLabelResource(R.string.index_list_column_stock_change)
        AnkoInternals.addView(header, changeColumn)

        AnkoInternals.addView(this, header)
    }

    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val containerRule = ViewStyle.container
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(root).setEnabled(true)
        root.applyStyle(containerRule)
        // The root takes the shared container style, then gets a light border on the left and
        // right.
        root.applyCssClasses("border-x border-light")

        val content = LgView(AnkoInternals.getContext(root))
        ViewStyler.of(content).setEnabled(true)
        content.applyStyle(null)
        content.applyCssClasses("flex-grow")

        content.layoutListHeader()

        val colorAttrs = listOf(attr.lg_color_default)
        val swipeRefresh = SwipeRefreshLayout(AnkoInternals.getContext(content))
        ViewStyler.of(swipeRefresh).setEnabled(true)
        swipeRefresh.applyStyle(null)
        // Any children present right after construction were created by SwipeRefreshLayout itself,
        // so the style system is switched off for them.
        for (child in swipeRefresh.childrenSequence()) {
            ViewStyler.of(child).setEnabled(false)
        }
        // resolve the refresh indicator colors from theme attributes
        val themeContext = swipeRefresh.context
        // There is one color per attribute, in the same order; with the single attribute listed
        // here, the indicator uses one color.
        val colors = IntArray(colorAttrs.size) { themeContext.getColorFromTheme(colorAttrs[it]) }
        swipeRefresh.setColorSchemeColors(*colors)

        swipeRefresh.flexGrow()

        // A pull gesture hands the refresh to presenter.refreshAsync.
        swipeRefresh.onRefreshWithTask {
            presenter.refreshAsync(this)
        }

        val listContainer = FrameLayout(AnkoInternals.getContext(swipeRefresh))
        ViewStyler.of(listContainer).setEnabled(true)
        listContainer.applyStyle(null)
        listContainer.applyCssClasses("flex-grow")

        val cellList = vm.cellList
        // The height is converted to pixels for the adapter; for example, 82dp at density 2.0
        // gives 164px per cell.
        val cellHeight = DimensionUtils.dip(listContainer.context, 82)
        val listView = BindingListView<IndexListCellModel>(AnkoInternals.getContext(listContainer))
        ViewStyler.of(listView).setEnabled(true)
        listView.applyStyle(null)
        // Each cell is an IndexListCell bound to an item of vm.cellList, at the fixed height
        // computed above.
        listView.adapter = BindingListAdapter(cellList, listView.context, IndexListCell::class.java, cellHeight, 12, 12)
        // A zero height combined with flex-grow means the list's height comes only from the space
        // left in its container.
        ViewStyler.of(listView).setHeight(0f)
        listView.applyCssClasses("flex-grow bg-secondary")
        // IndexListFragment looks the list up by this id to track its scroll position, so both
        // must use the same id.
        listView.id = R.id.lg_scrollable_index_list_view
        AnkoInternals.addView(listContainer, listView)

        // The list container is shown or hidden as vm.showListView emits; the empty view below
        // follows vm.showEmptyView in the same way.
        val listSubscription = vm.showListView
            .subscribe(listContainer.yogaVisibility())
        // This is collected in disposables along with the other subscriptions built here.
        listSubscription.addTo(disposables)
        AnkoInternals.addView(swipeRefresh, listContainer)

        val emptyView = LgView(AnkoInternals.getContext(swipeRefresh))
        ViewStyler.of(emptyView).setEnabled(true)
        emptyView.applyStyle(null)
        emptyView.applyCssClasses("flex-grow")

        // The message text is read once from resources when the view is built.
        val emptyMessage = emptyView.context.getString(R.string.M0074)
        val emptyLabelRule = combineRules(
            LabelStyle.defaultFont,
            LabelStyle.defaultColor,
            LabelStyle.defaultLayout,
            null
        )
        val emptyLabel = AppCompatTextView(AnkoInternals.getContext(emptyView))
        ViewStyler.of(emptyLabel).setEnabled(true)
        emptyLabel.applyStyle(emptyLabelRule)
        emptyLabel.isHorizontalScrollBarEnabled = false
        emptyLabel.isVerticalScrollBarEnabled = false
        emptyLabel.text = emptyMessage
        emptyLabel.applyCssClasses("text-2xs text-align-center mt-md mb-lg")
        AnkoInternals.addView(emptyView, emptyLabel)

        val emptySubscription = vm.showEmptyView
            .subscribe(emptyView.yogaVisibility())
        emptySubscription.addTo(disposables)
        AnkoInternals.addView(swipeRefresh, emptyView)

        AnkoInternals.addView(content, swipeRefresh)

        // The loading view is added after the refresh area, so it is the last of content's
        // children.
        val loadingView = LoadingView(AnkoInternals.getContext(content), LoadingViewUI())
        ViewStyler.of(loadingView).setEnabled(true)
        loadingView.applyStyle(null)
        // getBooleanFlag can return null. In that case nothing is subscribed, and the loading
        // view keeps its initial state.
        ui.getBooleanFlag("IndexListPresenter:refreshSubscriberKey")
            ?.subscribe(loadingView.loadingVisible::onNext)
            ?.let { it.addTo(disposables) }
        AnkoInternals.addView(content, loadingView)

        AnkoInternals.addView(root, content)
        AnkoInternals.addView(ui, root)
        // The root is both added to ui and returned to the caller.
        return root
    }

    /**
     * Replaces the navigation icon with the settings icon; tapping it opens list settings through
     * the presenter.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        toolbar.apply {
            customizeToolbarNavigationIcon(SasanquaFontIcons.Icon.SS_SETTING) {
                presenter.openListSettings()
            }
        }
    }

}
