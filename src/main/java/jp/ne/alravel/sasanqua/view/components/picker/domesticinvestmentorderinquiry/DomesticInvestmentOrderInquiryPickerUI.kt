/*
 * Builds the picker's view tree by hand. A styled root holds a clickable ripple layer, and inside
 * it a list with one row per sort type sits between two growing spacers. Each row shows the type's
 * display string and a circle icon, which is filled only for the type passed in as selected.
 * Tapping a row calls selectSortType on the presenter, and tapping elsewhere on the ripple layer
 * calls close. Both paths send a modal event and then dismiss.
 */
package jp.ne.alravel.sasanqua.view.components.picker.domesticinvestmentorderinquiry

import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.OrderInquiryDomesticInvestmentSortType
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import app.util.displayString
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as flexParams
import simplex.laguna.ui.extensions.adjustText
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.applyStyleClass
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.composeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.onClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.select.PickerFragmentStyle

internal class DomesticInvestmentOrderInquiryPickerUI(private val presenter: DomesticInvestmentOrderInquiryPickerPresenter, private val selectSortType: OrderInquiryDomesticInvestmentSortType?) : LifecycleDisposables() {
    /**
     * Shared picker style that supplies the row cell rule and the check icon rule.
     */
    private val pickerStyle = PickerFragmentStyle

    /**
     * Adds one row to the receiver and returns it. The row is a cell with a text column and an
     * icon frame, and it is attached to the receiver only after its children are in place.
     */
    private fun ViewManager.layoutItemView(sortType: OrderInquiryDomesticInvestmentSortType, selectedFlag: Boolean): ViewGroup {
        val cell = LgView(ViewBuilder.getContext(this))
        cell.flexParams().isFlexItem(true)
        cell.applyStyleRule(null)
        cell.applyStyleRule(pickerStyle.cellRule)

        val column = ColumnView(ViewBuilder.getContext(cell))
        column.flexParams().isFlexItem(true)
        column.applyStyleRule(null)
        val text = sortType.displayString(column.context)
        val labelRule = composeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val label = AppCompatTextView(ViewBuilder.getContext(column))
        label.flexParams().isFlexItem(true)
        label.applyStyleRule(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = text
        label.adjustText(true)
        ViewBuilder.addView(column, label)
        ViewBuilder.addView(cell, column)

        val iconFrame = LgView(ViewBuilder.getContext(cell))
        iconFrame.flexParams().isFlexItem(true)
        iconFrame.applyStyleRule(null)
        // For example, the row whose type equals the selected one gets the filled circle. Every
        // other row gets the outline, and so do all rows when no type was passed.
        val icon = "ion-ios-circle-filled".takeIf { selectedFlag } ?: "ion-ios-circle-outline"
        val iconRule = composeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, pickerStyle.checkIconRule)
        val iconLabel = AppCompatTextView(ViewBuilder.getContext(iconFrame))
        iconLabel.flexParams().isFlexItem(true)
        iconLabel.applyStyleRule(iconRule)
        iconLabel.isHorizontalScrollBarEnabled = false
        iconLabel.isVerticalScrollBarEnabled = false
        ViewBuilder.addView(iconFrame, iconLabel)
        // The braces mark the name as an icon token for the iconics text setter.
        iconLabel.setIconicsText("{$icon}")
        ViewBuilder.addView(cell, iconFrame)

        // The row takes its own tap and passes this row's sort type to the presenter.
        cell.onClick { presenter.selectSortType(sortType) }
        ViewBuilder.addView(this, cell)
        return cell
    }

    override fun createView(ui: UiContext<Any>): View {
        val rootRule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        root.flexParams().isFlexItem(true)
        root.applyStyleRule(rootRule)
        root.mergeStyle { backgroundColorAttr = R.attr.lg_color_dialog_background }

        val ripple = MaskedRippleFrameLayout(ViewBuilder.getContext(root))
        ripple.flexParams().isFlexItem(true)
        ripple.applyStyleRule(null)
        ripple.applyStyleClass("flex-grow")
        // Clicks that no item handles close the picker
        ripple.onClick { presenter.close() }

        val topSpacer = LgView(ViewBuilder.getContext(ripple))
        topSpacer.flexParams().isFlexItem(true)
        topSpacer.applyStyleRule(null)
        // Both spacers have an equal grow and a zero basis, so they split the free space evenly
        // and centre the list along the ripple's main axis.
        topSpacer.applyStyleClass("flex-grow flex-basis-0")
        ViewBuilder.addView(ripple, topSpacer)

        val list = LgView(ViewBuilder.getContext(ripple))
        list.flexParams().isFlexItem(true)
        list.applyStyleRule(null)
        list.applyStyleClass("mx-md")
        list.mergeStyle { backgroundColorAttr = R.attr.lg_color_background }
        // values() follows declaration order, so rows appear in the enum's order. Comparing with a
        // null selectSortType is always false.
        OrderInquiryDomesticInvestmentSortType.values().forEach {
            list.layoutItemView(it, it == selectSortType)
        }
        ViewBuilder.addView(ripple, list)

        val bottomSpacer = LgView(ViewBuilder.getContext(ripple))
        bottomSpacer.flexParams().isFlexItem(true)
        bottomSpacer.applyStyleRule(null)
        bottomSpacer.applyStyleClass("flex-grow flex-basis-0")
        ViewBuilder.addView(ripple, bottomSpacer)

        ViewBuilder.addView(root, ripple)
        ViewBuilder.addView(ui, root)
        // The root is returned, not the ripple, after both are attached to the Anko context.
        return root
    }
}
