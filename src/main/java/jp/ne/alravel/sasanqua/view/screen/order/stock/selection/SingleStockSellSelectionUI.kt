/*
 * Builds a sell-side selection screen from code and sets up its toolbar. The root container stacks
 * a header, which holds a hint label on a secondary background, above a list that fills the
 * remaining height. The list rows come from the view model's sectioned items through an adapter,
 * which shows a default message when there are no rows. The toolbar is set up only when it is a
 * DefaultNavigationToolbar: it gets the closable look, then sell mode.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.selection

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext

import io.reactivex.disposables.CompositeDisposable

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderLayouts
import jp.ne.alravel.sasanqua.view.screen.order.stock.selection.list.SingleStockSellSelectionAdapter

import kc.LgView
import kc.ViewStyler
import kc.StyledFrameLayout

import simplex.laguna.ui.R as LagunaR
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.list.BindingListView
import simplex.laguna.ui.views.list.SectionedBindingListViewModel
import simplex.laguna.ui.views.list.useEmptyMessageDefaults

class SingleStockSellSelectionUI<T>(
    private val fragment: Fragment,
    private val viewModel: StockSellSelectionData
) : AnkoComponent<T>, NavigationToolbarListener, BaseOrderLayouts {
    private val disposables = CompositeDisposable()

    /**
     * Each view is styled before it is attached. The label goes into the header, then the header
     * and the list go into the container in that order, and only then is the container attached to
     * the Anko context and returned.
     */
    override fun createView(ui: AnkoContext<out T>): StyledFrameLayout {
        val containerStyle = ViewStyle.fragmentContainer
        val container = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.layoutNode(container).setEnabled(true)
        container.applyStyle(containerStyle)

        val header = LgView(AnkoInternals.getContext(container))
        ViewStyler.layoutNode(header).setEnabled(true)
        header.applyStyle(null)
        // This is a theme attribute reference, not a resolved color, so it is assigned to
        // backgroundColorAttr rather than backgroundColor.
        val mediumValue = R.attr.lg_color_background_secondary

        header.mergeStyle {
            backgroundColorAttr = mediumValue
        }

        val headerText = StringResources.formatMessage(header.context, R.string.M0116)
        // The nested combination adds the display-block rule to the hint, text-size and font
        // rules.
        val secondaryHeaderTextStyle = combineStyleRules(
            LabelStyle.hintLabel,
            LabelStyle.textSize5,
            LabelStyle.fontNormal,
            combineStyleRules(LabelStyle.displayBlock, null)
        )

        val headerLabel = AppCompatTextView(AnkoInternals.getContext(header))
        ViewStyler.layoutNode(headerLabel).setEnabled(true)
        headerLabel.applyStyle(secondaryHeaderTextStyle)
        headerLabel.isHorizontalScrollBarEnabled = false
        headerLabel.isVerticalScrollBarEnabled = false
        headerLabel.text = headerText
        headerLabel.applyStyleClasses("mx-lg mt-lg mb-md")
        // The label is attached to the header before the header joins the container, so the header
        // arrives already filled.
        AnkoInternals.addView(header, headerLabel)
        AnkoInternals.addView(container, header)

        val items: SectionedBindingListViewModel<CyveTraCellModel> = viewModel.items

        // The adapter reads the view model's items directly and takes the container's context for
        // its rows.
        val adapter = SingleStockSellSelectionAdapter(items, container.context)
        val listView = BindingListView<CyveTraCellModel>(AnkoInternals.getContext(container))
        ViewStyler.layoutNode(listView).setEnabled(true)
        listView.applyStyle(null)

        listView.setAdapter(adapter)
        // Height 0 so that the list takes the remaining space through flex-grow
        ViewStyler.layoutNode(listView).setHeight(0.0f)

        listView.mergeStyle {
            backgroundColor = listView.context.getColorFromTheme(LagunaR.attr.lg_color_background)
        }

        listView.mergeStyle {
            backgroundColor = null
        }

        // These classes are applied after both background merges and let the list grow into the
        // height left by the header.
        listView.applyStyleClasses("flex-grow bg-secondary")

        // The empty message is fetched from resources through the list's context and is shown by
        // the adapter when the items have no rows.
        adapter.useEmptyMessageDefaults(StringResources.formatMessage(listView.context, R.string.M0004))

        AnkoInternals.addView(container, listView)
        AnkoInternals.addView(ui, container)
        return container
    }

    /**
     * Toolbars of any other type fail the cast and are left unchanged.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        (toolbar as? DefaultNavigationToolbar)?.also {
            owner.customizeToolbarForClosableModel(it)
            applyToolbarBuySell(it, isBuy = false)
        }
    }
}
