/*
 * Builds the foreign-asset order history screen as a view tree laid out by Yoga: a fixed header
 * row of column captions above a scroll view. The scroll view's content is built from the history
 * stream on vm. createView makes the root, then calls layoutHistoryHeader and layoutHistoryRows to
 * fill their parents. It then attaches each finished subtree to its parent from the inside out and
 * returns the root. Each history entry becomes one row of four columns. The rows' flexGrow weights
 * are chosen against the header's so that the outer columns line up. The row subscription is
 * handed to the inherited disposable rather than kept by this class.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.foreignhistory

import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dp
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.screen.dialogs.assetstatushelp.doOnceOnGlobalLayout as onGlobalLayoutOnce
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.resetTextLayout
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.style.addStyleClasses
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.lgDynamicLayout

/**
 * Keeps only the view model as its own state; the subscription made while building the rows is
 * registered on the disposable inherited from LifecycleDisposables.
 */
class ForeignAssetOrderHistoryUI(private val vm: ForeignAssetOrderHistoryViewModel) : LifecycleDisposables() {
    /**
     * Builds a complete new tree on each call; the returned root has already been added to ui by
     * the last attachment step, so callers receive a view attached to the Anko context rather than
     * a detached one.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        // Every view in this file is set up in the same order: enable its Yoga node, set a style
        // rule (null where only classes or merged styles follow), then add classes or merged
        // styles. New views should keep that order to match their siblings.
        yogaNode(root).setLayoutEnabled(true)
        root.setStyleRule(rule)
        root.addStyleClasses("bg-secondary")

        // The header is added to root before the scroll view, so it comes first among root's
        // children and is not inside the scrolling content.
        layoutHistoryHeader(root)

        val scrollView = ObservableScrollView(ViewBuilder.getContext(root))
        yogaNode(scrollView).setLayoutEnabled(true)
        scrollView.setStyleRule(null)
        yogaNode(scrollView).setLayoutEnabled(true)
        scrollView.setFlexGrow2()
        // A zero height combined with the flex-grow set above means the scroll view's size comes
        // from the space root has left after the header, not from the height of its content. That
        // is what keeps a long history scrolling inside the box.
        yogaNode(scrollView).setHeight(0f)
        // With SCROLL overflow, Yoga lays out the content without limiting it to the scroll view's
        // own height.
        yogaNode(scrollView).setOverflow(YogaOverflow.SCROLL)

        val content = LgView(ViewBuilder.getContext(scrollView))
        yogaNode(content).setLayoutEnabled(true)
        content.setStyleRule(null)
        content.addStyleClasses("pb-2xl")

        // All history rows end up inside content, which is the scroll view's single child.
        layoutHistoryRows(content)

        // Attachment runs inside-out: content into the scroll view, the scroll view into root,
        // root into ui. Each step happens only after the subtree being attached is complete.
        ViewBuilder.addView(scrollView, content)
        ViewBuilder.addView(root, scrollView)
        ViewBuilder.addView(ui, root)

        return root
    }

    /**
     * Adds one row of static captions to parent, in four columns with flexGrow weights of 7, 11,
     * 15 and 9. The rows built by layoutHistoryRows use 7, 16, 10 and 9. Both sets total 42 shares
     * and both middle pairs total 26, so the first and last columns line up. Changing a weight
     * here means changing its counterpart there. For example, with 420 px of free space, the first
     * column gets 70 px extra in both the header and the rows.
     */
    private fun layoutHistoryHeader(parent: ViewManager) {
        val row = FlexRowView(ViewBuilder.getContext(parent))
        yogaNode(row).setLayoutEnabled(true)
        row.setStyleRule(null)
        row.addStyleClasses("px-md py-sm")
        row.mergeStyle {
            backgroundColorAttr(R.attr.lg_color_section_header)
        }

        val dateColumn = ColumnView(ViewBuilder.getContext(row))
        yogaNode(dateColumn).setLayoutEnabled(true)
        dateColumn.setStyleRule(null)
        dateColumn.mergeStyle {
            // 7 of 42 shares. The 10 dp right padding goes through Anko's dip, which multiplies by
            // display density, so at density 2.0 it becomes 20 px.
            flexGrow = 7f
            paddingRight = dateColumn.context.dp(10f)
        }

        // Every header caption uses this same base rule with null in the last slot. The row labels
        // pass a nested rule in that slot instead (labelSize8, plus labelNumberText for numeric
        // fields).
        val orderDayRule = combineRules(LabelStyle.labelFontNormal, LabelStyle.labelSize5, LabelStyle.defaultText, null)
        val orderDayLabel = AppCompatTextView(ViewBuilder.getContext(dateColumn))
        yogaNode(orderDayLabel).setLayoutEnabled(true)
        orderDayLabel.setStyleRule(orderDayRule)
        orderDayLabel.isHorizontalScrollBarEnabled = false
        orderDayLabel.isVerticalScrollBarEnabled = false
        orderDayLabel.setText(R.string.foreign_asset_order_inquiry_history_label_order_day)
        orderDayLabel.addStyleClasses("text-2xs")
        // Each caption enables auto-resize only after its text and size class are set; keeping new
        // settings ahead of this call follows the pattern of all seven captions.
        orderDayLabel.applyAutoResize(true)
        ViewBuilder.addView(dateColumn, orderDayLabel)

        val orderTimeRule = combineRules(LabelStyle.labelFontNormal, LabelStyle.labelSize5, LabelStyle.defaultText, null)
        val orderTimeLabel = AppCompatTextView(ViewBuilder.getContext(dateColumn))
        yogaNode(orderTimeLabel).setLayoutEnabled(true)
        orderTimeLabel.setStyleRule(orderTimeRule)
        orderTimeLabel.isHorizontalScrollBarEnabled = false
        orderTimeLabel.isVerticalScrollBarEnabled = false
        orderTimeLabel.setText(R.string.foreign_asset_order_inquiry_history_label_order_time)
        orderTimeLabel.addStyleClasses("text-2xs")
        orderTimeLabel.applyAutoResize(true)
        ViewBuilder.addView(dateColumn, orderTimeLabel)

        val orderChannelRule = combineRules(LabelStyle.labelFontNormal, LabelStyle.labelSize5, LabelStyle.defaultText, null)
        val orderChannelLabel = AppCompatTextView(ViewBuilder.getContext(dateColumn))
        yogaNode(orderChannelLabel).setLayoutEnabled(true)
        orderChannelLabel.setStyleRule(orderChannelRule)
        orderChannelLabel.isHorizontalScrollBarEnabled = false
        orderChannelLabel.isVerticalScrollBarEnabled = false
        orderChannelLabel.setText(R.string.foreign_asset_order_inquiry_history_label_order_channel)
        orderChannelLabel.addStyleClasses("text-2xs")
        orderChannelLabel.applyAutoResize(true)
        ViewBuilder.addView(dateColumn, orderChannelLabel)

        // Columns are added to the row in creation order, so their left-to-right order is the
        // order of these addView calls.
        ViewBuilder.addView(row, dateColumn)

        val detailsColumn = ColumnView(ViewBuilder.getContext(row))
        yogaNode(detailsColumn).setLayoutEnabled(true)
        detailsColumn.setStyleRule(null)
        detailsColumn.mergeStyle {
            // 11 shares. Together with the next column's 15, this matches the rows' 16 plus 10, so
            // the boundary between the middle pair and the last column is the same in the header
            // and the rows.
            flexGrow = 11f
        }

        val historyDetailsRule = combineRules(LabelStyle.labelFontNormal, LabelStyle.labelSize5, LabelStyle.defaultText, null)
        val historyDetailsLabel = AppCompatTextView(ViewBuilder.getContext(detailsColumn))
        yogaNode(historyDetailsLabel).setLayoutEnabled(true)
        historyDetailsLabel.setStyleRule(historyDetailsRule)
        historyDetailsLabel.isHorizontalScrollBarEnabled = false
        historyDetailsLabel.isVerticalScrollBarEnabled = false
        historyDetailsLabel.setText(R.string.foreign_asset_order_inquiry_history_label_history_details)
        historyDetailsLabel.addStyleClasses("text-2xs")
        historyDetailsLabel.mergeStyle {
            // This is the only header caption given flex-start justification. The row label under
            // it, contract price, sets the same justification.
            justifyContent = YogaJustify.FLEX_START
        }
        historyDetailsLabel.applyAutoResize(true)
        ViewBuilder.addView(detailsColumn, historyDetailsLabel)

        ViewBuilder.addView(row, detailsColumn)

        val orderColumn = ColumnView(ViewBuilder.getContext(row))
        yogaNode(orderColumn).setLayoutEnabled(true)
        orderColumn.setStyleRule(null)
        orderColumn.mergeStyle {
            flexGrow = 15f
        }

        val orderPriceRule = combineRules(LabelStyle.labelFontNormal, LabelStyle.labelSize5, LabelStyle.defaultText, null)
        val orderPriceLabel = AppCompatTextView(ViewBuilder.getContext(orderColumn))
        yogaNode(orderPriceLabel).setLayoutEnabled(true)
        orderPriceLabel.setStyleRule(orderPriceRule)
        orderPriceLabel.isHorizontalScrollBarEnabled = false
        orderPriceLabel.isVerticalScrollBarEnabled = false
        orderPriceLabel.setText(R.string.foreign_asset_order_inquiry_history_label_order_price)
        orderPriceLabel.addStyleClasses("text-2xs")
        orderPriceLabel.mergeStyle {
            // Captions in the order and contract columns are end-aligned. Captions in the date
            // column set no gravity, and the details caption sets only justification.
            gravity = Gravity.END
        }
        orderPriceLabel.applyAutoResize(true)
        ViewBuilder.addView(orderColumn, orderPriceLabel)

        val orderAmountRule = combineRules(LabelStyle.labelFontNormal, LabelStyle.labelSize5, LabelStyle.defaultText, null)
        val orderAmountLabel = AppCompatTextView(ViewBuilder.getContext(orderColumn))
        yogaNode(orderAmountLabel).setLayoutEnabled(true)
        orderAmountLabel.setStyleRule(orderAmountRule)
        orderAmountLabel.isHorizontalScrollBarEnabled = false
        orderAmountLabel.isVerticalScrollBarEnabled = false
        orderAmountLabel.setText(R.string.foreign_asset_order_inquiry_history_label_order_amount)
        orderAmountLabel.addStyleClasses("text-2xs")
        orderAmountLabel.mergeStyle {
            gravity = Gravity.END
        }
        orderAmountLabel.applyAutoResize(true)
        ViewBuilder.addView(orderColumn, orderAmountLabel)

        ViewBuilder.addView(row, orderColumn)

        val contractColumn = ColumnView(ViewBuilder.getContext(row))
        yogaNode(contractColumn).setLayoutEnabled(true)
        contractColumn.setStyleRule(null)
        contractColumn.mergeStyle {
            flexGrow = 9f
            // Mirrors the date column: 10 dp of padding on the inner side of each outer column.
            // The rows repeat both paddings so their outer columns keep the same inset.
            paddingLeft = contractColumn.context.dp(10f)
        }

        val contractPriceRule = combineRules(LabelStyle.labelFontNormal, LabelStyle.labelSize5, LabelStyle.defaultText, null)
        val contractPriceLabel = AppCompatTextView(ViewBuilder.getContext(contractColumn))
        yogaNode(contractPriceLabel).setLayoutEnabled(true)
        contractPriceLabel.setStyleRule(contractPriceRule)
        contractPriceLabel.isHorizontalScrollBarEnabled = false
        contractPriceLabel.isVerticalScrollBarEnabled = false
        contractPriceLabel.setText(R.string.foreign_asset_order_inquiry_history_label_contract_price)
        contractPriceLabel.addStyleClasses("text-2xs")
        contractPriceLabel.mergeStyle {
            gravity = Gravity.END
        }
        contractPriceLabel.applyAutoResize(true)
        // Re-apply the initial first-baseline height once the label has been laid out
        val contractPriceBaselineToTop = TextViewCompat.getFirstBaselineToTopHeight(contractPriceLabel)
        // The height is read into a local before the label is attached. The lambda closes over
        // that value, so the layout callback restores exactly this reading, whatever the height is
        // after layout.
        contractPriceLabel.onGlobalLayoutOnce {
            TextViewCompat.setFirstBaselineToTopHeight(contractPriceLabel, contractPriceBaselineToTop)
        }
        ViewBuilder.addView(contractColumn, contractPriceLabel)

        val executedAmountRule = combineRules(LabelStyle.labelFontNormal, LabelStyle.labelSize5, LabelStyle.defaultText, null)
        val executedAmountLabel = AppCompatTextView(ViewBuilder.getContext(contractColumn))
        yogaNode(executedAmountLabel).setLayoutEnabled(true)
        executedAmountLabel.setStyleRule(executedAmountRule)
        executedAmountLabel.isHorizontalScrollBarEnabled = false
        executedAmountLabel.isVerticalScrollBarEnabled = false
        executedAmountLabel.setText(R.string.foreign_asset_order_inquiry_history_label_executed_amount)
        executedAmountLabel.addStyleClasses("text-2xs")
        executedAmountLabel.mergeStyle {
            gravity = Gravity.END
        }
        executedAmountLabel.applyAutoResize(true)
        // Re-apply the initial first-baseline height once the label has been laid out
        val executedAmountBaselineToTop = TextViewCompat.getFirstBaselineToTopHeight(executedAmountLabel)
        // Same capture-then-restore as contract price. These two captions are the only labels in
        // the file that do this, and none of the row labels do.
        executedAmountLabel.onGlobalLayoutOnce {
            TextViewCompat.setFirstBaselineToTopHeight(executedAmountLabel, executedAmountBaselineToTop)
        }
        ViewBuilder.addView(contractColumn, executedAmountLabel)

        ViewBuilder.addView(row, contractColumn)

        // The row reaches parent only after all four columns and their captions are filled.
        ViewBuilder.addView(parent, row)
    }

