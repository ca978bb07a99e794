/*
 * Builds one row of the index setting list in code: the item's name, a visibility switch and a
 * sort icon, with a thin divider below. The cell keeps its own visible subject. Whenever an item
 * is bound, that subject is tied both ways to the item's visibleSubject, so a switch toggle
 * reaches the item and an item change reaches the switch. Each real toggle also sends a
 * "visibleChanged" cell event through notifyCellEvent.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting.list

import io.reactivex.rxkotlin.addTo
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.view.style.ProjectSwitchStyle
import kc.ViewStyler
import kc.StyledFrameLayout
import simplex.laguna.core.rx.bindTwoWay
import simplex.laguna.core.rx.createDefaultBooleanSubject
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setViewHeight
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.setSwitchRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.SwitchStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.DimensionUtils

class IndexSettingCell(context: Context) : BindingListCell<IndexSettingItem>(context), DelegateOwner {

    override var delegate: CellEventDelegate? = null

    /**
     * onVisibleChanged calls requireValue on this subject, so it relies on
     * createDefaultBooleanSubject starting it with a value.
     */
    private val visibleSubject = createDefaultBooleanSubject()
    val visible: BehaviorSubject<Boolean>
        get() = visibleSubject

    // Forwards a user toggle to the visible subject and notifies the delegate only on a real change.
    private fun onVisibleChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Setting isChecked from the subject makes the switch call this listener with the value
        // the subject already holds. That call returns here without pushing again or sending
        // another event. Example: the subject is true and the user turns the switch off, so false
        // differs, and there is one onNext(false) and one event.
        if (visibleSubject.requireValue() != isChecked) {
            visibleSubject.onNext(isChecked)
            // Sent after onNext, so anything reading visible when the event arrives sees the new
            // state.
            notifyCellEvent("visibleChanged")
        }
    }

    override fun createContentView(uiCtx: AnkoContext<out View>): View {
        val rootRule = ViewStyle.root()
        val viewBuilder = AnkoInternals
        val root = StyledFrameLayout(viewBuilder.getContext(uiCtx))
        ViewStyler.of(root).setEnabled(true)
        root.setStyleRule(rootRule)

        // The row is fixed at 47dp high, and its children are added in the order name, switch,
        // sort icon.
        val row = FlexRowView(viewBuilder.getContext(root))
        ViewStyler.of(row).setEnabled(true)
        row.setStyleRule(null)
        row.setClasses("ml-md flex-grow items-center")
        row.setViewHeight(DimensionUtils.dip(row.context, 47))

        val nameContainer = FlexRowView(viewBuilder.getContext(row))
        ViewStyler.of(nameContainer).setEnabled(true)
        nameContainer.setStyleRule(null)
        // flex-grow with flex-basis-0 lets the name fill the width the switch and icon leave. The
        // label's flex-shrink and auto-resize keep long names inside it.
        nameContainer.setClasses("flex-grow flex-basis-0 items-center")
        val nameRule = combineRules(LabelStyle.base(), LabelStyle.text(), LabelStyle.layout(), null)
        val nameLabel = AppCompatTextView(viewBuilder.getContext(nameContainer))
        ViewStyler.of(nameLabel).setEnabled(true)
        nameLabel.setStyleRule(nameRule)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.setClasses("text-xs font-text-bold flex-shrink")
        nameLabel.mergeStyle { gravity(Gravity.CENTER_VERTICAL) }
        nameLabel.applyAutoResize(true)
        // The label follows the bound item, mapped to its name, and the subscription ends with the
        // cell's disposable.
        vm.nameObservable(nameLabel.context)
                .subscribe(nameLabel.textWithLayout())
            .addTo(disposable)
        viewBuilder.addView(nameContainer, nameLabel)
        viewBuilder.addView(row, nameContainer)

        val switchRule = ProjectSwitchStyle.switchStyle
        val switchView = SwitchCompat(viewBuilder.getContext(row))
        ViewStyler.of(switchView).setEnabled(true)
        switchView.setStyleRule(null)
        // Set before the listener is attached, so this starting value never reaches
        // onVisibleChanged.
        switchView.isChecked = false
        switchView.setSwitchRule(combineRules(SwitchStyle.base(), switchRule))
        switchView.setOnCheckedChangeListener { buttonView, isChecked ->
            onVisibleChanged(buttonView, isChecked)
        }
        // Pushes subject values onto the switch. When a value differs, the listener call that
        // follows finds the subject already equal and does nothing.
        visible.subscribe {
                switchView.isChecked = it
            }
            .addTo(disposable)
        switchView.setClasses("mx-md")
        // Links the bound item's visibleSubject with this cell's subject in both directions each
        // time the cell gets an item. A reused cell therefore shows its current item's state.
        bindOnAttachedWithCellUpdate(switchView) {
            bindTwoWay(it.visibleSubject, this@IndexSettingCell.visible)
        }
        viewBuilder.addView(row, switchView)

        val sortButton = kc.LgView(viewBuilder.getContext(row))
        ViewStyler.of(sortButton).setEnabled(true)
        sortButton.setStyleRule(null)
        sortButton.setClasses("pr-sm")
        // A fixed tag by which the sort view can be found.
        sortButton.tag = "IndexSetting_sort"
        val sortRule = combineRules(LabelStyle.base(), LabelStyle.text(), LabelStyle.layout(), null)
        val sortIcon = AppCompatTextView(viewBuilder.getContext(sortButton))
        ViewStyler.of(sortIcon).setEnabled(true)
        sortIcon.setStyleRule(sortRule)
        sortIcon.isHorizontalScrollBarEnabled = false
        sortIcon.isVerticalScrollBarEnabled = false
        sortIcon.setClasses("text-dark-gray")
        viewBuilder.addView(sortButton, sortIcon)
        sortIcon.setIconicsText("{SS_SORT}")
        viewBuilder.addView(row, sortButton)
        viewBuilder.addView(root, row)

        // A 0.5dp bottom-border line, indented by the same ml-md as the row, added to root after
        // the row.
        val divider = kc.LgView(viewBuilder.getContext(root))
        ViewStyler.of(divider).setEnabled(true)
        divider.setStyleRule(null)
        divider.setClasses("border-b-0.5 border-light ml-md")
        divider.setViewHeight(DimensionUtils.dip(divider.context, 0.5f))
        viewBuilder.addView(root, divider)
        // Attaches the finished root to the Anko context before returning it.
        viewBuilder.addView(uiCtx, root)
        return root
    }

    companion object
}
