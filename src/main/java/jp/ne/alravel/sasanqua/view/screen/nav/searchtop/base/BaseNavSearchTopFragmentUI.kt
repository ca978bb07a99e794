/*
 * Builds the shared view tree for search-top screens. A themed frame root holds a scroll view that
 * grows to fill the space. Inside it sits a column with a rounded search bar, followed by four
 * hook sections that subclasses fill in. The search bar is seeded from the view model, its tap
 * callback goes to the presenter, and its subscriptions are disposed with this UI's lifecycle
 * disposables. Extension helpers recolour a navigation toolbar.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.searchtop.base

import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.StockSearchBar
import kc.LgView as FlexLayout
import kc.StyledFrameLayout
import kc.yogaNode as layoutNode
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.ObservableScrollView
import io.reactivex.rxkotlin.addTo

open class BaseNavSearchTopFragmentUI<VM : BaseNavSearchTopViewModel>(
        private val vm: VM,
        private val presenter: BaseNavSearchTopPresenter<VM>
) : LifecycleDisposables() {

    // The container under the name the subclasses use
    val compositeDisposable get() = disposables

    /**
     * The background and the foreground take separate theme attributes. The icons and the title
     * share one foreground colour, and the right button area's background is set to 0.
     */
    fun DefaultNavigationToolbar.changeToolBarColor(
            colorRes: Int,
            backgroundColorRes: Int
    ) {
        setBackgroundColor(context.getColorFromTheme(backgroundColorRes))
        val color = context.getColorFromTheme(colorRes)
        iconColor = color
        setTitleTextColor(color)
        rightButtonArea.mergeStyle { backgroundColor(0) }
    }

    // The colouring above under the name the subclasses call it by
    fun DefaultNavigationToolbar.applyToolbarColors(colorRes: Int, backgroundColorRes: Int) =
        changeToolBarColor(colorRes, backgroundColorRes)

    /**
     * Every view takes its context from its parent and has its layout node enabled before styling.
     * Each child is added to its parent only after that child is complete, and the root is added
     * last.
     */
    override fun createView(ui: UiContext<Any>): View {
        val rule = ViewStyle.getFragmentContainer()

        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        layoutNode(root).setEnabled(true)
        root.applyStyleRule(rule)
        root.applyClassNames("bg-secondary")

        val scrollView = ObservableScrollView(ViewBuilder.getContext(root))
        layoutNode(scrollView).setEnabled(true)
        scrollView.applyStyleRule(null)
        layoutNode(scrollView).setEnabled(true)
        // A flex grow with a zero base height makes the scroll view fill the height left in the
        // root, instead of sizing to its content, so the scroll overflow can take effect.
        scrollView.setFlexGrow()
        layoutNode(scrollView).setHeight(0f)
        layoutNode(scrollView).setOverflow(YogaOverflow.SCROLL)
        scrollView.id = R.id.nav_search_top_scroll_view

        val container = FlexLayout(ViewBuilder.getContext(scrollView))
        layoutNode(container).setEnabled(true)
        container.applyStyleRule(null)

        val searchBarArea = FlexLayout(ViewBuilder.getContext(container))
        layoutNode(searchBarArea).setEnabled(true)
        searchBarArea.applyStyleRule(null)
        searchBarArea.applyClassNames("border-t-0.5 border-light px-md")

        val searchBar = StockSearchBar(ViewBuilder.getContext(searchBarArea), true)
        layoutNode(searchBar).setEnabled(true)
        searchBar.applyStyleRule(null)
        searchBar.applyClassNames("bg-default mt-lg mb-z")

        // The corner radius is half the height (24 of 48 dip), so both ends of the bar are fully
        // round.
        searchBar.mergeStyle {
            height(searchBar.context.dip(48))
            cornerRadius(searchBar.context.dip(24).toFloat())
        }

        // This passes the view model's screenName into the search bar's queryResult as an optional
        // value.
        searchBar.vm.queryResult.onNextOptional(vm.screenName)
        // The bar's subscriptions are disposed together with the other lifecycle disposables.
        searchBar.ui.disposable.addTo(compositeDisposable)

        // When the search bar fires showSearchController, the presenter's onCleared runs.
        searchBar.showSearchController = {
            presenter.onCleared()
        }

        ViewBuilder.addView(searchBarArea, searchBar)
        ViewBuilder.addView(container, searchBarArea)

        // The hooks run after the search bar area is added, so any views they add land below it in
        // this order: header, content, body, footer.
        container.addSearchHeader()
        container.addSearchContent()
        container.addSearchBody()
        container.addSearchFooter()

        ViewBuilder.addView(scrollView, container)
        ViewBuilder.addView(root, scrollView)
        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * Each hook is empty by default, so a subclass overrides only the sections it needs.
     */
    open fun ViewManager.addSearchBody() {}

    open fun ViewManager.addSearchContent() {}

    open fun ViewManager.addSearchHeader() {}

    open fun ViewManager.addSearchFooter() {}

    /**
     * This is a no-op by default, which leaves the toolbar unchanged unless a subclass overrides
     * it.
     */
    open fun setupToolbar(toolbar: Toolbar, owner: Fragment) {}
}
