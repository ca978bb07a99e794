/*
 * Builds a foreign order card from nested rows and labels, and binds each label to one stream
 * derived from the shared card model. layoutCard creates the ripple frame and fills it with the
 * header, detail and footer areas. Every area is built with addRow and addLabel, which create a
 * view, run its init block and only then attach it to the parent. All subscriptions go into the
 * one CompositeDisposable passed in, so disposing it ends every binding of the card at once.
 */
package jp.ne.alravel.sasanqua.view.components.card.foreignorderInquiry

import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import app.util.localizedName
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.style.cardBackground
import kc.LgView
import kc.yogaNode as layoutNode
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals as ViewInternals
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.orDefaultString
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.resolveColor
import simplex.laguna.ui.extensions.setViewHeight
import simplex.laguna.ui.extensions.setViewWidth
import simplex.laguna.ui.rx.styleRuleConsumer
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout

/**
 * Builds one tappable foreign order card, the counterpart of the domestic order card: the header
 * (name, trade type, status, ticker, conditions, market), the amounts and prices, and the order
 * date. Every subscription goes into the caller's disposable; onClick receives the card frame.
 */
fun ViewManager.layoutCard(
    cardModel: Observable<RxOptional<ForeignOrderStateHolder>>,
    disposable: CompositeDisposable,
    onClick: (View) -> Unit,
    cardInit: (android.view.ViewGroup) -> Unit = ForeignOrderInquiryCardKtLayoutForeignOrderInquiryCardTouchable1
) {
    // The ripple frame is both the tap target and the root that all three areas are added into.
    val card = MaskedRippleFrameLayout(ViewInternals.getContext(this))
    card.layoutNode.setEnabled(true)
    card.setStyleRule(null)
    // Spacing comes from the class string, and the card background style is merged after it.
    card.setStyleClasses("mx-md my-xs")
    card.mergeStyle { _ -> merge(ViewStyle.cardBackground(), card.context) }
    // cardInit runs before any area is added, so it sees the empty frame. The default is
    // ForeignOrderInquiryCardKtLayoutForeignOrderInquiryCardTouchable1.
    cardInit(card)
    // The three areas share one model stream and one disposable, and they are added in this order.
    card.layoutHeaderArea(cardModel, disposable)
    card.layoutDetailArea(cardModel, disposable)
    card.layoutFooterArea(cardModel, disposable)
    card.setExclusiveOnClick { onClick(it) }
    // The card joins the parent only after all its children and bindings exist.
    ViewInternals.addView(this, card)
}

/**
 * The base rule for the small labels: default font, colour and layout at size XXS, with extra
 * combined together with the size rule.
 */
private fun smallLabelRule(extra: StyleRule? = null) = combineRules(
    LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultLayout,
    combineRules(LabelStyle.sizeXXS, extra)
)

/**
 * Creates a label with scroll bars off and applies the rule and then the classes. It runs init
 * with the label as receiver and adds the label to the parent last.
 */
private fun ViewManager.addLabel(rule: StyleRule?, classes: String, init: AppCompatTextView.() -> Unit): AppCompatTextView {
    val label = AppCompatTextView(ViewInternals.getContext(this))
    label.layoutNode.setEnabled(true)
    label.setStyleRule(rule)
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false
    label.setStyleClasses(classes)
    label.init()
    ViewInternals.addView(this, label)
    return label
}

/**
 * Creates a plain container with no style rule. Its classes decide whether it lays its children
 * out as a row (flex-row) or as a column (flex-col). init builds the children before the row is
 * attached.
 */
private fun ViewManager.addRow(classes: String, init: LgView.() -> Unit) {
    val row = LgView(ViewInternals.getContext(this))
    row.layoutNode.setEnabled(true)
    row.setStyleRule(null)
    row.setStyleClasses(classes)
    row.init()
    ViewInternals.addView(this, row)
}

