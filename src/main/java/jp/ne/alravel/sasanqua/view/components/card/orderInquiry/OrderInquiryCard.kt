/*
 * Builds a stock order inquiry card as a tree of views and binds every changing part of it to one
 * stream of optional order-state holders. The public entry layoutOrderInquiryCardTouchable creates
 * a clickable card frame and runs the caller's cardInit on it. It then adds the header, detail and
 * footer areas in that order and attaches the frame to the receiver. Each area builder builds its
 * views from the leaves upward, binds their text, colour and visibility to streams derived from
 * cardModel, and adds every subscription to the shared CompositeDisposable, whose owner must clear
 * it to stop the updates. No scheduler is applied before the view consumers, so cardModel must
 * emit on the main thread.
 */
package jp.ne.alravel.sasanqua.view.components.card.orderInquiry

import simplex.laguna.ui.rx.styleRuleConsumer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import app.util.localizedName
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.internals.AnkoInternals as ViewInternals
import org.jetbrains.anko.dip
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.informationIcon
import jp.ne.alravel.sasanqua.view.style.cardBackground
import kc.LgView
import kc.yogaNode as layoutNode
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.orDefaultBoolean
import simplex.laguna.core.rx.orDefaultString
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.resolveColor
import simplex.laguna.ui.extensions.setViewHeight
import simplex.laguna.ui.extensions.setViewWidth
import simplex.laguna.ui.rx.rxStyle
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.addLabelText
import io.reactivex.Observable
import com.jakewharton.rxbinding2.widget.RxTextView

