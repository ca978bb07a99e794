/*
 * Builds the rows of an order detail table as extension functions on ViewManager, each adding its
 * views to whatever parent it is called on. Most functions read a label string from resources and
 * pass it to layoutLabelledTextRow or layoutLabelledContainerRow. They then subscribe the given
 * Observable to the new TextView, so each later emission updates the text. Every subscription goes
 * into the shared disposables, so clearing that container ends all bindings together. Numeric rows
 * go through lgNumberUnit, which joins prefix, value and unit into one scaled SpannableString, and
 * some rows also tie a Boolean stream to visibility.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.ViewManager
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import simplex.laguna.core.rx.emptyStringObservable
import simplex.laguna.core.rx.observableOf
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.useNumberFont
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.classNames
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.views.flexRowView
import simplex.laguna.ui.views.lgLabel
import simplex.laguna.ui.views.lgLabelXS
import simplex.laguna.ui.views.lgLabelXXS
import kc.LgView
import simplex.laguna.ui.views.lgView

/**
 * Holds no state of its own; every builder depends on the disposables and row helpers it reaches
 * through its supertypes.
 */
interface BaseOrderTableLayout : BaseOrderLayouts, OrderScreenHost {

    /**
     * Lays out a right-aligned value followed by a small yen unit. The caller's initializers run
     * after the default styles, so they can override them or bind data.
     */
    fun ViewManager.layoutTextWithUnitRow(
        initializer: TextView.() -> Unit,
        unitInitializer: TextView.() -> Unit
    ) {
        flexRowView {
            classNames("flex-grow justify-end items-center")
            lgLabelXS {
                // Letting the value shrink keeps the unit in view when the text is wider than the
                // space left in the row.
                mergeStyle { flexShrink = 1f }
                initializer()
            }
            lgLabelXXS(context.getString(R.string.unit_yen)) {
                mergeStyle { marginLeft = it.dip(4) }
                unitInitializer()
            }
        }
    }

    /**
     * Like most single-value rows below, this binds each string the stream emits into the row's
     * text, for as long as disposables is not cleared.
     */
    fun ViewManager.layoutExpectedOrderDate(
        expectedOrderDate: Observable<String>
    ) {
        layoutLabelledTextRow(
            context.getString(R.string.foreign_asset_order_detail_label_expected_order_date)
        ) {
            expectedOrderDate.subscribe(textWithLayout()).addTo(disposables)
        }
    }

    fun ViewManager.layoutForeignStockPaymentMethod(
        foreignStockPaymentMethod: Observable<String>
    ) {
        layoutLabelledTextRow(
            context.getString(
                R.string.foreign_asset_order_detail_label_foreign_stock_payment_method
            )
        ) {
            foreignStockPaymentMethod.subscribe(textWithLayout()).addTo(disposables)
        }
    }

    fun ViewManager.layoutExecutionCondition(
        executionCondition: Observable<String>
    ) {
        layoutLabelledTextRow(
            context.getString(R.string.stock_order_label_execution_condition)
        ) {
            executionCondition.subscribe(textWithLayout()).addTo(disposables)
        }
    }

    fun ViewManager.layoutTradeType(
        text: Observable<String>,
        colorAttr: Observable<Int>? = null
    ) {
        layoutLabelledTextRow(
            context.getString(R.string.stock_order_label_trade_type)
        ) {
            text.subscribe(textWithLayout()).addTo(disposables)
            // Each emitted theme colour attribute colours the text. When colorAttr is null, the
            // text keeps its default colour.
            colorAttr?.subscribe { setTextColor(context.getColorFromTheme(it)) }?.addTo(disposables)
        }
    }

    fun ViewManager.layoutCurrency(
        currency: Observable<String>
    ) {
        layoutLabelledTextRow(
            context.getString(R.string.foreign_asset_order_detail_label_currency)
        ) {
            currency.subscribe(textWithLayout()).addTo(disposables)
        }
    }

