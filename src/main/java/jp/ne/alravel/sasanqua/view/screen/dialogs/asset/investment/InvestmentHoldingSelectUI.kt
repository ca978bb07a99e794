/*
 * Builds the selection dialog's view tree in code, with no layout XML. A root frame holds a
 * fixed-height section header, a list bound to the list view model's selectionList, and a confirm
 * button. The toolbar gets a close icon and, for DefaultNavigationToolbar only, a "clear" label.
 * User actions are passed to the presenter: the label calls deselectAll and the button calls
 * confirmSelection. The UI keeps no selection state of its own; the items it shows come only from
 * the list view model.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.investment

import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.investment.list.InvestmentHoldingSelectCell
import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.investment.list.InvestmentHoldingSelectItem
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import simplex.laguna.ui.common.addMenu

class InvestmentHoldingSelectUI(
    private val vm: InvestmentHoldingSelectListViewModel,
    private val presenter: InvestmentHoldingSelectPresenter
): LifecycleDisposables(), NavigationToolbarListener {

    /**
     * The children are added to the root in the order header, list, button. The root is attached
     * to the context only after all three are built.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        ViewStyler.of(root).setLayoutEnabled(true)
        root.applyStyleRule(rule)
        layoutSectionHeader(root)
        layoutList(root)
        layoutDecisionButton(root)
        ViewBuilder.addView(ui, root)
        return root
    }

    override fun customizeNavigationItem(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)

        // Other toolbar types get only the close icon and no clear action.
        if (toolbar is DefaultNavigationToolbar) {
            // "Clear" action on the right side of the toolbar
            toolbar.addMenu {
                // Uses the same label rule as the section header; the classes applied below give
                // it a smaller, primary-coloured text with right margin.
                val rule = combineRules(LabelStyle.flexible, LabelStyle.style5, LabelStyle.defaultTextColor, null)
                val label = AppCompatTextView(ViewBuilder.getContext(this))
                ViewStyler.of(label).setLayoutEnabled(true)
                label.applyStyleRule(rule)
                label.isHorizontalScrollBarEnabled = false
                label.isVerticalScrollBarEnabled = false
                label.setText(R.string.refinement_button_select_clear)
                label.applyClasses("text-2xs text-primary mr-md")
                // Clearing is delegated to the presenter; this view doesn't touch the list model
                // directly.
                label.setExclusiveOnClick { presenter.deselectAll() }
                ViewBuilder.addView(this, label)
            }
        }
    }

    private fun layoutSectionHeader(parent: ViewManager) {
        val container = LgView(ViewBuilder.getContext(parent))
        ViewStyler.of(container).setLayoutEnabled(true)
        container.applyStyleRule(null)
        container.applyClasses("px-md pt-lg bg-secondary")
        // Fixes the header at 58 dip, converted to pixels for the screen density; for example, at
        // density 2.0 this is 116 px.
        container.setHeight2(container.context.dip(58))

        val rule = combineRules(LabelStyle.flexible, LabelStyle.style5, LabelStyle.defaultTextColor, null)
        val label = AppCompatTextView(ViewBuilder.getContext(container))
        ViewStyler.of(label).setLayoutEnabled(true)
        label.applyStyleRule(rule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setText(R.string.refinementStock_sectionHeader_holding)
        label.applyClasses("text-2xs font-text-bold")
        ViewBuilder.addView(container, label)
        ViewBuilder.addView(parent, container)
    }

    private fun layoutList(parent: ViewManager) {
        val container = LgView(ViewBuilder.getContext(parent))
        ViewStyler.of(container).setLayoutEnabled(true)
        container.applyStyleRule(null)
        // flex-grow lets this container take the space left between the header and the button.
        container.applyClasses("flex-grow")

        val listModel = vm.selectionList
        // Every row gets a fixed 48 dip height, which is passed to the adapter together with the
        // cell class.
        val itemViewHeight = container.context.dip(48)
        val listView = BindingListView<InvestmentHoldingSelectItem>(ViewBuilder.getContext(container))
        ViewStyler.of(listView).setLayoutEnabled(true)
        listView.applyStyleRule(null)
        // The adapter builds InvestmentHoldingSelectCell rows from the items emitted by
        // selectionList.
        listView.adapter = BindingListAdapter(
            listModel,
            listView.context,
            InvestmentHoldingSelectCell::class.java,
            itemViewHeight,
            12,
            12
        )
        // A zero base height combined with flex-grow sizes the list from the free space instead of
        // from its content. This keeps the confirm button on screen when there are many holdings.
        ViewStyler.of(listView).setHeight(0f)
        listView.applyClasses("flex-grow bg-secondary")
        ViewBuilder.addView(container, listView)
        ViewBuilder.addView(parent, container)
    }

    private fun layoutDecisionButton(parent: ViewManager) {
        val container = LgView(ViewBuilder.getContext(parent))
        ViewStyler.of(container).setLayoutEnabled(true)
        container.applyStyleRule(null)
        // Bottom and side padding keep the button clear of the screen edges.
        container.applyClasses("pb-2xl px-md bg-secondary")

        val primaryStyle = ProjectButtonStyle.primaryStyle
        val button = Button(ViewBuilder.getContext(container))
        ViewStyler.of(button).setLayoutEnabled(true)
        button.applyStyleRule(null)
        button.setPadding(0, 0, 0, 0)
        // Combines the default button rule, style4 and the project's primary style into one style.
        button.applyStyle(combineRules(ButtonStyle.buttonDefault, ButtonStyle.buttonStyle4, primaryStyle))
        // Removing the transformation method stops Button from showing its text in all caps.
        button.transformationMethod = null
        button.setText(R.string.refinementStock_button_decision)
        button.mergeStyle {
            // Lets the button grow to fill the free space along its container's main axis.
            flexGrow = 1f
        }
        // Confirmation is handled entirely by the presenter.
        button.setExclusiveOnClick { presenter.confirmSelection() }
        ViewBuilder.addView(container, button)
        ViewBuilder.addView(parent, container)
    }
}