// 注文数量・約定数量・注文単価・有効期限・平均約定単価の表示エリア
private fun ViewManager.layoutDetailArea(
        cardModel: Observable<RxOptional<StockOrderStateHolder>>, disposable: CompositeDisposable
) {
    // The area is built with the receiver's context but stays detached until the final addView to
    // the receiver. All children, styles and bindings are therefore in place before the subtree
    // joins the hierarchy.
    val detailArea = LgView(ViewInternals.getContext(this))
    // layoutNode is the yoga node of the view. Every view in this file enables it right after
    // construction, before any style, size or child is set. New views should follow the same
    // order.
    detailArea.layoutNode.setEnabled(true)
    // Containers are given a null rule and take their look only from the class string set next.
    // Text views are given a combined LabelStyle rule at this point instead.
    detailArea.setStyleRule(null)
    detailArea.setStyleClasses("mt-sm")

    // 1段目
    val firstRow = FlexRowView(ViewInternals.getContext(detailArea))
    firstRow.layoutNode.setEnabled(true)
    firstRow.setStyleRule(null)
    // Anko's dip turns dp into whole pixels through the display density. At density 2.0 this row
    // is 136 px tall, the same as secondRow, so the two rows of two cells have equal height.
    firstRow.setViewHeight(firstRow.context.dip(68))

    // 注文数量
    val amountColumn = ColumnView(ViewInternals.getContext(firstRow))
    amountColumn.layoutNode.setEnabled(true)
    amountColumn.setStyleRule(null)
    amountColumn.setStyleClasses("px-md py-xs justify-between")

    // Every label rule in this file starts from the same three LabelStyle defaults. Rules differ
    // only in the nested pair of a size and one extra rule, which here is start gravity and
    // elsewhere is numberFont or null.
    val amountLabelRule = combineRules(
            LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultLayout,
            combineRules(LabelStyle.sizeXXS, styleRule { gravity = Gravity.START })
    )
    // Each hand-built label is created with its parent's context and added to that parent only
    // after its rule, classes and bindings are set.
    val amountLabel = AppCompatTextView(ViewInternals.getContext(amountColumn))
    amountLabel.layoutNode.setEnabled(true)
    amountLabel.setStyleRule(amountLabelRule)
    // Both scroll bars are turned off on each hand-built text view in this file.
    amountLabel.isHorizontalScrollBarEnabled = false
    amountLabel.isVerticalScrollBarEnabled = false
    amountLabel.applyAutoResize(true)
    // orderAmountLabelAttr emits string resource ids, which are resolved with the label's own
    // context. The heading can therefore change with each emitted order, unlike the fixed headings
    // of the second row.
    cardModel.orderAmountLabelAttr()
            .map { amountLabel.context.getString(it) }
            .subscribe(amountLabel.textWithLayout())
            .addTo(disposable)
    // Children appear in the order they are added, so the heading goes in before the value row and
    // the divider.
    ViewInternals.addView(amountColumn, amountLabel)

    // The value row holds three items in this order: the order amount, a 4 dp spacer, and the
    // contract amount.
    val amountValueRow = FlexRowView(ViewInternals.getContext(amountColumn))
    amountValueRow.layoutNode.setEnabled(true)
    amountValueRow.setStyleRule(null)
    amountValueRow.setStyleClasses("mt-2xs justify-end items-center")

    val orderAmountRule = combineRules(
            LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultLayout,
            combineRules(LabelStyle.sizeXS, LabelStyle.numberFont.combine(null))
    )
    val orderAmountValue = AppCompatTextView(ViewInternals.getContext(amountValueRow))
    orderAmountValue.layoutNode.setEnabled(true)
    orderAmountValue.setStyleRule(orderAmountRule)
    orderAmountValue.isHorizontalScrollBarEnabled = false
    orderAmountValue.isVerticalScrollBarEnabled = false
    orderAmountValue.setStyleClasses("flex-shrink flex-grow")
    // The `or` combines two gravity flags into one value: END for the horizontal axis and
    // CENTER_VERTICAL for the vertical one.
    orderAmountValue.mergeStyle { gravity = Gravity.END or Gravity.CENTER_VERTICAL }
    orderAmountValue.applyAutoResize(true)
    // orderAmount emits ready text with no context argument. contractAmount, orderPrice and the
    // other context-taking helpers format with the view's context.
    cardModel.orderAmount()
            .subscribe(orderAmountValue.textWithLayout())
            .addTo(disposable)
    ViewInternals.addView(amountValueRow, orderAmountValue)

    // 注文数量と約定数量の間隔
    val amountSpacer: View = LgView(ViewInternals.getContext(amountValueRow))
    amountSpacer.layoutNode.setEnabled(true)
    amountSpacer.setStyleRule(null)
    amountSpacer.setViewWidth(amountSpacer.context.dip(4))
    ViewInternals.addView(amountValueRow, amountSpacer)

    val contractAmountRule = combineRules(
            LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultLayout,
            combineRules(LabelStyle.sizeXXS, LabelStyle.numberFont.combine(null))
    )
    val contractAmountValue = AppCompatTextView(ViewInternals.getContext(amountValueRow))
    contractAmountValue.layoutNode.setEnabled(true)
    contractAmountValue.setStyleRule(contractAmountRule)
    contractAmountValue.isHorizontalScrollBarEnabled = false
    contractAmountValue.isVerticalScrollBarEnabled = false
    contractAmountValue.setStyleClasses("flex-shrink")
    contractAmountValue.mergeStyle { gravity = Gravity.END or Gravity.CENTER_VERTICAL }
    contractAmountValue.applyAutoResize(true)
    // The contract amount has three separate bindings: its text, its colour and its visibility.
    // Each one subscribes to cardModel on its own, so a cold source runs its upstream work once
    // per binding.
    cardModel.contractAmount(contractAmountValue.context)
            .subscribe(contractAmountValue.textWithLayout())
            .addTo(disposable)
    // contractAmountColorAttr emits ids, and resolveColor turns each one into a colour value
    // through the view's context. RxTextView.color then applies that value as the text colour.
    cardModel.contractAmountColorAttr()
            .map { contractAmountValue.context.resolveColor(it) }
            .subscribe(RxTextView.color(contractAmountValue))
            .addTo(disposable)
    // When hasContractAmount emits false, yogaVisibility hides only this value. The order amount
    // and the 4 dp spacer in the same row stay in place.
    cardModel.hasContractAmount()
            .subscribe(contractAmountValue.yogaVisibility())
            .addTo(disposable)
    ViewInternals.addView(amountValueRow, contractAmountValue)
    // The value row is added to the column only after both of its values and the spacer are in it.
    ViewInternals.addView(amountColumn, amountValueRow)

    // 区切り線
    val amountDivider: View = LgView(ViewInternals.getContext(amountColumn))
    amountDivider.layoutNode.setEnabled(true)
    amountDivider.setStyleRule(null)
    // Anko's dip(Float) truncates to Int. With 0.5 dp the divider is 1 px at density 2.0, and also
    // 1 px at density 3.0, because 1.5 is truncated to 1.
    amountDivider.setViewHeight(amountDivider.context.dip(0.5F))
    amountDivider.setStyleClasses("mt-2xs border-t-0.5 border-light")
    ViewInternals.addView(amountColumn, amountDivider)
    // The amount column is attached to firstRow only once it holds its heading, value row and
    // divider. This makes it the first of the two cells.
    ViewInternals.addView(firstRow, amountColumn)

    // 注文単価
    val priceColumn = ColumnView(ViewInternals.getContext(firstRow))
    priceColumn.layoutNode.setEnabled(true)
    priceColumn.setStyleRule(null)
    priceColumn.setStyleClasses("px-md py-xs justify-between")

    val priceLabelRule = combineRules(
            LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultLayout,
            combineRules(LabelStyle.sizeXXS, styleRule { gravity = Gravity.START })
    )
    val priceLabel = AppCompatTextView(ViewInternals.getContext(priceColumn))
    priceLabel.layoutNode.setEnabled(true)
    priceLabel.setStyleRule(priceLabelRule)
    priceLabel.isHorizontalScrollBarEnabled = false
    priceLabel.isVerticalScrollBarEnabled = false
    priceLabel.setStyleClasses("flex-shrink")
    priceLabel.applyAutoResize(true)
    // Like the amount heading, orderPriceLabel emits string resource ids, which are resolved with
    // the label's context before being shown.
    cardModel.orderPriceLabel()
            .map { priceLabel.context.getString(it) }
            .subscribe(priceLabel.textWithLayout())
            .addTo(disposable)
    ViewInternals.addView(priceColumn, priceLabel)

    val priceValueRow = FlexRowView(ViewInternals.getContext(priceColumn))
    priceValueRow.layoutNode.setEnabled(true)
    priceValueRow.setStyleRule(null)
    priceValueRow.setStyleClasses("mt-2xs justify-end items-center")

    val orderPriceRule = combineRules(
            LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultLayout,
            combineRules(LabelStyle.sizeXS, LabelStyle.numberFont.combine(null))
    )
    val orderPriceValue = AppCompatTextView(ViewInternals.getContext(priceValueRow))
    orderPriceValue.layoutNode.setEnabled(true)
    orderPriceValue.setStyleRule(orderPriceRule)
    orderPriceValue.isHorizontalScrollBarEnabled = false
    orderPriceValue.isVerticalScrollBarEnabled = false
    // This value uses "flex-basis-0 flex-grow" where orderAmountValue uses "flex-shrink
    // flex-grow". A change here may alter how the price and the execution condition share the row.
    orderPriceValue.setStyleClasses("flex-basis-0 flex-grow")
    orderPriceValue.mergeStyle { gravity = Gravity.END or Gravity.CENTER_VERTICAL }
    orderPriceValue.applyAutoResize(true)
    cardModel.orderPrice(orderPriceValue.context)
            .subscribe(orderPriceValue.textWithLayout())
            .addTo(disposable)
    ViewInternals.addView(priceValueRow, orderPriceValue)

    // 執行条件
    val executionTypeRule = combineRules(
            LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultLayout,
            combineRules(LabelStyle.sizeXXS, null)
    )
    // The execution condition sits in the same row as the price and is added after it, so it
    // follows the price on the line.
    val executionTypeLabel = AppCompatTextView(ViewInternals.getContext(priceValueRow))
    executionTypeLabel.layoutNode.setEnabled(true)
    executionTypeLabel.setStyleRule(executionTypeRule)
    executionTypeLabel.isHorizontalScrollBarEnabled = false
    executionTypeLabel.isVerticalScrollBarEnabled = false
    executionTypeLabel.setStyleClasses("mb-3xs")
    executionTypeLabel.mergeStyle { gravity = Gravity.END }
    cardModel.executionType(executionTypeLabel.context)
            .subscribe(executionTypeLabel.textWithLayout())
            .addTo(disposable)
    // isNotMarketOrder decides whether the execution condition is shown. Its text stays bound even
    // while it is hidden, so it is current when it reappears.
    cardModel.isNotMarketOrder()
            .subscribe(executionTypeLabel.yogaVisibility())
            .addTo(disposable)
    ViewInternals.addView(priceValueRow, executionTypeLabel)
    // The price column is added to firstRow after the amount column, which makes it the second
    // cell of the row.
    ViewInternals.addView(priceColumn, priceValueRow)

    // 区切り線
    val priceDivider: View = LgView(ViewInternals.getContext(priceColumn))
    priceDivider.layoutNode.setEnabled(true)
    priceDivider.setStyleRule(null)
    priceDivider.setViewHeight(priceDivider.context.dip(0.5F))
    priceDivider.setStyleClasses("mt-2xs border-t-0.5 border-light")
    ViewInternals.addView(priceColumn, priceDivider)
    ViewInternals.addView(firstRow, priceColumn)
    ViewInternals.addView(detailArea, firstRow)

    // 2段目
    val secondRow = FlexRowView(ViewInternals.getContext(detailArea))
    secondRow.layoutNode.setEnabled(true)
    secondRow.setStyleRule(null)
    // secondRow uses the same 68 dp height as firstRow.
    secondRow.setViewHeight(secondRow.context.dip(68))

    // 有効期限
    val expirationColumn = ColumnView(ViewInternals.getContext(secondRow))
    expirationColumn.layoutNode.setEnabled(true)
    expirationColumn.setStyleRule(null)
    expirationColumn.setStyleClasses("px-md py-xs justify-between")
    // addLabelText builds the heading from a fixed resource string with start gravity. Unlike the
    // first row, this heading is set once and is not bound to cardModel.
    expirationColumn.addLabelText(
            expirationColumn.context.getString(R.string.asset_order_inquiry_expiration_date),
            styleRule { gravity = Gravity.START }
    )

    val expirationValueRow = FlexRowView(ViewInternals.getContext(expirationColumn))
    expirationValueRow.layoutNode.setEnabled(true)
    expirationValueRow.setStyleRule(null)
    expirationValueRow.setStyleClasses("mt-2xs justify-end items-center")

    val expirationDateRule = combineRules(
            LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultLayout,
            combineRules(LabelStyle.sizeXS, null)
    )
    // The expiration date value goes first in its row. The today-only marker follows it.
    val expirationDateValue = AppCompatTextView(ViewInternals.getContext(expirationValueRow))
    expirationDateValue.layoutNode.setEnabled(true)
    expirationDateValue.setStyleRule(expirationDateRule)
    expirationDateValue.isHorizontalScrollBarEnabled = false
    expirationDateValue.isVerticalScrollBarEnabled = false
    expirationDateValue.setStyleClasses("mr-3xs")
    // expirationDate formats with the value's own context and is its only binding. It sets no
    // colour or visibility.
    cardModel.expirationDate(expirationDateValue.context)
            .subscribe(expirationDateValue.textWithLayout())
            .addTo(disposable)
    ViewInternals.addView(expirationValueRow, expirationDateValue)

    // 当日限り
    val todayExpiringText = expirationValueRow.context.getString(R.string.asset_order_inquiry_today_expiring)
    val todayExpiringRule = combineRules(
            LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultLayout,
            combineRules(LabelStyle.sizeXXS, null)
    )
    val todayExpiringLabel = AppCompatTextView(ViewInternals.getContext(expirationValueRow))
    todayExpiringLabel.layoutNode.setEnabled(true)
    todayExpiringLabel.setStyleRule(todayExpiringRule)
    todayExpiringLabel.isHorizontalScrollBarEnabled = false
    todayExpiringLabel.isVerticalScrollBarEnabled = false
    todayExpiringLabel.text = todayExpiringText
    todayExpiringLabel.setStyleClasses("flex-shrink ml-2xs")
    todayExpiringLabel.mergeStyle { gravity = Gravity.CENTER }
    todayExpiringLabel.applyAutoResize(true)
    // mapOptional takes isTodayExpiring from the holder; a missing holder or state gives an empty
    // optional, which orDefaultBoolean replaces with its default. For example, a holder whose
    // state has isTodayExpiring = true emits true and the marker is shown.
    cardModel.mapOptional { holder -> holder?.stockOrderState?.isTodayExpiring }
            .orDefaultBoolean()
            .subscribe(todayExpiringLabel.yogaVisibility())
            .addTo(disposable)
    ViewInternals.addView(expirationValueRow, todayExpiringLabel)
    ViewInternals.addView(expirationColumn, expirationValueRow)

    // 区切り線
    val expirationDivider: View = LgView(ViewInternals.getContext(expirationColumn))
    expirationDivider.layoutNode.setEnabled(true)
    expirationDivider.setStyleRule(null)
    expirationDivider.setViewHeight(expirationDivider.context.dip(0.5F))
    expirationDivider.setStyleClasses("mt-2xs border-t-0.5 border-light")
    ViewInternals.addView(expirationColumn, expirationDivider)
    // The expiration column is added to secondRow first, which makes it the left cell of the row.
    ViewInternals.addView(secondRow, expirationColumn)

    // 平均約定単価
    val averagePriceColumn = ColumnView(ViewInternals.getContext(secondRow))
    averagePriceColumn.layoutNode.setEnabled(true)
    averagePriceColumn.setStyleRule(null)
    averagePriceColumn.setStyleClasses("px-md py-xs justify-between")
    // The average contract price heading is also a fixed resource string and is not bound to
    // cardModel.
    averagePriceColumn.addLabelText(
            averagePriceColumn.context.getString(R.string.asset_order_inquiry_avarage_contract_price),
            styleRule { gravity = Gravity.START }
    )

    // The value is wrapped in a plain LgView carrying "mt-2xs". The other cells use a FlexRowView
    // value row at this point instead.
    val averagePriceContainer = LgView(ViewInternals.getContext(averagePriceColumn))
    averagePriceContainer.layoutNode.setEnabled(true)
    averagePriceContainer.setStyleRule(null)
    averagePriceContainer.setStyleClasses("mt-2xs")

    val averagePriceRule = combineRules(
            LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultLayout,
            combineRules(LabelStyle.sizeXS, LabelStyle.numberFont.combine(null))
    )
    val averagePriceValue = AppCompatTextView(ViewInternals.getContext(averagePriceContainer))
    averagePriceValue.layoutNode.setEnabled(true)
    averagePriceValue.setStyleRule(averagePriceRule)
    averagePriceValue.isHorizontalScrollBarEnabled = false
    averagePriceValue.isVerticalScrollBarEnabled = false
    averagePriceValue.setStyleClasses("flex-shrink")
    averagePriceValue.applyAutoResize(true)
    // averageContractPrice formats with the value's context and is the only binding in this cell.
    cardModel.averageContractPrice(averagePriceValue.context)
            .subscribe(averagePriceValue.textWithLayout())
            .addTo(disposable)
    ViewInternals.addView(averagePriceContainer, averagePriceValue)
    ViewInternals.addView(averagePriceColumn, averagePriceContainer)

    // 区切り線
    val averagePriceDivider: View = LgView(ViewInternals.getContext(averagePriceColumn))
    averagePriceDivider.layoutNode.setEnabled(true)
    averagePriceDivider.setStyleRule(null)
    averagePriceDivider.setViewHeight(averagePriceDivider.context.dip(0.5F))
    averagePriceDivider.setStyleClasses("mt-2xs border-t-0.5 border-light")
    ViewInternals.addView(averagePriceColumn, averagePriceDivider)
    // With the average price column added, secondRow holds two cells, matching the two cells of
    // firstRow.
    ViewInternals.addView(secondRow, averagePriceColumn)
    ViewInternals.addView(detailArea, secondRow)
    // The whole detail area joins the receiver in this single call, after all its bindings exist.
    ViewInternals.addView(this, detailArea)
}

