/*
 * Builds the holding-select modal screen in code. A frame stacks a section header, a flexible list
 * of holding rows and a bottom decision button. The list's contents come from the select view
 * model's list model, not from this class. Toolbar customization adds a close icon and, only on a
 * DefaultNavigationToolbar, a text clear button. Both buttons hand their taps to the presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.foreignstock

import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.foreignstock.list.ForeignStockHoldingItem
import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.foreignstock.list.ForeignStockHoldingSelectCell
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as layoutOf
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.style.initStyle
import simplex.laguna.ui.style.joinRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleClass
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListView
import simplex.laguna.ui.common.addMenu

class ForeignStockHoldingSelectUI(
    private val vm: ForeignStockHoldingSelectViewModel,
    private val presenter: ForeignStockHoldingSelectPresenter
) : LifecycleDisposables(), NavigationToolbarListener {

    /**
     * Each helper appends its own container to the frame, so the order of these calls sets the
     * top-to-bottom order on screen.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer
        val frame = StyledFrameLayout(ViewBuilder.getContext(ui))
        // Every view here enables its layout node before initializing its style; the same pattern
        // repeats below.
        layoutOf(frame).setEnabled(true)
        frame.initStyle(rule)

        frame.layoutSectionHeader()

        frame.layoutList()

        frame.layoutDecisionButton()

        ViewBuilder.addView(ui, frame)
        return frame
    }

    /**
     * A padded container holding one primary button that stretches across it through flexGrow.
     */
    private fun ViewManager.layoutDecisionButton() {
        val container = LgView(ViewBuilder.getContext(this))
        layoutOf(container).setEnabled(true)
        container.initStyle(null)
        container.styleClass("pb-2xl px-md bg-secondary")

        val primaryButtonStyle = ProjectButtonStyle.primaryStyle

        val button = Button(ViewBuilder.getContext(container))
        layoutOf(button).setEnabled(true)
        button.initStyle(null)
        button.setPadding(0, 0, 0, 0)
        button.style(joinRules(ButtonStyle.defaultButton(), ButtonStyle.sizeMedium(), primaryButtonStyle))
        // Clearing the transformation method keeps the button label as written instead of
        // Android's default all-caps rendering.
        button.transformationMethod = null

        button.setText(R.string.refinementStock_button_decision)

        button.mergeStyle {
            flexGrow = 1.0f
        }

        // The tap goes to presenter.confirmSelection; this screen never reads the selection
        // itself.
        button.setExclusiveOnClick {
            presenter.confirmSelection()
        }
        // The button joins its container first, then the container joins the parent, so the button
        // ends up below the list.
        ViewBuilder.addView(container, button)
        ViewBuilder.addView(this, container)
    }

    private fun ViewManager.layoutList() {
        val container = LgView(ViewBuilder.getContext(this))
        layoutOf(container).setEnabled(true)
        container.initStyle(null)
        container.styleClass("flex-grow")

        val listViewModel = vm.listViewModel
        // 48 dp converted to pixels for the device density, e.g. 144 px at density 3.0.
        val rowHeight = container.context.dip(48)

        val listView = BindingListView<ForeignStockHoldingItem>(ViewBuilder.getContext(container))
        layoutOf(listView).setEnabled(true)
        listView.initStyle(null)
        // Binds ForeignStockHoldingSelectCell rows to listViewModel, so items pushed through
        // updateItems appear here.
        listView.adapter = BindingListAdapter(
                listViewModel,
                listView.context,
                ForeignStockHoldingSelectCell::class.java,
                rowHeight,
                12,
                12)
        // Zero base height; the list takes the remaining space through flex-grow
        layoutOf(listView).setHeight(0.0f)
        // Both the list and its container use flex-grow, so the list fills the space between the
        // header and the decision button.
        listView.styleClass("flex-grow bg-secondary")
        ViewBuilder.addView(container, listView)
        ViewBuilder.addView(this, container)
    }

    private fun ViewManager.layoutSectionHeader() {
        val container = LgView(ViewBuilder.getContext(this))
        layoutOf(container).setEnabled(true)
        container.initStyle(null)
        container.styleClass("px-md pt-lg bg-secondary")
        // The header has a fixed height of 58 dp in pixels and holds only the section title.
        container.setHeight2(container.context.dip(58))

        val labelRule = joinRules(LabelStyle.Normal, LabelStyle.size5, LabelStyle.TextDefault, null)
        val label = AppCompatTextView(ViewBuilder.getContext(container))
        layoutOf(label).setEnabled(true)
        label.initStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false

        label.setText(R.string.refinementStock_sectionHeader_holding)
        label.styleClass("text-2xs font-text-bold")
        ViewBuilder.addView(container, label)
        ViewBuilder.addView(this, container)
    }

    override fun customizeNavigationItem(toolbar: Toolbar, owner: Fragment) {
        // The close icon is set for every toolbar type; only the clear menu below depends on the
        // toolbar class.
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)

        // On any other toolbar type the screen gets no clear button.
        if (toolbar is DefaultNavigationToolbar) {
            toolbar.addMenu {
                val rule = joinRules(LabelStyle.Normal, LabelStyle.size5, LabelStyle.TextDefault, null)
                val clearButton = AppCompatTextView(ViewBuilder.getContext(this))
                layoutOf(clearButton).setEnabled(true)
                clearButton.initStyle(rule)
                clearButton.isHorizontalScrollBarEnabled = false
                clearButton.isVerticalScrollBarEnabled = false

                clearButton.setText(R.string.refinement_button_select_clear)
                clearButton.styleClass("text-2xs text-primary mr-md")
                // Clearing goes through the presenter; no list rows are changed here.
                clearButton.setExclusiveOnClick {
                    presenter.clearSelection()
                }
                ViewBuilder.addView(this, clearButton)
            }
        }
    }
}
