/*
 * Builds the margin stock selection modal's view tree in code. It has a fixed-height section
 * header, a list bound to MarginSelectViewModel.listAdapter that fills the remaining height, and a
 * bottom decision button. The toolbar gets a close icon plus a clear label. Taps go to the
 * presenter: the button calls confirmSelection and the label calls clearSelection. The order of
 * calls in createView sets the vertical order of the three sections.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.margin

import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dpToPx
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as layoutNode
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.margin.list.MarginSelectCell
import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.margin.list.MarginSelectItem
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.style.applyClassNames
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
import simplex.laguna.ui.common.addMenu

/**
 * The view model supplies list data and the presenter receives user actions; this class only lays
 * out views and wires clicks.
 */
class MarginSelectUI(
    private val viewModel: MarginSelectViewModel,
    private val presenter: MarginSelectPresenter
) : LifecycleDisposables(), NavigationToolbarListener {

    /**
     * Each section builder creates its views, fills them and only then attaches the finished
     * container to the receiver.
     */
    private fun ViewManager.layoutDecisionButton() {
        val container = LgView(ViewBuilder.getContext(this))
        layoutNode(container).setFlexEnabled(true)
        container.applyStyleRule(null)
        container.applyClassNames("pb-2xl px-md bg-secondary")
        // The project's primary rule is combined last with the base and plain button rules.
        val primaryRule = ProjectButtonStyle.primaryStyle

        val button = Button(ViewBuilder.getContext(container))
        layoutNode(button).setFlexEnabled(true)
        button.applyStyleRule(null)
        button.setPadding(0, 0, 0, 0)
        button.applyStyle(combineRules(ButtonStyle.baseStyle, ButtonStyle.plainStyle, primaryRule))
        // Clearing the transformation method shows the label text exactly as in the string
        // resource instead of letting the theme change its case.
        button.transformationMethod = null
        button.setText(R.string.refinementStock_button_decision)
        // flexGrow 1 stretches the button across the padded container.
        button.mergeStyle { flexGrow = 1f }
        button.setExclusiveOnClick {
            presenter.confirmSelection()
        }
        ViewBuilder.addView(container, button)

        // The container is attached to the receiver only after the button is added to it.
        ViewBuilder.addView(this, container)
    }

    /**
     * The list section sits between the header and the decision button and takes whatever height
     * they leave.
     */
    private fun ViewManager.layoutList() {
        val container = LgView(ViewBuilder.getContext(this))
        layoutNode(container).setFlexEnabled(true)
        container.applyStyleRule(null)
        container.applyClassNames("flex-grow")
        val listViewModel = viewModel.listAdapter
        // 48 dp is converted to pixels for the current screen; at a density of 2.0 that gives 96
        // px per row.
        val rowHeight = dpToPx(container.context, 48)

        // 一覧
        val listView = BindingListView<MarginSelectItem>(ViewBuilder.getContext(container))
        layoutNode(listView).setFlexEnabled(true)
        listView.applyStyleRule(null)
        // The adapter renders each MarginSelectItem with MarginSelectCell, using the converted row
        // height, and reads its rows from listViewModel.
        listView.adapter = BindingListAdapter(
            listViewModel,
            listView.context,
            MarginSelectCell::class.java,
            rowHeight,
            12,
            12
        )
        // A zero height combined with the flex-grow class below makes the list's size come from
        // the free space, not from its content. A long list therefore scrolls instead of pushing
        // the button off screen.
        layoutNode(listView).setHeight(0f)
        listView.applyClassNames("flex-grow bg-secondary")
        ViewBuilder.addView(container, listView)

        ViewBuilder.addView(this, container)
    }

    private fun ViewManager.layoutHeader() {
        val container = LgView(ViewBuilder.getContext(this))
        layoutNode(container).setFlexEnabled(true)
        container.applyStyleRule(null)
        container.applyClassNames("px-md pt-lg bg-secondary")
        // The header gets a fixed 58 dp height, converted to pixels, so it does not grow with its
        // label.
        container.setHeight2(dpToPx(container.context, 58))

        val rule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val label = AppCompatTextView(ViewBuilder.getContext(container))
        layoutNode(label).setFlexEnabled(true)
        label.applyStyleRule(rule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setText(R.string.refinementStock_sectionHeader_holding)
        label.applyClassNames("text-2xs font-text-bold")
        ViewBuilder.addView(container, label)

        ViewBuilder.addView(this, container)
    }

    /**
     * The root uses the fragment container style. Its children are added in header, list, button
     * order, which places the button at the bottom.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        layoutNode(root).setFlexEnabled(true)
        root.applyStyleRule(rule)

        root.layoutHeader()
        root.layoutList()
        root.layoutDecisionButton()

        // The root is attached to the Anko context and also returned to the caller.
        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * Every toolbar gets the close icon, but the clear label is added only to a
     * DefaultNavigationToolbar; any other toolbar has no clear action.
     */
    override fun customizeNavigationItem(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)

        if (toolbar is DefaultNavigationToolbar) {
            // クリアボタン
            toolbar.addMenu {
                // Uses the same base label rule as the section header, with class names giving the
                // primary text colour and a right margin.
                val rule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
                val label = AppCompatTextView(ViewBuilder.getContext(this))
                layoutNode(label).setFlexEnabled(true)
                label.applyStyleRule(rule)
                label.isHorizontalScrollBarEnabled = false
                label.isVerticalScrollBarEnabled = false
                label.setText(R.string.refinement_button_select_clear)
                label.applyClassNames("text-2xs text-primary mr-md")
                label.setExclusiveOnClick {
                    presenter.clearSelection()
                }
                ViewBuilder.addView(this, label)
            }
        }
    }
}
