/*
 * Builds the picker's view tree. A styled container holds a tappable layer, and inside it the item
 * column sits between two spacers with the same flex-grow and zero basis, so they split the
 * leftover space equally. One row is built for each PriceAlertSortType entry, showing its
 * localized name and a filled or outlined circle icon. Taps on the layer or on a row go to the
 * presenter, which sends a modal event and closes the picker.
 */
package jp.ne.alravel.sasanqua.view.components.picker.pricealert

import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import app.util.getLocalizedName
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.PriceAlertSortType
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import kc.LgView
import kc.ViewStyler
import kc.StyledFrameLayout
import simplex.laguna.ui.extensions.setIconText
import simplex.laguna.ui.extensions.setTextStyleDefaults
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setClassNames
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.select.PickerFragmentStyle

class PriceAlertPickerUI(
    private val presenter: PriceAlertPresenter,
    private val selectSortType: PriceAlertSortType?
) : LifecycleDisposables() {
    /**
     * Provides the cell rule and the check icon rule used by every row.
     */
    private val style = PickerFragmentStyle

    /**
     * Each child is created from its parent's context, configured, and then attached with
     * AnkoInternals.addView. The container is attached to ui last and is also the returned root.
     */
    override fun createView(ui: AnkoContext<Any>): View {
        val rule = ViewStyle.fragmentContainer
        val container = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(container).setEnabled(true)
        container.setStyleRule(rule)
        container.mergeStyle { setBackgroundColorAttr(R.attr.lg_color_dialog_background) }

        // Tapping outside the item list dismisses the picker.
        val maskedLayout = MaskedRippleFrameLayout(AnkoInternals.getContext(container))
        ViewStyler.of(maskedLayout).setEnabled(true)
        maskedLayout.setStyleRule(null)
        maskedLayout.setClassNames("flex-grow")
        // A tap on this layer closes the picker without a selection, so the presenter sends Unit
        // rather than a sort type.
        maskedLayout.setExclusiveOnClick { presenter.dismiss() }

        val topSpacer = LgView(AnkoInternals.getContext(maskedLayout))
        ViewStyler.of(topSpacer).setEnabled(true)
        topSpacer.setStyleRule(null)
        topSpacer.setClassNames("flex-grow flex-basis-0")
        AnkoInternals.addView(maskedLayout, topSpacer)

        val itemColumn = LgView(AnkoInternals.getContext(maskedLayout))
        ViewStyler.of(itemColumn).setEnabled(true)
        itemColumn.setStyleRule(null)
        itemColumn.setClassNames("mx-md")
        itemColumn.mergeStyle { setBackgroundColorAttr(R.attr.lg_color_background) }
        // Rows appear in the enum's declaration order. When selectSortType is non-null, exactly
        // one row matches it; when it is null, none do.
        for (type in PriceAlertSortType.entries) {
            itemColumn.layoutItemView(type, type == selectSortType)
        }
        AnkoInternals.addView(maskedLayout, itemColumn)

        val bottomSpacer = LgView(AnkoInternals.getContext(maskedLayout))
        ViewStyler.of(bottomSpacer).setEnabled(true)
        bottomSpacer.setStyleRule(null)
        bottomSpacer.setClassNames("flex-grow flex-basis-0")
        AnkoInternals.addView(maskedLayout, bottomSpacer)

        AnkoInternals.addView(container, maskedLayout)
        AnkoInternals.addView(ui, container)
        return container
    }

    /**
     * Declared as an extension on the parent ViewManager so the row can attach itself to that
     * parent at the end. The returned row is not used by the caller.
     */
    private fun ViewManager.layoutItemView(sortType: PriceAlertSortType, selectedFlag: Boolean): ViewGroup {
        val row = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(row).setEnabled(true)
        row.setStyleRule(null)
        row.setStyleRule(style.cellRule)

        val columnView = ColumnView(AnkoInternals.getContext(row))
        ViewStyler.of(columnView).setEnabled(true)
        columnView.setStyleRule(null)
        val label = sortType.getLocalizedName(columnView.context)
        // The trailing null adds no extra rule, so the label gets only the shared font, size and
        // default text rules.
        val labelRule = combineStyleRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )
        val labelView = AppCompatTextView(AnkoInternals.getContext(columnView))
        ViewStyler.of(labelView).setEnabled(true)
        labelView.setStyleRule(labelRule)
        labelView.isHorizontalScrollBarEnabled = false
        labelView.isVerticalScrollBarEnabled = false
        labelView.text = label
        labelView.setTextStyleDefaults(true)
        AnkoInternals.addView(columnView, labelView)
        AnkoInternals.addView(row, columnView)

        val iconContainer = LgView(AnkoInternals.getContext(row))
        ViewStyler.of(iconContainer).setEnabled(true)
        iconContainer.setStyleRule(null)
        // Selection is shown only through this icon. For example, if the current type is the
        // second entry, that row gets the filled circle and every other row gets the outline.
        val iconName = if (selectedFlag) "ion-ios-circle-filled" else "ion-ios-circle-outline"
        // Uses the same base rules as the label, plus the picker's check icon rule.
        val iconRule = combineStyleRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            style.checkIconRule
        )
        val iconView = AppCompatTextView(AnkoInternals.getContext(iconContainer))
        ViewStyler.of(iconView).setEnabled(true)
        iconView.setStyleRule(iconRule)
        iconView.isHorizontalScrollBarEnabled = false
        iconView.isVerticalScrollBarEnabled = false
        AnkoInternals.addView(iconContainer, iconView)
        // The icon name is wrapped in braces before it is passed to setIconText.
        iconView.setIconText("{$iconName}")
        AnkoInternals.addView(row, iconContainer)

        // A tap reports this row's sort type to the presenter, which then closes the picker.
        row.setExclusiveOnClick { presenter.selectSortType(sortType) }
        AnkoInternals.addView(this, row)
        return row
    }
}
