/*
 * Builds the picker screen by hand out of flexbox views. A full-screen frame holds a ripple layer
 * whose click dismisses without a choice. Inside that layer a list sits between two growing
 * spacers, and the list gets one row per MarginSortType value. Each row shows the type's localized
 * name and a circle icon, filled only for the type equal to selectSortType. A row click hands that
 * type to the presenter.
 */
package jp.ne.alravel.sasanqua.view.components.picker.marginholding

import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import app.util.getLocalizedName
import kc.LgView as FlexLayout
import kc.StyledFrameLayout
import kc.yogaNode as flexbox
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.MarginSortType
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import simplex.laguna.ui.extensions.applyTextLayout
import simplex.laguna.ui.extensions.setIconicsText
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
class MarginHoldingPickerUI(
    private val presenter: MarginHoldingPresenter,
    private val selectSortType: MarginSortType?
) : LifecycleDisposables() {

    private val pickerStyle: PickerFragmentStyle = PickerFragmentStyle

    /**
     * Builds one row, attaches it to the receiver and returns it; the only caller ignores the
     * returned view.
     */
    private fun ViewManager.createSortItemView(
        marginSortType: MarginSortType,
        selectedFlag: Boolean
    ): ViewGroup {
        // Item View を作る
        val itemView = FlexLayout(ViewBuilder.getContext(this))
        flexbox(itemView).setEnabled(true)
        itemView.applyRule(null)
        itemView.applyRule(pickerStyle.cellRule)

        val labelColumnView = ColumnView(ViewBuilder.getContext(itemView))
        flexbox(labelColumnView).setEnabled(true)
        labelColumnView.applyRule(null)
        val label = marginSortType.getLocalizedName(labelColumnView.context)
        // The label gets the base text styling only, while the icon below adds the picker's check
        // icon rule on top of the same base.
        val legendRule = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )
        val labelView = AppCompatTextView(ViewBuilder.getContext(labelColumnView))
        flexbox(labelView).setEnabled(true)
        labelView.applyRule(legendRule)
        labelView.isHorizontalScrollBarEnabled = false
        labelView.isVerticalScrollBarEnabled = false
        labelView.text = label
        labelView.applyTextLayout(true)
        ViewBuilder.addView(labelColumnView, labelView)
        ViewBuilder.addView(itemView, labelColumnView)

        val iconContainer = FlexLayout(ViewBuilder.getContext(itemView))
        flexbox(iconContainer).setEnabled(true)
        iconContainer.applyRule(null)
        // The selected row gets the filled circle and every other row gets the outline circle.
        val iconName = if (selectedFlag) "ion-ios-circle-filled" else "ion-ios-circle-outline"
        val iconRule = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            pickerStyle.checkIconRule
        )
        val iconView = AppCompatTextView(ViewBuilder.getContext(iconContainer))
        flexbox(iconView).setEnabled(true)
        iconView.applyRule(iconRule)
        iconView.isHorizontalScrollBarEnabled = false
        iconView.isVerticalScrollBarEnabled = false
        ViewBuilder.addView(iconContainer, iconView)
        // The icon name is wrapped in braces so it is read as an icon token rather than as literal
        // text.
        iconView.setIconicsText("{$iconName}")
        ViewBuilder.addView(itemView, iconContainer)

        // Selecting sends this row's type as the modal result and then dismisses the picker.
        itemView.setExclusiveOnClick { this@MarginHoldingPickerUI.presenter.select(marginSortType) }
        ViewBuilder.addView(this, itemView)
        return itemView
    }

    override fun createView(ui: UiContext<Any>): View {
        val containerRule = ViewStyle.fragmentContainer
        val rootView = StyledFrameLayout(ViewBuilder.getContext(ui))
        flexbox(rootView).setEnabled(true)
        rootView.applyRule(containerRule)
        rootView.mergeStyle {
            backgroundColorRes = R.attr.lg_color_dialog_background
        }

        val maskedView = MaskedRippleFrameLayout(ViewBuilder.getContext(rootView))
        flexbox(maskedView).setEnabled(true)
        maskedView.applyRule(null)
        maskedView.applyClasses("flex-grow")
        // tapping outside the list closes the picker
        maskedView.setExclusiveOnClick {
            this@MarginHoldingPickerUI.presenter.dismissWithResult()
        }

        val topSpacer = FlexLayout(ViewBuilder.getContext(maskedView))
        flexbox(topSpacer).setEnabled(true)
        topSpacer.applyRule(null)
        // Both spacers grow from a zero basis, so they split the leftover space evenly and keep
        // the list centred between them.
        topSpacer.applyClasses("flex-grow flex-basis-0")
        ViewBuilder.addView(maskedView, topSpacer)

        val listView = FlexLayout(ViewBuilder.getContext(maskedView))
        flexbox(listView).setEnabled(true)
        listView.applyRule(null)
        listView.applyClasses("mx-md")
        listView.mergeStyle {
            backgroundColorRes = R.attr.lg_color_background
        }

        // item list
        for (type in MarginSortType.values()) {
            listView.createSortItemView(type, type == selectSortType)
        }
        // Children are added in the order top spacer, list, bottom spacer, and that order is what
        // places the list between the two spacers.
        ViewBuilder.addView(maskedView, listView)

        val bottomSpacer = FlexLayout(ViewBuilder.getContext(maskedView))
        flexbox(bottomSpacer).setEnabled(true)
        bottomSpacer.applyRule(null)
        bottomSpacer.applyClasses("flex-grow flex-basis-0")
        ViewBuilder.addView(maskedView, bottomSpacer)

        ViewBuilder.addView(rootView, maskedView)
        // The root is attached to the Anko context and is also returned as the created view.
        ViewBuilder.addView(ui, rootView)
        return rootView
    }
}
