/*
 * Builds the view tree for the order status selection modal and forwards its taps to the
 * presenter. createView stacks a section header, a list bound to the view model's items and a
 * decision button inside one styled root, in that order. The list has zero height and flex-grow,
 * so it fills whatever space the header and button leave. The toolbar gets a close icon and, only
 * on a DefaultNavigationToolbar, a clear label. Clearing and confirming both go to the presenter,
 * and this class holds no selection state of its own.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order.orderstatusselect

import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order.orderstatusselect.list.OrderStatusSelectItem
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order.orderstatusselect.list.OrderStatusSelectCell
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.style.applyInitialStyle
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleClass
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListView
import simplex.laguna.ui.common.addMenu

class OrderStatusSelectFragmentUI(
        private val viewModel: OrderStatusSelectViewModel,
        private val presenter: OrderStatusSelectPresenter
): LifecycleDisposables(),
        NavigationToolbarListener {

    /**
     * Each child is attached to root before root is added to the UI context, so the whole tree is
     * built first and then inserted once.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val style = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        ViewStyler.layoutNode(root).setEnabled(true)
        root.applyInitialStyle(style)
        layoutSectionHeader(root)
        layoutList(root)
        layoutDecisionButton(root)
        ViewBuilder.addView(ui, root)
        return root
    }

    override fun customizeNavigationItem(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
        // Other toolbar types get only the close icon, so the clear action is not offered on them.
        if (toolbar is DefaultNavigationToolbar) {
            toolbar.addMenu {
                val style = mergeRules(
                        LabelStyle.fontNormal,
                        LabelStyle.size5,
                        LabelStyle.defaultText,
                        null
                )
                val label = AppCompatTextView(ViewBuilder.getContext(this))
                ViewStyler.layoutNode(label).setEnabled(true)
                label.applyInitialStyle(style)
                label.isHorizontalScrollBarEnabled = false
                label.isVerticalScrollBarEnabled = false
                label.setText(R.string.refinement_button_select_clear)
                label.styleClass = "text-2xs text-primary mr-md"
                // The label only forwards the tap; what clearing changes is decided by the
                // presenter.
                label.setExclusiveOnClick {
                    presenter.clearSelection()
                }
                ViewBuilder.addView(this, label)
            }
        }
    }

    private fun layoutSectionHeader(manager: ViewManager) {
        val container = LgView(ViewBuilder.getContext(manager))
        ViewStyler.layoutNode(container).setEnabled(true)
        container.applyInitialStyle(null)
        container.styleClass = "px-md pt-lg bg-secondary"
        // dip converts density-independent pixels to pixels. For example, 58 dp at density 2.0
        // gives 116 px, which keeps the header the same physical height across screens.
        container.setHeight2(DimensionUtils.dip(container.context, 58))

        val style = mergeRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                null
        )

        val label = AppCompatTextView(ViewBuilder.getContext(container))
        ViewStyler.layoutNode(label).setEnabled(true)
        label.applyInitialStyle(style)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setText(R.string.refinement_status_sectionHeader_holding)
        label.styleClass = "text-2xs font-text-bold"
        ViewBuilder.addView(container, label)
        ViewBuilder.addView(manager, container)
    }

    private fun layoutList(manager: ViewManager) {
        val container = LgView(ViewBuilder.getContext(manager))
        ViewStyler.layoutNode(container).setEnabled(true)
        container.applyInitialStyle(null)
        container.styleClass = "flex-grow"
        // The adapter is handed the view model's items, the same view model the presenter was
        // built with, so the list's content comes from there.
        val listModels = viewModel.items
        // Row height in pixels passed to the adapter for each OrderStatusSelectCell. For example,
        // 48 dp at density 3.0 is 144 px.
        val itemHeight = DimensionUtils.dip(container.context, 48)

        val listView = BindingListView<OrderStatusSelectItem>(ViewBuilder.getContext(container))
        ViewStyler.layoutNode(listView).setEnabled(true)
        listView.applyInitialStyle(null)
        listView.adapter = BindingListAdapter(
                listModels,
                listView.context,
                OrderStatusSelectCell::class.java,
                itemHeight,
                12,
                12
        )
        // Zero height combined with flex-grow lets the list stretch over the space between the
        // header and the button, instead of sizing to its content.
        ViewStyler.layoutNode(listView).setHeight(0.0f)
        listView.styleClass = "flex-grow bg-secondary"
        ViewBuilder.addView(container, listView)
        ViewBuilder.addView(manager, container)
    }

    private fun layoutDecisionButton(manager: ViewManager) {
        val container = LgView(ViewBuilder.getContext(manager))
        ViewStyler.layoutNode(container).setEnabled(true)
        container.applyInitialStyle(null)
        container.styleClass = "pb-2xl px-md bg-secondary"
        val style = ProjectButtonStyle.primaryStyle

        val button = Button(ViewBuilder.getContext(container))
        ViewStyler.layoutNode(button).setEnabled(true)
        button.applyInitialStyle(null)
        // Clears the platform button's default padding before the merged button rules are applied.
        button.setPadding(0, 0, 0, 0)
        button.applyStyle(mergeRules(ButtonStyle.base, ButtonStyle.label, style))
        // Null removes any text transformation, such as a theme's all-caps, so the string shows
        // exactly as written.
        button.transformationMethod = null
        button.setText(R.string.refinement_status_button_decision)
        button.mergeStyle {
            flexGrow(1.0f)
        }
        // Confirmation is only forwarded to the presenter; the button carries no selection of its
        // own.
        button.setExclusiveOnClick {
            presenter.confirmSelection()
        }
        ViewBuilder.addView(container, button)
        ViewBuilder.addView(manager, container)
    }
}
