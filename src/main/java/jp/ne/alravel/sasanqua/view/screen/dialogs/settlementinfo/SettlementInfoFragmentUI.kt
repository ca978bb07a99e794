/*
 * Builds the settlement info screen's view tree in code. It has a framed layout with a thin top
 * border, then a 64dp header row with the announcement-date title and a date picker bound to the
 * view model's date selection. Below that, a growing container holds the item list and a loading
 * overlay. The list adapter reads the view model's list items, and the overlay follows the
 * presenter's load flag through a subscription kept in the inherited disposables.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo

import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as layoutNode
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.createSmallPickerButton
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.extensions.registerShowPicker
import jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo.list.SettlementInfoListAdapter as SettlementInfoAdapter
import jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo.list.SettlementInfoItem as SettlementInfoListItem
import io.reactivex.rxkotlin.addTo as disposeWith
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setFixedHeight
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.lgPicker
import simplex.laguna.ui.views.list.BindingListView

class SettlementInfoFragmentUI(private val vm: SettlementInfoViewModel, private val presenter: SettlementInfoPresenter): LifecycleDisposables(), NavigationToolbarListener {

    /**
     * Adds the item list to the given parent, with an adapter built on vm.listItems.
     */
    private fun layoutList(manager: ViewManager, ui: UiContext<Any>) {
        val listAdapter = SettlementInfoAdapter(vm.listItems, ViewBuilder.getContext(manager))
        val view = BindingListView<SettlementInfoListItem>(ViewBuilder.getContext(manager))
        view.layoutNode.setEnabled(true)
        view.applyStyle(null)
        view.adapter = listAdapter
        // A zero height combined with the flex-grow class gives the list the space left in its
        // parent rather than its content height.
        view.layoutNode.setHeight(0f)
        view.mergeStyle { setBackgroundColor(view.context.getColorFromTheme(simplex.laguna.ui.R.attr.lg_color_background)) }
        view.applyClasses("flex-grow")
        view.mergeStyle { setBackgroundColor(view.context.getColorFromTheme(R.attr.lg_color_background_secondary)) }
        view.id = R.id.settlement_info_list_view
        ViewBuilder.addView(manager, view)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbarForClosableModel(toolbar)
    }

    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer
        val layout = StyledFrameLayout(ViewBuilder.getContext(ui))
        layout.layoutNode.setEnabled(true)
        layout.applyStyle(rule)
        layout.applyClasses("border-t-0.5 border-light")

        val row = FlexRowView(ViewBuilder.getContext(layout))
        row.layoutNode.setEnabled(true)
        row.applyStyle(null)
        // The header row has a fixed 64dp height and centres its children vertically.
        row.setFixedHeight(row.context.dip(64))
        row.applyClasses("items-center")
        val title = row.context.getString(R.string.settlement_announcement_date)
        // The title label combines the base, text colour and font weight label rules, then takes
        // the text-2xs and ml-md classes.
        val labelRule = combineStyleRules(LabelStyle.base, LabelStyle.textColor, LabelStyle.fontWeight, null)
        val label = AppCompatTextView(ViewBuilder.getContext(row))
        label.layoutNode.setEnabled(true)
        label.applyStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = title
        label.applyClasses("text-2xs ml-md")
        ViewBuilder.addView(row, label)
        // The picker shows vm.dateSelectViewModel in a small button typed for java.util.Date, with
        // a fixed width of 148dp after an ml-xs gap.
        row.lgPicker(vm.dateSelectViewModel, { ctx: android.content.Context -> ctx.createSmallPickerButton<java.util.Date>() }) {
            applyClasses("ml-xs")
            mergeStyle { setWidth(this@lgPicker.context.dip(148)) }
            id = R.id.settlement_info_date_picker
            // The id is assigned first because registerShowPicker is passed it along with the UI
            // context.
            registerShowPicker(ui, id)
        }
        ViewBuilder.addView(layout, row)

        // This container grows to fill the space under the header and takes the list first and the
        // loading view last.
        val container = LgView(ViewBuilder.getContext(layout))
        container.layoutNode.setEnabled(true)
        container.applyStyle(null)
        container.applyClasses("flex-grow")
        layoutList(container, ui)

        val loadingView = LoadingView(ViewBuilder.getContext(container), LoadingViewUI())
        loadingView.layoutNode.setEnabled(true)
        loadingView.applyStyle(null)
        // Shows the loading overlay while the presenter's load is running
        ui.getBooleanFlag("SettlementInfoPresenter:load")
            ?.subscribe(loadingView.loadingVisible::onNext)
            ?.disposeWith(disposables)
        ViewBuilder.addView(container, loadingView)
        // Children are attached from the inside out: the container goes into the root after the
        // header row, and the root goes into the UI context.
        ViewBuilder.addView(layout, container)
        ViewBuilder.addView(ui, layout)

        return layout
    }
}
