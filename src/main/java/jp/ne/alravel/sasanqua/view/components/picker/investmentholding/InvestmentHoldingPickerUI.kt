/*
 * Builds the picker's view tree in code: a full-screen container holds a tappable area in which a
 * list, with one row per InvestmentSortType value, sits between two flexible spacers. Each row
 * shows the localized name and a filled or outline circle that marks the current selection. Taps
 * go to the presenter: a row reports its own sort type, while a tap elsewhere on the area asks to
 * close; both lead to a modal event and a dismissal.
 */
package jp.ne.alravel.sasanqua.view.components.picker.investmentholding

import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import app.util.getLocalizedName
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.InvestmentSortType
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import simplex.laguna.ui.extensions.applyTextDefaults
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.select.PickerFragmentStyle

/**
 * selectSortType may be null, in which case every row gets the outline icon.
 */
class InvestmentHoldingPickerUI(
    private val presenter: InvestmentHoldingPresenter,
    private val selectSortType: InvestmentSortType?
) : LifecycleDisposables() {

    /**
     * Supplies the row cell rule and the check icon rule used by layoutItemView.
     */
    private val pickerStyle = PickerFragmentStyle

    /**
     * Each view is created with its parent's context, styled, then attached to that parent; the
     * finished container is added to ui last and returned.
     */
    override fun createView(ui: UiContext<Any>): View {
        val rule = ViewStyle.fragmentContainer
        val container = StyledFrameLayout(ViewBuilder.getContext(ui))
        ViewStyler.of(container).setApplyMatchParentDefault(true)
        container.applyStyle(rule)
        container.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_dialog_background)
        }

        // Tapping the area around the list closes the picker
        val touchArea = MaskedRippleFrameLayout(ViewBuilder.getContext(container))
        ViewStyler.of(touchArea).setApplyMatchParentDefault(true)
        touchArea.applyStyle(null)
        touchArea.applyStyleClasses("flex-grow")
        // Rows set their own click handlers, so this one fires for taps on the spacers and the
        // margins around the list.
        touchArea.setExclusiveOnClick {
            presenter.close()
        }

        val topSpacer = LgView(ViewBuilder.getContext(touchArea))
        ViewStyler.of(topSpacer).setApplyMatchParentDefault(true)
        topSpacer.applyStyle(null)
        // Both spacers have flex-grow with a zero basis, so they split leftover space equally and
        // keep the list between equal gaps.
        topSpacer.applyStyleClasses("flex-grow flex-basis-0")
        ViewBuilder.addView(touchArea, topSpacer)

        val list = LgView(ViewBuilder.getContext(touchArea))
        ViewStyler.of(list).setApplyMatchParentDefault(true)
        list.applyStyle(null)
        list.applyStyleClasses("mx-md")
        list.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_background)
        }
        // Rows follow the enum's declaration order; only the value equal to selectSortType is
        // marked, and when it is null none is.
        for (type in InvestmentSortType.values()) {
            list.layoutItemView(investmentSortType = type, selectedFlag = type == selectSortType)
        }
        ViewBuilder.addView(touchArea, list)

        val bottomSpacer = LgView(ViewBuilder.getContext(touchArea))
        ViewStyler.of(bottomSpacer).setApplyMatchParentDefault(true)
        bottomSpacer.applyStyle(null)
        bottomSpacer.applyStyleClasses("flex-grow flex-basis-0")
        ViewBuilder.addView(touchArea, bottomSpacer)

        ViewBuilder.addView(container, touchArea)
        ViewBuilder.addView(ui, container)
        return container
    }

    /**
     * Adds one row to the receiver and returns it, with the label column first and the icon column
     * after it; tapping the row reports investmentSortType to the presenter.
     */
    private fun ViewManager.layoutItemView(investmentSortType: InvestmentSortType, selectedFlag: Boolean): ViewGroup {
        val row = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(row).setApplyMatchParentDefault(true)
        row.applyStyle(null)
        row.applyStyle(pickerStyle.cellRule)

        val labelColumn = ColumnView(ViewBuilder.getContext(row))
        ViewStyler.of(labelColumn).setApplyMatchParentDefault(true)
        labelColumn.applyStyle(null)
        val name = investmentSortType.getLocalizedName(labelColumn.context)
        // The last slot is null here, while the icon below passes checkIconRule in the same place
        // on top of the same font, size and colour rules.
        val labelRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val label = AppCompatTextView(ViewBuilder.getContext(labelColumn))
        ViewStyler.of(label).setApplyMatchParentDefault(true)
        label.applyStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = name
        label.applyTextDefaults(true)
        ViewBuilder.addView(labelColumn, label)
        ViewBuilder.addView(row, labelColumn)

        val iconColumn = LgView(ViewBuilder.getContext(row))
        ViewStyler.of(iconColumn).setApplyMatchParentDefault(true)
        iconColumn.applyStyle(null)
        // A selected row gets the filled circle, and every other row gets the outline.
        val icon = if (selectedFlag)
            "ion-ios-circle-filled"
        else
            "ion-ios-circle-outline"
        val checkIconRule = pickerStyle.checkIconRule
        val iconRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, checkIconRule)
        val iconLabel = AppCompatTextView(ViewBuilder.getContext(iconColumn))
        ViewStyler.of(iconLabel).setApplyMatchParentDefault(true)
        iconLabel.applyStyle(iconRule)
        iconLabel.isHorizontalScrollBarEnabled = false
        iconLabel.isVerticalScrollBarEnabled = false
        ViewBuilder.addView(iconColumn, iconLabel)
        // Iconics markup wraps the icon name in braces, so a selected row renders
        // "{ion-ios-circle-filled}".
        iconLabel.setIconicsText("{${icon}}")
        ViewBuilder.addView(row, iconColumn)

        // Selecting a row goes through the presenter, which sends the type as the modal event
        // before dismissing.
        row.setExclusiveOnClick {
            presenter.selectSortType(investmentSortType)
        }
        // Attaches the row to the receiver, which in createView is the list.
        ViewBuilder.addView(this, row)
        return row
    }

}