// 注文日時の表示エリア
private fun ViewManager.layoutFooterArea(
        cardModel: Observable<RxOptional<StockOrderStateHolder>>, disposable: CompositeDisposable
) {
    // The footer has a fixed 28 dp height, for example 56 px at density 2.0, whatever its content.
    val footerArea = LgView(ViewInternals.getContext(this))
    footerArea.layoutNode.setEnabled(true)
    footerArea.setStyleRule(null)
    footerArea.setViewHeight(footerArea.context.dip(28))
    footerArea.setStyleClasses("justify-center items-end mr-md mb-xs")

    val footerRow = FlexRowView(ViewInternals.getContext(footerArea))
    footerRow.layoutNode.setEnabled(true)
    footerRow.setStyleRule(null)

    // 注文日時
    val orderDatetimeText = footerRow.context.getString(R.string.asset_order_inquiry_order_datetime)
    val orderDatetimeLabelRule = combineRules(
            LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultLayout,
            combineRules(LabelStyle.sizeXXS, null)
    )
    val orderDatetimeLabel = AppCompatTextView(ViewInternals.getContext(footerRow))
    orderDatetimeLabel.layoutNode.setEnabled(true)
    orderDatetimeLabel.setStyleRule(orderDatetimeLabelRule)
    orderDatetimeLabel.isHorizontalScrollBarEnabled = false
    orderDatetimeLabel.isVerticalScrollBarEnabled = false
    orderDatetimeLabel.text = orderDatetimeText
    orderDatetimeLabel.setStyleClasses("mr-xs")
    orderDatetimeLabel.mergeStyle { gravity = Gravity.END }
    ViewInternals.addView(footerRow, orderDatetimeLabel)

    val orderDatetimeValueRule = combineRules(
            LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultLayout,
            combineRules(LabelStyle.sizeXXS, null)
    )
    val orderDatetimeValue = AppCompatTextView(ViewInternals.getContext(footerRow))
    orderDatetimeValue.layoutNode.setEnabled(true)
    orderDatetimeValue.setStyleRule(orderDatetimeValueRule)
    orderDatetimeValue.isHorizontalScrollBarEnabled = false
    orderDatetimeValue.isVerticalScrollBarEnabled = false
    orderDatetimeValue.setStyleClasses("mr-xs")
    orderDatetimeValue.mergeStyle { gravity = Gravity.END }
    // orderDatetime is the only model binding in the footer and formats with the value's context.
    cardModel.orderDatetime(orderDatetimeValue.context)
            .subscribe(orderDatetimeValue.textWithLayout())
            .addTo(disposable)
    ViewInternals.addView(footerRow, orderDatetimeValue)
    ViewInternals.addView(footerArea, footerRow)
    // The footer is attached to the receiver last. Inside the card built by
    // layoutOrderInquiryCardTouchable, it follows the header and detail areas.
    ViewInternals.addView(this, footerArea)
}