// 銘柄名・取引種別・注文状況、ティッカー・執行条件・約定状況、国・通貨・決済方法
private fun ViewManager.layoutHeaderArea(
    cardModel: Observable<RxOptional<ForeignOrderStateHolder>>, disposable: CompositeDisposable
) = addRow("flex-col px-md pt-xs") {
    // Top line, fixed at 30 dp high. The name and trade type share the flexible left part, and the
    // status badge takes the right.
    addRow("flex-row items-center") {
        setViewHeight(context.dip(30))
        // flex-grow together with flex-basis-0 lets this part take all the width the badge leaves.
        addRow("flex-row flex-grow flex-basis-0 items-center") {
            // The stock name uses size S instead of the XXS of smallLabelRule. It may shrink and
            // auto-resize so that a long name still fits beside the trade type.
            addLabel(combineRules(LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultLayout, combineRules(LabelStyle.sizeS, null)),
                "flex-shrink font-text-bold mr-xs") {
                applyAutoResize(true)
                // The name text is produced by ForeignOrderInquiryCardKtLayoutHeaderArea11111 from
                // the holder inside the optional.
                cardModel.mapOptional(ForeignOrderInquiryCardKtLayoutHeaderArea11111).orDefaultString()
                    .subscribe(textWithLayout()).addTo(disposable)
            }
            addLabel(smallLabelRule(), "flex-grow") {
                mergeStyle { gravity = Gravity.START or Gravity.CENTER_VERTICAL }
                // The trade type's localized name is resolved with this label's context.
                cardModel.mapOptional { it?.data?.tradeType?.localizedName(context) }.orDefaultString()
                    .subscribe(textWithLayout()).addTo(disposable)
                // The trade type also picks a colour attribute. HeaderAreaAttrRule turns it into a
                // style rule, which is applied to this label on every emission.
                cardModel.getTradeTypeColorAttr().map(HeaderAreaAttrRule)
                    .subscribe(styleRuleConsumer).addTo(disposable)
            }
        }
        // 注文状況: a fixed 22 x 56 badge coloured by the status.
        addRow("justify-center items-center") {
            setViewHeight(context.dip(22))
            setViewWidth(context.dip(56))
            mergeStyle(ForeignOrderInquiryCardKtLayoutHeaderArea1121)
            // The fill follows the status. Each colour attribute is wrapped by
            // ForeignOrderInquiryCardKtLayoutHeaderArea1122 and applied over the static style
            // merged just before.
            cardModel.getOrderStatusColorAttr()
                .map { styleOf(ForeignOrderInquiryCardKtLayoutHeaderArea1122(it)) }
                .subscribe(styleRuleConsumer).addTo(disposable)
            addLabel(smallLabelRule(), "items-center") {
                // The text colour comes from a stream separate from the badge fill, so the status
                // text and the fill can differ.
                cardModel.getOrderStatusLabelColorAttr(context).subscribe(RxTextView.color(this)).addTo(disposable)
                cardModel.mapOptional { it?.data?.orderStatusType?.localizedName(context) }.orDefaultString()
                    .subscribe(textWithLayout()).addTo(disposable)
            }
        }
    }
    // Second line: ticker, code and execution condition on the left, and the contract status on
    // the right.
    addRow("flex-row items-center") {
        addRow("flex-basis-0 flex-row flex-grow items-center") {
            addLabel(smallLabelRule(), "mr-xs") {
                mergeStyle(HeaderAreaDarkGrayStyleA)
                cardModel.mapOptional(HeaderAreaTickerText).orDefaultString()
                    .subscribe(textWithLayout()).addTo(disposable)
            }
            addLabel(smallLabelRule(), "mr-xs") {
                mergeStyle(HeaderAreaDarkGrayStyleB)
                cardModel.mapOptional(HeaderAreaCodeText).orDefaultString()
                    .subscribe(textWithLayout()).addTo(disposable)
            }
            // Only the execution condition shrinks and auto-resizes, so it gives up width before
            // the ticker and code labels do.
            addLabel(smallLabelRule(), "flex-shrink mr-xs") {
                mergeStyle(HeaderAreaDarkGrayStyleC)
                applyAutoResize(true)
                cardModel.getExecutionTypeLabel(context).subscribe(textWithLayout()).addTo(disposable)
            }
        }
        addLabel(smallLabelRule(), "self-center") {
            mergeStyle { gravity = Gravity.CENTER }
            // The contract status text and its colour come from two streams. The colour attribute
            // is resolved with this label's context.
            cardModel.getContractStatusLabel(context).subscribe(textWithLayout()).addTo(disposable)
            cardModel.getContractStatusColorAttr().map { context.resolveColor(it) }
                .subscribe(RxTextView.color(this)).addTo(disposable)
        }
    }
    // Third line: country, currency and payment method. Only the payment method may shrink.
    addRow("flex-row items-center mt-2xs") {
        addLabel(smallLabelRule(), "mr-xs") {
            mergeStyle(HeaderAreaDarkGrayStyleD)
            cardModel.getCountry().subscribe(textWithLayout()).addTo(disposable)
        }
        addLabel(smallLabelRule(), "mr-xs") {
            mergeStyle(HeaderAreaDarkGrayStyleE)
            cardModel.getCurrencyTypeLabel().subscribe(textWithLayout()).addTo(disposable)
        }
        addLabel(smallLabelRule(), "flex-shrink") {
            mergeStyle(HeaderAreaDarkGrayStyleF)
            applyAutoResize(true)
            cardModel.getPaymentMethodLabel(context).subscribe(textWithLayout()).addTo(disposable)
        }
    }
}

