/*
 * Builds the picker's view tree by hand: a styled container holds a clickable ripple layout, and
 * inside it an item list sits between two growing spacers. The list gets one row per key in
 * sortOrderItems, and the row whose key equals selectSortType shows a filled circle. Tapping a row
 * passes its key to the presenter, while tapping the surrounding area dismisses. Each view is
 * built in the same order: create it with the parent's context, enable its styler, apply its style
 * sheet, configure it, then add it to the parent.
 */
package jp.ne.alravel.sasanqua.view.components.picker.marginselection

import app.util.getLocalizedName
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.MarginOrderSortKey
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import kc.LgView
import kc.ViewStyler
import kc.StyledFrameLayout
import simplex.laguna.ui.extensions.ioniconsText
import simplex.laguna.ui.extensions.lgLocalize
import simplex.laguna.ui.style.addStyleClasses
import simplex.laguna.ui.style.applyStyleSheet
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.select.PickerFragmentStyle

class MarginSelectionPickerUI(
    private val presenter: MarginSelectionPresenter,
    private val selectSortType: MarginOrderSortKey?,
    private val sortOrderItems: List<MarginOrderSortKey>?,
): LifecycleDisposables() {
    /**
     * Supplies the cell rule for each row and the check icon rule for its circle.
     */
    private val style = PickerFragmentStyle

    // One selectable row: the localized sort key label plus a filled or outlined circle icon.
    private fun ViewManager.layoutItemView(marginOrderSortKey: MarginOrderSortKey, selectedFlag: Boolean): ViewGroup {
        val itemView = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(itemView).setEnabled(true)
        itemView.applyStyleSheet(null)
        itemView.applyStyleSheet(style.cellRule)
        val labelColumn = ColumnView(AnkoInternals.getContext(itemView))
        ViewStyler.of(labelColumn).setEnabled(true)
        labelColumn.applyStyleSheet(null)
        // The key's name is looked up with the "picker" argument against the label column's
        // context.
        val labelText = marginOrderSortKey.getLocalizedName(labelColumn.context, "picker")
        val labelStyle = LabelStyle.instance
        // The label shares size, colour and weight with the icon but omits the check icon rule.
        val labelRule = combineStyleRules(
            labelStyle.normalSize,
            labelStyle.whiteColor,
            labelStyle.normalWeight,
            null,
        )
        val label = AppCompatTextView(AnkoInternals.getContext(labelColumn))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyleSheet(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = labelText
        label.lgLocalize(true)
        AnkoInternals.addView(labelColumn, label)
        AnkoInternals.addView(itemView, labelColumn)
        val iconContainer = LgView(AnkoInternals.getContext(itemView))
        ViewStyler.of(iconContainer).setEnabled(true)
        iconContainer.applyStyleSheet(null)
        // For example, if selectSortType equals this row's key, selectedFlag is true and the
        // filled icon is used; every other row is outlined.
        val iconName = if (selectedFlag) {
            "ion-ios-circle-filled"
        } else{
            "ion-ios-circle-outline"
        }
        val checkIconRule = style.checkIconRule
        val iconRule = combineStyleRules(
            labelStyle.normalSize,
            labelStyle.whiteColor,
            labelStyle.normalWeight,
            checkIconRule,
        )
        val icon = AppCompatTextView(AnkoInternals.getContext(iconContainer))
        ViewStyler.of(icon).setEnabled(true)
        icon.applyStyleSheet(iconRule)
        icon.isHorizontalScrollBarEnabled = false
        icon.isVerticalScrollBarEnabled = false
        AnkoInternals.addView(iconContainer, icon)
        // The icon name is wrapped in braces, for example "{ion-ios-circle-outline}", before being
        // passed to ioniconsText.
        icon.ioniconsText("{$iconName}")
        AnkoInternals.addView(itemView, iconContainer)
        // The whole row is the click target, and the presenter both reports the key and dismisses.
        itemView.setExclusiveOnClick {
            presenter.selectSortKey(marginOrderSortKey)
        }
        // The row is attached to the receiver, which is the item list in createView, and is also
        // returned.
        AnkoInternals.addView(this, itemView)
        return itemView
    }

    override fun createView(ui: AnkoContext<Any>): View {
        val containerRule = ViewStyle.instance.fragmentContainer
        val container = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyleSheet(containerRule)
        container.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_dialog_background
        }
        // Tapping outside the item list closes the picker.
        val rippleLayout = MaskedRippleFrameLayout(AnkoInternals.getContext(container))
        ViewStyler.of(rippleLayout).setEnabled(true)
        rippleLayout.applyStyleSheet(null)
        // Growing lets this layout fill the container, so taps anywhere outside the rows reach its
        // dismiss handler.
        rippleLayout.addStyleClasses("flex-grow")
        rippleLayout.setExclusiveOnClick {
            presenter.dismiss()
        }
        val topSpacer = LgView(AnkoInternals.getContext(rippleLayout))
        ViewStyler.of(topSpacer).setEnabled(true)
        topSpacer.applyStyleSheet(null)
        // Both spacers grow from a zero basis with equal weight, so the free space is split evenly
        // on either side of the list.
        topSpacer.addStyleClasses("flex-grow flex-basis-0")
        AnkoInternals.addView(rippleLayout, topSpacer)
        val itemList = LgView(AnkoInternals.getContext(rippleLayout))
        ViewStyler.of(itemList).setEnabled(true)
        itemList.applyStyleSheet(null)
        itemList.addStyleClasses("mx-md")
        // The list uses its own background so it stands apart from the dialog background set
        // above.
        itemList.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_background
        }
        // A null list adds no rows. A null selectSortType matches nothing, so every circle is
        // outlined. A key that appears twice produces two rows, and both are filled if that key is
        // the one selected.
        sortOrderItems?.forEach { sortKey ->
            itemList.layoutItemView(sortKey, sortKey == selectSortType)
        }
        AnkoInternals.addView(rippleLayout, itemList)
        val bottomSpacer = LgView(AnkoInternals.getContext(rippleLayout))
        ViewStyler.of(bottomSpacer).setEnabled(true)
        bottomSpacer.applyStyleSheet(null)
        bottomSpacer.addStyleClasses("flex-grow flex-basis-0")
        AnkoInternals.addView(rippleLayout, bottomSpacer)
        AnkoInternals.addView(container, rippleLayout)
        // The container is attached to the Anko context and returned as the root view.
        AnkoInternals.addView(ui, container)
        return container
    }
}