    fun ViewManager.layoutAppliedExchange(
        appliedExchange: Observable<String>
    ) {
        layoutLabelledTextRow(
            context.getString(R.string.foreign_asset_order_detail_label_applied_exchange)
        ) {
            appliedExchange.subscribe(textWithLayout()).addTo(disposables)
        }
    }

    fun ViewManager.layoutMarketType(
        exchangeRegion: Observable<String>
    ) {
        layoutLabelledTextRow(
            context.getString(R.string.stock_order_label_order_market_type)
        ) {
            exchangeRegion.subscribe(textWithLayout()).addTo(disposables)
        }
    }

    fun ViewManager.layoutForcibleExecutionType(
        text: Observable<String>,
        isMargin: Observable<Boolean>
    ) {
        // layoutLabelledTextRow returns the row, so apply ties isMargin to the visibility of the
        // whole row, label included, rather than to its text.
        layoutLabelledTextRow(
            context.getString(R.string.stock_detail_forcible_execution_type)
        ) {
            text.subscribe(textWithLayout()).addTo(disposables)
        }.apply {
            isMargin.subscribe(yogaVisibility()).addTo(disposables)
        }
    }

    /**
     * Uses the same row-visibility binding as the forcible execution row, under its own label.
     */
    fun ViewManager.layoutMarginTradeType(
        text: Observable<String>,
        isMargin: Observable<Boolean>
    ) {
        layoutLabelledTextRow(
            context.getString(R.string.stock_detail_margin_trade_type)
        ) {
            text.subscribe(textWithLayout()).addTo(disposables)
        }.apply {
            isMargin.subscribe(yogaVisibility()).addTo(disposables)
        }
    }

    fun ViewManager.layoutOrderDate(
        orderDate: Observable<String>
    ) {
        layoutLabelledTextRow(
            context.getString(R.string.foreign_asset_order_detail_label_order_date)
        ) {
            orderDate.subscribe(textWithLayout()).addTo(disposables)
        }
    }

    fun ViewManager.layoutOrderPrice(
        orderPrice: Observable<String>
    ) {
        layoutLabelledTextRow(
            context.getString(R.string.asset_order_detail_label_orderPrice)
        ) {
            orderPrice.subscribe(textWithLayout()).addTo(disposables)
        }
    }

    /**
     * Returns one label that holds prefix, content and unit. The content uses contentSizeRes, and
     * the other two are scaled by the ratio of the two dimens.
     */
    fun ViewManager.lgNumberUnit(
        content: Observable<String>,
        contentSizeRes: Int = R.dimen.lg_font_size_5,
        unitLabel: Observable<String>,
        unitLabelSizeRes: Int = R.dimen.lg_font_size_9,
        prefix: Observable<String> = emptyStringObservable(),
        containerInit: TextView.() -> Unit = {}
    ): TextView {
        // combineLatest below emits only after prefix, content and unit have each emitted once,
        // then again whenever any one changes. A stream that never emits means this binding never
        // sets the text.
        return lgLabel {
            mergeStyle {
                fontSize = dimen(contentSizeRes)
            }
            useNumberFont(true)

            // Prefix and unit are drawn relative to the content's font size
            Observables.combineLatest(prefix, content, unitLabel) { t1, t2, t3 ->
                SpannableString(t1 + t2 + t3).apply {
                    // The ratio is recomputed on every emission from the resource sizes. For
                    // example, a unit of 10 px over content of 20 px gives 0.5, so prefix and unit
                    // draw at half the content size.
                    val ratio = dimen(unitLabelSizeRes).toFloat() / dimen(contentSizeRes)
                    setSpan(RelativeSizeSpan(ratio), 0, t1.length, 0)
                    // Spans are placed by index. With prefix "AB", content "1,000" and unit "yen",
                    // the first span covers 0 until 2 and the second covers 7 until 10, leaving
                    // the content at full size. A zero-length prefix gives the first span an empty
                    // range.
                    setSpan(RelativeSizeSpan(ratio), t1.length + t2.length, this.length, 0)
                }
            }.subscribe(textWithLayout())
                .addTo(disposables)
            // containerInit runs last, inside the label, so callers can restyle the TextView or
            // add more bindings to it, as layoutOrderPriceWithType does.
            containerInit()
        }
    }