// 注文数量（約定数量）・注文単価、有効期限・適用為替
private fun ViewManager.layoutDetailArea(
    cardModel: Observable<RxOptional<ForeignOrderStateHolder>>, disposable: CompositeDisposable
) = addRow("mt-sm") {
    // First detail row, 68 dp high, with the order amount on the left and the order price on the
    // right. Both captions come from the model rather than from a fixed string.
    addRow("flex-row") {
        setViewHeight(context.dip(68))
        layoutDetailColumn(ForeignOrderInquiryCardKtLayoutDetailArea1111, {
            // The model chooses a string resource id, and getString turns it into the caption.
            cardModel.getOrderAmountLabelAttr().map { context.getString(it) }
                .subscribe(textWithLayout()).addTo(disposable)
        }) {
            addLabel(smallLabelRule(), "flex-shrink flex-grow") {
                mergeStyle(ForeignOrderInquiryCardKtLayoutDetailArea111311)
                applyAutoResize(true)
                cardModel.getOrderAmount().subscribe(textWithLayout()).addTo(disposable)
            }
            addLabel(smallLabelRule(), "flex-shrink ml-2xs") {
                mergeStyle(ForeignOrderInquiryCardKtLayoutDetailArea111331)
                // The contract amount is visible only while hasContractAmount says so. Its text
                // and colour are bound by separate streams.
                cardModel.hasContractAmount().subscribe(yogaVisibility()).addTo(disposable)
                cardModel.getContractAmount(context).subscribe(textWithLayout()).addTo(disposable)
                cardModel.getContractAmountColorAttr().map { context.resolveColor(it) }
                    .subscribe(RxTextView.color(this)).addTo(disposable)
            }
        }
        layoutDetailColumn(ForeignOrderInquiryCardKtLayoutDetailArea1121, {
            cardModel.getOrderPriceLabel().map { context.getString(it) }
                .subscribe(textWithLayout()).addTo(disposable)
        }) {
            addLabel(smallLabelRule(), "flex-shrink flex-grow") {
                mergeStyle(ForeignOrderInquiryCardKtLayoutDetailArea112311)
                applyAutoResize(true)
                cardModel.getOrderPrice(context).subscribe(textWithLayout()).addTo(disposable)
            }
            addLabel(smallLabelRule(), "flex-shrink ml-2xs") {
                mergeStyle(ForeignOrderInquiryCardKtLayoutDetailArea112321)
                // The applicable exchange rate is shown beside the order price in the same value
                // row.
                cardModel.getApplicableExchange(context).subscribe(textWithLayout()).addTo(disposable)
            }
        }
    }
    // Second detail row, also 68 dp high, with fixed captions for the expiration date and the
    // average contract price.
    addRow("flex-row") {
        setViewHeight(context.dip(68))
        layoutDetailColumn(ForeignOrderInquiryCardKtLayoutDetailArea1211, {
            setText(R.string.asset_order_inquiry_expiration_date)
        }) {
            // The today-expiring label is added before the date, so it sits to the date's left. It
            // is visible only while isTodayExpiring says so.
            addLabel(smallLabelRule(), "flex-shrink ml-2xs") {
                mergeStyle(ForeignOrderInquiryCardKtLayoutDetailArea131221)
                cardModel.isTodayExpiring().subscribe(yogaVisibility()).addTo(disposable)
                cardModel.getTodayExpiringLabel(context).subscribe(textWithLayout()).addTo(disposable)
            }
            addLabel(smallLabelRule(), "flex-shrink flex-grow") {
                mergeStyle(ForeignOrderInquiryCardKtLayoutDetailArea122311)
                cardModel.getExpirationDate(context).subscribe(textWithLayout()).addTo(disposable)
            }
        }
        layoutDetailColumn(ForeignOrderInquiryCardKtLayoutDetailArea1221, {
            setText(R.string.asset_order_inquiry_avarage_contract_price)
        }) {
            addLabel(smallLabelRule(), "flex-shrink flex-grow") {
                mergeStyle(ForeignOrderInquiryCardKtLayoutDetailArea122321)
                cardModel.getAverageContractPrice(context).subscribe(textWithLayout()).addTo(disposable)
            }
        }
    }
    // Below both detail rows sits one line for the expected order date and the applied-exchange
    // status. It has its own side margins.
    addRow("flex-row items-center mx-md mb-xs") {
        addLabel(smallLabelRule(), "flex-grow") {
            mergeStyle(ForeignOrderInquiryCardKtLayoutDetailArea1311)
            cardModel.getExpectedOrderDate(context).subscribe(textWithLayout()).addTo(disposable)
        }
        addLabel(smallLabelRule(), "flex-shrink") {
            mergeStyle(ForeignOrderInquiryCardKtLayoutDetailArea1321)
            cardModel.getAppliedExchangeStatusLabel(context).subscribe(textWithLayout()).addTo(disposable)
        }
    }
}

