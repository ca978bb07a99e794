package jp.ne.alravel.sasanqua.view.components.picker.pricealert

import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView as m0_2
import app.util.getLocalizedName
import org.jetbrains.anko.internals.AnkoInternals as d_2
import org.jetbrains.anko.AnkoContext as k_2
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.PriceAlertSortType
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import kc.LgView as c_2
import kc.ViewStyler as e_2
import kc.StyledFrameLayout as f_2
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

/**
 * Builds the sort picker: a full-height tap area holding every PriceAlertSortType row between two
 * flexible spacers.
 */
class PriceAlertPickerUI(
    private val presenter: PriceAlertPresenter,
    private val selectSortType: PriceAlertSortType?
) : LifecycleDisposables() {
    private val style = PickerFragmentStyle

    override fun createView(ui: k_2<Any>): View {
        val rule = ViewStyle.fragmentContainer
        val container = f_2(d_2.c(ui))
        e_2.a(container).g(true)
        container.setStyleRule(rule)
        container.mergeStyle { setBackgroundColorAttr(R.attr.lg_color_dialog_background) }

        // Tapping outside the item list dismisses the picker.
        val maskedLayout = MaskedRippleFrameLayout(d_2.c(container))
        e_2.a(maskedLayout).g(true)
        maskedLayout.setStyleRule(null)
        maskedLayout.setClassNames("flex-grow")
        maskedLayout.setExclusiveOnClick { presenter.dismiss() }

        // Both spacers grow from a zero basis, so they split the spare height equally and the item
        // column stays vertically centred.
        val topSpacer = c_2(d_2.c(maskedLayout))
        e_2.a(topSpacer).g(true)
        topSpacer.setStyleRule(null)
        topSpacer.setClassNames("flex-grow flex-basis-0")
        d_2.b(maskedLayout, topSpacer)

        val itemColumn = c_2(d_2.c(maskedLayout))
        e_2.a(itemColumn).g(true)
        itemColumn.setStyleRule(null)
        itemColumn.setClassNames("mx-md")
        itemColumn.mergeStyle { setBackgroundColorAttr(R.attr.lg_color_background) }
        // One row per enum entry, in declaration order. When selectSortType is null, every row
        // shows the outline icon.
        for (type in PriceAlertSortType.entries) {
            itemColumn.layoutItemView(type, type == selectSortType)
        }
        d_2.b(maskedLayout, itemColumn)

        val bottomSpacer = c_2(d_2.c(maskedLayout))
        e_2.a(bottomSpacer).g(true)
        bottomSpacer.setStyleRule(null)
        bottomSpacer.setClassNames("flex-grow flex-basis-0")
        d_2.b(maskedLayout, bottomSpacer)

        d_2.b(container, maskedLayout)
        d_2.b(ui, container)
        return container
    }

    /**
     * Builds one row with a label and a radio-style icon, adds it to this parent and returns it.
     */
    private fun ViewManager.layoutItemView(sortType: PriceAlertSortType, selectedFlag: Boolean): ViewGroup {
        val row = c_2(d_2.c(this))
        e_2.a(row).g(true)
        row.setStyleRule(null)
        row.setStyleRule(style.cellRule)

        val columnView = ColumnView(d_2.c(row))
        e_2.a(columnView).g(true)
        columnView.setStyleRule(null)
        val label = sortType.getLocalizedName(columnView.context)
        val labelRule = combineStyleRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )
        val labelView = m0_2(d_2.c(columnView))
        e_2.a(labelView).g(true)
        labelView.setStyleRule(labelRule)
        labelView.isHorizontalScrollBarEnabled = false
        labelView.isVerticalScrollBarEnabled = false
        labelView.text = label
        labelView.setTextStyleDefaults(true)
        d_2.b(columnView, labelView)
        d_2.b(row, columnView)

        val iconContainer = c_2(d_2.c(row))
        e_2.a(iconContainer).g(true)
        iconContainer.setStyleRule(null)
        // The filled circle marks the current selection; every other row shows the outline.
        val iconName = if (selectedFlag) "ion-ios-circle-filled" else "ion-ios-circle-outline"
        val iconRule = combineStyleRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            style.checkIconRule
        )
        val iconView = m0_2(d_2.c(iconContainer))
        e_2.a(iconView).g(true)
        iconView.setStyleRule(iconRule)
        iconView.isHorizontalScrollBarEnabled = false
        iconView.isVerticalScrollBarEnabled = false
        d_2.b(iconContainer, iconView)
        // The icon name is passed wrapped in braces, for example "{ion-ios-circle-outline}".
        iconView.setIconText("{$iconName}")
        d_2.b(row, iconContainer)

        // Selecting a row emits its sort type, whereas a tap on the outer area emits Unit.
        row.setExclusiveOnClick { presenter.selectSortType(sortType) }
        d_2.b(this, row)
        return row
    }
}
