/*
 * Builds the screen for choosing stocks to refine price alerts: a fixed-height header label, a
 * list bound to the shared items subject, and a confirm button, plus a clear-all label in the
 * toolbar. The list's adapter reads vm.itemsSubject, so each time the presenter replaces those
 * items the rows are redrawn. Taps go to the presenter: the button calls confirmSelection and the
 * toolbar label calls deselectAll. The screen holds no selection state of its own.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.refinement

import android.view.ViewManager
import android.widget.Button

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.refinement.list.PriceAlertRefinementSelectCell
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.refinement.list.PriceAlertStockItem
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons

import kc.ViewStyler
import kc.StyledFrameLayout
import kc.LgView

import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.setLayoutHeight
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.applyStyleRules
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListView

import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.AnkoContext as UiContext

/**
 * The items subject feeds the list, and the presenter receives both taps; createView builds the
 * body and bindToolbar decorates the toolbar.
 */
class PriceAlertRefinementSelectFragmentUI(
    private val vm: RefinementItemsSubject,
    private val presenter: PriceAlertRefinementSelectPresenter,
) : LifecycleDisposables(), NavigationToolbarListener {

    /**
     * Each builder runs with root as its receiver, so header, list and button are added to root in
     * that order before root is attached to ui and returned.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.FragmentContainer
        val root = StyledFrameLayout(ViewBuilder.getContext(ui)).apply {
            ViewStyler.of(this).setStyleEnabled(true)
            applyStyleRule(rule)

            sectionHeader()
            selectList()
            decisionButton()
        }
        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * A bar 58dp high that holds the section header label, added to whichever ViewManager calls it
     * (root, in createView).
     */
    private fun ViewManager.sectionHeader() {
        val header = LgView(ViewBuilder.getContext(this)).apply {
            ViewStyler.of(this).setStyleEnabled(true)
            applyStyleRule(null)
            applyClassNames("px-md pt-lg bg-secondary")
            setLayoutHeight(DimensionUtils.dip(context, 58))
            // The rule is merged before the label exists, so it can be applied right after the
            // label's styler is enabled.
            val labelRule = mergeRules(
                LabelStyle.DefaultLabel,
                LabelStyle.DefaultText,
                LabelStyle.DefaultColor,
                null,
            )
            val label = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                ViewStyler.of(this).setStyleEnabled(true)
                applyStyleRule(labelRule)
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                setText(R.string.refinementStock_sectionHeader_registering)
                applyClassNames("text-2xs font-text-bold")
            }
            ViewBuilder.addView(this, label)
        }
        ViewBuilder.addView(this, header)
    }

    /**
     * The list sits in a flex-grow container, so it takes the space left between the header and
     * the confirm button.
     */
    private fun ViewManager.selectList() {
        val container = LgView(ViewBuilder.getContext(this)).apply {
            ViewStyler.of(this).setStyleEnabled(true)
            applyStyleRule(null)
            applyClassNames("flex-grow")

            val items = vm.itemsSubject
            // Converts 48dp to pixels for the current screen density; at density 2.0 each row is
            // 96px high.
            val rowHeight = DimensionUtils.dip(context, 48)
            val listView = BindingListView<PriceAlertStockItem>(ViewBuilder.getContext(this)).apply {
                ViewStyler.of(this).setStyleEnabled(true)
                applyStyleRule(null)
                // The adapter draws each PriceAlertStockItem in vm.itemsSubject with a
                // PriceAlertRefinementSelectCell of rowHeight, so checked state shown in a row
                // comes only from the item.
                adapter = BindingListAdapter(
                    items,
                    context,
                    PriceAlertRefinementSelectCell::class.java,
                    rowHeight,
                    12,
                    12,
                )
                // Height 0 lets flex-grow decide the list's height
                ViewStyler.of(this).setHeight(0f)
                // Applied after the zero height so that flex-grow sets the list's final height.
                applyClassNames("flex-grow bg-secondary")
            }
            ViewBuilder.addView(this, listView)
        }
        ViewBuilder.addView(this, container)
    }

    /**
     * A padded container holding the single confirm button, added last so it sits below the list.
     */
    private fun ViewManager.decisionButton() {
        val container = LgView(ViewBuilder.getContext(this)).apply {
            ViewStyler.of(this).setStyleEnabled(true)
            applyStyleRule(null)
            applyClassNames("pb-2xl px-md bg-secondary")
            val rule = ProjectButtonStyle.primaryStyle
            val button = Button(ViewBuilder.getContext(this)).apply {
                ViewStyler.of(this).setStyleEnabled(true)
                applyStyleRule(null)
                // Clears the platform Button's default padding before the merged style rules are
                // applied.
                setPadding(0, 0, 0, 0)
                // The default button style, medium size and the project's primary style are merged
                // into one rule set for this button.
                applyStyleRules(
                    mergeRules(
                        ButtonStyle.DefaultButton,
                        ButtonStyle.SizeMedium,
                        rule,
                    )
                )
                // Removes any text transformation the theme applies to buttons, such as all caps,
                // so the label shows as written.
                transformationMethod = null
                setText(R.string.refinementStock_button_decision)
                // Lets the button grow into the container's free space.
                mergeStyle { flexGrow = 1f }
                // The presenter sends the checked stocks as a modal event and then dismisses the
                // screen.
                setExclusiveOnClick { presenter.confirmSelection() }
            }
            ViewBuilder.addView(this, button)
        }
        ViewBuilder.addView(this, container)
    }

    /**
     * The close icon is always set; the clear-all label is added only when the toolbar is a
     * DefaultNavigationToolbar, so any other toolbar gets just the close icon.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
        (toolbar as? DefaultNavigationToolbar)?.apply {
            configureRightButtonArea {
                // （全解除）ボタンの追加
                val rule = mergeRules(
                    LabelStyle.DefaultLabel,
                    LabelStyle.DefaultText,
                    LabelStyle.DefaultColor,
                    null,
                )
                // Styled like the header label but in the primary color with a right margin;
                // tapping it unchecks every row and keeps all rows in the list.
                val label = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                    ViewStyler.of(this).setStyleEnabled(true)
                    applyStyleRule(rule)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    setText(R.string.refinement_button_select_clear)
                    applyClassNames("text-2xs text-primary mr-md")
                    setExclusiveOnClick { presenter.deselectAll() }
                }
                ViewBuilder.addView(this, label)
            }
        }
    }
}
