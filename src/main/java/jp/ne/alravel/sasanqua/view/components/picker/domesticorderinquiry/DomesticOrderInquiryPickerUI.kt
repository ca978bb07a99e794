/*
 * Builds the sort picker's view tree in code. A full-screen root with the dialog background holds
 * a clickable container, in which two growing spacers center a list with one row per
 * OrderInquiryDomesticStockSortType value. Each row shows the type's localized name and a circle
 * icon that is filled only for the type passed in as selected. Row taps report the chosen type to
 * the presenter and container taps report a close, so this class keeps no selection state of its
 * own.
 */
package jp.ne.alravel.sasanqua.view.components.picker.domesticorderinquiry

import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.OrderInquiryDomesticStockSortType
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import app.util.getLocalizedName
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setTextOptions
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.select.PickerFragmentStyle

/**
 * selectSortType may be null, and then every row shows the outline icon.
 */
class DomesticOrderInquiryPickerUI(
    private val presenter: DomesticOrderInquiryPresenter,
    private val selectSortType: OrderInquiryDomesticStockSortType?
) : LifecycleDisposables() {

    private val style: PickerFragmentStyle = PickerFragmentStyle

    // One selectable row: the sort type's name and a radio-style icon
    private fun ViewManager.layoutItemView(
        sortType: OrderInquiryDomesticStockSortType,
        selectedFlag: Boolean
    ): ViewGroup {
        // Row layout is a text column followed by an icon holder, both added before the row itself
        // is attached to the receiver.
        val itemView = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(itemView).setEnabled(true)
        itemView.applyRule(null)
        itemView.applyRule(style.cellRule)

        val textContainer = ColumnView(ViewBuilder.getContext(itemView))
        ViewStyler.of(textContainer).setEnabled(true)
        textContainer.applyRule(null)
        val text = sortType.getLocalizedName(textContainer.context)
        val textRule = combineRules(LabelStyle.base, LabelStyle.textColor, LabelStyle.fontSize, null)
        val textView = AppCompatTextView(ViewBuilder.getContext(textContainer))
        ViewStyler.of(textView).setEnabled(true)
        textView.applyRule(textRule)
        textView.isHorizontalScrollBarEnabled = false
        textView.isVerticalScrollBarEnabled = false
        textView.text = text
        textView.setTextOptions(true)
        ViewBuilder.addView(textContainer, textView)
        ViewBuilder.addView(itemView, textContainer)

        val iconContainer = LgView(ViewBuilder.getContext(itemView))
        ViewStyler.of(iconContainer).setEnabled(true)
        iconContainer.applyRule(null)
        // Example: if selectSortType is the first enum value, that row gets
        // "ion-ios-circle-filled" and every other row gets "ion-ios-circle-outline".
        val iconName = if (selectedFlag) "ion-ios-circle-filled" else "ion-ios-circle-outline"
        val checkIconRule = style.checkIconRule
        // The icon uses the same label rules as the text, combined with the picker's check icon
        // rule.
        val iconRule = combineRules(LabelStyle.base, LabelStyle.textColor, LabelStyle.fontSize, checkIconRule)
        val iconView = AppCompatTextView(ViewBuilder.getContext(iconContainer))
        ViewStyler.of(iconView).setEnabled(true)
        iconView.applyRule(iconRule)
        iconView.isHorizontalScrollBarEnabled = false
        iconView.isVerticalScrollBarEnabled = false
        ViewBuilder.addView(iconContainer, iconView)
        // The braces mark the name as an icon token for setIconicsText, so the view draws a glyph
        // rather than the literal name.
        iconView.setIconicsText("{$iconName}")
        ViewBuilder.addView(itemView, iconContainer)

        // The lambda captures this row's sortType, so each row reports its own value.
        itemView.setExclusiveOnClick { presenter.onSortSelected(sortType) }
        // The row is attached to the receiver, which createView makes the list.
        ViewBuilder.addView(this, itemView)
        return itemView
    }

    override fun createView(ui: UiContext<Any>): View {
        val rootRule = ViewStyle.base
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        ViewStyler.of(root).setEnabled(true)
        root.applyRule(rootRule)
        root.mergeStyle { _backgroundColor = R.attr.lg_color_dialog_background }

        // Tapping outside the list closes the picker
        val container = MaskedRippleFrameLayout(ViewBuilder.getContext(root))
        ViewStyler.of(container).setEnabled(true)
        container.applyRule(null)
        // flex-grow lets the container take the space the root gives it, so the close tap area
        // reaches beyond the rows.
        container.applyClasses("flex-grow")
        container.setExclusiveOnClick { presenter.onClose() }

        val topSpacer = LgView(ViewBuilder.getContext(container))
        ViewStyler.of(topSpacer).setEnabled(true)
        topSpacer.applyRule(null)
        // Both spacers grow from a zero basis, so they split the leftover space equally and keep
        // the list centered between them.
        topSpacer.applyClasses("flex-grow flex-basis-0")
        ViewBuilder.addView(container, topSpacer)

        val list = LgView(ViewBuilder.getContext(container))
        ViewStyler.of(list).setEnabled(true)
        list.applyRule(null)
        list.applyClasses("mx-md")
        list.mergeStyle { _backgroundColor = R.attr.lg_color_background }
        // Rows follow the enum's declaration order, and at most one row can match selectSortType.
        OrderInquiryDomesticStockSortType.values().forEach { sortType ->
            list.layoutItemView(sortType, sortType == selectSortType)
        }
        ViewBuilder.addView(container, list)

        val bottomSpacer = LgView(ViewBuilder.getContext(container))
        ViewStyler.of(bottomSpacer).setEnabled(true)
        bottomSpacer.applyRule(null)
        bottomSpacer.applyClasses("flex-grow flex-basis-0")
        ViewBuilder.addView(container, bottomSpacer)

        ViewBuilder.addView(root, container)
        // The root is added to the UI context and also returned as this view's root.
        ViewBuilder.addView(ui, root)
        return root
    }

}
