/*
 * Builds the stock search screen as a frame holding a column of labels, a search bar and header
 * rows, followed by a list that fills the remaining height. Each label's text and each row's
 * visibility follow a view-model observable. Every subscription goes into `disposables`, so all of
 * them end together with this UI. The search bar's query is bound both ways to
 * `vm.keywordSubject`. Subclasses supply the list adapter and toolbar setup, and can add views
 * through `configureView`, which runs after the list is added and before the root is attached to
 * `ui`.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dimen as dimenPx
import org.jetbrains.anko.dip as dpToPx
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.StockSearchBar
import jp.ne.alravel.sasanqua.view.components.recyclerview.addSimpleStockSearchListDivider
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchItem
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchListCell
import kc.LgView as StyledColumnLayout
import kc.StyledFrameLayout
import kc.yogaNode
import simplex.laguna.core.rx.bindTwoWay
import simplex.laguna.ui.extensions.colorFromTheme
import simplex.laguna.ui.extensions.hideKeyboard
import simplex.laguna.ui.extensions.setViewHeight
import simplex.laguna.ui.extensions.showKeyboard
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.list.BindingListView
import simplex.laguna.ui.R as LagunaR

/**
 * Standard UI for a stock search screen.
 */
abstract class BaseStockSearchUI<T, VM : BaseStockSearchViewModel<CM, LVM>,
        P : BaseStockSearchPresenter<VM, CM, LVM>, CM : StockSearchItem, SC : BaseStockSearchCell<CM>,
        ADP : StockSearchAdapter<CM, SC>, LVM : StockSearchListCell<CM>>(
    val vm: VM,
    val presenter: P) : LifecycleDisposables() {

    // The view model under the name the subclasses use
    val viewModel: VM get() = vm

    /**
     * Starts true and is cleared on the first resume, so the keyboard opens automatically only
     * once for each instance of this UI, not on every later resume.
     */
    private var focusPending = true

    /**
     * The lint warning is suppressed because the list's touch listener below never calls
     * performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        root.yogaNode.setAttached(true)
        root.applyStyle(ViewStyle.fragmentContainer)

        // vertical
        val content = StyledColumnLayout(ViewBuilder.getContext(root))
        content.yogaNode.setAttached(true)
        content.applyStyle(null)
        content.applyClasses("bg-secondary border-t-0.5 border-light")

        val descriptionRule = mergeRules(LabelStyle.font_normal, LabelStyle.size_5, LabelStyle.text_default, null)
        val descriptionLabel = AppCompatTextView(ViewBuilder.getContext(content))
        descriptionLabel.yogaNode.setAttached(true)
        descriptionLabel.applyStyle(descriptionRule)
        descriptionLabel.isHorizontalScrollBarEnabled = false
        descriptionLabel.isVerticalScrollBarEnabled = false
        descriptionLabel.applyClasses("text-2xs mt-lg mx-md")
        // The label text is reset on every emitted resource id; adding the subscription to
        // `disposables` ties its end to this UI.
        vm.descriptionLabelResId
                .subscribe { descriptionLabel.setText(it) }
                .addTo(disposables)
        vm.isDescriptionLabelVisible
                .subscribe(descriptionLabel.yogaVisibility())
                .addTo(disposables)
        ViewBuilder.addView(content, descriptionLabel)

        // Read only once, so unlike the other labels this text does not change while the screen is
        // shown.
        val searchType = vm.searchType
        val searchTypeRule = mergeRules(LabelStyle.font_normal, LabelStyle.size_5, LabelStyle.text_default, null)
        val searchTypeLabel = AppCompatTextView(ViewBuilder.getContext(content))
        searchTypeLabel.yogaNode.setAttached(true)
        searchTypeLabel.applyStyle(searchTypeRule)
        searchTypeLabel.isHorizontalScrollBarEnabled = false
        searchTypeLabel.isVerticalScrollBarEnabled = false
        searchTypeLabel.setText(searchType)
        searchTypeLabel.applyClasses("text-2xs font-text-bold mt-xl mx-md mb-sm")
        ViewBuilder.addView(content, searchTypeLabel)

        val searchBar = StockSearchBar(ViewBuilder.getContext(content), false)
        searchBar.yogaNode.setAttached(true)
        searchBar.applyStyle(null)
        searchBar.applyClasses("bg-secondary px-md mb-z")
        // The search bar's own subscriptions are handed to this UI's disposables so they are
        // disposed together with it.
        searchBar.ui.disposable.addTo(disposables)

        searchBar.editText.setHint(vm.title)

        // Typed text reaches `keywordSubject`, and any value pushed into `keywordSubject` is shown
        // in the search field.
        bindTwoWay(vm.keywordSubject, searchBar.ui.vm.query).addTo(disposables)

        // `getViewLifecycle` returns null when the owner is not a fragment; in that case neither
        // observer is registered, and the keyboard is neither opened on resume nor hidden on
        // pause.
        ui.getViewLifecycle()?.let { lifecycle ->
            lifecycle.addStartObserver(object : OnResumeObserver {
                override fun onViewResumed() {
                    // The keyboard is opened automatically only the first time
                    if (focusPending) {
                        focusPending = false

                        searchBar.editText.showKeyboard()
                    }
                }
            })

            lifecycle.addStopObserver(object : OnPauseObserver {
                // Hides the keyboard whenever the view stops, so it is not left open over another
                // screen.
                override fun onViewPaused() {
                    searchBar.hideKeyboard()
                }
            })
        }
        ViewBuilder.addView(content, searchBar)

        val headerMessageArea = StyledColumnLayout(ViewBuilder.getContext(content))
        headerMessageArea.yogaNode.setAttached(true)
        headerMessageArea.applyStyle(null)
        headerMessageArea.applyClasses("bg-secondary p-md")

        // The 48 dp height is converted to pixels for the current display density.
        headerMessageArea.setViewHeight(headerMessageArea.context.dpToPx(48))

        val headerMessageRule = mergeRules(LabelStyle.font_normal, LabelStyle.size_5, LabelStyle.text_default, null)
        val headerMessageLabel = AppCompatTextView(ViewBuilder.getContext(headerMessageArea))
        headerMessageLabel.yogaNode.setAttached(true)
        headerMessageLabel.applyStyle(headerMessageRule)
        headerMessageLabel.isHorizontalScrollBarEnabled = false
        headerMessageLabel.isVerticalScrollBarEnabled = false
        headerMessageLabel.applyClasses("text-3xs")
        vm.headerMessageResId
                .subscribe { headerMessageLabel.setText(it) }
                .addTo(disposables)
        ViewBuilder.addView(headerMessageArea, headerMessageLabel)

        // Visibility is applied to the whole area, so hiding it also removes its padding and fixed
        // height, not only the label.
        vm.isHeaderMessageVisible
                .subscribe(headerMessageArea.yogaVisibility())
                .addTo(disposables)
        ViewBuilder.addView(content, headerMessageArea)

        val sectionHeader = FlexRowView(ViewBuilder.getContext(content))
        sectionHeader.yogaNode.setAttached(true)
        sectionHeader.applyStyle(null)
        sectionHeader.applyClasses("items-end bg-secondary mb-xs px-md")

        // With "items-end" the title sits at the bottom of this 48 dp row.
        sectionHeader.setViewHeight(sectionHeader.context.dpToPx(48))

        val boldRule = LabelStyle.font_bold
        val sectionTitleRule = mergeRules(LabelStyle.font_normal, LabelStyle.size_5, LabelStyle.text_default, boldRule)
        val sectionTitleLabel = AppCompatTextView(ViewBuilder.getContext(sectionHeader))
        sectionTitleLabel.yogaNode.setAttached(true)
        sectionTitleLabel.applyStyle(sectionTitleRule)
        sectionTitleLabel.isHorizontalScrollBarEnabled = false
        sectionTitleLabel.isVerticalScrollBarEnabled = false
        sectionTitleLabel.applyClasses("flex-grow text-2xs")
        vm.sectionTitleResId
                .subscribe { sectionTitleLabel.setText(it) }
                .addTo(disposables)
        ViewBuilder.addView(sectionHeader, sectionTitleLabel)

        vm.isSectionHeaderVisible
                .subscribe(sectionHeader.yogaVisibility())
                .addTo(disposables)
        ViewBuilder.addView(content, sectionHeader)
        // The content column is added to root before the list, so the list lays out below it.
        ViewBuilder.addView(root, content)

        val adapter = createAdapter(vm.listViewModel, root.context)
        val listView = BindingListView<CM>(ViewBuilder.getContext(root))
        listView.yogaNode.setAttached(true)
        listView.applyStyle(null)
        listView.setAdapter(adapter)
        // A zero base height combined with "flex-grow" lets the list take whatever height the
        // content column leaves, instead of sizing to its items.
        listView.yogaNode.setHeight(0f)
        listView.mergeStyle {
            backgroundColor = listView.context.colorFromTheme(LagunaR.attr.lg_color_background)
        }
        listView.applyClasses("flex-grow bg-secondary")
        listView.mergeStyle {
            backgroundColor = null
        }

        // Any drag over the list closes the keyboard, and returning false lets the list still
        // receive the event and scroll.
        listView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_MOVE) {
                listView.hideKeyboard()
            }

            false
        }

        // The divider uses the thin border width and the light border colour from the theme, with
        // 16 dp converted to pixels as the third argument.
        listView.addSimpleStockSearchListDivider(listView.context.dimenPx(R.dimen.lg_border_width_thin),
                listView.context.colorFromTheme(R.attr.lg_color_border_light), listView.context.dpToPx(16))

        // Android only saves and restores a view's instance state when the view has an id.
        listView.id = R.id.lg_scrollable_stock_search_view
        ViewBuilder.addView(root, listView)

        // Called with root as receiver after every standard view is in place, so subclass
        // additions go on top of the list; the default adds nothing.
        root.configureView(ui)
        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * Called once during `createView` with the view model's list model; the adapter it returns is
     * set on the list.
     */
    abstract fun createAdapter(listVM: LVM, context: Context): ADP

    /**
     * Subclasses style the toolbar for their own screen.
     */
    abstract fun setupToolbar(toolbar: Toolbar, fragment: Fragment)

    /**
     * Hook for extra views on root; `ui` is the same context passed to `createView`.
     */
    open fun ViewManager.configureView(ui: UiContext<Any>) = Unit
}