// 銘柄・取引種別・注文状況などの表示エリア
private fun ViewManager.layoutHeaderArea(
        cardModel: Observable<RxOptional<StockOrderStateHolder>>,
        disposable: CompositeDisposable,
        informationInit: (() -> Unit)?
) {
    // The header stacks four rows in this order: the forcible execution line, the title row, the
    // condition row and the deposit row.
    val headerArea = LgView(ViewInternals.getContext(this))
    headerArea.layoutNode.setEnabled(true)
    headerArea.setStyleRule(null)
    headerArea.setStyleClasses("flex-col px-md pt-xs")

    // 強制執行種別
    val forcibleExecutionContainer = LgView(ViewInternals.getContext(headerArea))
    forcibleExecutionContainer.layoutNode.setEnabled(true)
    forcibleExecutionContainer.setStyleRule(null)
    forcibleExecutionContainer.setStyleClasses("my-2xs")

    val forcibleExecutionRule = combineRules(
            LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultLayout,
            combineRules(LabelStyle.sizeXXS, null)
    )
    val forcibleExecutionLabel = AppCompatTextView(ViewInternals.getContext(forcibleExecutionContainer))
    forcibleExecutionLabel.layoutNode.setEnabled(true)
    forcibleExecutionLabel.setStyleRule(forcibleExecutionRule)
    forcibleExecutionLabel.isHorizontalScrollBarEnabled = false
    forcibleExecutionLabel.isVerticalScrollBarEnabled = false
    forcibleExecutionLabel.setStyleClasses("font-text-bold")
    forcibleExecutionLabel.mergeStyle { gravity = Gravity.START }
    // forcibleExecutionType is turned into text with localizedName using the label's context. A
    // missing holder, state or type falls back to orderDefaultString's default.
    cardModel.mapOptional { holder ->
        holder?.stockOrderState?.forcibleExecutionType?.localizedName(forcibleExecutionLabel.context)
    }
            .orDefaultString()
            .subscribe(forcibleExecutionLabel.textWithLayout())
            .addTo(disposable)
    ViewInternals.addView(forcibleExecutionContainer, forcibleExecutionLabel)
    // This uses map on it.value and not mapOptional, so a missing holder also gives false. For
    // example, a state whose forcibleExecutionType is null emits false, and yogaVisibility hides
    // the whole container.
    cardModel.map { it.value?.stockOrderState?.forcibleExecutionType != null }
            .subscribe(forcibleExecutionContainer.yogaVisibility())
            .addTo(disposable)
    ViewInternals.addView(headerArea, forcibleExecutionContainer)

    // 銘柄名・取引種別・注文状況
    val titleRow = LgView(ViewInternals.getContext(headerArea))
    titleRow.layoutNode.setEnabled(true)
    titleRow.setStyleRule(null)
    // The title row is fixed at 30 dp high. The status badge inside it is 22 dp high.
    titleRow.setViewHeight(titleRow.context.dip(30))
    titleRow.setStyleClasses("flex-row items-center")

    val titleContainer = LgView(ViewInternals.getContext(titleRow))
    titleContainer.layoutNode.setEnabled(true)
    titleContainer.setStyleRule(null)
    // This container holds the name, the information icon, the trade type and the contract type.
    // The status badge is its sibling in titleRow and is added after it.
    titleContainer.setStyleClasses("flex-row flex-grow flex-basis-0 items-center")

    // 銘柄名
    val issueNameRule = combineRules(
            LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultLayout,
            combineRules(LabelStyle.sizeS, null)
    )
    val issueNameLabel = AppCompatTextView(ViewInternals.getContext(titleContainer))
    issueNameLabel.layoutNode.setEnabled(true)
    issueNameLabel.setStyleRule(issueNameRule)
    issueNameLabel.isHorizontalScrollBarEnabled = false
    issueNameLabel.isVerticalScrollBarEnabled = false
    issueNameLabel.setStyleClasses("flex-shrink font-text-bold")
    issueNameLabel.applyAutoResize(true)
    // The issue name falls back to orderDefaultString's default when the holder or state is
    // missing.
    cardModel.mapOptional { holder -> holder?.stockOrderState?.name }
            .orDefaultString()
            .subscribe(issueNameLabel.textWithLayout())
            .addTo(disposable)
    ViewInternals.addView(titleContainer, issueNameLabel)

    // The information icon is placed between the name and the trade type. Its callback runs
    // informationInit only when one was passed, and with the default null the callback does
    // nothing.
    titleContainer.informationIcon {
        informationInit?.invoke()
    }

    // 取引種別
    val tradeTypeRule = combineRules(
            LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultLayout,
            combineRules(LabelStyle.sizeXXS, null)
    )
    val tradeTypeLabel = AppCompatTextView(ViewInternals.getContext(titleContainer))
    tradeTypeLabel.layoutNode.setEnabled(true)
    tradeTypeLabel.setStyleRule(tradeTypeRule)
    tradeTypeLabel.isHorizontalScrollBarEnabled = false
    tradeTypeLabel.isVerticalScrollBarEnabled = false
    tradeTypeLabel.setStyleClasses("mr-xs")
    tradeTypeLabel.mergeStyle { gravity = Gravity.CENTER_VERTICAL }
    cardModel.mapOptional { holder ->
        holder?.stockOrderState?.tradeType?.localizedName(tradeTypeLabel.context)
    }
            .orDefaultString()
            .subscribe(tradeTypeLabel.textWithLayout())
            .addTo(disposable)
    // tradeTypeColorAttr emits ids, which resolveColor turns into colour values for the trade type
    // text.
    cardModel.tradeTypeColorAttr()
            .map { tradeTypeLabel.context.resolveColor(it) }
            .subscribe(RxTextView.color(tradeTypeLabel))
            .addTo(disposable)
    ViewInternals.addView(titleContainer, tradeTypeLabel)

    // 信用取引の弁済区分
    val generalContractRule = combineRules(
            LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultLayout,
            combineRules(LabelStyle.sizeXXS, null)
    )
    val generalContractLabel = AppCompatTextView(ViewInternals.getContext(titleContainer))
    generalContractLabel.layoutNode.setEnabled(true)
    generalContractLabel.setStyleRule(generalContractRule)
    generalContractLabel.isHorizontalScrollBarEnabled = false
    generalContractLabel.isVerticalScrollBarEnabled = false
    generalContractLabel.setStyleClasses("flex-grow")
    generalContractLabel.mergeStyle { gravity = Gravity.START }
    // isMarginTrade decides whether the contract type label is shown. Its text binding below stays
    // active even while it is hidden.
    cardModel.isMarginTrade()
            .subscribe(generalContractLabel.yogaVisibility())
            .addTo(disposable)
    cardModel.generalContractType(generalContractLabel.context)
            .subscribe(generalContractLabel.textWithLayout())
            .addTo(disposable)
    ViewInternals.addView(titleContainer, generalContractLabel)
    ViewInternals.addView(titleRow, titleContainer)

    // 注文状況
    val orderStatusBadge = LgView(ViewInternals.getContext(titleRow))
    orderStatusBadge.layoutNode.setEnabled(true)
    orderStatusBadge.setStyleRule(null)
    // The badge has a fixed 56 × 22 dp size. At density 2.0 that is 112 × 44 px.
    orderStatusBadge.setViewHeight(orderStatusBadge.context.dip(22))
    orderStatusBadge.setViewWidth(orderStatusBadge.context.dip(56))
    orderStatusBadge.setStyleClasses("justify-center items-center")
    orderStatusBadge.mergeStyle { gravity = Gravity.CENTER }
    // Inside styleRule, `it` is that block's own implicit parameter, which is why the outer lambda
    // names its id colorRes. Each emission builds a fresh background rule and passes it to
    // styleRuleConsumer.
    cardModel.orderStatusColorAttr()
            .map { colorRes -> styleRule { backgroundColor = it.resolveColor(colorRes) } }
            .subscribe(orderStatusBadge.styleRuleConsumer)
            .addTo(disposable)

    val orderStatusRule = combineRules(
            LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultLayout,
            combineRules(LabelStyle.sizeXXS, null)
    )
    val orderStatusLabel = AppCompatTextView(ViewInternals.getContext(orderStatusBadge))
    orderStatusLabel.layoutNode.setEnabled(true)
    orderStatusLabel.setStyleRule(orderStatusRule)
    orderStatusLabel.isHorizontalScrollBarEnabled = false
    orderStatusLabel.isVerticalScrollBarEnabled = false
    orderStatusLabel.setStyleClasses("items-center")
    // This helper takes a context and already emits colour values, so its output goes straight to
    // RxTextView.color with no resolveColor step. The other colour bindings in this file all add
    // that step.
    cardModel.orderStatusLabelColorAttr(orderStatusLabel.context)
            .subscribe(RxTextView.color(orderStatusLabel))
            .addTo(disposable)
    // The status text is localized with the label's context and falls back to orderDefaultString's
    // default when any part of the chain is null.
    cardModel.mapOptional { holder ->
        holder?.stockOrderState?.orderStatusType?.localizedName(orderStatusLabel.context)
    }
            .orDefaultString()
            .subscribe(orderStatusLabel.textWithLayout())
            .addTo(disposable)
    ViewInternals.addView(orderStatusBadge, orderStatusLabel)
    ViewInternals.addView(titleRow, orderStatusBadge)
    ViewInternals.addView(headerArea, titleRow)

    // 銘柄コード・注文条件・約定状況
    val conditionRow = LgView(ViewInternals.getContext(headerArea))
    conditionRow.layoutNode.setEnabled(true)
    conditionRow.setStyleRule(null)
    conditionRow.setStyleClasses("flex-row items-center")

    val conditionContainer = LgView(ViewInternals.getContext(conditionRow))
    conditionContainer.layoutNode.setEnabled(true)
    conditionContainer.setStyleRule(null)
    conditionContainer.setStyleClasses("flex-basis-0 flex-row flex-grow items-center")

    val issueCodeRule = combineRules(
            LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultLayout,
            combineRules(LabelStyle.sizeXXS, null)
    )
    val issueCodeLabel = AppCompatTextView(ViewInternals.getContext(conditionContainer))
    issueCodeLabel.layoutNode.setEnabled(true)
    issueCodeLabel.setStyleRule(issueCodeRule)
    issueCodeLabel.isHorizontalScrollBarEnabled = false
    issueCodeLabel.isVerticalScrollBarEnabled = false
    issueCodeLabel.setStyleClasses("mr-xs")
    issueCodeLabel.mergeStyle { gravity = Gravity.START }
    // The issue code is shown as emitted, with no localization. A missing holder or state falls
    // back to orderDefaultString's default.
    cardModel.mapOptional { holder -> holder?.stockOrderState?.code }
            .orDefaultString()
            .subscribe(issueCodeLabel.textWithLayout())
            .addTo(disposable)
    ViewInternals.addView(conditionContainer, issueCodeLabel)

    // 注文条件
    val orderConditionRule = combineRules(
            LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultLayout,
            combineRules(LabelStyle.sizeXXS, null)
    )
    val orderConditionLabel = AppCompatTextView(ViewInternals.getContext(conditionContainer))
    orderConditionLabel.layoutNode.setEnabled(true)
    orderConditionLabel.setStyleRule(orderConditionRule)
    orderConditionLabel.isHorizontalScrollBarEnabled = false
    orderConditionLabel.isVerticalScrollBarEnabled = false
    orderConditionLabel.setStyleClasses("flex-shrink mr-xs")
    orderConditionLabel.mergeStyle { gravity = Gravity.START }
    orderConditionLabel.applyAutoResize(true)
    // The order condition is localized with the label's context. It is the only label in this row
    // that has auto resize turned on.
    cardModel.mapOptional { holder ->
        holder?.stockOrderState?.orderConditionType?.localizedName(orderConditionLabel.context)
    }
            .orDefaultString()
            .subscribe(orderConditionLabel.textWithLayout())
            .addTo(disposable)
    ViewInternals.addView(conditionContainer, orderConditionLabel)
    ViewInternals.addView(conditionRow, conditionContainer)

    // 約定状況
    val contractStatusContainer = LgView(ViewInternals.getContext(conditionRow))
    contractStatusContainer.layoutNode.setEnabled(true)
    contractStatusContainer.setStyleRule(null)
    // Only the width of this cell is fixed, at 58 dp. Its height follows the label inside it.
    contractStatusContainer.setViewWidth(contractStatusContainer.context.dip(58))

    val contractStatusRule = combineRules(
            LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultLayout,
            combineRules(LabelStyle.sizeXXS, null)
    )
    val contractStatusLabel = AppCompatTextView(ViewInternals.getContext(contractStatusContainer))
    contractStatusLabel.layoutNode.setEnabled(true)
    contractStatusLabel.setStyleRule(contractStatusRule)
    contractStatusLabel.isHorizontalScrollBarEnabled = false
    contractStatusLabel.isVerticalScrollBarEnabled = false
    contractStatusLabel.setStyleClasses("self-center")
    contractStatusLabel.mergeStyle { gravity = Gravity.CENTER }
    cardModel.mapOptional { holder ->
        holder?.stockOrderState?.contractStatus?.localizedName(contractStatusLabel.context)
    }
            .orDefaultString()
            .subscribe(contractStatusLabel.textWithLayout())
            .addTo(disposable)
    // The contract status colour comes from ids that resolveColor turns into colour values, in the
    // same way as the trade type and contract amount colours.
    cardModel.contractStatusColorAttr()
            .map { contractStatusLabel.context.resolveColor(it) }
            .subscribe(RxTextView.color(contractStatusLabel))
            .addTo(disposable)
    ViewInternals.addView(contractStatusContainer, contractStatusLabel)
    ViewInternals.addView(conditionRow, contractStatusContainer)
    ViewInternals.addView(headerArea, conditionRow)

    // 預り区分・市場
    val depositRow = LgView(ViewInternals.getContext(headerArea))
    depositRow.layoutNode.setEnabled(true)
    depositRow.setStyleRule(null)
    // Unlike the rows above it, the deposit row adds "mt-2xs" to its own classes.
    depositRow.setStyleClasses("flex-row items-center mt-2xs")

    val depositContainer = LgView(ViewInternals.getContext(depositRow))
    depositContainer.layoutNode.setEnabled(true)
    depositContainer.setStyleRule(null)
    depositContainer.setStyleClasses("flex-basis-0 flex-row flex-grow items-center")

    val generalDepositRule = combineRules(
            LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultLayout,
            combineRules(LabelStyle.sizeXXS, null)
    )
    val generalDepositLabel = AppCompatTextView(ViewInternals.getContext(depositContainer))
    generalDepositLabel.layoutNode.setEnabled(true)
    generalDepositLabel.setStyleRule(generalDepositRule)
    generalDepositLabel.isHorizontalScrollBarEnabled = false
    generalDepositLabel.isVerticalScrollBarEnabled = false
    generalDepositLabel.setStyleClasses("flex-shrink mr-xs")
    generalDepositLabel.mergeStyle { gravity = Gravity.START }
    generalDepositLabel.applyAutoResize(true)
    // generalDepositType formats with the label's context and is the only binding on this label.
    cardModel.generalDepositType(generalDepositLabel.context)
            .subscribe(generalDepositLabel.textWithLayout())
            .addTo(disposable)
    ViewInternals.addView(depositContainer, generalDepositLabel)

    // 市場
    val exchangeRule = combineRules(
            LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultLayout,
            combineRules(LabelStyle.sizeXXS, null)
    )
    val exchangeLabel = AppCompatTextView(ViewInternals.getContext(depositContainer))
    exchangeLabel.layoutNode.setEnabled(true)
    exchangeLabel.setStyleRule(exchangeRule)
    exchangeLabel.isHorizontalScrollBarEnabled = false
    exchangeLabel.isVerticalScrollBarEnabled = false
    exchangeLabel.setStyleClasses("mr-2xs")
    exchangeLabel.mergeStyle { gravity = Gravity.START }
    // The exchange name is localized with the label's context and follows the deposit type in the
    // row.
    cardModel.mapOptional { holder ->
        holder?.stockOrderState?.exchangeType?.localizedName(exchangeLabel.context)
    }
            .orDefaultString()
            .subscribe(exchangeLabel.textWithLayout())
            .addTo(disposable)
    ViewInternals.addView(depositContainer, exchangeLabel)
    ViewInternals.addView(depositRow, depositContainer)
    ViewInternals.addView(headerArea, depositRow)
    // The header joins the receiver last. Inside the card built by
    // layoutOrderInquiryCardTouchable, it is the first area added.
    ViewInternals.addView(this, headerArea)
}

