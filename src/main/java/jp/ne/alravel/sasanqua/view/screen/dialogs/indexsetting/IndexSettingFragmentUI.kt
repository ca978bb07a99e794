/*
 * Builds the index setting screen: a header whose label follows the view model's visible count,
 * above a drag-sortable list of index cells backed by the view model's items. The toolbar's close
 * and save actions are passed to the presenter. Close records a cancel event, and save persists
 * the list. Each view is laid out through its yoga node, so it is marked managed before styling.
 * Each view is attached with addView only after its own children are configured.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import com.jakewharton.rxbinding2.widget.text

import simplex.laguna.ui.common.addMenu

import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting.list.IndexSettingCell
import jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting.list.IndexSettingCellModel
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons

import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as layoutNodeOf

import simplex.laguna.ui.R
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.colorFromAttr
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.onExclusiveClick
import simplex.laguna.ui.views.list.BindingListView
import simplex.laguna.ui.views.list.DragSwipeController
import simplex.laguna.ui.views.list.MovableBindingListAdapter

import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip

open class IndexSettingFragmentUI(
    private val viewModel: IndexSettingViewModel,
    private val presenter: IndexSettingPresenter
) : LifecycleDisposables(), NavigationToolbarListener {
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rootRule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewBuilder.contextOf(ui))
        layoutNodeOf(root).setManaged(true)
        root.applyStyleRule(rootRule)

        // Header showing how many indices are visible
        val header = LgView(ViewBuilder.contextOf(root))
        layoutNodeOf(header).setManaged(true)
        header.applyStyleRule(null)
        header.applyClasses("bg-secondary px-md py-sm")

        val labelRule = combineRules(LabelStyle.base, LabelStyle.text, LabelStyle.alignment, null)
        val countLabel = AppCompatTextView(ViewBuilder.contextOf(header))
        layoutNodeOf(countLabel).setManaged(true)
        countLabel.applyStyleRule(labelRule)
        countLabel.isHorizontalScrollBarEnabled = false
        countLabel.isVerticalScrollBarEnabled = false
        countLabel.applyClasses("text-2xs text-align-right")
        // The subscription goes into the inherited disposables, so the label stops updating once
        // they are cleared; each emitted count is formatted together with the fixed limit of 10.
        disposables.add(viewModel.visibleCountText(countLabel.context).subscribe(countLabel.text()))
        ViewBuilder.addView(header, countLabel)
        // The header is added to the root before the list, so it comes first in the layout.
        ViewBuilder.addView(root, header)

        // Sortable list of index cells
        val adapter = MovableBindingListAdapter(
            viewModel.items, root.context, IndexSettingCell::class.java, root.context.dip(48)
        )
        val listView = BindingListView<IndexSettingCellModel>(ViewBuilder.contextOf(root))
        layoutNodeOf(listView).setManaged(true)
        listView.applyStyleRule(null)
        listView.setAdapter(adapter)
        // A zero height plus the flex-grow class applied below lets the list take whatever space
        // the header leaves in the root.
        layoutNodeOf(listView).setHeight(0f)
        listView.mergeStyle {
            setBackgroundColor(listView.context.colorFromAttr(R.attr.lg_color_background))
        }
        listView.applyClasses("flex-grow")
        // The controller is attached to the list first, and only then is its touch helper handed
        // to the adapter.
        val dragController: DragSwipeController = DragSwipeController()
        dragController.attachTo(listView)
        adapter.setTouchHelper(dragController.touchHelper)
        adapter.setTouchTargetTag("IndexSetting_sort")
        ViewBuilder.addView(root, listView)
        // The root is attached to the UI context only after the header and the list are complete,
        // and it is then returned.
        ViewBuilder.addView(ui, root)
        return root
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // The close callback only records a cancel event and does not save anything.
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE, onClose = {
            presenter.trackCancel()
        })

        // The save button is added only to a DefaultNavigationToolbar, so other toolbar types get
        // no save action.
        if (toolbar is DefaultNavigationToolbar) {
            toolbar.addMenu {
                val rule = combineRules(LabelStyle.base, LabelStyle.text, LabelStyle.alignment, null)
                val saveButton = AppCompatTextView(ViewBuilder.contextOf(this))
                layoutNodeOf(saveButton).setManaged(true)
                saveButton.applyStyleRule(rule)
                saveButton.isHorizontalScrollBarEnabled = false
                saveButton.isVerticalScrollBarEnabled = false
                saveButton.setText(jp.ne.alravel.sasanqua.R.string.index_setting_button_save)
                saveButton.applyClasses("text-2xs text-primary mr-md font-text-bold")
                // Taps are routed through onExclusiveClick to save, which persists the list,
                // records the filter event and dismisses the dialog.
                saveButton.onExclusiveClick {
                    presenter.save()
                }
                ViewBuilder.addView(this, saveButton)
            }
        }
    }
}
