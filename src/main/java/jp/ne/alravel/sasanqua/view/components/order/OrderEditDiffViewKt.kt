/*
 * Builds, with Anko view helpers and Yoga layout styles, a row comparing a value before and after
 * an order edit. orderEditDiffView places a title column beside an edit column of two stacked
 * cells, each a row with a coloured badge from addDiffBadge and a holder the caller fills through
 * a lambda. Each view is created from its parent's context, enabled for Yoga and
 * style-initialised, then attached bottom-up, ending with the container added to the receiver.
 */
package jp.ne.alravel.sasanqua.view.components.order

import android.view.ViewManager
import androidx.annotation.AttrRes
import com.facebook.yoga.YogaAlign
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.yogaNode as layoutStyle
import simplex.laguna.ui.extensions.setFlex
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setLayoutHeight
import simplex.laguna.ui.extensions.setLayoutWidth
import simplex.laguna.ui.style.className
import simplex.laguna.ui.style.initStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.addBodyLabel
import simplex.laguna.ui.views.addCaptionLabelText
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip

/**
 * Adds a fixed 56 by 22 dp pill with 12 dp corner radius and centred text, whose background comes
 * from the given theme attribute rather than a colour value.
 */
fun ViewManager.addDiffBadge(title: String, @AttrRes colorResId: Int) {
    val badge = LgView(ViewBuilder.getContext(this))
    layoutStyle(badge).setEnabled(true)
    badge.initStyle(null)
    badge.setLayoutHeight(badge.context.dip(22))
    badge.setLayoutWidth(badge.context.dip(56))
    badge.className("justify-center items-center")
    badge.mergeStyle {
        setCornerRadius(badge.context.dip(12).toFloat())
        setBackgroundColorAttr(colorResId)
    }
    badge.addCaptionLabelText(title)
    ViewBuilder.addView(this, badge)
}

/**
 * Returns the outer container, which is already added to the receiver, so callers must not add it
 * to another parent.
 */
fun ViewManager.orderEditDiffView(
    title: String,
    labelBeforeEdit: (LgView) -> Unit,
    labelAfterEdit: (LgView) -> Unit
): LgView {
    val container = LgView(ViewBuilder.getContext(this))
    layoutStyle(container).setEnabled(true)
    container.initStyle(null)

    val row = FlexRowView(ViewBuilder.getContext(container))
    layoutStyle(row).setEnabled(true)
    row.initStyle(null)
    row.setLayoutHeight(row.context.dip(96))
    row.className("bg-default")

    val titleColumn = ColumnView(ViewBuilder.getContext(row))
    layoutStyle(titleColumn).setEnabled(true)
    titleColumn.initStyle(null)
    titleColumn.setFlexGrow(1.0f)
    titleColumn.className("justify-center ml-md")
    titleColumn.addBodyLabel(title)
    ViewBuilder.addView(row, titleColumn)

    val editColumn = ColumnView(ViewBuilder.getContext(row))
    layoutStyle(editColumn).setEnabled(true)
    editColumn.initStyle(null)
    // Flex grow 1 versus 1.5 splits the row's spare width 2:3 between the title and edit columns,
    // so 100 dp spare gives 40 dp and 60 dp.
    editColumn.setFlexGrow(1.5f)

    // 編集前
    val beforeCell = LgView(ViewBuilder.getContext(editColumn))
    layoutStyle(beforeCell).setEnabled(true)
    beforeCell.initStyle(null)
    // Only the before cell has a bottom border, which draws the divider between the two stacked
    // cells; both cells grow to share the 96 dp row height.
    beforeCell.className("flex-grow justify-center pr-md border-b-0.5 border-light")

    val beforeRow = FlexRowView(ViewBuilder.getContext(beforeCell))
    layoutStyle(beforeRow).setEnabled(true)
    beforeRow.initStyle(null)
    beforeRow.className("justify-between")

    val beforeLabel = beforeRow.context.getString(R.string.stock_order_edit_confirm_label_before_edit)
    beforeRow.addDiffBadge(beforeLabel, R.attr.lg_color_order_edit_before)

    val beforeLabelHolder = LgView(ViewBuilder.getContext(beforeRow))
    layoutStyle(beforeLabelHolder).setEnabled(true)
    beforeLabelHolder.initStyle(null)
    beforeLabelHolder.setFlex()
    // Flex shrink lets the caller's content give up width to the badge when space runs short, and
    // align-self puts it at the bottom of the row.
    beforeLabelHolder.mergeStyle {
        setAlignSelf(YogaAlign.FLEX_END)
        setFlexShrink(1.0f)
    }
    // The lambda runs before the holder is attached, so it sees the holder without a parent.
    labelBeforeEdit(beforeLabelHolder)
    ViewBuilder.addView(beforeRow, beforeLabelHolder)
    ViewBuilder.addView(beforeCell, beforeRow)
    ViewBuilder.addView(editColumn, beforeCell)

    // 編集後
    val afterCell = LgView(ViewBuilder.getContext(editColumn))
    layoutStyle(afterCell).setEnabled(true)
    afterCell.initStyle(null)
    afterCell.className("flex-grow justify-center mr-md")

    val afterRow = FlexRowView(ViewBuilder.getContext(afterCell))
    layoutStyle(afterRow).setEnabled(true)
    afterRow.initStyle(null)
    afterRow.className("justify-between")

    val afterLabel = afterRow.context.getString(R.string.stock_order_edit_confirm_label_after_edit)
    afterRow.addDiffBadge(afterLabel, R.attr.lg_color_order_edit_after)

    val afterLabelHolder = LgView(ViewBuilder.getContext(afterRow))
    layoutStyle(afterLabelHolder).setEnabled(true)
    afterLabelHolder.initStyle(null)
    afterLabelHolder.setFlex()
    afterLabelHolder.mergeStyle {
        setAlignSelf(YogaAlign.FLEX_END)
        setFlexShrink(1.0f)
    }
    labelAfterEdit(afterLabelHolder)
    ViewBuilder.addView(afterRow, afterLabelHolder)
    ViewBuilder.addView(afterCell, afterRow)
    ViewBuilder.addView(editColumn, afterCell)

    ViewBuilder.addView(row, editColumn)
    ViewBuilder.addView(container, row)
    ViewBuilder.addView(this, container)
    return container
}