    /**
     * Builds a column whose rows come from vm.historySubject through lgDynamicLayout. The column
     * is attached to parent only after the subscription has been set up and added to the
     * disposable.
     */
    private fun layoutHistoryRows(parent: ViewManager) {
        val column = LgView(ViewBuilder.getContext(parent))
        yogaNode(column).setLayoutEnabled(true)
        column.setStyleRule(null)
        column.addStyleClasses("bg-default")

        // lgDynamicLayout calls the lambda with a history list and ignores the second argument;
        // the lambda's receiver is where rows are added. The call returns a Disposable, which
        // rxkotlin's addTo places in the inherited disposable. Without addTo, nothing here would
        // hold the subscription for disposal.
        column.lgDynamicLayout(vm.historySubject) { historyList, _ ->
            historyList.forEachIndexed { index, history ->
                val row = FlexRowView(ViewBuilder.getContext(this))
                yogaNode(row).setLayoutEnabled(true)
                row.setStyleRule(null)
                row.addStyleClasses("ml-md pr-md py-sm")
                // Separators go on the top edge of every row except the first, so n entries
                // produce n - 1 lines. With 3 entries, the rows at index 1 and 2 get a border and
                // index 0 gets none. An empty list adds no rows at all.
                if (index > 0) {
                    row.addStyleClasses("border-t-0.5 border-light")
                }

                val dateColumn = ColumnView(ViewBuilder.getContext(row))
                yogaNode(dateColumn).setLayoutEnabled(true)
                dateColumn.setStyleRule(null)
                dateColumn.mergeStyle {
                    // Same 7 shares and 10 dp right padding as the header's date column, so the
                    // date, time and channel values sit under their captions.
                    flexGrow = 7f
                    paddingRight = dateColumn.context.dp(10f)
                }

                val dateText = history.yymdText(dateColumn.context)
                // The date-column labels use the header's base rule but nest labelSize8 in the
                // last slot; unlike the numeric labels further on, they add no number rule.
                val dateSizeRule = combineRules(LabelStyle.labelSize8, null)
                val dateRule = combineRules(LabelStyle.labelFontNormal, LabelStyle.labelSize5, LabelStyle.defaultText, dateSizeRule)
                val dateLabel = AppCompatTextView(ViewBuilder.getContext(dateColumn))
                yogaNode(dateLabel).setLayoutEnabled(true)
                dateLabel.setStyleRule(dateRule)
                dateLabel.isHorizontalScrollBarEnabled = false
                dateLabel.isVerticalScrollBarEnabled = false
                dateLabel.text = dateText
                dateLabel.mergeStyle {
                    colorAttr(R.attr.lg_color_dark_gray)
                }
                dateLabel.applyAutoResize(true)
                ViewBuilder.addView(dateColumn, dateLabel)

                val timeText = history.timeText(dateColumn.context)
                val timeSizeRule = combineRules(LabelStyle.labelSize8, null)
                val timeRule = combineRules(LabelStyle.labelFontNormal, LabelStyle.labelSize5, LabelStyle.defaultText, timeSizeRule)
                val timeLabel = AppCompatTextView(ViewBuilder.getContext(dateColumn))
                yogaNode(timeLabel).setLayoutEnabled(true)
                timeLabel.setStyleRule(timeRule)
                timeLabel.isHorizontalScrollBarEnabled = false
                timeLabel.isVerticalScrollBarEnabled = false
                timeLabel.text = timeText
                timeLabel.mergeStyle {
                    colorAttr(R.attr.lg_color_dark_gray)
                }
                timeLabel.applyAutoResize(true)
                ViewBuilder.addView(dateColumn, timeLabel)

                val channelText = history.channelText(dateColumn.context)
                val channelSizeRule = combineRules(LabelStyle.labelSize8, null)
                val channelRule = combineRules(LabelStyle.labelFontNormal, LabelStyle.labelSize5, LabelStyle.defaultText, channelSizeRule)
                val channelLabel = AppCompatTextView(ViewBuilder.getContext(dateColumn))
                yogaNode(channelLabel).setLayoutEnabled(true)
                channelLabel.setStyleRule(channelRule)
                channelLabel.isHorizontalScrollBarEnabled = false
                channelLabel.isVerticalScrollBarEnabled = false
                channelLabel.text = channelText
                channelLabel.mergeStyle {
                    colorAttr(R.attr.lg_color_dark_gray)
                }
                channelLabel.applyAutoResize(true)
                ViewBuilder.addView(dateColumn, channelLabel)

                ViewBuilder.addView(row, dateColumn)

                val detailsColumn = ColumnView(ViewBuilder.getContext(row))
                yogaNode(detailsColumn).setLayoutEnabled(true)
                detailsColumn.setStyleRule(null)
                detailsColumn.mergeStyle {
                    // 16 shares here against the header's 11. This column plus the next one (10)
                    // equals the header's 11 plus 15, so the last column stays aligned even though
                    // the boundary between the middle two moves.
                    flexGrow = 16f
                }

                val contractPriceText = history.contractPriceText(detailsColumn.context)
                val contractPriceSizeRule = combineRules(LabelStyle.labelSize8, null)
                val contractPriceRule = combineRules(LabelStyle.labelFontNormal, LabelStyle.labelSize5, LabelStyle.defaultText, contractPriceSizeRule)
                val contractPriceLabel = AppCompatTextView(ViewBuilder.getContext(detailsColumn))
                yogaNode(contractPriceLabel).setLayoutEnabled(true)
                contractPriceLabel.setStyleRule(contractPriceRule)
                contractPriceLabel.isHorizontalScrollBarEnabled = false
                contractPriceLabel.isVerticalScrollBarEnabled = false
                contractPriceLabel.text = contractPriceText
                contractPriceLabel.mergeStyle {
                    // Bold, with the same flex-start justification as the history-details caption
                    // above it.
                    typeFace = Typeface.DEFAULT_BOLD
                    justifyContent = YogaJustify.FLEX_START
                    // Contract price and order price both take their color from the same per-entry
                    // statusColor, so the two always match within a row. Date, time and channel
                    // are fixed dark gray.
                    colorAttr(history.statusColor)
                }
                contractPriceLabel.applyAutoResize(true)
                ViewBuilder.addView(detailsColumn, contractPriceLabel)

                // Row labels for numbers nest labelNumberText under labelSize8. Contract price and
                // the three date-column labels do not.
                val orderPriceNumberRule = LabelStyle.labelNumberText.withRules(null)
                val orderPriceSizeRule = combineRules(LabelStyle.labelSize8, orderPriceNumberRule)
                val orderPriceRule = combineRules(LabelStyle.labelFontNormal, LabelStyle.labelSize5, LabelStyle.defaultText, orderPriceSizeRule)
                val orderPriceLabel = AppCompatTextView(ViewBuilder.getContext(detailsColumn))
                yogaNode(orderPriceLabel).setLayoutEnabled(true)
                orderPriceLabel.setStyleRule(orderPriceRule)
                orderPriceLabel.isHorizontalScrollBarEnabled = false
                orderPriceLabel.isVerticalScrollBarEnabled = false
                orderPriceLabel.mergeStyle {
                    // Start gravity here, while the amount and state labels in the next two
                    // columns are end-aligned.
                    gravity = Gravity.START
                    colorAttr(history.statusColor)
                }
                // Unlike every other row label, this one skips applyAutoResize. Instead its text
                // layout is reset and line spacing is set to no extra (add 0, multiplier 1), and
                // only after that is the text assigned.
                orderPriceLabel.resetTextLayout()
                orderPriceLabel.setLineSpacing(0f, 1f)
                orderPriceLabel.text = history.orderPriceText(orderPriceLabel.context)
                ViewBuilder.addView(detailsColumn, orderPriceLabel)

                ViewBuilder.addView(row, detailsColumn)

                val amountColumn = ColumnView(ViewBuilder.getContext(row))
                yogaNode(amountColumn).setLayoutEnabled(true)
                amountColumn.setStyleRule(null)
                amountColumn.mergeStyle {
                    // 10 shares. Together with the details column's 16, it covers the space that
                    // the header splits as 11 and 15.
                    flexGrow = 10f
                    // This uses Anko's Int overload, so it is 1 dp; at density 2.0 that is 2 px.
                    paddingRight = amountColumn.context.dp(1)
                }

                val contractAmountNumberRule = LabelStyle.labelNumberText.withRules(null)
                val contractAmountSizeRule = combineRules(LabelStyle.labelSize8, contractAmountNumberRule)
                val contractAmountRule = combineRules(LabelStyle.labelFontNormal, LabelStyle.labelSize5, LabelStyle.defaultText, contractAmountSizeRule)
                val contractAmountLabel = AppCompatTextView(ViewBuilder.getContext(amountColumn))
                yogaNode(contractAmountLabel).setLayoutEnabled(true)
                contractAmountLabel.setStyleRule(contractAmountRule)
                contractAmountLabel.isHorizontalScrollBarEnabled = false
                contractAmountLabel.isVerticalScrollBarEnabled = false
                contractAmountLabel.text = history.contractAmountText(contractAmountLabel.context)
                contractAmountLabel.mergeStyle {
                    gravity = Gravity.END
                }
                contractAmountLabel.applyAutoResize(true)
                ViewBuilder.addView(amountColumn, contractAmountLabel)

                val orderAmountNumberRule = LabelStyle.labelNumberText.withRules(null)
                val orderAmountSizeRule = combineRules(LabelStyle.labelSize8, orderAmountNumberRule)
                val orderAmountRule = combineRules(LabelStyle.labelFontNormal, LabelStyle.labelSize5, LabelStyle.defaultText, orderAmountSizeRule)
                val orderAmountLabel = AppCompatTextView(ViewBuilder.getContext(amountColumn))
                yogaNode(orderAmountLabel).setLayoutEnabled(true)
                orderAmountLabel.setStyleRule(orderAmountRule)
                orderAmountLabel.isHorizontalScrollBarEnabled = false
                orderAmountLabel.isVerticalScrollBarEnabled = false
                orderAmountLabel.text = history.orderAmountText(orderAmountLabel.context)
                orderAmountLabel.mergeStyle {
                    gravity = Gravity.END
                }
                orderAmountLabel.applyAutoResize(true)
                ViewBuilder.addView(amountColumn, orderAmountLabel)

                ViewBuilder.addView(row, amountColumn)

                val executedColumn = ColumnView(ViewBuilder.getContext(row))
                yogaNode(executedColumn).setLayoutEnabled(true)
                executedColumn.setStyleRule(null)
                executedColumn.mergeStyle {
                    flexGrow = 9f
                    // Same 9 shares and 10 dp left padding as the header's contract column, which
                    // keeps the right edge of the rows in line with the captions.
                    paddingLeft = executedColumn.context.dp(10f)
                }

                val executedAmountNumberRule = LabelStyle.labelNumberText.withRules(null)
                val executedAmountSizeRule = combineRules(LabelStyle.labelSize8, executedAmountNumberRule)
                val executedAmountRule = combineRules(LabelStyle.labelFontNormal, LabelStyle.labelSize5, LabelStyle.defaultText, executedAmountSizeRule)
                val executedAmountLabel = AppCompatTextView(ViewBuilder.getContext(executedColumn))
                yogaNode(executedAmountLabel).setLayoutEnabled(true)
                executedAmountLabel.setStyleRule(executedAmountRule)
                executedAmountLabel.isHorizontalScrollBarEnabled = false
                executedAmountLabel.isVerticalScrollBarEnabled = false
                executedAmountLabel.mergeStyle {
                    gravity = Gravity.END
                }
                executedAmountLabel.text = history.stateText(executedAmountLabel.context)
                executedAmountLabel.applyAutoResize(true)
                ViewBuilder.addView(executedColumn, executedAmountLabel)

                val orderErrorNumberRule = LabelStyle.labelNumberText.withRules(null)
                val orderErrorSizeRule = combineRules(LabelStyle.labelSize8, orderErrorNumberRule)
                val orderErrorRule = combineRules(LabelStyle.labelFontNormal, LabelStyle.labelSize5, LabelStyle.defaultText, orderErrorSizeRule)
                val orderErrorLabel = AppCompatTextView(ViewBuilder.getContext(executedColumn))
                yogaNode(orderErrorLabel).setLayoutEnabled(true)
                orderErrorLabel.setStyleRule(orderErrorRule)
                orderErrorLabel.isHorizontalScrollBarEnabled = false
                orderErrorLabel.isVerticalScrollBarEnabled = false
                // Unlike the end-aligned label above it, this label sets no gravity, so it keeps
                // whatever alignment its rule gives.
                orderErrorLabel.text = history.statusText(orderErrorLabel.context)
                orderErrorLabel.applyAutoResize(true)
                ViewBuilder.addView(executedColumn, orderErrorLabel)

                ViewBuilder.addView(row, executedColumn)

                // Rows are added to the receiver in list order, so the entries appear in the same
                // order as historyList.
                ViewBuilder.addView(this, row)
            }
        }.addTo(disposable)

        ViewBuilder.addView(parent, column)
    }
}
