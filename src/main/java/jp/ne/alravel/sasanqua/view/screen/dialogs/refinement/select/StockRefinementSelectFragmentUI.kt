/*
 * Builds the stock refinement modal's view tree in code. A root frame styled as a fragment
 * container holds, from top to bottom, a fixed-height section header, a list that takes the
 * remaining space and a bar with the decision button. The list is bound to the view model's
 * refinementItems. The decision button calls the presenter's confirmSelection, and a clear label
 * added to the toolbar calls clearSelection. Each view is built the same way: it is created with
 * its parent's context, its flex node is enabled, its style is reset, the styles are applied, and
 * it is added to its parent.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.refinement.select

import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.refinement.select.list.StockRefinementSelectCell
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import kc.LgView as FlexLayout
import kc.StyledFrameLayout as FlexRootLayout
import kc.yogaNode as flexNode
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.setLayoutHeight
import simplex.laguna.ui.style.addStyle
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyles
import simplex.laguna.ui.style.lgStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.onExclusiveClick
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListView
import jp.ne.alravel.sasanqua.view.screen.dialogs.refinement.select.list.RefinementSelectItem
import simplex.laguna.ui.common.addMenu

class StockRefinementSelectFragmentUI(
    private val vm: StockRefinementSelectViewModel,
    private val presenter: StockRefinementSelectPresenter
) : LifecycleDisposables(),
    NavigationToolbarListener {

    /**
     * Adds the bottom bar with a single primary button that confirms the selection through the
     * presenter.
     */
    private fun layoutDecisionButton(manager: ViewManager) {
        val container = FlexLayout(AnkoInternals.getContext(manager))
        flexNode(container).setEnabled(true)
        container.applyStyle(null)
        container.lgStyle("pb-2xl px-md bg-secondary")
        val primaryStyle = ProjectButtonStyle.primaryStyle
        val button = Button(AnkoInternals.getContext(container))
        flexNode(button).setEnabled(true)
        button.applyStyle(null)
        // Platform default padding is cleared before the combined button styles are added.
        button.setPadding(0, 0, 0, 0)
        button.addStyle(combineStyles(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, primaryStyle))
        // Clearing the transformation method shows the label text as written instead of through
        // the platform's default button text transformation.
        button.transformationMethod = null
        button.setText(R.string.refinementStock_button_decision)
        // A flex grow of 1 lets the button stretch across the padded bar.
        button.mergeStyle { setFlexGrow(1.0f) }
        button.onExclusiveClick { presenter.confirmSelection() }
        AnkoInternals.addView(container, button)
        AnkoInternals.addView(manager, container)
    }

    /**
     * Adds the list area that fills the space between the header and the button bar.
     */
    private fun layoutList(manager: ViewManager) {
        val container = FlexLayout(AnkoInternals.getContext(manager))
        flexNode(container).setEnabled(true)
        container.applyStyle(null)
        container.lgStyle("flex-grow")
        val items = vm.refinementItems
        // Rows are 48dp each, converted to pixels for the current screen density.
        val rowHeight = DimensionUtils.dip(container.context, 48)
        val listView = BindingListView<RefinementSelectItem>(AnkoInternals.getContext(container))
        flexNode(listView).setEnabled(true)
        listView.applyStyle(null)
        listView.setAdapter(
            BindingListAdapter(items, listView.context, StockRefinementSelectCell::class.java, rowHeight, 12, 12)
        )
        // A flex height of 0 together with flex-grow sizes the list from the leftover space rather
        // than from its content, so a long list scrolls inside that space instead of pushing the
        // button bar off screen.
        flexNode(listView).setHeight(0.0f)
        listView.lgStyle("flex-grow bg-secondary")
        AnkoInternals.addView(container, listView)
        AnkoInternals.addView(manager, container)
    }

    /**
     * Adds the header above the list, fixed at 58dp tall, with one small bold label.
     */
    private fun layoutSectionHeader(manager: ViewManager) {
        val container = FlexLayout(AnkoInternals.getContext(manager))
        flexNode(container).setEnabled(true)
        container.applyStyle(null)
        container.lgStyle("px-md pt-lg bg-secondary")
        container.setLayoutHeight(DimensionUtils.dip(container.context, 58))
        val labelStyle = combineStyles(LabelStyle.defaultText, LabelStyle.size5, LabelStyle.fontNormal, null)
        val label = AppCompatTextView(AnkoInternals.getContext(container))
        flexNode(label).setEnabled(true)
        label.applyStyle(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setText(R.string.refinementStock_sectionHeader_holding)
        label.lgStyle("text-2xs font-text-bold")
        AnkoInternals.addView(container, label)
        AnkoInternals.addView(manager, container)
    }

    /**
     * The order of the three layout calls sets the vertical order: header, then list, then button
     * bar.
     */
    override fun createView(ui: AnkoContext<Any>): FlexRootLayout {
        val rootStyle = ViewStyle.fragmentContainer
        val root = FlexRootLayout(AnkoInternals.getContext(ui))
        flexNode(root).setEnabled(true)
        root.applyStyle(rootStyle)
        layoutSectionHeader(root)
        layoutList(root)
        layoutDecisionButton(root)
        // The root is attached to the Anko context and also returned as the fragment's view.
        AnkoInternals.addView(ui, root)
        return root
    }

    /**
     * Every toolbar gets the close icon. Only a DefaultNavigationToolbar also gets the clear
     * label, so other toolbar types offer no way to clear the selection.
     */
    override fun customizeNavigationItem(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
        if (toolbar is DefaultNavigationToolbar) {
            toolbar.addMenu {
                val labelStyle = combineStyles(LabelStyle.defaultText, LabelStyle.size5, LabelStyle.fontNormal, null)
                // Inside addMenu, this is the menu container, which supplies the context and
                // becomes the label's parent.
                val label = AppCompatTextView(AnkoInternals.getContext(this))
                flexNode(label).setEnabled(true)
                label.applyStyle(labelStyle)
                label.isHorizontalScrollBarEnabled = false
                label.isVerticalScrollBarEnabled = false
                label.setText(R.string.refinement_button_select_clear)
                label.lgStyle("text-2xs text-primary mr-md")
                // Tapping the label asks the presenter to clear the current selection.
                label.onExclusiveClick { presenter.clearSelection() }
                AnkoInternals.addView(this, label)
            }
        }
    }
}
