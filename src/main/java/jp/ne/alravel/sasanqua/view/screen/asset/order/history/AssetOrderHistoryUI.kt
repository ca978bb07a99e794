/*
 * Builds the asset order-history screen in code: a fixed header row of column captions sits above
 * a scroll view that holds one row per history item taken from the view model. createView
 * assembles the root, the header and the scroll area, and layoutHistoryRows binds vm.items through
 * lgDynamicLayout. The subscription that binding returns goes into the shared disposables
 * container. bindLifecycle replaces that container with one tied to a Lifecycle and disposes the
 * old one first, so it has to run before createView or the row binding is disposed. Header and
 * rows each lay out four flex columns whose grow factors add up to 42.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.history

import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.disposeOnDestroy
import io.reactivex.rxkotlin.addTo as disposeBy
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.resetTextLayout
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.lgDynamicLayout
import org.jetbrains.anko.AnkoComponent as UiComponent
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dpToPx
import org.jetbrains.anko.dip as intDpToPx
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as layoutNode

/**
 * Anko component whose type parameter T is only passed through to the UiContext; every value shown
 * in the rows comes from vm.items, and the captions come from string resources.
 */
class AssetOrderHistoryUI<T>(private val vm: AssetOrderHistoryViewModel) : UiComponent<T> {
    /**
     * Holds the Disposable that layoutHistoryRows gets from lgDynamicLayout. bindLifecycle
     * replaces this container instead of clearing it, so anything added before a rebind is
     * disposed along with the old container. Under RxJava rules, adding to a container that is
     * already disposed disposes the new item at once.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Builds the tree from the bottom up: each child is configured and filled before it is added
     * to its parent, and the finished root is attached to ui last. The caller gets back the same
     * root that was attached.
     */
    override fun createView(ui: UiContext<out T>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewBuilder.contextOf(ui))
        layoutNode(root).setEnabled(true)
        root.applyStyleRule(rule)
        root.applyStyleClasses("bg-secondary")
        // The header is added to root before the scroll view, so it comes first among root's
        // children and stays outside the scrolling area.
        this.layoutHistoryHeader(root)
        // The scroll view takes the remaining height below the header
        val scrollView = ObservableScrollView(ViewBuilder.contextOf(root))
        // The scroll view's layout node is switched on before any flex property is set on it.
        layoutNode(scrollView).setEnabled(true)
        scrollView.applyStyleRule(null)
        layoutNode(scrollView).setEnabled(true)
        scrollView.setFlexGrow2()
        // A zero height paired with flexGrow makes the scroll view's size come from the leftover
        // space and not from its content. Without it, a long list would give the view its full
        // content height and push past the root instead of scrolling inside it.
        layoutNode(scrollView).setHeight(0f)
        // SCROLL overflow lets the content node grow taller than the scroll view, so the extra
        // rows are reached by scrolling rather than being clipped or squeezed.
        layoutNode(scrollView).setOverflow(YogaOverflow.SCROLL)
        val content = LgView(ViewBuilder.contextOf(scrollView))
        layoutNode(content).setEnabled(true)
        content.applyStyleRule(null)
        // Bottom padding keeps the last row from sitting flush against the bottom edge once the
        // list is scrolled to its end.
        content.applyStyleClasses("pb-2xl")
        // Rows are built into content before content is placed in the scroll view, and the scroll
        // view is added to root only after that.
        this.layoutHistoryRows(content)
        ViewBuilder.addView(scrollView, content)
        ViewBuilder.addView(root, scrollView)
        // Attaching root to the Anko context is the last step, so the whole tree is complete
        // before it is handed over.
        ViewBuilder.addView(ui, root)
        return root
    }

    // ================================================================================================================
    // private helper functions
    // ================================================================================================================

    private fun layoutHistoryHeader(manager: ViewManager) {
        // Builds the caption row with four columns whose flex-grow factors are 7, 11, 15 and 9,
        // out of 42 in total. For example, 420px of free width would split into 70, 110, 150 and
        // 90px. The rows use 7, 16, 10 and 9, which also add up to 42 but divide the space
        // differently.
        val header = FlexRowView(ViewBuilder.contextOf(manager))
        layoutNode(header).setEnabled(true)
        header.applyStyleRule(null)
        header.applyStyleClasses("px-md py-sm")
        // The section-header color attribute is merged over the px-md py-sm classes, giving the
        // header a background distinct from the bg-default list below it.
        header.mergeStyle {
            backgroundColorAttr(R.attr.lg_color_section_header)
        }

        val dateColumn = ColumnView(ViewBuilder.contextOf(header))
        layoutNode(dateColumn).setEnabled(true)
        dateColumn.applyStyleRule(null)
        dateColumn.mergeStyle {
            flexGrow(7f)
            // 10dp is converted to pixels by display density, so at density 2.0 this gives a 20px
            // gap before the state column. The row date column uses the same 10dp padding.
            paddingRight(dateColumn.context.dpToPx(10f))
        }
        // Caption labels stack only the base, text and layout rules, with null as the fourth slot.
        // Row values add valueRule in that slot, and numeric values also add numberRule.
        val dateRule = combineRules(LabelStyle.baseRule, LabelStyle.textRule, LabelStyle.layoutRule, null)
        val dateLabel = AppCompatTextView(ViewBuilder.contextOf(dateColumn))
        layoutNode(dateLabel).setEnabled(true)
        dateLabel.applyStyleRule(dateRule)
        // Scrollbars are turned off on every label here and in the rows, since labels only show
        // static text.
        dateLabel.isHorizontalScrollBarEnabled = false
        dateLabel.isVerticalScrollBarEnabled = false
        dateLabel.setText(R.string.asset_order_history_date)
        dateLabel.applyStyleClasses("text-2xs")
        // Every caption uses the text-2xs class and auto-resize, so long captions shrink instead
        // of wrapping the header.
        dateLabel.applyAutoResize(true)
        ViewBuilder.addView(dateColumn, dateLabel)
        val timeRule = combineRules(LabelStyle.baseRule, LabelStyle.textRule, LabelStyle.layoutRule, null)
        val timeLabel = AppCompatTextView(ViewBuilder.contextOf(dateColumn))
        layoutNode(timeLabel).setEnabled(true)
        timeLabel.applyStyleRule(timeRule)
        timeLabel.isHorizontalScrollBarEnabled = false
        timeLabel.isVerticalScrollBarEnabled = false
        timeLabel.setText(R.string.asset_order_history_time)
        timeLabel.applyStyleClasses("text-2xs")
        timeLabel.applyAutoResize(true)
        ViewBuilder.addView(dateColumn, timeLabel)
        val channelRule = combineRules(LabelStyle.baseRule, LabelStyle.textRule, LabelStyle.layoutRule, null)
        val channelLabel = AppCompatTextView(ViewBuilder.contextOf(dateColumn))
        layoutNode(channelLabel).setEnabled(true)
        channelLabel.applyStyleRule(channelRule)
        channelLabel.isHorizontalScrollBarEnabled = false
        channelLabel.isVerticalScrollBarEnabled = false
        channelLabel.setText(R.string.asset_order_history_channel)
        channelLabel.applyStyleClasses("text-2xs")
        channelLabel.applyAutoResize(true)
        ViewBuilder.addView(dateColumn, channelLabel)
        ViewBuilder.addView(header, dateColumn)

        // In the header the state column grows by 11, while the row state column grows by 16.
        val stateColumn = ColumnView(ViewBuilder.contextOf(header))
        layoutNode(stateColumn).setEnabled(true)
        stateColumn.applyStyleRule(null)
        stateColumn.mergeStyle {
            flexGrow(11f)
        }
        val stateRule = combineRules(LabelStyle.baseRule, LabelStyle.textRule, LabelStyle.layoutRule, null)
        val stateLabel = AppCompatTextView(ViewBuilder.contextOf(stateColumn))
        layoutNode(stateLabel).setEnabled(true)
        stateLabel.applyStyleRule(stateRule)
        stateLabel.isHorizontalScrollBarEnabled = false
        stateLabel.isVerticalScrollBarEnabled = false
        stateLabel.setText(R.string.asset_order_history_orderState)
        stateLabel.applyStyleClasses("text-2xs")
        stateLabel.mergeStyle {
            // FLEX_START matches the justifyContent set on the row state label further down.
            justifyContent(YogaJustify.FLEX_START)
        }
        stateLabel.applyAutoResize(true)
        ViewBuilder.addView(stateColumn, stateLabel)
        val triggerRule = combineRules(LabelStyle.baseRule, LabelStyle.textRule, LabelStyle.layoutRule, null)
        val triggerLabel = AppCompatTextView(ViewBuilder.contextOf(stateColumn))
        layoutNode(triggerLabel).setEnabled(true)
        triggerLabel.applyStyleRule(triggerRule)
        triggerLabel.isHorizontalScrollBarEnabled = false
        triggerLabel.isVerticalScrollBarEnabled = false
        triggerLabel.setText(R.string.asset_order_history_triggerCondition)
        triggerLabel.applyStyleClasses("text-2xs")
        triggerLabel.applyAutoResize(true)
        ViewBuilder.addView(stateColumn, triggerLabel)
        ViewBuilder.addView(header, stateColumn)

        val orderColumn = ColumnView(ViewBuilder.contextOf(header))
        layoutNode(orderColumn).setEnabled(true)
        orderColumn.applyStyleRule(null)
        orderColumn.mergeStyle {
            flexGrow(15f)
        }
        val orderPriceRule = combineRules(LabelStyle.baseRule, LabelStyle.textRule, LabelStyle.layoutRule, null)
        val orderPriceLabel = AppCompatTextView(ViewBuilder.contextOf(orderColumn))
        layoutNode(orderPriceLabel).setEnabled(true)
        orderPriceLabel.applyStyleRule(orderPriceRule)
        orderPriceLabel.isHorizontalScrollBarEnabled = false
        orderPriceLabel.isVerticalScrollBarEnabled = false
        orderPriceLabel.setText(R.string.asset_order_history_orderPrice)
        orderPriceLabel.applyStyleClasses("text-2xs")
        orderPriceLabel.mergeStyle {
            // END gravity right-aligns this caption, and the contract captions below are set the
            // same way.
            gravity(Gravity.END)
        }
        orderPriceLabel.applyAutoResize(true)
        ViewBuilder.addView(orderColumn, orderPriceLabel)
        val orderAmountRule = combineRules(LabelStyle.baseRule, LabelStyle.textRule, LabelStyle.layoutRule, null)
        val orderAmountLabel = AppCompatTextView(ViewBuilder.contextOf(orderColumn))
        layoutNode(orderAmountLabel).setEnabled(true)
        orderAmountLabel.applyStyleRule(orderAmountRule)
        orderAmountLabel.isHorizontalScrollBarEnabled = false
        orderAmountLabel.isVerticalScrollBarEnabled = false
        orderAmountLabel.setText(R.string.asset_order_history_orderAmount)
        orderAmountLabel.applyStyleClasses("text-2xs")
        orderAmountLabel.mergeStyle {
            gravity(Gravity.END)
        }
        orderAmountLabel.applyAutoResize(true)
        ViewBuilder.addView(orderColumn, orderAmountLabel)
        ViewBuilder.addView(header, orderColumn)

        val contractColumn = ColumnView(ViewBuilder.contextOf(header))
        layoutNode(contractColumn).setEnabled(true)
        contractColumn.applyStyleRule(null)
        contractColumn.mergeStyle {
            flexGrow(9f)
            // The 10dp left padding here and the 10dp right padding on the date column both appear
            // again in the rows.
            paddingLeft(contractColumn.context.dpToPx(10f))
        }
        val contractPriceRule = combineRules(LabelStyle.baseRule, LabelStyle.textRule, LabelStyle.layoutRule, null)
        val contractPriceLabel = AppCompatTextView(ViewBuilder.contextOf(contractColumn))
        layoutNode(contractPriceLabel).setEnabled(true)
        contractPriceLabel.applyStyleRule(contractPriceRule)
        contractPriceLabel.isHorizontalScrollBarEnabled = false
        contractPriceLabel.isVerticalScrollBarEnabled = false
        contractPriceLabel.setText(R.string.asset_order_history_contractPrice)
        contractPriceLabel.applyStyleClasses("text-2xs")
        contractPriceLabel.mergeStyle {
            gravity(Gravity.END)
        }
        contractPriceLabel.applyAutoResize(true)
        ViewBuilder.addView(contractColumn, contractPriceLabel)
        val contractAmountRule = combineRules(LabelStyle.baseRule, LabelStyle.textRule, LabelStyle.layoutRule, null)
        val contractAmountLabel = AppCompatTextView(ViewBuilder.contextOf(contractColumn))
        layoutNode(contractAmountLabel).setEnabled(true)
        contractAmountLabel.applyStyleRule(contractAmountRule)
        contractAmountLabel.isHorizontalScrollBarEnabled = false
        contractAmountLabel.isVerticalScrollBarEnabled = false
        contractAmountLabel.setText(R.string.asset_order_history_contractAmount)
        contractAmountLabel.applyStyleClasses("text-2xs")
        contractAmountLabel.mergeStyle {
            gravity(Gravity.END)
        }
        contractAmountLabel.applyAutoResize(true)
        ViewBuilder.addView(contractColumn, contractAmountLabel)
        val uncontractedRule = combineRules(LabelStyle.baseRule, LabelStyle.textRule, LabelStyle.layoutRule, null)
        val uncontractedLabel = AppCompatTextView(ViewBuilder.contextOf(contractColumn))
        layoutNode(uncontractedLabel).setEnabled(true)
        uncontractedLabel.applyStyleRule(uncontractedRule)
        uncontractedLabel.isHorizontalScrollBarEnabled = false
        uncontractedLabel.isVerticalScrollBarEnabled = false
        uncontractedLabel.setText(R.string.asset_order_history_uncontractedAmount)
        uncontractedLabel.applyStyleClasses("text-2xs")
        uncontractedLabel.mergeStyle {
            gravity(Gravity.END)
        }
        uncontractedLabel.applyAutoResize(true)
        ViewBuilder.addView(contractColumn, uncontractedLabel)
        ViewBuilder.addView(header, contractColumn)

        // The header is attached only after all four columns are filled.
        ViewBuilder.addView(manager, header)
    }

    /**
     * Wraps the rows in a container with the bg-default background and binds it to vm.items. The
     * Disposable returned by that binding goes into disposables, so its lifetime follows whatever
     * container bindLifecycle last set.
     */
    private fun layoutHistoryRows(manager: ViewManager) {
        val container = LgView(ViewBuilder.contextOf(manager))
        layoutNode(container).setEnabled(true)
        container.applyStyleRule(null)
        container.applyStyleClasses("bg-default")
        // The block receives the item list as its first argument and ignores the second. Each
        // history becomes one FlexRowView, which is added to the block's receiver.
        container.lgDynamicLayout(vm.items) { historyList, _ ->
            historyList.forEachIndexed { index, history ->
                val row = FlexRowView(ViewBuilder.contextOf(this))
                layoutNode(row).setEnabled(true)
                row.applyStyleRule(null)
                row.applyStyleClasses("ml-md pr-md py-sm")
                // Only rows after the first get a top border, so borders appear only between rows.
                // For three items, rows 1 and 2 each get a border and row 0 gets none, giving two
                // borders.
                if (index > 0) {
                    row.applyStyleClasses("border-t-0.5 border-light")
                }

                val dateColumn = ColumnView(ViewBuilder.contextOf(row))
                layoutNode(dateColumn).setEnabled(true)
                dateColumn.applyStyleRule(null)
                dateColumn.mergeStyle {
                    flexGrow(7f)
                    paddingRight(dateColumn.context.dpToPx(10f))
                }
                val date = history.date
                // combineRules(valueRule, null) fills the fourth slot of the base, text and layout
                // stack. That is the only style difference from the header's date caption.
                val dateValueRule = combineRules(LabelStyle.valueRule, null)
                val dateRule = combineRules(LabelStyle.baseRule, LabelStyle.textRule, LabelStyle.layoutRule, dateValueRule)
                val dateLabel = AppCompatTextView(ViewBuilder.contextOf(dateColumn))
                layoutNode(dateLabel).setEnabled(true)
                dateLabel.applyStyleRule(dateRule)
                dateLabel.isHorizontalScrollBarEnabled = false
                dateLabel.isVerticalScrollBarEnabled = false
                dateLabel.text = date
                dateLabel.mergeStyle {
                    // Date, time and channel all use the dark gray color attribute. Only the state
                    // and trigger labels take their color from the item.
                    colorAttr(R.attr.lg_color_dark_gray)
                }
                dateLabel.applyAutoResize(true)
                ViewBuilder.addView(dateColumn, dateLabel)
                val time = history.time
                val timeValueRule = combineRules(LabelStyle.valueRule, null)
                val timeRule = combineRules(LabelStyle.baseRule, LabelStyle.textRule, LabelStyle.layoutRule, timeValueRule)
                val timeLabel = AppCompatTextView(ViewBuilder.contextOf(dateColumn))
                layoutNode(timeLabel).setEnabled(true)
                timeLabel.applyStyleRule(timeRule)
                timeLabel.isHorizontalScrollBarEnabled = false
                timeLabel.isVerticalScrollBarEnabled = false
                timeLabel.text = time
                timeLabel.mergeStyle {
                    colorAttr(R.attr.lg_color_dark_gray)
                }
                timeLabel.applyAutoResize(true)
                ViewBuilder.addView(dateColumn, timeLabel)
                val channel = history.channel
                val channelValueRule = combineRules(LabelStyle.valueRule, null)
                val channelRule = combineRules(LabelStyle.baseRule, LabelStyle.textRule, LabelStyle.layoutRule, channelValueRule)
                val channelLabel = AppCompatTextView(ViewBuilder.contextOf(dateColumn))
                layoutNode(channelLabel).setEnabled(true)
                channelLabel.applyStyleRule(channelRule)
                channelLabel.isHorizontalScrollBarEnabled = false
                channelLabel.isVerticalScrollBarEnabled = false
                channelLabel.text = channel
                channelLabel.mergeStyle {
                    colorAttr(R.attr.lg_color_dark_gray)
                }
                channelLabel.applyAutoResize(true)
                ViewBuilder.addView(dateColumn, channelLabel)
                ViewBuilder.addView(row, dateColumn)

                val stateColumn = ColumnView(ViewBuilder.contextOf(row))
                layoutNode(stateColumn).setEnabled(true)
                stateColumn.applyStyleRule(null)
                stateColumn.mergeStyle {
                    // This grow factor of 16 is higher than the header's 11, so the state column
                    // in the rows is wider for the same free space. At 420px free it gets 160px,
                    // against 110px for the header.
                    flexGrow(16f)
                }
                val state = history.stockOrderState
                val stateValueRule = combineRules(LabelStyle.valueRule, null)
                val stateRule = combineRules(LabelStyle.baseRule, LabelStyle.textRule, LabelStyle.layoutRule, stateValueRule)
                val stateLabel = AppCompatTextView(ViewBuilder.contextOf(stateColumn))
                layoutNode(stateLabel).setEnabled(true)
                stateLabel.applyStyleRule(stateRule)
                stateLabel.isHorizontalScrollBarEnabled = false
                stateLabel.isVerticalScrollBarEnabled = false
                stateLabel.text = state
                stateLabel.mergeStyle {
                    // The state is the only bold text in a row.
                    typeFace(Typeface.DEFAULT_BOLD)
                    justifyContent(YogaJustify.FLEX_START)
                    // The state text and the trigger condition below it take their color from the
                    // same textColor of the history item, so the two always match.
                    colorAttr(history.textColor)
                }
                stateLabel.applyAutoResize(true)
                ViewBuilder.addView(stateColumn, stateLabel)
                // The numeric rule stack is number, then value, then base, text and layout. The
                // same pattern is repeated for each amount and price label.
                val triggerNumberRule = LabelStyle.numberRule.combine(null)
                val triggerValueRule = combineRules(LabelStyle.valueRule, triggerNumberRule)
                val triggerRule = combineRules(LabelStyle.baseRule, LabelStyle.textRule, LabelStyle.layoutRule, triggerValueRule)
                val triggerLabel = AppCompatTextView(ViewBuilder.contextOf(stateColumn))
                layoutNode(triggerLabel).setEnabled(true)
                triggerLabel.applyStyleRule(triggerRule)
                triggerLabel.isHorizontalScrollBarEnabled = false
                triggerLabel.isVerticalScrollBarEnabled = false
                triggerLabel.mergeStyle {
                    gravity(Gravity.START)
                    colorAttr(history.textColor)
                }
                // The trigger label does not call applyAutoResize. It resets its text layout and
                // sets line spacing to 0 extra and a multiplier of 1, the plain default spacing,
                // before any text is set. The text built next is then laid out with those
                // settings.
                triggerLabel.resetTextLayout()
                triggerLabel.setLineSpacing(0f, 1f)
                // buildDisplayText gets the label's context, so the history item can read
                // resources while building the text.
                triggerLabel.text = history.buildDisplayText(triggerLabel.context)
                ViewBuilder.addView(stateColumn, triggerLabel)
                ViewBuilder.addView(row, stateColumn)

                val orderColumn = ColumnView(ViewBuilder.contextOf(row))
                layoutNode(orderColumn).setEnabled(true)
                orderColumn.applyStyleRule(null)
                orderColumn.mergeStyle {
                    flexGrow(10f)
                    // This is the Int overload of the same dip conversion: 1dp becomes 3px at
                    // density 3.0. It adds a small right gap before the contract column.
                    paddingRight(orderColumn.context.intDpToPx(1))
                }
                val orderPriceNumberRule = LabelStyle.numberRule.combine(null)
                val orderPriceValueRule = combineRules(LabelStyle.valueRule, orderPriceNumberRule)
                val orderPriceRule = combineRules(LabelStyle.baseRule, LabelStyle.textRule, LabelStyle.layoutRule, orderPriceValueRule)
                val orderPriceLabel = AppCompatTextView(ViewBuilder.contextOf(orderColumn))
                layoutNode(orderPriceLabel).setEnabled(true)
                orderPriceLabel.applyStyleRule(orderPriceRule)
                orderPriceLabel.isHorizontalScrollBarEnabled = false
                orderPriceLabel.isVerticalScrollBarEnabled = false
                // Each price and amount formatter is given the label's own context, so its output
                // is resolved against the same resources the label uses.
                orderPriceLabel.text = history.formatOrderPriceText(orderPriceLabel.context)
                orderPriceLabel.mergeStyle {
                    gravity(Gravity.END)
                }
                orderPriceLabel.applyAutoResize(true)
                ViewBuilder.addView(orderColumn, orderPriceLabel)
                val orderAmountNumberRule = LabelStyle.numberRule.combine(null)
                val orderAmountValueRule = combineRules(LabelStyle.valueRule, orderAmountNumberRule)
                val orderAmountRule = combineRules(LabelStyle.baseRule, LabelStyle.textRule, LabelStyle.layoutRule, orderAmountValueRule)
                val orderAmountLabel = AppCompatTextView(ViewBuilder.contextOf(orderColumn))
                layoutNode(orderAmountLabel).setEnabled(true)
                orderAmountLabel.applyStyleRule(orderAmountRule)
                orderAmountLabel.isHorizontalScrollBarEnabled = false
                orderAmountLabel.isVerticalScrollBarEnabled = false
                orderAmountLabel.text = history.formatOrderAmount(orderAmountLabel.context)
                orderAmountLabel.applyAutoResize(true)
                ViewBuilder.addView(orderColumn, orderAmountLabel)
                ViewBuilder.addView(row, orderColumn)

                val contractColumn = ColumnView(ViewBuilder.contextOf(row))
                layoutNode(contractColumn).setEnabled(true)
                contractColumn.applyStyleRule(null)
                contractColumn.mergeStyle {
                    flexGrow(9f)
                    paddingLeft(contractColumn.context.dpToPx(10f))
                }
                val contractPriceNumberRule = LabelStyle.numberRule.combine(null)
                val contractPriceValueRule = combineRules(LabelStyle.valueRule, contractPriceNumberRule)
                val contractPriceRule = combineRules(LabelStyle.baseRule, LabelStyle.textRule, LabelStyle.layoutRule, contractPriceValueRule)
                val contractPriceLabel = AppCompatTextView(ViewBuilder.contextOf(contractColumn))
                layoutNode(contractPriceLabel).setEnabled(true)
                contractPriceLabel.applyStyleRule(contractPriceRule)
                contractPriceLabel.isHorizontalScrollBarEnabled = false
                contractPriceLabel.isVerticalScrollBarEnabled = false
                contractPriceLabel.mergeStyle {
                    gravity(Gravity.END)
                }
                // Here gravity is merged before the text is set, while in the order price label
                // the text comes first. In both cases the label ends up right-aligned.
                contractPriceLabel.text = history.formatContractPrice(contractPriceLabel.context)
                contractPriceLabel.applyAutoResize(true)
                ViewBuilder.addView(contractColumn, contractPriceLabel)
                val contractAmountNumberRule = LabelStyle.numberRule.combine(null)
                val contractAmountValueRule = combineRules(LabelStyle.valueRule, contractAmountNumberRule)
                val contractAmountRule = combineRules(LabelStyle.baseRule, LabelStyle.textRule, LabelStyle.layoutRule, contractAmountValueRule)
                val contractAmountLabel = AppCompatTextView(ViewBuilder.contextOf(contractColumn))
                layoutNode(contractAmountLabel).setEnabled(true)
                contractAmountLabel.applyStyleRule(contractAmountRule)
                contractAmountLabel.isHorizontalScrollBarEnabled = false
                contractAmountLabel.isVerticalScrollBarEnabled = false
                contractAmountLabel.text = history.formatContractAmount(contractAmountLabel.context)
                contractAmountLabel.applyAutoResize(true)
                ViewBuilder.addView(contractColumn, contractAmountLabel)
                val uncontractedNumberRule = LabelStyle.numberRule.combine(null)
                val uncontractedValueRule = combineRules(LabelStyle.valueRule, uncontractedNumberRule)
                val uncontractedRule = combineRules(LabelStyle.baseRule, LabelStyle.textRule, LabelStyle.layoutRule, uncontractedValueRule)
                val uncontractedLabel = AppCompatTextView(ViewBuilder.contextOf(contractColumn))
                layoutNode(uncontractedLabel).setEnabled(true)
                uncontractedLabel.applyStyleRule(uncontractedRule)
                uncontractedLabel.isHorizontalScrollBarEnabled = false
                uncontractedLabel.isVerticalScrollBarEnabled = false
                // The uncontracted amount is the third line of the contract column, lined up under
                // the uncontracted caption in the header.
                uncontractedLabel.text = history.formatUnContractedAmount(uncontractedLabel.context)
                uncontractedLabel.applyAutoResize(true)
                ViewBuilder.addView(contractColumn, uncontractedLabel)
                ViewBuilder.addView(row, contractColumn)

                // A row is added to the receiver only after all four of its columns are built, so
                // each row is attached in complete form.
                ViewBuilder.addView(this, row)
            }
        }.disposeBy(disposables)
        // The container is attached to the content view passed in by createView, after its binding
        // is set up.
        ViewBuilder.addView(manager, container)
    }

    /**
     * Disposes the current container, including the row binding if createView has already run, and
     * then takes the container that lifecycle.disposeOnDestroy() returns. Calling it twice
     * disposes whatever the first lifecycle's container holds.
     */
    fun bindLifecycle(lifecycle: Lifecycle) {
        disposables.dispose() // re-bind to new lifecycle
        disposables = lifecycle.disposeOnDestroy()
    }
}