    fun ViewManager.layoutAccountType(
        accountType: Observable<String>
    ) {
        layoutLabelledTextRow(
            context.getString(R.string.stock_order_label_account_type)
        ) {
            accountType.subscribe(textWithLayout()).addTo(disposables)
        }
    }

    fun ViewManager.layoutContractStatus(
        contractStatus: Observable<String>
    ) {
        layoutLabelledTextRow(
            context.getString(R.string.asset_order_detail_label_contractStatus)
        ) {
            contractStatus.subscribe(textWithLayout()).addTo(disposables)
        }
    }

    fun ViewManager.layoutDeliverDate(
        deliverDate: Observable<String>
    ) {
        layoutLabelledTextRow(
            context.getString(R.string.stock_order_label_order_date)
        ) {
            deliverDate.subscribe(textWithLayout()).addTo(disposables)
        }
    }

    fun ViewManager.layoutExecutedAmount(
        orderAmount: Observable<String>
    ) {
        layoutLabelledTextRow(
            context.getString(R.string.asset_order_detail_label_executedAmount)
        ) {
            orderAmount.subscribe(textWithLayout()).addTo(disposables)
        }
    }

    fun ViewManager.layoutExpired(
        expired: Observable<String>,
        isTodayExpired: Observable<Boolean>
    ) {
        layoutLabelledTextRow(
            context.getString(R.string.stock_order_label_expired)
        ) {
            expired.subscribe(textWithLayout()).addTo(disposables)
            // Each Boolean from isTodayExpired is written to the label's selected state, while the
            // text still comes from expired.
            isTodayExpired.subscribe { isSelected = it }.addTo(disposables)
        }
    }

    fun ViewManager.layoutOrderStatusRow(
        orderStatus: Observable<String>
    ) {
        // The status takes a line for each of its parts, in a row as tall as they are.
        layoutMultiRow(
            context.getString(R.string.asset_order_detail_label_orderStatus)
        ) {
            orderStatus.subscribe(textWithLayout()).addTo(disposables)
        }
    }

    /**
     * This overload takes a fixed unit. It wraps the string with observableOf and delegates to
     * lgNumberUnit inside a labelled container row. It returns the row so callers can bind more to
     * it.
     */
    fun ViewManager.layoutNumberUnitRow(
        labelTitle: String,
        content: Observable<String>,
        contentSizeRes: Int = R.dimen.lg_font_size_5,
        unitLabel: String,
        unitLabelSizeRes: Int = R.dimen.lg_font_size_9,
        prefix: Observable<String> = emptyStringObservable(),
        isDivide: Boolean = true
    ): LgView {
        return layoutLabelledContainerRow(labelTitle, isDivide = isDivide) {
            lgNumberUnit(content, contentSizeRes, observableOf(unitLabel), unitLabelSizeRes, prefix)
        }
    }

    /**
     * This overload takes a unit that can change over time; layoutTriggerPrice uses it to show the
     * condition type as the unit.
     */
    fun ViewManager.layoutNumberUnitRow(
        labelTitle: String,
        content: Observable<String>,
        contentSizeRes: Int = R.dimen.lg_font_size_5,
        unitLabel: Observable<String>,
        unitLabelSizeRes: Int = R.dimen.lg_font_size_9,
        prefix: Observable<String> = emptyStringObservable(),
        isDivide: Boolean = true
    ): LgView {
        return layoutLabelledContainerRow(labelTitle, isDivide = isDivide) {
            lgNumberUnit(content, contentSizeRes, unitLabel, unitLabelSizeRes, prefix)
        }
    }

    fun ViewManager.layoutOrderAmountField(
        orderAmount: Observable<String>
    ) {
        layoutLabelledTextRow(
            context.getString(R.string.asset_order_detail_label_orderAmount)
        ) {
            orderAmount.subscribe(textWithLayout()).addTo(disposables)
        }
    }

