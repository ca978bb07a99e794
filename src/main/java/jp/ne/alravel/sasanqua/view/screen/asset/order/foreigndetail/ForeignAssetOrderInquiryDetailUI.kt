/*
 * Builds the detail screen for one foreign asset order as a programmatic view tree and binds each
 * visible value to an observable from the view model. createView stacks three parts: a header with
 * the stock's price area, a pull-to-refresh scrolling body, and a footer with a cancel button and
 * caution text. The body holds the order fields, a link to the order history, and the execution
 * result rows. Every subscription made while building goes into the shared disposables container,
 * so it ends when that container is disposed. User actions (refresh, help, history, cancel) are
 * handed to the presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.foreigndetail

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaOverflow
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo as addDisposable
import org.jetbrains.anko.AnkoComponent as UiComponent
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.extensions.*
import jp.ne.alravel.sasanqua.view.components.*
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.*
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderComponentLayouts
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderTableLayout
import jp.ne.alravel.sasanqua.view.screen.order.common.OrderScreenHost
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.view.style.ProjectViewStyle
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode
import simplex.laguna.core.rx.*
import simplex.laguna.ui.extensions.*
import simplex.laguna.ui.rx.*
import simplex.laguna.ui.style.*
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.*
import simplex.laguna.ui.views.*
import io.reactivex.Observable
import com.jakewharton.rxbinding2.view.RxView

/**
 * Layout helpers that are not defined here, such as layoutRow and layoutTradeType, are called on
 * ViewManager receivers, so each row is added to whichever parent the caller is building.
 */
