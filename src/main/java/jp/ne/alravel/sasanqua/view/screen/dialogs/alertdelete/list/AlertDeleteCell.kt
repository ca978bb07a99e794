/*
 * Builds one row of the alert-delete list: a tappable delete icon, a stock name and code column,
 * and the alert trigger area, side by side in an 88dp-high row. createContentView nests container,
 * row and flex row, then calls the three layout extensions, and their call order sets their
 * left-to-right order. The labels and the trigger area read the bound item stream vm. Each
 * subscription made here goes into disposable, which is also handed to the trigger area. Tapping
 * the icon raises the cell event "alert_delete".
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.alertdelete.list

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.view.components.alert.triggerArea.layoutAlertTriggerArea
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent
import com.jakewharton.rxbinding2.widget.RxTextView

class AlertDeleteCell(context: Context) : BindingListCell<AlertDeleteItem>(context), DelegateOwner {
    companion object {}

    /**
     * Required by DelegateOwner; it starts null, and nothing in this class assigns it.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * Inside these ViewManager extensions, this is the parent being filled, so each builder adds
     * its view to that parent last, after its children are attached.
     */
    private fun ViewManager.layoutDeleteIcon() {
        val touchable = MaskedRippleFrameLayout(AnkoInternals.getContext(this))
        ViewStyler.of(touchable).setEnabled(true)
        touchable.applyStyleRule(null)
        touchable.applyClasses("justify-center")
        // The qualified this@AlertDeleteCell makes the cell, not the parent ViewManager, the
        // source of the event; a bare this would resolve to the ViewManager.
        touchable.setExclusiveOnClick {
            this@AlertDeleteCell.notifyCellEvent("alert_delete")
        }
        val iconSize = styleOf {
            // 20 is in dp, and dip converts it to pixels for the display density, for example 40px
            // at density 2.
            textSize = DimensionUtils.dip(touchable.context, 20)
        }
        val iconRule = styleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, iconSize)
        val icon = AppCompatTextView(AnkoInternals.getContext(touchable))
        ViewStyler.of(icon).setEnabled(true)
        icon.applyStyleRule(iconRule)
        icon.isHorizontalScrollBarEnabled = false
        icon.isVerticalScrollBarEnabled = false
        icon.applyClasses("text-primary mr-md")
        AnkoInternals.addView(touchable, icon)
        icon.setIconicsText("{SS_NAVIBAR_DELETE}")
        AnkoInternals.addView(this, touchable)
    }

    private fun ViewManager.layoutStockArea() {
        val stockArea = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(stockArea).setEnabled(true)
        stockArea.applyStyleRule(null)
        stockArea.applyClasses("justify-center flex-grow")
        stockArea.mergeStyle {
            width = DimensionUtils.dip(stockArea.context, 100)
        }
        val nameRule = styleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val nameLabel = AppCompatTextView(AnkoInternals.getContext(stockArea))
        ViewStyler.of(nameLabel).setEnabled(true)
        nameLabel.applyStyleRule(nameRule)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.applyClasses("font-text-bold text-xs")
        nameLabel.applyAutoResize(true)
        // Each name the stream emits replaces the label text, and a missing shortName shows the
        // default label string.
        val nameSubscription = vm.shortName(nameLabel.context).subscribe(RxTextView.text(nameLabel))
        nameSubscription.addTo(disposable)
        AnkoInternals.addView(stockArea, nameLabel)
        val codeRule = styleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val codeLabel = AppCompatTextView(AnkoInternals.getContext(stockArea))
        ViewStyler.of(codeLabel).setEnabled(true)
        codeLabel.applyStyleRule(codeRule)
        codeLabel.isHorizontalScrollBarEnabled = false
        codeLabel.isVerticalScrollBarEnabled = false
        codeLabel.applyClasses("text-dark-gray text-2xs")
        codeLabel.applyAutoResize(true)
        // Shows the code and the market label separated by a space, each falling back to the
        // default string.
        val codeSubscription = vm.codeWithExchange(codeLabel.context).subscribe(RxTextView.text(codeLabel))
        codeSubscription.addTo(disposable)
        AnkoInternals.addView(stockArea, codeLabel)
        AnkoInternals.addView(this, stockArea)
    }

    private fun ViewManager.layoutTriggerArea() {
        // Maps each item to its prebuilt TriggerAreaItem and hands that stream, with this cell's
        // disposable, to the shared trigger-area builder.
        layoutAlertTriggerArea(vm.layoutTriggerArea(), disposable)
    }

    /**
     * Adds the finished container to uiCtx and also returns it.
     */
    override fun createContentView(uiCtx: AnkoContext<out View>): View {
        val containerRule = ViewStyle.fragmentContainer
        val container = StyledFrameLayout(AnkoInternals.getContext(uiCtx))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyleRule(containerRule)
        val row = LgView(AnkoInternals.getContext(container))
        ViewStyler.of(row).setEnabled(true)
        row.applyStyleRule(null)
        row.applyClasses("ml-md pr-md py-sm border-b-0.5 border-light")
        row.mergeStyle {
            height = DimensionUtils.dip(row.context, 88)
        }
        val flexRow = FlexRowView(AnkoInternals.getContext(row))
        ViewStyler.of(flexRow).setEnabled(true)
        flexRow.applyStyleRule(null)
        flexRow.applyClasses("flex-grow")
        // Call order fixes placement: the icon first, then the stock column, then the trigger
        // area.
        flexRow.layoutDeleteIcon()
        flexRow.layoutStockArea()
        flexRow.layoutTriggerArea()
        AnkoInternals.addView(row, flexRow)
        AnkoInternals.addView(container, row)
        AnkoInternals.addView(uiCtx, container)
        return container
    }
}