    /**
     * Builds a section header: a strip on the secondary background holding a small bold label, 24
     * dp tall with 13 dp of top padding. Unlike the other builders, it subscribes to nothing and
     * adds nothing to disposables.
     */
    fun ViewManager.layoutOrderContent() {
        lgView {
            classNames("bg-secondary")
            lgLabelXXS(context.getString(R.string.asset_order_detail_label_orderContent)) {
                classNames("font-text-bold ml-md")
                mergeStyle {
                    height = dip(24)
                    paddingTop = dip(13)
                }
            }
        }
    }

    fun ViewManager.layoutOrderMarketType(
        orderMarketType: Observable<String>
    ) {
        layoutLabelledTextRow(
            context.getString(R.string.stock_order_label_order_market_type)
        ) {
            orderMarketType.subscribe(textWithLayout()).addTo(disposables)
        }
    }

    fun ViewManager.layoutOrderNumber(
        orderNumber: Observable<String>
    ) {
        layoutLabelledTextRow(
            context.getString(R.string.asset_order_detail_label_orderNumber)
        ) {
            orderNumber.subscribe(textWithLayout()).addTo(disposables)
        }
    }

    fun ViewManager.layoutOrderPriceWithType(
        orderPrice: Observable<String>,
        orderPriceTypeMarket: Observable<Boolean>
    ) {
        layoutLabelledContainerRow(
            context.getString(R.string.asset_order_detail_label_orderPrice)
        ) {
            // The trailing lambda becomes containerInit, so this visibility binding targets the
            // price label inside the row, not the row itself. It follows the negation of
            // orderPriceTypeMarket, while the row title stays shown.
            lgNumberUnit(orderPrice, unitLabel = observableOf(context.getString(R.string.unit_yen))) {
                orderPriceTypeMarket.map { !it }.subscribe(yogaVisibility()).addTo(disposables)
            }
        }
    }

    fun ViewManager.layoutOrderStatus(
        orderStatus: Observable<String>
    ) {
        layoutLabelledTextRow(
            context.getString(R.string.asset_order_detail_label_orderStatus)
        ) {
            orderStatus.subscribe(textWithLayout()).addTo(disposables)
        }
    }

    fun ViewManager.layoutTriggerPrice(
        orderTriggerPrice: Observable<String>,
        orderTriggerConditionType: Observable<String>,
        orderTriggerConditionVisibility: Observable<Boolean>
    ) {
        // Two labels are used: the stock trigger label titles the row, and the detail trigger
        // label becomes the scaled prefix in front of the price.
        val stockOrderLabel = context.getString(R.string.stock_order_label_trigger_price)
        val label = context.getString(R.string.asset_order_detail_label_triggerPrice)
        // The price uses the font size 6 resource. The condition type is passed as the unit
        // stream, so it appears after the price at the scaled unit size.
        layoutNumberUnitRow(
            stockOrderLabel, orderTriggerPrice, R.dimen.lg_font_size_6,
            orderTriggerConditionType, prefix = observableOf(label)
        ).apply {
            // Unlike layoutOrderPriceWithType, this shows or hides the whole returned row.
            orderTriggerConditionVisibility.subscribe(yogaVisibility()).addTo(disposables)
        }
    }

    fun ViewManager.layoutOrderType(
        text: Observable<String>
    ) {
        layoutLabelledTextRow(
            context.getString(R.string.stock_order_label_order_type)
        ) {
            text.subscribe(textWithLayout()).addTo(disposables)
        }
    }

    fun ViewManager.layoutTurnoverAmount(
        turnoverAmount: Observable<String>
    ) {
        layoutLabelledTextRow(
            context.getString(R.string.foreign_asset_order_detail_label_turnover_amount)
        ) {
            turnoverAmount.subscribe(textWithLayout()).addTo(disposables)
        }
    }
}