class ForeignAssetOrderInquiryDetailUI(
    private val vm: ForeignAssetOrderInquiryDetailViewModel,
    private val presenter: ForeignAssetOrderInquiryDetailPresenter
) : UiComponent<Fragment>, OrderScreenHost, BaseOrderTableLayout, BaseOrderComponentLayouts {

    /**
     * Holds the view returned by addFocusCatcher, not the root layout itself.
     */
    private lateinit var rootView: View
    /**
     * Assigned at the start of createView. Any layout helper that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var context: Context
    /**
     * Stays null until createView runs.
     */
    var fragmentUi: UiContext<out Fragment>? = null
    /**
     * Collects every binding made while the tree is built, including the header's price area and
     * the footer visibility.
     */
    override var disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Swaps the container for one tied to the lifecycle. Call this before createView: bindings
     * made earlier are disposed here and are not recreated.
     */
    fun disposeWithLifecycle(lifecycle: Lifecycle) {
        // Disposing before reassigning cancels any bindings already made. A disposed
        // CompositeDisposable also disposes anything added to it later, so without the
        // replacement, new bindings would end at once.
        disposables.dispose()
        disposables = lifecycle.disposeOnDestroy()
    }

    /**
     * Adds the children in the order header, body, footer, then attaches the finished root to the
     * Anko context and returns it.
     */
    override fun createView(ui: UiContext<Fragment>): StyledFrameLayout {
        // This must come first, because the header and order rows read context to build localized
        // text.
        context = ui.ctx
        fragmentUi = ui
        val rootStyle = ViewStyle.base
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        root.yogaNode.setAttached(true)
        root.addStyle(rootStyle)
        // The focus catcher is added before any content, so it is the root's first child.
        rootView = root.addFocusCatcher()
        root.layoutHeader()
        root.layoutFormBody()
        root.layoutFooter()
        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * Passing disposables ties the price area's subscriptions to the same lifetime as the rest of
     * the screen.
     */
    private fun ViewManager.layoutHeader() {
        foreignStockPriceArea(
            name = vm.orderDetail.name(),
            tickerWithCode = vm.orderDetail.tickerWithCode(context),
            country = vm.orderDetail.country(),
            priceInfo = vm.priceResult,
            dispose = disposables
        )
    }

    /**
     * Nests the content as refresh layout > scroll view > content. Each child is added to its
     * parent only after it is filled, so the tree is attached from the inside out.
     */
    private fun ViewManager.layoutFormBody() {
        // Each theme attribute in this list becomes one refresh indicator colour. With the single
        // entry here, the indicator uses one colour.
        val colorAttrs = listOf(simplex.laguna.ui.R.attr.lg_color_default)
        val refreshLayout = SwipeRefreshLayout(ViewBuilder.getContext(this))
        refreshLayout.yogaNode.setAttached(true)
        refreshLayout.addStyle(null)
        // keep the refresh indicator out of the yoga layout
        for (child in refreshLayout.childViews()) {
            child.yogaNode.setLayoutIncluded(false)
        }
        val refreshContext = refreshLayout.context
        // The attribute is resolved against the refresh layout's own context, so the colour
        // follows that view's theme.
        val colors = IntArray(colorAttrs.size) { refreshContext.resolveColor(colorAttrs[it]) }
        refreshLayout.setColorSchemeColors(*colors)
        // Growing lets the body take the space left between the header and the footer.
        refreshLayout.flexGrow()
        // A pull gesture calls presenter.reloadAsync with the refresh layout as its argument.
        refreshLayout.onRefreshWithTask { presenter.reloadAsync(this) }

        val scrollView = ObservableScrollView(ViewBuilder.getContext(refreshLayout))
        scrollView.yogaNode.setAttached(true)
        scrollView.addStyle(null)
        scrollView.yogaNode.setAttached(true)
        scrollView.flexGrow()
        // A zero base height plus flexGrow makes the scroll view's height come from the free space
        // rather than from its content. With overflow SCROLL, content taller than that space
        // scrolls instead of stretching the screen.
        scrollView.yogaNode.setHeight(0.0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        scrollView.id = R.id.foreign_asset_order_inquiry_detail_body_scroll_view

        val content = LgView(ViewBuilder.getContext(scrollView))
        content.yogaNode.setAttached(true)
        content.addStyle(null)
        // Both section headers use the same help text and the same help action.
        content.layoutSectionHeader(
            title = content.context.getString(R.string.asset_order_detail_label_orderContent),
            helpTextRes = R.string.asset_order_inquiry_foreign_help_text,
            action = { presenter.openHelp(content.context) }
        )
        // The content reads top to bottom as: order section header, order fields, history link,
        // execution results header, execution rows.
        content.layoutOrderFields()
        content.layoutHistory()
        content.layoutSectionHeader(
            title = content.context.getString(R.string.asset_order_detail_label_executionResult),
            helpTextRes = R.string.asset_order_inquiry_foreign_help_text,
            action = { presenter.openHelp(content.context) }
        )
        content.layoutDetailRows()
        ViewBuilder.addView(scrollView, content)
        ViewBuilder.addView(refreshLayout, scrollView)
        ViewBuilder.addView(this, refreshLayout)
    }

    /**
     * The rows appear in call order. Values that need context are turned into localized strings.
     * The others are passed straight from the order detail.
     */
    private fun ViewManager.layoutOrderFields() {
        layoutTradeType(vm.orderDetail.tradeType(context), vm.orderDetail.tradeTypeColor())
        layoutMarketType(vm.orderDetail.country())
        layoutAccountType(vm.orderDetail.accountType(context))
        layoutCurrency(vm.orderDetail.currencyTypeLabel())
        layoutForeignStockPaymentMethod(vm.orderDetail.foreignStockPaymentMethod(context))
        layoutAppliedExchange(vm.orderDetail.appliedExchange())
        layoutOrderStatusRow(vm.formattedOrderStatus(context))
        layoutOrderAmountField(vm.orderDetail.orderAmount())
        layoutTurnoverAmount(vm.orderDetail.turnoverAmount())
        layoutExecutedAmount(vm.orderDetail.executedAmount())
        layoutOrderPrice(vm.orderDetail.orderPrice())
        layoutExecutionCondition(vm.orderDetail.executionCondition(context))
        // Uses this class's own layoutExpired, which adds a "today" marker to the expiry text.
        layoutExpired(
            expired = vm.orderDetail.expired(context),
            isTodayExpired = vm.orderDetail.isTodayExpired()
        )
        layoutDeliverDate(vm.orderDetail.deliverDate(context))
        layoutExpectedOrderDate(vm.orderDetail.expectedOrderDate(context))
        layoutOrderNumber(vm.orderDetail.orderNumber())
    }

    /**
     * The execution result rows in display order. The turnover amount row is also built in
     * layoutOrderFields, so it appears in both sections. The final row, layoutContractBilling, has
     * no border.
     */
    private fun ViewManager.layoutDetailRows() {
        layoutAbroadContractDate()
        layoutExecutionDate()
        layoutContractDeliverDate()
        layoutTurnoverAmount(vm.orderDetail.turnoverAmount())
        layoutContractQuantity()
        layoutAverageContractPrice()
        layoutContractCost()
        layoutAbroadCharge()
        layoutAbroadExpenses()
        layoutAbroadTax()
        layoutAbroadSettlementPrice()
        layoutConfirmedExchange()
        layoutAbroadSettlementJpy()
        layoutContractCommission()
        layoutTax()
        layoutContractBilling()
    }

    /**
     * Builds the footer: a top border, a full-width cancel button, then a caution line about
     * editing. The whole footer is shown or hidden by one flag.
     */
    private fun ViewManager.layoutFooter() {
        val footer = LgView(ViewBuilder.getContext(this))
        footer.yogaNode.setAttached(true)
        footer.addStyle(null)
        footer.addClassNames("pb-xs border-t-0.5 border-light")

        val buttonRow = FlexRowView(ViewBuilder.getContext(footer))
        buttonRow.yogaNode.setAttached(true)
        buttonRow.addStyle(null)
        buttonRow.addStyle(ProjectViewStyle.footerViewStyle)
        // A flex grow of 1 makes the single button fill the row width.
        val cancelButtonStyle = ProjectButtonStyle.primary.merged { setFlexGrow(1.0f) }
        val cancelButton = Button(ViewBuilder.getContext(buttonRow))
        cancelButton.yogaNode.setAttached(true)
        cancelButton.addStyle(null)
        cancelButton.setPadding(0, 0, 0, 0)
        cancelButton.setStyle(combineStyles(ButtonStyle.base, ButtonStyle.primary, cancelButtonStyle))
        // Setting this to null removes the button's default text transformation (such as all
        // caps), so the label shows as written.
        cancelButton.transformationMethod = null
        cancelButton.setText(R.string.foreign_asset_order_detail_label_cancel)
        // A tap goes straight to presenter.cancelOrder. No confirmation step exists in this class.
        cancelButton.onClick {
            presenter.cancelOrder()
        }
        ViewBuilder.addView(buttonRow, cancelButton)
        ViewBuilder.addView(footer, buttonRow)

        val cautionStyle = combineStyles(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            combineStyles(LabelStyle.size8, null)
        )
        val cautionLabel = AppCompatTextView(ViewBuilder.getContext(footer))
        cautionLabel.yogaNode.setAttached(true)
        cautionLabel.addStyle(cautionStyle)
        cautionLabel.isHorizontalScrollBarEnabled = false
        cautionLabel.isVerticalScrollBarEnabled = false
        cautionLabel.setText(R.string.foreign_asset_order_detail_label_caution_for_edit)
        cautionLabel.addClassNames("mx-md")
        ViewBuilder.addView(footer, cautionLabel)

        // The visibility of the whole footer follows isVisibleCancelButton, so the caution label
        // is hidden together with the button.
        vm.isVisibleCancelButton
            .subscribe(footer.yogaVisibility())
            .addDisposable(disposables)
        ViewBuilder.addView(this, footer)
    }

    /**
     * Adds a titled section header with a tappable help area on the right. By default the help
     * area is always visible and its action does nothing.
     */
    private fun ViewManager.layoutSectionHeader(
        title: String,
        actionAreaVisibility: Observable<Boolean> = observableOf(true),
        helpTextRes: Int = R.string.stock_detail_show_more_card,
        action: (View) -> Unit = {}
    ) {
        val header = LgView(ViewBuilder.getContext(this))
        header.yogaNode.setAttached(true)
        header.addStyle(null)
        header.addClassNames("flex-row bg-secondary")
        header.mergeStyle {
            // dip converts density-independent units to pixels. At a density of 2.0, the 20.5 top
            // padding becomes 41 px and the 9.0 bottom padding becomes 18 px.
            setPaddingTop(header.context.dip(20.5f))
            setPaddingBottom(header.context.dip(9.0f))
        }

        val titleStyle = combineStyles(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val titleView = AppCompatTextView(ViewBuilder.getContext(header))
        titleView.yogaNode.setAttached(true)
        titleView.addStyle(titleStyle)
        titleView.isHorizontalScrollBarEnabled = false
        titleView.isVerticalScrollBarEnabled = false
        titleView.text = title
        titleView.addClassNames("flex-grow font-text-bold text-2xs ml-md")
        titleView.mergeStyle { setGravity(Gravity.CENTER_VERTICAL) }
        ViewBuilder.addView(header, titleView)

        val actionArea = MaskedRippleView(ViewBuilder.getContext(header))
        actionArea.yogaNode.setAttached(true)
        actionArea.addStyle(null)
        actionArea.addClassNames("flex-row pr-sm")
        // The help text is looked up once, when the header is built, so it does not change
        // afterwards.
        val helpText = actionArea.context.getString(helpTextRes)
        val helpTextStyle = combineStyles(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val helpLabel = AppCompatTextView(ViewBuilder.getContext(actionArea))
        helpLabel.yogaNode.setAttached(true)
        helpLabel.addStyle(helpTextStyle)
        helpLabel.isHorizontalScrollBarEnabled = false
        helpLabel.isVerticalScrollBarEnabled = false
        helpLabel.text = helpText
        helpLabel.addClassNames("text-primary text-2xs")
        helpLabel.mergeStyle { setGravity(Gravity.CENTER_VERTICAL) }
        ViewBuilder.addView(actionArea, helpLabel)
        // Both the help icon and a tap anywhere on the action area run the same action.
        actionArea.helpIcon { action(this) }
        // RxView.visibility sets the area to GONE when the flag is false, so it also takes no
        // space in the header.
        actionAreaVisibility
            .subscribe(RxView.visibility(actionArea))
            .addDisposable(disposables)
        actionArea.onClick { action(it) }
        ViewBuilder.addView(header, actionArea)
        ViewBuilder.addView(this, header)
    }

    /**
     * Adds a 16 dp spacer in the secondary background colour, then a row with a chevron that opens
     * the order history through the presenter.
     */
    private fun ViewManager.layoutHistory() {
        val history = LgView(ViewBuilder.getContext(this))
        history.yogaNode.setAttached(true)
        history.addStyle(null)

        val divider: View = LgView(ViewBuilder.getContext(history))
        divider.yogaNode.setAttached(true)
        divider.addStyle(null)
        divider.addClassNames("bg-secondary")
        divider.setLayoutHeight(divider.context.dip(16))
        ViewBuilder.addView(history, divider)

        val historyRow = LgView(ViewBuilder.getContext(history))
        historyRow.yogaNode.setAttached(true)
        historyRow.addStyle(null)
        historyRow.iconListView(R.string.asset_order_detail_label_history, "SS_CHEVRON") {
            presenter.openOrderHistory()
        }
        ViewBuilder.addView(history, historyRow)
        ViewBuilder.addView(this, history)
    }

    /**
     * combineLatest emits only after both the expiry text and the flag have emitted once. After
     * that it emits again whenever either one changes, so the row always reflects the latest pair.
     */
    override fun ViewManager.layoutExpired(expired: Observable<String>, isTodayExpired: Observable<Boolean>) {
        layoutRow(context.getString(R.string.stock_order_foreign_label_expired)) {
            Observables.combineLatest(expired, isTodayExpired) { text, isToday -> Pair(text, isToday) }
                .map {
                    // The format takes the expiry text and a suffix. When the flag is true, the
                    // suffix is a space followed by the localized "today" label. When false, the
                    // suffix is an empty string, so only the expiry text is shown.
                    context.getString(
                        R.string.asset_order_detail_format_time,
                        it.first,
                        if (it.second) {
                            " %s".format(context.getString(R.string.asset_order_detail_label_today))
                        } else {
                            ""
                        }
                    )
                }
                .subscribe(textWithLayout())
                .addDisposable(disposables)
        }
    }

    /**
     * Like every row helper below, this passes a localized label to layoutRow and, inside its
     * block, feeds one observable into textWithLayout(). The subscription is kept in disposables.
     * This row reads executionDate, the same source as layoutExecutionDate, so both rows show the
     * same value.
     */
    private fun ViewManager.layoutAbroadContractDate() {
        layoutRow(context.getString(R.string.foreign_asset_order_detail_label_abroad_contract_date)) {
            vm.orderDetail
                .executionDate(context)
                .subscribe(textWithLayout())
                .addDisposable(disposables)
        }
    }

    /**
     * Shows the abroad expenses value under its localized label.
     */
    private fun ViewManager.layoutAbroadExpenses() {
        layoutRow(context.getString(R.string.foreign_asset_order_detail_label_abroad_expenses)) {
            vm.orderDetail
                .abroadExpenses()
                .subscribe(textWithLayout())
                .addDisposable(disposables)
        }
    }

    /**
     * Shows the abroad tax, separate from the tax row built by layoutTax.
     */
    private fun ViewManager.layoutAbroadTax() {
        layoutRow(context.getString(R.string.foreign_asset_order_detail_label_abroad_tax)) {
            vm.orderDetail
                .abroadTax()
                .subscribe(textWithLayout())
                .addDisposable(disposables)
        }
    }

    /**
     * Shows the average contract price as supplied by the order detail.
     */
    private fun ViewManager.layoutAverageContractPrice() {
        layoutRow(context.getString(R.string.asset_order_detail_label_averageContractPrice)) {
            vm.orderDetail
                .averageContractPrice()
                .subscribe(textWithLayout())
                .addDisposable(disposables)
        }
    }

    /**
     * Shows the confirmed exchange value, which is separate from the applied exchange shown among
     * the order fields.
     */
    private fun ViewManager.layoutConfirmedExchange() {
        layoutRow(context.getString(R.string.foreign_asset_order_detail_label_confirmed_exchange)) {
            vm.orderDetail
                .confirmedExchange()
                .subscribe(textWithLayout())
                .addDisposable(disposables)
        }
    }

    /**
     * The value is contractCommission, but the label resource is the charge label.
     */
    private fun ViewManager.layoutContractCommission() {
        layoutRow(context.getString(R.string.foreign_asset_order_detail_label_charge)) {
            vm.orderDetail
                .contractCommission()
                .subscribe(textWithLayout())
                .addDisposable(disposables)
        }
    }

    /**
     * Unlike the other rows, this one keeps the subscription in a local before adding it to
     * disposables. The result is the same.
     */
    private fun ViewManager.layoutContractDeliverDate() {
        layoutRow(context.getString(R.string.asset_order_detail_label_contract_deliver_date)) {
            val subscribe = vm.orderDetail
                .contractDeliverDate(context)
                .subscribe(textWithLayout())
            subscribe.addDisposable(disposables)
        }
    }

    /**
     * Shows the contract quantity.
     */
    private fun ViewManager.layoutContractQuantity() {
        layoutRow(context.getString(R.string.asset_order_detail_label_contractQuantity)) {
            vm.orderDetail
                .contractQuantity()
                .subscribe(textWithLayout())
                .addDisposable(disposables)
        }
    }

    /**
     * Reads executionDate with context, so the date text is localized.
     */
    private fun ViewManager.layoutExecutionDate() {
        layoutRow(context.getString(R.string.asset_order_detail_label_contractDate)) {
            val subscribe = vm.orderDetail
                .executionDate(context)
                .subscribe(textWithLayout())

            subscribe.addDisposable(disposables)
        }
    }

    /**
     * Shows the tax value. It is listed just before the final billing row.
     */
    private fun ViewManager.layoutTax() {
        layoutRow(context.getString(R.string.foreign_asset_order_detail_label_tax)) {
            vm.orderDetail
                .tax()
                .subscribe(textWithLayout())
                .addDisposable(disposables)
        }
    }

    /**
     * Shows the abroad charge. The contract commission row further down uses a separate source.
     */
    private fun ViewManager.layoutAbroadCharge() {
        layoutRow(context.getString(R.string.foreign_asset_order_detail_label_abroad_charge)) {
            vm.orderDetail
                .abroadCharge()
                .subscribe(textWithLayout())
                .addDisposable(disposables)
        }
    }

    /**
     * Shows the abroad settlement value in yen. It is placed after the confirmed exchange row.
     */
    private fun ViewManager.layoutAbroadSettlementJpy() {
        layoutRow(context.getString(R.string.foreign_asset_order_detail_label_abroad_settlement_jpy)) {
            vm.orderDetail
                .abroadSettlementJpy()
                .subscribe(textWithLayout())
                .addDisposable(disposables)
        }
    }

    /**
     * Shows the abroad settlement price, placed before the confirmed exchange and yen settlement
     * rows.
     */
    private fun ViewManager.layoutAbroadSettlementPrice() {
        layoutRow(context.getString(R.string.foreign_asset_order_detail_label_abroad_settlement_price)) {
            vm.orderDetail
                .abroadSettlementPrice()
                .subscribe(textWithLayout())
                .addDisposable(disposables)
        }
    }

    // the last row of the table is laid out without a border
    private fun ViewManager.layoutContractBilling() {
        layoutRow(context.getString(R.string.foreign_asset_order_detail_label_settlement_price), withBorder = false) {
            vm.orderDetail
                .contractBilling()
                .subscribe(textWithLayout())
                .addDisposable(disposables)
        }
    }

    /**
     * The value comes from abroadContractPrice, and the label resource is the abroad contract
     * price label.
     */
    private fun ViewManager.layoutContractCost() {
        layoutRow(context.getString(R.string.foreign_asset_order_detail_label_abroad_contract_price)) {
            vm.orderDetail
                .abroadContractPrice()
                .subscribe(textWithLayout())
                .addDisposable(disposables)
        }
    }
}
