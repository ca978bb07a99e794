/*
 * Builds the screen's views in code. A styled root holds a message row and then a list whose
 * adapter reads the shared view model's items. A drag controller lets the user reorder the rows,
 * and the resulting order is what the presenter later reads when saving. The toolbar gets a close
 * action that reports a cancel event. When the toolbar is a DefaultNavigationToolbar, it also gets
 * a done label that triggers the save.
 */
package jp.ne.alravel.sasanqua.view.screen.stock.setting

import android.content.Context
import android.view.Gravity
import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import simplex.laguna.ui.views.list.DragSwipeController as DefaultDragSwipeController
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.stock.setting.list.StockDetailSettingCell
import jp.ne.alravel.sasanqua.view.screen.stock.setting.list.StockDetailSettingItem
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.colorFromAttr
import simplex.laguna.ui.extensions.setViewHeight
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleClass
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.list.BindingListView
import simplex.laguna.ui.views.list.DragSwipeController
import simplex.laguna.ui.views.list.MovableBindingListAdapter

/**
 * The view model and presenter are the same instances the fragment created, so list changes and
 * button actions reach shared state.
 */
class StockDetailSettingFragmentUI(
    private val vm: StockDetailSettingViewModel,
    private val presenter: StockDetailSettingPresenter) : LifecycleDisposables(), NavigationToolbarListener {

    /**
     * Builds a padded container with a single text view that shows the formatted M0092 string
     * resource, centred vertically.
     */
    private fun layoutMessage(container: ViewManager, ui: AnkoContext<Any>) {
        val layout = kc.LgView(AnkoInternals.getContext(container))
        kc.ViewStyler.of(layout).setEnabled(true)
        layout.style(null)
        layout.styleClass("px-md py-sm")
        val message = StringResources.formatMessage(layout.context, R.string.M0092)
        val rule = combineRules(LabelStyle.fontNormal, LabelStyle.size4, LabelStyle.defaultText, null)
        val textView = AppCompatTextView(AnkoInternals.getContext(layout))
        kc.ViewStyler.of(textView).setEnabled(true)
        textView.style(rule)
        textView.isHorizontalScrollBarEnabled = false
        textView.isVerticalScrollBarEnabled = false
        textView.text = message
        textView.styleClass("text-2xs")
        textView.mergeStyle {
            gravity = Gravity.CENTER_VERTICAL
        }
        // The height is fixed at 60dp converted for screen density; at density 2 that is 120px.
        textView.setViewHeight(DimensionUtils.dip(textView.context, 60))
        AnkoInternals.addView(layout, textView)
        AnkoInternals.addView(container, layout)
    }

    private fun layoutItemList(container: ViewManager, ui: AnkoContext<Any>, context: Context) {
        /** Initialize ListView. */
        val adapter = MovableBindingListAdapter(
                vm.items,
                context,
                StockDetailSettingCell::class.java,
                DimensionUtils.dip(context, 48))
        val listView = BindingListView<StockDetailSettingItem>(AnkoInternals.getContext(container))
        kc.ViewStyler.of(listView).setEnabled(true)
        listView.style(null)
        listView.setAdapter(adapter)
        // A height of zero plus the flex-grow class makes the list's size come from the space left
        // beside the message row, not from its content.
        kc.ViewStyler.of(listView).setHeight(0f)
        listView.mergeStyle {
            backgroundColor = listView.context.colorFromAttr(simplex.laguna.ui.R.attr.lg_color_background)
        }
        listView.styleClass("flex-grow")
        /** Bind DragSwipeController */
        val controller: DragSwipeController = DefaultDragSwipeController()
        controller.attachTo(listView)
        adapter.touchHelper = controller.touchHelper
        adapter.touchTargetTag = "StockDetailSetting_sort"
        AnkoInternals.addView(container, listView)
    }

    /**
     * The message row is added to the root before the list, and the root is attached to the Anko
     * context before being returned.
     */
    override fun createView(ui: AnkoContext<Any>): kc.StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer
        val root = kc.StyledFrameLayout(AnkoInternals.getContext(ui))
        kc.ViewStyler.of(root).setEnabled(true)
        root.style(rule)
        root.styleClass("bg-secondary")
        layoutMessage(root, ui)
        layoutItemList(root, ui, root.context)
        AnkoInternals.addView(ui, root)
        return root
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // The close icon dismisses through the shared toolbar helper; the callback only reports
        // the cancel event and saves nothing.
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE) {
            presenter.trackClose()
        }
        //Add save button on right button area.
        (toolbar as? DefaultNavigationToolbar)?.let {
            it.configureRightButtonArea {
                val rule = combineRules(LabelStyle.fontNormal, LabelStyle.size4, LabelStyle.defaultText, null)
                val doneButton = AppCompatTextView(AnkoInternals.getContext(it))
                kc.ViewStyler.of(doneButton).setEnabled(true)
                doneButton.style(rule)
                doneButton.isHorizontalScrollBarEnabled = false
                doneButton.isVerticalScrollBarEnabled = false
                doneButton.setText(R.string.stock_detail_setting_done)
                doneButton.styleClass("text-2xs text-primary mr-md font-text-bold")
                // Tapping done hands off to presenter.save, which stores the current order and
                // closes the modal.
                doneButton.setExclusiveOnClick { presenter.save() }
                AnkoInternals.addView(it, doneButton)
            }
        }
    }
}
