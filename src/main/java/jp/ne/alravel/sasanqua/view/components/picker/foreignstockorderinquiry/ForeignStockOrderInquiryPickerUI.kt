/*
 * Builds the picker's view tree in code. A dialog-coloured container holds a tappable ripple
 * layout that closes the picker, and inside it the list of sort rows sits between two spacers with
 * identical classes. Each row shows one sort type's localized name and a circle icon, filled only
 * for the type passed in. Tapping a row hands that type to the presenter. Every user action goes
 * through the presenter, which emits the result and dismisses the picker.
 */
package jp.ne.alravel.sasanqua.view.components.picker.foreignstockorderinquiry

import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.OrderInquiryForeignStockSortType
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import app.util.getLocalizedName
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setSingleLineEllipsis
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.select.PickerFragmentStyle
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder

/**
 * selectSortType may be null, in which case every row shows the outline icon.
 */
class ForeignStockOrderInquiryPickerUI(
    private val presenter: OrderInquiryPresenter,
    private val selectSortType: OrderInquiryForeignStockSortType?
) : LifecycleDisposables() {

    private val style = PickerFragmentStyle

    override fun createView(ui: UiContext<Any>): View {
        val rule = ViewStyle.instance.fragmentContainer
        val container = StyledFrameLayout(ViewBuilder.getContext(ui))
        ViewStyler.of(container).setEnabled(true)
        container.setStyleRule(rule)
        container.mergeStyle { backgroundColor(R.attr.lg_color_dialog_background) }

        val rippleLayout = MaskedRippleFrameLayout(ViewBuilder.getContext(container))
        ViewStyler.of(rippleLayout).setEnabled(true)
        rippleLayout.setStyleRule(null)
        rippleLayout.setStyleClasses("flex-grow")
        // Tapping the area around the list, which this layout covers, cancels the picker through
        // presenter.close().
        rippleLayout.setExclusiveOnClick { presenter.close() }

        val topSpacer = LgView(ViewBuilder.getContext(rippleLayout))
        ViewStyler.of(topSpacer).setEnabled(true)
        topSpacer.setStyleRule(null)
        // Styled the same as the bottom spacer, which is added after the list, so the list sits
        // between matching spacers.
        topSpacer.setStyleClasses("flex-grow flex-basis-0")
        ViewBuilder.addView(rippleLayout, topSpacer)

        val itemList = LgView(ViewBuilder.getContext(rippleLayout))
        ViewStyler.of(itemList).setEnabled(true)
        itemList.setStyleRule(null)
        itemList.setStyleClasses("mx-md")
        itemList.mergeStyle { backgroundColor(R.attr.lg_color_background) }
        // values() yields the constants in declaration order, so rows follow the enum order. With
        // three constants and the second one passed in, only the second row gets selected = true.
        OrderInquiryForeignStockSortType.values().forEach {
            itemList.layoutItemView(it, it == selectSortType)
        }
        ViewBuilder.addView(rippleLayout, itemList)

        val bottomSpacer = LgView(ViewBuilder.getContext(rippleLayout))
        ViewStyler.of(bottomSpacer).setEnabled(true)
        bottomSpacer.setStyleRule(null)
        bottomSpacer.setStyleClasses("flex-grow flex-basis-0")
        ViewBuilder.addView(rippleLayout, bottomSpacer)

        ViewBuilder.addView(container, rippleLayout)
        // The container is attached to the Anko context and also returned as this component's root
        // view.
        ViewBuilder.addView(ui, container)
        return container
    }

    /**
     * Written as an extension on ViewManager so the row is added to whatever parent it is called
     * on, here itemList. createView does not use the returned row.
     */
    private fun ViewManager.layoutItemView(
        sortType: OrderInquiryForeignStockSortType,
        selected: Boolean
    ): ViewGroup {
        val item = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(item).setEnabled(true)
        item.setStyleRule(null)
        item.setStyleRule(style.cellRule)

        val labelColumn = ColumnView(ViewBuilder.getContext(item))
        ViewStyler.of(labelColumn).setEnabled(true)
        labelColumn.setStyleRule(null)
        val sortTypeName = sortType.getLocalizedName(labelColumn.context)
        // The label uses the same base rules as the icon but leaves the last slot empty, so it
        // gets no icon-specific rule.
        val labelRule = LabelStyle.instance.run {
            combineRules(
                fontNormal,
                size5,
                defaultText,
                null
            )
        }
        val label = AppCompatTextView(ViewBuilder.getContext(labelColumn))
        ViewStyler.of(label).setEnabled(true)
        label.setStyleRule(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = sortTypeName
        label.setSingleLineEllipsis(true)
        ViewBuilder.addView(labelColumn, label)
        ViewBuilder.addView(item, labelColumn)

        val iconContainer = LgView(ViewBuilder.getContext(item))
        ViewStyler.of(iconContainer).setEnabled(true)
        iconContainer.setStyleRule(null)
        // Only the row whose sortType equals the passed-in type gets the filled circle; every
        // other row shows the outline.
        val checkIconName =
            if (selected) "ion-ios-circle-filled" else "ion-ios-circle-outline"
        val checkIconRule = style.checkIconRule
        val iconRule = LabelStyle.instance.run {
            combineRules(
                fontNormal,
                size5,
                defaultText,
                checkIconRule
            )
        }
        val icon = AppCompatTextView(ViewBuilder.getContext(iconContainer))
        ViewStyler.of(icon).setEnabled(true)
        icon.setStyleRule(iconRule)
        icon.isHorizontalScrollBarEnabled = false
        icon.isVerticalScrollBarEnabled = false
        ViewBuilder.addView(iconContainer, icon)
        // The braces mark the name as an icon token in Iconics text markup, for example
        // {ion-ios-circle-filled}.
        icon.setIconicsText("{$checkIconName}")
        ViewBuilder.addView(item, iconContainer)

        // Each row captures its own sortType, so tapping it emits exactly that constant and then
        // dismisses the picker.
        item.setExclusiveOnClick { presenter.selectSortType(sortType) }
        ViewBuilder.addView(this, item)
        return item
    }
}
