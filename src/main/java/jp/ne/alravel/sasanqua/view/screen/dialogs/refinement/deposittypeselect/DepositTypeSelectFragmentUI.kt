/*
 * Builds the deposit-type selection modal in code with no XML layout. Inside a root frame styled
 * as a fragment container, it adds three parts in order: a section header of fixed height, a list
 * bound to the view model's items, and a decision button. The list sets its height to 0 and
 * carries flex-grow, so it takes the space left by the header and the button. Taps on the button
 * and on the toolbar's clear label are forwarded to the presenter as confirmSelection and
 * clearSelection. The toolbar gets a close icon, plus the clear label when it is a
 * DefaultNavigationToolbar.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.refinement.deposittypeselect

import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.refinement.deposittypeselect.list.DepositTypeSelectCell
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import kc.LgView
import kc.ViewStyler
import kc.StyledFrameLayout
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.setFixedHeight
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListView
import jp.ne.alravel.sasanqua.view.screen.dialogs.refinement.deposittypeselect.list.DepositTypeSelectItem
import simplex.laguna.ui.common.addMenu

class DepositTypeSelectFragmentUI(
    private val vm: DepositTypeSelectViewModel,
    private val presenter: DepositTypeSelectPresenter
) : LifecycleDisposables(), NavigationToolbarListener {
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(root).setEnabled(true)
        root.applyStyle(rule)

        // セクションヘッダー
        layoutSectionHeader(root)

        // 区分リスト
        layoutList(root)

        // 決定ボタン
        layoutDecisionButton(root)

        // The root is attached to the Anko context only after all three children are added, and it
        // is returned so the caller can use it as the fragment's view.
        AnkoInternals.addView(ui, root)
        return root
    }

    private fun layoutSectionHeader(manager: ViewManager) {
        val container = LgView(AnkoInternals.getContext(manager))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyle(null)
        container.applyStyleClasses("px-md pt-lg bg-secondary")
        // Fixed at 58dp, so the header never shrinks or grows with the list's content.
        container.setFixedHeight(container.context.dip(58))
        val rule = mergeRules(
            LabelStyle.defaultText,
            LabelStyle.size5,
            LabelStyle.fontNormal,
            null
        )
        val label = AppCompatTextView(AnkoInternals.getContext(container))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyle(rule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setText(R.string.refinement_deposit_type_section_header_holding)
        // These style classes are applied after the base label rule built above.
        label.applyStyleClasses("text-2xs font-text-bold")
        AnkoInternals.addView(container, label)
        AnkoInternals.addView(manager, container)
    }

    private fun layoutList(manager: ViewManager) {
        val container = LgView(AnkoInternals.getContext(manager))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyle(null)
        container.applyStyleClasses("flex-grow")
        // The adapter gets the view model's items collection itself, so the rows show whatever
        // that collection holds.
        val items = vm.items
        val itemHeight = container.context.dip(48)
        val listView = BindingListView<DepositTypeSelectItem>(AnkoInternals.getContext(container))
        ViewStyler.of(listView).setEnabled(true)
        listView.applyStyle(null)
        // Each row is a DepositTypeSelectCell at a fixed height of 48dp, matching the itemHeight
        // computed above.
        listView.adapter = BindingListAdapter(
            items,
            listView.context,
            DepositTypeSelectCell::class.java,
            itemHeight,
            12,
            12
        )
        // 高さはflex-growで決める
        ViewStyler.of(listView).setHeight(0f)
        listView.applyStyleClasses("flex-grow bg-secondary")
        AnkoInternals.addView(container, listView)
        AnkoInternals.addView(manager, container)
    }

    private fun layoutDecisionButton(manager: ViewManager) {
        val container = LgView(AnkoInternals.getContext(manager))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyle(null)
        container.applyStyleClasses("pb-2xl px-md bg-secondary")
        val primaryRule = ProjectButtonStyle.primaryStyle
        val button = Button(AnkoInternals.getContext(container))
        ViewStyler.of(button).setEnabled(true)
        button.applyStyle(null)
        // Padding is cleared before the merged button rule is applied, so the padding the button
        // shows comes from the style rather than from platform defaults.
        button.setPadding(0, 0, 0, 0)
        button.applyStyleRule(
            mergeRules(
                ButtonStyle.defaultButton,
                ButtonStyle.sizeMedium,
                primaryRule
            )
        )
        // Removing the transformation method stops Android's default all-caps transform, so the
        // decision text shows exactly as written in the string resource.
        button.transformationMethod = null
        button.setText(R.string.refinement_deposit_type_button_decision)
        // flexGrow 1 lets the button take the container's free space along its flex direction.
        button.mergeStyle {
            flexGrow = 1f
        }
        // Confirming the choice is left entirely to the presenter; this view only forwards the
        // tap.
        button.setExclusiveOnClick {
            presenter.confirmSelection()
        }
        AnkoInternals.addView(container, button)
        AnkoInternals.addView(manager, container)
    }

    /**
     * The close icon is set on every toolbar, but the clear menu is added only to a
     * DefaultNavigationToolbar, so other toolbar types have no clear action.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
        if (toolbar is DefaultNavigationToolbar) {
            toolbar.addMenu {
                val rule = mergeRules(
                    LabelStyle.defaultText,
                    LabelStyle.size5,
                    LabelStyle.fontNormal,
                    null
                )
                // Inside addMenu, this is the menu's view manager, so the label is created in and
                // added to the menu container.
                val label = AppCompatTextView(AnkoInternals.getContext(this))
                ViewStyler.of(label).setEnabled(true)
                label.applyStyle(rule)
                label.isHorizontalScrollBarEnabled = false
                label.isVerticalScrollBarEnabled = false
                label.setText(R.string.refinement_deposit_type_clear)
                label.applyStyleClasses("text-2xs text-primary mr-md")
                label.setExclusiveOnClick {
                    // Clearing is handled by the presenter; the label only forwards the tap.
                    presenter.clearSelection()
                }
                AnkoInternals.addView(this, label)
            }
        }
    }
}
