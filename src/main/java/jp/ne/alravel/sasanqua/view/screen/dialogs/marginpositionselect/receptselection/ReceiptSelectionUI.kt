/*
 * Builds the receipt selection screen as a flex layout that stacks an animated stock header, a
 * pull-to-refresh list of margin holding cells with a loading overlay, and a footer with an entry
 * button. ReceiptSelectionUI reads its observables and cell list from the view model and sends
 * user actions (regulation link, refresh, order entry) to the presenter. Subscriptions made here
 * are added to the inherited disposables, so they share the LifecycleDisposables lifetime.
 * configureToolbar is separate from createView and styles a toolbar supplied by the caller.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.receptselection

import android.content.Context
import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.setToolbarColors
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.layoutStockInfoWithAnimation
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.BaseMarginHoldingSelectionCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list.MarginHoldingSelectionAdapter
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderLayouts
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.ProjectViewStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.negate
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.getColorFromAttr
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.list.BindingListView
import simplex.laguna.ui.R as LagunaR
import simplex.laguna.ui.views.list.bindEmptyViewObservable

/**
 * Takes data from the private view model and sends actions to the public presenter, and overrides
 * createView from BaseOrderLayouts.
 */
class ReceiptSelectionUI internal constructor(
    private val vm: ReceiptSelectionViewModel,
    val presenter: ReceiptSelectionPresenter
) : LifecycleDisposables(), BaseOrderLayouts {

    /**
     * Builds the content column, then puts it in the root, and adds the root to the ui context
     * last; the root is also returned to the caller.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rootRule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        ViewStyler.of(root).setFlexEnabled(true)
        root.applyStyle(rootRule)
        root.applyStyleClasses("bg-default flex-grow flex-basis-0")

        val content = LgView(ViewBuilder.getContext(root))
        ViewStyler.of(content).setFlexEnabled(true)
        content.applyStyle(null)
        content.applyStyleClasses("flex-grow flex-basis-0")
        content.mergeStyle {
            // The content column takes its background from a theme attribute, so it follows the
            // current theme.
            setBackgroundColorAttr(R.attr.lg_color_content_background)
        }
        // Children are added in call order, so the stock header comes first, then the list
        // container, then the footer button.
        layoutStockPrice(content, content.context)
        receiptSelectionListView(content, ui)
        layoutReceiptOrderButton(content)

        ViewBuilder.addView(root, content)
        ViewBuilder.addView(ui, root)
        return root
    }

    private fun layoutStockPrice(manager: ViewManager, context: Context) {
        // Each header field is an observable from the view model, so the header updates as they
        // emit; tapping the regulation indicator calls presenter.openTradingRegulation.
        manager.layoutStockInfoWithAnimation(
            quickDetailViewModel = vm.stockInfo,
            animated = true,
            displayName = vm.stockNameObservable(),
            code = vm.codeObservable(),
            exchangeType = vm.exchangeTextObservable(context),
            isRegulated = vm.isRegulatedObservable(),
            disposable = disposables
        ) { presenter.openTradingRegulation() }
    }

    /**
     * Builds container, then swipeRefresh, then listView, and adds the loading view as a second
     * child of container after swipeRefresh.
     */
    private fun receiptSelectionListView(manager: ViewManager, ui: UiContext<Any>) {
        val container = LgView(ViewBuilder.getContext(manager))
        ViewStyler.of(container).setFlexEnabled(true)
        container.applyStyle(null)
        container.applyStyleClasses("flex-grow flex-basis-0")

        // The indicator color list has one attribute, so the indicator gets one scheme color; the
        // IntArray is sized from this list, so each added attribute adds a color.
        val colorAttrs = listOf(LagunaR.attr.lg_color_default)
        val swipeRefresh = SwipeRefreshLayout(ViewBuilder.getContext(container))
        ViewStyler.of(swipeRefresh).setFlexEnabled(true)
        swipeRefresh.applyStyle(null)
        // The refresh indicator's own children take no part in the flex layout.
        for (child in swipeRefresh.childrenSequence()) {
            ViewStyler.of(child).setIncludeInLayout(false)
        }
        val swipeContext = swipeRefresh.context
        val colors = IntArray(colorAttrs.size)
        for (i in 0 until colorAttrs.size) {
            colors[i] = swipeContext.getColorFromAttr(colorAttrs[i])
        }
        swipeRefresh.setColorSchemeColors(*colors)
        swipeRefresh.setFlexGrow()
        swipeRefresh.applyStyleClasses("flex-grow flex-basis-0")
        // A pull gesture calls presenter.refresh and passes the receiver that onRefreshWithTask
        // provides.
        swipeRefresh.onRefreshWithTask {
            presenter.refresh(this)
        }

        // The adapter is backed by vm.cellModelList, so the rows come from the view model's cell
        // models.
        val adapter = MarginHoldingSelectionAdapter(vm.cellModelList, swipeRefresh.context)
        val listView = BindingListView<BaseMarginHoldingSelectionCellModel>(ViewBuilder.getContext(swipeRefresh))
        ViewStyler.of(listView).setFlexEnabled(true)
        listView.applyStyle(null)
        listView.setAdapter(adapter)
        // A zero height with flex grow lets the list fill the space that the header and footer
        // leave.
        ViewStyler.of(listView).setHeight(0f)
        listView.mergeStyle {
            setBackgroundColor(listView.context.getColorFromAttr(LagunaR.attr.lg_color_background))
        }
        listView.mergeStyle {
            setBackgroundColor(null)
        }
        // The empty message comes from a string resource, and vm.enabledSubject controls whether
        // the empty view is bound.
        adapter.useEmptyMessage(StringResources.getString(listView.context, R.string.M0013))
        adapter.bindEmptyViewObservable(vm.enabledSubject)
        listView.setFlexGrow()
        ViewBuilder.addView(swipeRefresh, listView)
        ViewBuilder.addView(container, swipeRefresh)

        val loadingView = LoadingView(ViewBuilder.getContext(container), LoadingViewUI())
        ViewStyler.of(loadingView).setFlexEnabled(true)
        loadingView.applyStyle(null)
        // The flag is looked up by a string key shared with the presenter; if getBooleanFlag
        // returns null, nothing is subscribed and the loading view keeps its default state;
        // otherwise each Boolean is pushed to loadingVisible.
        ui.getBooleanFlag("ReceiptSelectionPresenter:loadingReceiptPositionKey")
            ?.subscribe(loadingView.loadingVisible::onNext)
            ?.addTo(disposables)
        ViewBuilder.addView(container, loadingView)

        ViewBuilder.addView(manager, container)
    }

    private fun layoutReceiptOrderButton(manager: ViewManager) {
        val footer = FlexRowView(ViewBuilder.getContext(manager))
        ViewStyler.of(footer).setFlexEnabled(true)
        footer.applyStyle(null)
        // The footer gets a thin light top border to set it apart from the list above.
        footer.applyStyleClasses("border-t-0.5 border-light")
        footer.applyStyle(ProjectViewStyle.footerViewStyle)

        val primaryRule = ProjectButtonStyle.primaryStyle
        val button = Button(ViewBuilder.getContext(footer))
        ViewStyler.of(button).setFlexEnabled(true)
        button.applyStyle(null)
        // Padding is reset to zero before the combined button rules are applied, so sizing comes
        // from those rules.
        button.setPadding(0, 0, 0, 0)
        button.applyStyleRule(
            combineRules(
                ButtonStyle.defaultButton,
                ButtonStyle.sizeMedium,
                primaryRule
            )
        )
        // Removing the transformation method shows the label as written, without the all-caps
        // transform Android buttons often use.
        button.transformationMethod = null
        button.setText(R.string.marginHoldingSelection_receiptSelection_button_entry)
        button.applyStyleClasses("flex-grow flex-basis-0")
        // The exclusive click handler starts the order flow for the selected position.
        button.setExclusiveOnClick { presenter.openOrderForSelectedPosition() }

        // The entry button is enabled only while a position is selected.
        vm.notSelect()
            .negate()
            .subscribe(button::setEnabled)
            .addTo(disposables)

        ViewBuilder.addView(footer, button)
        ViewBuilder.addView(manager, footer)
    }

    /**
     * Acts only when the toolbar is a DefaultNavigationToolbar; any other toolbar is left as it
     * is.
     */
    fun configureToolbar(toolbar: Toolbar, owner: Fragment) {
        (toolbar as? DefaultNavigationToolbar)?.also {
            // With selection active the normal navigation icon is shown; otherwise the owner
            // fragment swaps in a close icon.
            if (vm.isSelectionActive) {
                it.showNavigationIcon()
            } else {
                owner.customizeToolbarForClosableModel(
                    toolbar,
                    SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE,
                    R.attr.lg_color_order_navigetion_bar_text_primary
                )
            }
            // Text and background colors are applied in both branches, after the icon is chosen.
            it.setToolbarColors(
                R.attr.lg_color_order_navigetion_bar_text_primary,
                R.attr.lg_color_primary
            )
        }
    }
}