/**
 * One half of a detail row: the caption at the top and the value row at the bottom, with a light
 * divider under it.
 */
private fun ViewManager.layoutDetailColumn(
    captionStyle: (simplex.laguna.ui.style.StyleBuilder, android.content.Context) -> Unit,
    caption: AppCompatTextView.() -> Unit,
    values: FlexRowView.() -> Unit
) {
    // flex-grow with flex-basis-0 gives the two columns of a row equal width. justify-between
    // keeps the caption at the top and the values at the bottom.
    val column = ColumnView(ViewInternals.getContext(this))
    column.layoutNode.setEnabled(true)
    column.setStyleRule(null)
    column.setStyleClasses("flex-grow flex-basis-0 px-md py-xs justify-between border-b-0.5 border-light")
    // captionStyle styles the caption, and then caption sets its text, either bound to a stream or
    // taken from a fixed resource.
    column.addLabel(smallLabelRule(), "") {
        mergeStyle(captionStyle)
        applyAutoResize(true)
        caption()
    }
    // The value row is pushed to the end (justify-end). The values block adds its labels before
    // the row is attached to the column.
    val valueRow = FlexRowView(ViewInternals.getContext(column))
    valueRow.layoutNode.setEnabled(true)
    valueRow.setStyleRule(null)
    valueRow.setStyleClasses("mt-2xs justify-end items-center")
    valueRow.values()
    ViewInternals.addView(column, valueRow)
    ViewInternals.addView(this, column)
}

// 注文日
private fun ViewManager.layoutFooterArea(
    cardModel: Observable<RxOptional<ForeignOrderStateHolder>>, disposable: CompositeDisposable
) = addRow("justify-center items-end mr-md mb-xs") {
    // The footer is fixed at 28 dp, with its single inner row aligned by items-end.
    setViewHeight(context.dip(28))
    addRow("flex-row") {
        addLabel(smallLabelRule(), "mr-xs") {
            mergeStyle(ForeignOrderInquiryCardKtLayoutFooterArea1111)
            // The caption is a fixed string, and only the date beside it is bound to the model.
            setText(R.string.asset_order_inquiry_order_datetime)
        }
        addLabel(smallLabelRule(), "mr-xs") {
            mergeStyle(ForeignOrderInquiryCardKtLayoutFooterArea1121)
            cardModel.getOrderDatetime(context).subscribe(textWithLayout()).addTo(disposable)
        }
    }
}