/**
 * The card is built in a fixed order. cardInit runs on the empty frame first, then the header,
 * detail and footer areas are added, the click handler is set, and the frame is attached to the
 * receiver. Every area shares the one cardModel stream and the one disposable. onClick receives
 * the tapped view. informationInit defaults to null, and cardInit defaults to doing nothing.
 */
fun ViewManager.layoutOrderInquiryCardTouchable(
        cardModel: Observable<RxOptional<StockOrderStateHolder>>,
        disposable: CompositeDisposable,
        onClick: (View) -> Unit,
        informationInit: (() -> Unit)? = null,
        cardInit: ViewGroup.() -> Unit = {}
) {
    // The frame is created with the receiver's context and is the single root that every area of
    // the card is added to.
    val touchableView = MaskedRippleFrameLayout(ViewInternals.getContext(this))
    touchableView.layoutNode.setEnabled(true)
    touchableView.setStyleRule(null)
    touchableView.setStyleClasses("mx-md my-xs")
    // The card background style is resolved with the frame's context and merged into the frame's
    // style. The frame's own "mx-md my-xs" classes still apply.
    touchableView.mergeStyle { _ ->
        merge(ViewStyle.cardBackground(), touchableView.context)
    }
    // cardInit runs before any content exists, so any children it adds come before the header in
    // the frame.
    touchableView.cardInit()
    // The three area builders run in this order, and the frame keeps the areas in that order.
    // Reordering these calls reorders the card.
    touchableView.layoutHeaderArea(cardModel, disposable, informationInit)
    touchableView.layoutDetailArea(cardModel, disposable)
    touchableView.layoutFooterArea(cardModel, disposable)
    // setExclusiveOnClick receives a lambda that passes the clicked view on to onClick unchanged.
    touchableView.setExclusiveOnClick { onClick(it) }
    // The finished card joins the receiver only after all of its bindings and the click handler
    // are in place.
    ViewInternals.addView(this, touchableView)
}
