/*
 * Builds the alert-delete modal's views in code, with no XML. A frame stacks three sections: a
 * title header with a live alert count, a column header row, and a list bound to the view model's
 * cell list. Each section builder is a ViewManager extension that creates its views, styles them
 * and adds its root to the receiver, so the call order in createView sets the top-to-bottom order.
 * The toolbar binding adds a close icon and a "complete" action that calls the presenter. The
 * count subscription is stored in the disposables inherited from LifecycleDisposables.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.alertdelete

import simplex.laguna.ui.common.addMenu
import jp.ne.alravel.sasanqua.view.screen.dialogs.alertdelete.list.AlertDeleteItem
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.alertdelete.list.AlertDeleteCell
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.setViewHeight
import simplex.laguna.ui.extensions.setViewWidth
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListView
import com.jakewharton.rxbinding2.widget.RxTextView

class AlertDeleteFragmentUI(
        private val vm: AlertDeleteViewModel,
        private val presenter: AlertDeletePresenter
) : LifecycleDisposables(), NavigationToolbarListener {

    /**
     * Builds a 58dp header with the title on the left and the registered-alert count on the right.
     * justify-end places the title row at the bottom of the header. The title's flex-grow takes
     * the spare width, which pushes the count label to the right edge.
     */
    private fun ViewManager.layoutHeaderView() {
        val headerLayout = LgView(ViewBuilder.getContext(this))
        ViewStyler.nodeOf(headerLayout).setStyled(true)
        headerLayout.setStyle(null)
        headerLayout.setStyleClasses("px-md pb-sm bg-secondary justify-end")
        // dpToPx scales by screen density, so 58dp becomes 116px at density 2.0.
        headerLayout.setViewHeight(DimensionUtils.dpToPx(headerLayout.context, 58))
        val titleRow = FlexRowView(ViewBuilder.getContext(headerLayout))
        ViewStyler.nodeOf(titleRow).setStyled(true)
        titleRow.setStyle(null)
        val headerText = titleRow.context.getString(R.string.alert_delete_label_header)
        val titleRule = combineRules(LabelStyle.size5, LabelStyle.weightNormal, LabelStyle.colorDefault, null)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(titleRow))
        ViewStyler.nodeOf(titleLabel).setStyled(true)
        titleLabel.setStyle(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = headerText
        titleLabel.setStyleClasses("font-text-bold text-2xs flex-grow")
        ViewBuilder.addView(titleRow, titleLabel)
        val countRule = combineRules(LabelStyle.size5, LabelStyle.weightNormal, LabelStyle.colorDefault, null)
        val countLabel = AppCompatTextView(ViewBuilder.getContext(titleRow))
        ViewStyler.nodeOf(countLabel).setStyled(true)
        countLabel.setStyle(countRule)
        countLabel.isHorizontalScrollBarEnabled = false
        countLabel.isVerticalScrollBarEnabled = false
        // The count text is not set here. It arrives through the subscription below, so the label
        // stays empty until the view model's observable emits.
        countLabel.setStyleClasses("text-2xs text-align-right")
        // Disposed together with the other subscriptions held by LifecycleDisposables.
        vm.countRegisteredAlertLabel(countLabel.context)
                .subscribe(RxTextView.text(countLabel))
                .addTo(disposables)
        ViewBuilder.addView(titleRow, countLabel)
        ViewBuilder.addView(headerLayout, titleRow)
        ViewBuilder.addView(this, headerLayout)
    }

    /**
     * Adds the list section, which fills whatever height is left under the two headers.
     */
    private fun ViewManager.layoutListView() {
        val listContainer = LgView(ViewBuilder.getContext(this))
        ViewStyler.nodeOf(listContainer).setStyled(true)
        listContainer.setStyle(null)
        listContainer.setStyleClasses("flex-grow")
        // The adapter binds to the view model's list, so the rows come from whatever the view
        // model holds.
        val cellList = vm.cellList
        // Each row gets a fixed height of 88dp converted to pixels, and that value goes to the
        // adapter.
        val cellHeight = DimensionUtils.dpToPx(listContainer.context, 88)
        val listView = BindingListView<AlertDeleteItem>(ViewBuilder.getContext(listContainer))
        ViewStyler.nodeOf(listView).setStyled(true)
        listView.setStyle(null)
        listView.setAdapter(BindingListAdapter(cellList, listView.context, AlertDeleteCell::class.java, cellHeight, 12, 12))
        // A zero base height together with flex-grow makes the list's height come from the space
        // left in the frame rather than from its content.
        ViewStyler.nodeOf(listView).setHeight(0f)
        listView.setStyleClasses("flex-grow bg-secondary")
        ViewBuilder.addView(listContainer, listView)
        ViewBuilder.addView(this, listContainer)
    }

    /**
     * Builds a 60dp column header row. From left to right it holds a 20dp blank slot, the
     * stock-name column and an 88dp column with the trigger and status captions.
     */
    private fun ViewManager.layoutTableHeaderView() {
        val headerRow = FlexRowView(ViewBuilder.getContext(this))
        ViewStyler.nodeOf(headerRow).setStyled(true)
        headerRow.setStyle(null)
        headerRow.setStyleClasses("px-md py-sm items-center")
        headerRow.setViewHeight(DimensionUtils.dpToPx(headerRow.context, 60))
        // Takes the background from the theme attribute, so the colour follows the current theme
        // instead of being fixed here.
        headerRow.mergeStyle { setBackgroundColorAttr(R.attr.lg_color_section_header) }
        // leading spacer
        val leadingSpace = LgView(ViewBuilder.getContext(headerRow))
        ViewStyler.nodeOf(leadingSpace).setStyled(true)
        leadingSpace.setStyle(null)
        leadingSpace.setViewWidth(DimensionUtils.dpToPx(leadingSpace.context, 20))
        leadingSpace.setStyleClasses("mr-md")
        ViewBuilder.addView(headerRow, leadingSpace)
        // stock name
        val stockRule = combineRules(LabelStyle.size5, LabelStyle.weightNormal, LabelStyle.colorDefault, null)
        val stockLabel = AppCompatTextView(ViewBuilder.getContext(headerRow))
        ViewStyler.nodeOf(stockLabel).setStyled(true)
        stockLabel.setStyle(stockRule)
        stockLabel.isHorizontalScrollBarEnabled = false
        stockLabel.isVerticalScrollBarEnabled = false
        stockLabel.setText(R.string.alert_delete_stock)
        stockLabel.setStyleClasses("text-2xs flex-grow")
        // flex-grow lets this column widen into the space the fixed-width columns leave; 100dp is
        // its starting width.
        stockLabel.mergeStyle { setWidth(DimensionUtils.dpToPx(stockLabel.context, 100)) }
        ViewBuilder.addView(headerRow, stockLabel)
        // trigger
        val statusColumn = LgView(ViewBuilder.getContext(headerRow))
        ViewStyler.nodeOf(statusColumn).setStyled(true)
        statusColumn.setStyle(null)
        // items-end right-aligns both captions inside this column, matching their
        // text-align-right.
        statusColumn.setStyleClasses("items-end")
        statusColumn.mergeStyle { setWidth(DimensionUtils.dpToPx(statusColumn.context, 88)) }
        val triggerRule = combineRules(LabelStyle.size5, LabelStyle.weightNormal, LabelStyle.colorDefault, null)
        val triggerLabel = AppCompatTextView(ViewBuilder.getContext(statusColumn))
        ViewStyler.nodeOf(triggerLabel).setStyled(true)
        triggerLabel.setStyle(triggerRule)
        triggerLabel.isHorizontalScrollBarEnabled = false
        triggerLabel.isVerticalScrollBarEnabled = false
        triggerLabel.setText(R.string.alert_delete_trigger)
        triggerLabel.setStyleClasses("text-2xs text-align-right")
        ViewBuilder.addView(statusColumn, triggerLabel)
        // status
        val statusRule = combineRules(LabelStyle.size5, LabelStyle.weightNormal, LabelStyle.colorDefault, null)
        val statusLabel = AppCompatTextView(ViewBuilder.getContext(statusColumn))
        ViewStyler.nodeOf(statusLabel).setStyled(true)
        statusLabel.setStyle(statusRule)
        statusLabel.isHorizontalScrollBarEnabled = false
        statusLabel.isVerticalScrollBarEnabled = false
        statusLabel.setText(R.string.alert_delete_status)
        statusLabel.setStyleClasses("text-2xs text-align-right")
        ViewBuilder.addView(statusColumn, statusLabel)
        ViewBuilder.addView(headerRow, statusColumn)
        ViewBuilder.addView(this, headerRow)
    }

    /**
     * Call order matters: the header must be added first, then the column header, then the list,
     * because each builder appends to the frame. The flex-grow list takes the space left after the
     * two fixed-height rows.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.container
        val frame = StyledFrameLayout(ViewBuilder.getContext(ui))
        ViewStyler.nodeOf(frame).setStyled(true)
        frame.setStyle(rule)
        frame.layoutHeaderView()
        frame.layoutTableHeaderView()
        frame.layoutListView()
        // The frame is attached to the Anko context and also returned as the component's root.
        ViewBuilder.addView(ui, frame)
        return frame
    }

    /**
     * The close icon is always set. The "complete" action is added only when the toolbar is a
     * DefaultNavigationToolbar, so any other toolbar shows only the close icon.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
        if (toolbar is DefaultNavigationToolbar) {
            toolbar.addMenu {
                val rule = combineRules(LabelStyle.size5, LabelStyle.weightNormal, LabelStyle.colorDefault, null)
                val completeLabel = AppCompatTextView(ViewBuilder.getContext(this))
                ViewStyler.nodeOf(completeLabel).setStyled(true)
                completeLabel.setStyle(rule)
                completeLabel.isHorizontalScrollBarEnabled = false
                completeLabel.isVerticalScrollBarEnabled = false
                completeLabel.setText(R.string.alert_delete_complete)
                completeLabel.setStyleClasses("text-2xs text-primary mr-md font-text-bold")
                // Tapping the label calls presenter.complete() through setExclusiveOnClick rather
                // than a plain click listener.
                completeLabel.setExclusiveOnClick { presenter.complete() }
                ViewBuilder.addView(this, completeLabel)
            }
        }
    }
}
