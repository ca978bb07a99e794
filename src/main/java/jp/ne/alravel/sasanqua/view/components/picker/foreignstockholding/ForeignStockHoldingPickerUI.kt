/*
 * Builds the picker's view tree in code: a full-size container holds a clickable ripple area, and
 * inside it a list sits between two spacers, with one row per sort type value. Each row shows the
 * type's localized name and a filled or outlined circle icon. Tapping a row calls
 * presenter.select, and any other tap in the ripple area calls presenter.close. Every view follows
 * the same steps: create it from its parent's context, make it styleable through ViewStyler, apply
 * a style, then add it to its parent.
 */
package jp.ne.alravel.sasanqua.view.components.picker.foreignstockholding

import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ForeignStockHoldingSortType
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import app.util.getLocalizedName
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.styleText
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setClassNames
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.select.PickerFragmentStyle
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler

class ForeignStockHoldingPickerUI(
    private val presenter: ForeignStockHoldingPickerPresenter,
    private val selectSortType: ForeignStockHoldingSortType?,
) : LifecycleDisposables() {
    private val style = PickerFragmentStyle

    /**
     * Extension on the parent, so calling it on itemList appends the built row there and also
     * returns it. selectedFlag only chooses which icon is drawn.
     */
    private fun ViewManager.layoutItemView(
        sortType: ForeignStockHoldingSortType,
        selectedFlag: Boolean,
    ): ViewGroup {
        val itemView = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(itemView).setStyleable(true)
        itemView.setStyle(null)
        itemView.setStyle(style.cellRule)

        val columnView = ColumnView(ViewBuilder.getContext(itemView))
        ViewStyler.of(columnView).setStyleable(true)
        columnView.setStyle(null)
        val sortTypeName = sortType.getLocalizedName(columnView.context)
        // The trailing null leaves the name with the three shared label rules only; the icon rule
        // below adds style.checkIconRule in that slot.
        val nameRule = combineStyleRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null,
        )
        val nameView = AppCompatTextView(ViewBuilder.getContext(columnView))
        ViewStyler.of(nameView).setStyleable(true)
        nameView.setStyle(nameRule)
        nameView.isHorizontalScrollBarEnabled = false
        nameView.isVerticalScrollBarEnabled = false
        nameView.text = sortTypeName
        nameView.styleText(true)
        ViewBuilder.addView(columnView, nameView)
        ViewBuilder.addView(itemView, columnView)

        val iconContainer = LgView(ViewBuilder.getContext(itemView))
        ViewStyler.of(iconContainer).setStyleable(true)
        iconContainer.setStyle(null)
        val completeIconName = if (selectedFlag) {
            "ion-ios-circle-filled"
        } else {
            "ion-ios-circle-outline"
        }
        val iconRule = combineStyleRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            style.checkIconRule,
        )
        val iconView = AppCompatTextView(ViewBuilder.getContext(iconContainer))
        ViewStyler.of(iconView).setStyleable(true)
        iconView.setStyle(iconRule)
        iconView.isHorizontalScrollBarEnabled = false
        iconView.isVerticalScrollBarEnabled = false
        ViewBuilder.addView(iconContainer, iconView)
        iconView.setIconicsText("{${completeIconName}}")
        ViewBuilder.addView(itemView, iconContainer)

        // The row has its own click listener, so a tap on it calls select rather than the ripple
        // layout's close.
        itemView.setExclusiveOnClick { presenter.select(sortType) }
        ViewBuilder.addView(this, itemView)
        return itemView
    }

    override fun createView(ui: UiContext<Any>): View {
        val containerRule = ViewStyle.fragmentContainer
        val container = StyledFrameLayout(ViewBuilder.getContext(ui))
        ViewStyler.of(container).setStyleable(true)
        container.setStyle(containerRule)
        container.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_dialog_background)
        }

        // Tapping outside the list closes the picker
        val rippleLayout = MaskedRippleFrameLayout(ViewBuilder.getContext(container))
        ViewStyler.of(rippleLayout).setStyleable(true)
        rippleLayout.setStyle(null)
        // The "flex-grow" class lets the ripple area take the container's free space, so taps
        // anywhere outside the rows reach close.
        rippleLayout.setClassNames("flex-grow")
        rippleLayout.setExclusiveOnClick {
            presenter.close()
        }

        val topSpacer = LgView(ViewBuilder.getContext(rippleLayout))
        ViewStyler.of(topSpacer).setStyleable(true)
        topSpacer.setStyle(null)
        // This spacer and the bottom one share the same grow and zero-basis classes, so they split
        // the leftover height equally and keep the list vertically centered.
        topSpacer.setClassNames("flex-grow flex-basis-0")
        ViewBuilder.addView(rippleLayout, topSpacer)

        val itemList = LgView(ViewBuilder.getContext(rippleLayout))
        ViewStyler.of(itemList).setStyleable(true)
        itemList.setStyle(null)
        itemList.setClassNames("mx-md")
        itemList.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_background)
        }
        // Rows follow the enum's declaration order. When selectSortType is null, no comparison
        // matches and every row gets the outline icon.
        for (type in ForeignStockHoldingSortType.values()) {
            itemList.layoutItemView(type, type == selectSortType)
        }
        ViewBuilder.addView(rippleLayout, itemList)

        val bottomSpacer = LgView(ViewBuilder.getContext(rippleLayout))
        ViewStyler.of(bottomSpacer).setStyleable(true)
        bottomSpacer.setStyle(null)
        bottomSpacer.setClassNames("flex-grow flex-basis-0")
        ViewBuilder.addView(rippleLayout, bottomSpacer)

        // Children are added before the parent is attached, so the ripple layout holds topSpacer,
        // itemList and bottomSpacer in that order.
        ViewBuilder.addView(container, rippleLayout)
        ViewBuilder.addView(ui, container)
        // The container is both attached to ui and returned as the picker's root view.
        return container
    }
}
