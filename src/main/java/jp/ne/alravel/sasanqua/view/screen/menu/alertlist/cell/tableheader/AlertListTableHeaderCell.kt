/*
 * Builds the static column-header row shown above the alert list, with captions for stock, current
 * price, price change, trigger and status. createContentView makes a frame layout and hands it to
 * layoutTableHeaderView, which builds a flex row holding the stock label and two column
 * containers. Each container takes its width from a freshly built AlertListCell, so the header
 * columns line up with the list rows. No model data is bound: all text comes from string
 * resources. Each view is styled and filled before it is added to its parent, ending with the row
 * added to the frame.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.tableheader

import android.content.Context
import android.view.View
import android.view.ViewManager

import androidx.appcompat.widget.AppCompatTextView

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.dip

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.conditions.AlertListConditionsCellModel
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.list.AlertListCell

import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler

import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.list.BindingListCell

class AlertListTableHeaderCell(context: Context) : BindingListCell<AlertListConditionsCellModel>(context) {

    companion object {}

    /**
     * Returns the frame layout with the fragmentContainer rule as the cell's root, after the
     * header row has been built inside it and the frame has been attached to uiCtx.
     */
    override fun createContentView(uiCtx: AnkoContext<out View>): View {
        val rule = ViewStyle.fragmentContainer
        val frameLayout = StyledFrameLayout(AnkoInternals.getContext(uiCtx))
        ViewStyler.of(frameLayout).setEnabled(true)
        frameLayout.setStyleRule(rule)
        // The header row is built before the frame is added to uiCtx, so the frame is attached
        // with its content already in place.
        layoutTableHeaderView(frameLayout)
        AnkoInternals.addView(uiCtx, frameLayout)
        return frameLayout
    }

    /**
     * manager is the frame from createContentView, and the finished row becomes its child.
     */
    private fun layoutTableHeaderView(manager: ViewManager) {
        val rowView = FlexRowView(AnkoInternals.getContext(manager))
        ViewStyler.of(rowView).setEnabled(true)
        // The row gets no style rule; its look comes from the style classes and the background
        // color merged in below.
        rowView.setStyleRule(null)
        rowView.setStyleClasses("px-md py-sm items-center")
        // dip converts 60 density-independent pixels to pixels, for example 120 px on a screen
        // with density 2.0.
        rowView.setHeight2(rowView.context.dip(60))
        rowView.mergeStyle {
            setBackgroundColorAttr(R.attr.lg_color_section_header)
        }

        // The same normal-weight, size5, default-text rule is built again for each of the five
        // labels, with null as the last argument each time.
        val stockRule = combineStyleRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )
        val stockLabel = AppCompatTextView(AnkoInternals.getContext(rowView))
        ViewStyler.of(stockLabel).setEnabled(true)
        stockLabel.setStyleRule(stockRule)
        // Scrollbars are turned off on each caption label.
        stockLabel.setHorizontalScrollBarEnabled(false)
        stockLabel.setVerticalScrollBarEnabled(false)
        stockLabel.setText(R.string.alert_list_stock)
        stockLabel.setStyleClasses("text-2xs")
        AnkoInternals.addView(rowView, stockLabel)

        // This container holds the current price and price change captions, grows to fill the
        // remaining row space and aligns its contents to the end.
        val priceAreaView = LgView(AnkoInternals.getContext(rowView))
        ViewStyler.of(priceAreaView).setEnabled(true)
        priceAreaView.setStyleRule(null)
        priceAreaView.setStyleClasses("ml-lg flex-grow items-end")
        // Match the width of the price column in the list cells
        priceAreaView.mergeStyle {
            // An AlertListCell is built with this context only to read currentPriceAreaWidth, so a
            // change to that width in the list cell also changes it here.
            setWidth(AlertListCell(priceAreaView.context).currentPriceAreaWidth)
        }

        val currentPriceRule = combineStyleRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )
        val currentPriceLabel = AppCompatTextView(AnkoInternals.getContext(priceAreaView))
        ViewStyler.of(currentPriceLabel).setEnabled(true)
        currentPriceLabel.setStyleRule(currentPriceRule)
        currentPriceLabel.setHorizontalScrollBarEnabled(false)
        currentPriceLabel.setVerticalScrollBarEnabled(false)
        currentPriceLabel.setText(R.string.alert_list_current_price)
        currentPriceLabel.setStyleClasses("text-2xs")
        AnkoInternals.addView(priceAreaView, currentPriceLabel)

        val priceChangeRule = combineStyleRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )
        val priceChangeLabel = AppCompatTextView(AnkoInternals.getContext(priceAreaView))
        ViewStyler.of(priceChangeLabel).setEnabled(true)
        priceChangeLabel.setStyleRule(priceChangeRule)
        priceChangeLabel.setHorizontalScrollBarEnabled(false)
        priceChangeLabel.setVerticalScrollBarEnabled(false)
        priceChangeLabel.setText(R.string.alert_list_price_change)
        priceChangeLabel.setStyleClasses("text-2xs")
        AnkoInternals.addView(priceAreaView, priceChangeLabel)
        // The price container is added to the row only after both of its labels have been added to
        // it.
        AnkoInternals.addView(rowView, priceAreaView)

        // Unlike the price container, this one has no flex-grow, so it keeps the width set below.
        val triggerAreaView = LgView(AnkoInternals.getContext(rowView))
        ViewStyler.of(triggerAreaView).setEnabled(true)
        triggerAreaView.setStyleRule(null)
        triggerAreaView.setStyleClasses("ml-lg items-end")
        // Match the width of the trigger column in the list cells
        triggerAreaView.mergeStyle {
            // An AlertListCell is built again, this time to read triggerAreaWidth for the trigger
            // and status column.
            setWidth(AlertListCell(triggerAreaView.context).triggerAreaWidth)
        }

        val triggerRule = combineStyleRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )
        val triggerLabel = AppCompatTextView(AnkoInternals.getContext(triggerAreaView))
        ViewStyler.of(triggerLabel).setEnabled(true)
        triggerLabel.setStyleRule(triggerRule)
        triggerLabel.setHorizontalScrollBarEnabled(false)
        triggerLabel.setVerticalScrollBarEnabled(false)
        triggerLabel.setText(R.string.alert_list_trigger)
        triggerLabel.setStyleClasses("text-2xs")
        AnkoInternals.addView(triggerAreaView, triggerLabel)

        val statusRule = combineStyleRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )
        val statusLabel = AppCompatTextView(AnkoInternals.getContext(triggerAreaView))
        ViewStyler.of(statusLabel).setEnabled(true)
        statusLabel.setStyleRule(statusRule)
        statusLabel.setHorizontalScrollBarEnabled(false)
        statusLabel.setVerticalScrollBarEnabled(false)
        statusLabel.setText(R.string.alert_list_status)
        statusLabel.setStyleClasses("text-2xs")
        AnkoInternals.addView(triggerAreaView, statusLabel)
        AnkoInternals.addView(rowView, triggerAreaView)

        // The row is attached last, after the stock label and both column containers are in it.
        AnkoInternals.addView(manager, rowView)
    }
}
