/*
 * Draws one row of the favorites edit list and binds it to its cell model. The row is a horizontal
 * flex layout of a delete button, an info area with name, code and exchange labels, and a sort
 * handle, with a thin separator underneath. Label texts come from streams derived from vm, and
 * their subscriptions are kept in disposable. A delete tap is passed on as a cell event instead of
 * changing the list here, and the list finds the sort handle through its tag.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.domestic.list

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import org.jetbrains.anko.dip as dipFloat
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setViewHeight
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent

/**
 * Row of the favorites edit list: delete button, name, code and exchange, and a sort handle.
 */
class DomesticFavoriteEditCell @JvmOverloads constructor(
        context: Context)
    : BindingListCell<DomesticFavoriteEditCellModel>(context), DelegateOwner {

    /**
     * Required by DelegateOwner; it starts null and is not assigned anywhere in this class.
     */
    override var delegate: CellEventDelegate? = null

    override fun createContentView(uiCtx: UiContext<out View>): View {
        val rootRule = ViewStyle.base()
        val root = StyledFrameLayout(ViewBuilder.contextOf(uiCtx))
        ViewStyler.of(root).setEnabled(true)
        root.applyRule(rootRule)

        val row = FlexRowView(ViewBuilder.contextOf(root))
        ViewStyler.of(row).setEnabled(true)
        row.applyRule(null)
        // pr-md leaves space at the right edge, flex-grow stretches the row across the cell, and
        // items-center aligns its three parts vertically.
        row.applyClasses("pr-md flex-grow items-center")

        val deleteButton = MaskedRippleFrameLayout(ViewBuilder.contextOf(row))
        ViewStyler.of(deleteButton).setEnabled(true)
        deleteButton.applyRule(null)
        deleteButton.applyClasses("px-md justify-center")
        // 47dp matches the info row height, so the tap target spans the full row height.
        deleteButton.setViewHeight(dip(deleteButton.context, 47))

        // Only an EDIT_DELETE event is sent here; removing the item is left to whatever handles
        // the event.
        deleteButton.setExclusiveOnClick {
            notifyCellEvent(EDIT_DELETE)
        }

        val deleteIconRule = combineRules(LabelStyle.base(), LabelStyle.text(), LabelStyle.layout(), null)
        val deleteIcon = AppCompatTextView(ViewBuilder.contextOf(deleteButton))
        ViewStyler.of(deleteIcon).setEnabled(true)
        deleteIcon.applyRule(deleteIconRule)
        deleteIcon.isHorizontalScrollBarEnabled = false
        deleteIcon.isVerticalScrollBarEnabled = false
        deleteIcon.applyClasses("text-primary text-md")
        ViewBuilder.addView(deleteButton, deleteIcon)
        deleteIcon.setIconicsText("{SS_NAVIBAR_DELETE}")
        ViewBuilder.addView(row, deleteButton)

        val infoArea = FlexRowView(ViewBuilder.contextOf(row))
        ViewStyler.of(infoArea).setEnabled(true)
        infoArea.applyRule(null)
        infoArea.applyClasses("flex-grow items-center")

        val infoRow = FlexRowView(ViewBuilder.contextOf(infoArea))
        ViewStyler.of(infoRow).setEnabled(true)
        infoRow.applyRule(null)
        // flex-basis-0 with flex-grow lets the info row take the width between the delete button
        // and the sort handle, whatever the label lengths are.
        infoRow.applyClasses("flex-grow flex-basis-0 items-center")
        infoRow.setViewHeight(dip(infoRow.context, 47))

        val nameRule = combineRules(LabelStyle.base(), LabelStyle.text(), LabelStyle.layout(), null)
        val nameLabel = AppCompatTextView(ViewBuilder.contextOf(infoRow))
        ViewStyler.of(nameLabel).setEnabled(true)
        nameLabel.applyRule(nameRule)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        // flex-shrink lets the name narrow when the row lacks width, and auto resize then shrinks
        // its text to fit.
        nameLabel.applyClasses("text-xs font-text-bold flex-shrink")
        nameLabel.mergeStyle { gravity(Gravity.CENTER_VERTICAL) }
        // Long names shrink to fit the row.
        nameLabel.applyAutoResize(true)
        // Each label subscribes to a value derived from vm and adds the subscription to
        // disposable, so all bindings can be disposed together with the cell's other
        // subscriptions.
        vm.name(nameLabel.context)
                .subscribe(nameLabel.textWithLayout())
                .addTo(disposable)
        ViewBuilder.addView(infoRow, nameLabel)

        val codeRule = combineRules(LabelStyle.base(), LabelStyle.text(), LabelStyle.layout(), null)
        val codeLabel = AppCompatTextView(ViewBuilder.contextOf(infoRow))
        ViewStyler.of(codeLabel).setEnabled(true)
        codeLabel.applyRule(codeRule)
        codeLabel.isHorizontalScrollBarEnabled = false
        codeLabel.isVerticalScrollBarEnabled = false
        codeLabel.applyClasses("ml-xs text-2xs text-dark-gray")
        // Unlike the name and the exchange, the code is mapped straight from the model and needs
        // no Context.
        vm.map { it.code }
                .subscribe(codeLabel.textWithLayout())
                .addTo(disposable)
        ViewBuilder.addView(infoRow, codeLabel)

        val exchangeRule = combineRules(LabelStyle.base(), LabelStyle.text(), LabelStyle.layout(), null)
        val exchangeLabel = AppCompatTextView(ViewBuilder.contextOf(infoRow))
        ViewStyler.of(exchangeLabel).setEnabled(true)
        exchangeLabel.applyRule(exchangeRule)
        exchangeLabel.isHorizontalScrollBarEnabled = false
        exchangeLabel.isVerticalScrollBarEnabled = false
        exchangeLabel.applyClasses("ml-xs text-2xs text-dark-gray")
        vm.exchange(exchangeLabel.context)
                .subscribe(exchangeLabel.textWithLayout())
                .addTo(disposable)
        ViewBuilder.addView(infoRow, exchangeLabel)
        ViewBuilder.addView(infoArea, infoRow)
        ViewBuilder.addView(row, infoArea)

        val sortHandle = LgView(ViewBuilder.contextOf(row))
        ViewStyler.of(sortHandle).setEnabled(true)
        sortHandle.applyRule(null)
        sortHandle.applyClasses("pr-sm")
        // The adapter starts drags from the view with this tag, and DomesticFavoriteEditUI sets
        // the same string as its touchTargetTag.
        sortHandle.tag = SORT_TOUCH_TARGET

        val sortIconRule = combineRules(LabelStyle.base(), LabelStyle.text(), LabelStyle.layout(), null)
        val sortIcon = AppCompatTextView(ViewBuilder.contextOf(sortHandle))
        ViewStyler.of(sortIcon).setEnabled(true)
        sortIcon.applyRule(sortIconRule)
        sortIcon.isHorizontalScrollBarEnabled = false
        sortIcon.isVerticalScrollBarEnabled = false
        sortIcon.applyClasses("text-dark-gray text-md")
        ViewBuilder.addView(sortHandle, sortIcon)
        sortIcon.setIconicsText("{SS_SORT}")
        ViewBuilder.addView(row, sortHandle)
        ViewBuilder.addView(root, row)

        // Bottom separator line.
        val separator = LgView(ViewBuilder.contextOf(root))
        ViewStyler.of(separator).setEnabled(true)
        separator.applyRule(null)
        // The line is 0.5dp tall and indented from the left by ml-2xl, so it does not span the
        // full cell width.
        separator.applyClasses("border-b-0.5 border-light ml-2xl")
        separator.setViewHeight(dipFloat(separator.context, 0.5f))
        ViewBuilder.addView(root, separator)
        ViewBuilder.addView(uiCtx, root)
        return root
    }

    /**
     * These strings are what other code compares against. SORT_TOUCH_TARGET is repeated as a
     * literal in DomesticFavoriteEditUI, and EDIT_DELETE is the event name a delegate receives for
     * a delete tap.
     */
    companion object {

        /**
         * Tag of the view that works as the drag handle for sorting.
         */
        const val SORT_TOUCH_TARGET: String = "FavoriteEdit_sort"

        /**
         * Cell event sent when the delete button is tapped.
         */
        const val EDIT_DELETE: String = "FavoriteEdit_delete"
    }
}
