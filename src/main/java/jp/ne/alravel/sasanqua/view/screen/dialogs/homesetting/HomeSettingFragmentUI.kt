/*
 * Builds the home-setting screen in code and adds its toolbar actions. The root frame stacks a
 * header label above a list bound to the view model's items. The list's adapter renders each item
 * as a HomeSettingCell, and a drag controller lets rows be reordered. The toolbar gets a close
 * button that reports the screen to the presenter and, on the default toolbar type, a save label
 * that calls the presenter's save. Each child view is styled and then added to its parent, and the
 * root is added to the Anko context last.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.homesetting

import simplex.laguna.ui.common.addMenu
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.dip
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.homesetting.list.HomeSettingCell
import jp.ne.alravel.sasanqua.view.screen.dialogs.homesetting.list.HomeSettingItem
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as layoutNode
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.list.BindingListView
import simplex.laguna.ui.views.list.DragSwipeController
import simplex.laguna.ui.views.list.MovableBindingListAdapter

open class HomeSettingFragmentUI(
    private val vm: HomeSettingViewModel,
    private val presenter: HomeSettingPresenter
) : LifecycleDisposables(), NavigationToolbarListener {

    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val containerRule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        root.layoutNode.setLayoutEnabled(true)
        root.applyStyle(containerRule)
        root.applyClasses("bg-secondary")

        // The header padding comes from the utility classes on the next lines; applyStyle(null)
        // applies no base rule.
        val header = LgView(AnkoInternals.getContext(root))
        header.layoutNode.setLayoutEnabled(true)
        header.applyStyle(null)
        header.applyClasses("px-md py-sm")
        val message = StringResources.formatMessage(header.context, R.string.M0079)
        // The vertical centering is set in both the style rule and the label's gravity below.
        val gravityRule = combineRules(LabelStyle.centerVertical, null)
        val labelRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, gravityRule)
        val label = AppCompatTextView(AnkoInternals.getContext(header))
        label.layoutNode.setLayoutEnabled(true)
        label.applyStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = message
        label.mergeStyle {
            gravity = Gravity.CENTER_VERTICAL
        }
        // The header label has a fixed height of 60dp, converted to pixels for this context.
        label.setHeight2(label.context.dip(60))
        AnkoInternals.addView(header, label)
        AnkoInternals.addView(root, header)

        // The adapter reads rows from vm.items and lays out HomeSettingCell rows at a fixed height
        // of 48dp.
        val adapter = MovableBindingListAdapter(
            vm.items,
            root.context,
            HomeSettingCell::class.java,
            root.context.dip(48)
        )
        val listView = BindingListView<HomeSettingItem>(AnkoInternals.getContext(root))
        listView.layoutNode.setLayoutEnabled(true)
        listView.applyStyle(null)
        listView.adapter = adapter
        // A zero base height plus the flex-grow class lets the list take all the space left below
        // the header.
        listView.layoutNode.setHeight(0f)
        listView.mergeStyle {
            backgroundColor = listView.context.getColorFromTheme(simplex.laguna.ui.R.attr.lg_color_background)
        }
        listView.applyClasses("flex-grow")
        // The controller attaches to the list, and the adapter gets the same touch helper so that
        // drags started from cells are handled by that controller.
        val dragController: DragSwipeController = DragSwipeController()
        dragController.attachTo(listView)
        adapter.touchHelper = dragController.touchHelper
        // Sets the adapter's touch-target tag to "HomeSetting_sort".
        adapter.setTouchTargetTag("HomeSetting_sort")
        AnkoInternals.addView(root, listView)
        // The root goes into the Anko context only after all of its children are in place.
        AnkoInternals.addView(ui, root)
        return root
    }

    override fun customizeNavigationItem(toolbar: Toolbar, owner: Fragment) {
        // Closing the modal also calls the presenter's trackScreen.
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE, onClose = {
            presenter.trackScreen()
        })
        // The save action is added only for DefaultNavigationToolbar; other toolbar types get just
        // the close button.
        if (toolbar is DefaultNavigationToolbar) {
            toolbar.addMenu {
                val saveRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
                val saveLabel = AppCompatTextView(AnkoInternals.getContext(this))
                saveLabel.layoutNode.setLayoutEnabled(true)
                saveLabel.applyStyle(saveRule)
                saveLabel.isHorizontalScrollBarEnabled = false
                saveLabel.isVerticalScrollBarEnabled = false
                saveLabel.setText(R.string.index_setting_button_save)
                saveLabel.applyClasses("text-2xs text-primary mr-md font-text-bold")
                // Pressing save hands control to the presenter's save.
                saveLabel.setExclusiveOnClick {
                    presenter.save()
                }
                AnkoInternals.addView(this, saveLabel)
            }
        }
    }
}
