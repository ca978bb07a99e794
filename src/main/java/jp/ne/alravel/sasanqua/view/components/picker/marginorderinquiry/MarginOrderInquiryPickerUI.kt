/*
 * Builds the picker's view tree: a full-height ripple area whose tap closes the picker, holding a
 * padded list with one row per sort type between two flexible spacers. Each row shows the
 * localized name and a filled or outlined circle, depending on whether it matches the preselected
 * type. Tapping a row passes that type to the presenter's select, which emits it and dismisses.
 */
package jp.ne.alravel.sasanqua.view.components.picker.marginorderinquiry

import simplex.laguna.ui.views.lgView
import simplex.laguna.ui.views.styledFrameLayout
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import app.util.getLocalizedName
import simplex.laguna.ui.views.appCompatTextView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.OrderInquiryMarginStockSortType
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import org.jetbrains.anko.AnkoContext
import simplex.laguna.ui.extensions.applyTextOptions
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.columnView
import simplex.laguna.ui.views.maskedRipple
import simplex.laguna.ui.views.select.PickerFragmentStyle

/**
 * selectSortType may be null, and then every row shows the outlined circle.
 */
class MarginOrderInquiryPickerUI(
    private val presenter: MarginOrderInquiryPresenter,
    private val selectSortType: OrderInquiryMarginStockSortType?
): LifecycleDisposables() {
    private val style = PickerFragmentStyle

    /**
     * Builds one tappable row with the label column followed by an icon cell. selectedFlag only
     * picks the icon and does not change what a tap does.
     */
    private fun ViewManager.layoutItemView(sortType: OrderInquiryMarginStockSortType, selectedFlag: Boolean): ViewGroup = lgView {
        applyStyle(style.cellRule)
        columnView {
            val name = sortType.getLocalizedName(context)
            val cellStyle = LabelStyle.run { combineRules(fontNormal, size5, defaultText, null) }
            appCompatTextView(cellStyle) {
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                text = name
                applyTextOptions(true)
            }
        }
        lgView {
            // The chosen name is wrapped in braces below, the icon token form that setIconicsText
            // expects.
            val icon = if (selectedFlag) "ion-ios-circle-filled" else "ion-ios-circle-outline"
            val checkIconStyle = style.checkIconRule
            appCompatTextView(LabelStyle.run { combineRules(fontNormal, size5, defaultText, checkIconStyle) }) {
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
            }.setIconicsText("{$icon}")
        }
        // A tap on any row, including the one already selected, sends that type and dismisses the
        // picker.
        setExclusiveOnClick {
            presenter.select(sortType)
        }
    }
    override fun createView(ui: AnkoContext<Any>): View {
        val rule = ViewStyle.fragmentContainer
        return ui.styledFrameLayout(rule) {
            mergeStyle { backgroundColorAttr(R.attr.lg_color_dialog_background) }
            // Taps that land on this area rather than on a row close the picker without a choice,
            // emitting Unit instead of a sort type.
            maskedRipple {
                setStyleClasses("flex-grow")
                setExclusiveOnClick {
                    presenter.close()
                }
                // This spacer and the one after the list both grow from a zero basis, so they
                // split the free height equally and keep the list vertically centred.
                lgView {
                    setStyleClasses("flex-grow flex-basis-0")
                }
                lgView {
                    setStyleClasses("mx-md")
                    mergeStyle { backgroundColorAttr(R.attr.lg_color_background) }
                    // Rows follow enum declaration order. The equality check marks at most one
                    // row, and none when selectSortType is null.
                    for (order in OrderInquiryMarginStockSortType.values()) {
                        layoutItemView(order, order == selectSortType)
                    }
                }
                lgView {
                    setStyleClasses("flex-grow flex-basis-0")
                }
            }
        }
    }
}
