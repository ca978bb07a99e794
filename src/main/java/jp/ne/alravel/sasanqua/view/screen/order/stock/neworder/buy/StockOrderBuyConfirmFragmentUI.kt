/*
 * Builds the confirmation screen for a stock buy order on top of StockOrderConfirmFragmentUI,
 * giving it a buy-styled footer button and a scrolling content column. createScrollView stacks the
 * shared confirmation rows in a fixed order between separators, then appends a NISA power row, the
 * trade PIN input and the forgotten-password entry. layoutNisaPower adds a divider and a
 * label/amount row whose text and visibility follow observables from vm. Each subscription is
 * added to disposables, so it stays active until that container is cleared.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.buy

import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaOverflow
import com.jakewharton.rxbinding2.widget.text
import kc.LgView as FlexLayout
import kc.yogaNode
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.OrderViewStyle
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderConfirmFragmentUI
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import simplex.laguna.ui.extensions.fitText
import simplex.laguna.ui.extensions.setFlexShrink
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.applyStyleString
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.addSeparator
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dimen as dimenPixelSize
import org.jetbrains.anko.dip

/**
 * 現物買注文確認画面のUI定義
 */
class StockOrderBuyConfirmFragmentUI(
        vm: StockOrderBuyConfirmViewModel,
        presenter: StockOrderBuyConfirmPresenter
) : StockOrderConfirmFragmentUI<StockOrderBuyConfirmViewModel>(vm, presenter) {

    override fun ViewManager.layoutFooter(title: String, rule: StyleRule?) {
        // The title and rule parameters are ignored: the footer always shows the buy confirm
        // string with ProjectButtonStyle.buyStyle.
        layoutFooterView(context.getString(R.string.stock_order_buy_confirm_button), ProjectButtonStyle.buyStyle)
    }

    /**
     * ScrollView生成
     *
     * @receiver Viewを設置するManager
     * @return 生成したView
     */
    override fun ViewManager.createScrollView(): ObservableScrollView {
        val scrollView = ObservableScrollView(ViewBuilder.getContext(this))
        scrollView.yogaNode().setFlexEnabled(true)
        scrollView.applyRule(null)
        scrollView.yogaNode().setFlexEnabled(true)
        scrollView.setFlexShrink()
        // A zero base height stops the scroll view from sizing itself to its content, so with
        // SCROLL overflow, taller content scrolls inside it instead of stretching the screen.
        scrollView.yogaNode().setHeight(0f)
        scrollView.yogaNode().setOverflow(YogaOverflow.SCROLL)

        val contentLayout = FlexLayout(ViewBuilder.getContext(scrollView))
        contentLayout.yogaNode().setFlexEnabled(true)
        contentLayout.applyRule(null)
        // The call order here is the top-to-bottom order of rows on screen, so moving a call moves
        // that row.
        contentLayout.layoutConfirmCheckBox()
        // 区切り線
        contentLayout.addSeparator(style = OrderViewStyle.separatorStyle)
        contentLayout.layoutWarningMessage()
        contentLayout.layoutReservationWarning()
        contentLayout.layoutOrderMarketType()
        contentLayout.layoutTitle()
        contentLayout.layoutOrderConditionType()
        contentLayout.layoutTriggerPrice()
        contentLayout.layoutAccountType()
        contentLayout.layoutProtectionSubstituteType()
        contentLayout.layoutOrderQuantity()
        contentLayout.layoutOrderPrice()
        contentLayout.layoutExecCondType()
        contentLayout.layoutExpired()
        // 区切り線
        contentLayout.addSeparator(style = OrderViewStyle.separatorStyle)
        contentLayout.layoutEstimateUnitPrice()
        contentLayout.layoutAboutExecutionAmount()
        contentLayout.layoutNisaPower()
        // These two helpers take contentLayout as an argument rather than as receiver, but they
        // still place their views at the bottom of the same column.
        layoutTradePinInput(contentLayout)
        layoutForgetTradePassword(contentLayout)

        // The content column goes into the scroll view first, then the scroll view is attached to
        // the receiving manager and returned to the caller.
        ViewBuilder.addView(scrollView, contentLayout)
        ViewBuilder.addView(this, scrollView)
        return scrollView
    }

    /**
     * NISA余力の行
     */
    fun ViewManager.layoutNisaPower() {
        // 区切り線
        val divider = FlexLayout(ViewBuilder.getContext(this))
        divider.yogaNode().setFlexEnabled(true)
        divider.applyRule(null)
        // The divider is only as tall as the thin border width. What shows is its bottom border,
        // inset on the left by OrderViewStyle.spacing converted to pixels.
        divider.setHeight2(divider.context.dimenPixelSize(R.dimen.lg_border_width_thin))
        divider.mergeStyle {
            setBorder(
                    Border.from(it)
                            .withThinWidth()
                            .useLightColor()
                            .bottomEdge()
                            .insetLeft(divider.context.dip(OrderViewStyle.spacing))
                            .build()
            )
        }
        // NISA余力を表示しない場合は非表示
        vm.isNisaPowerVisible()
                .subscribe(divider.yogaVisibility())
                .addTo(disposables)
        // The divider is driven by the same isNisaPowerVisible stream as the row below, so both
        // hide and show together.
        ViewBuilder.addView(this, divider)

        // 項目
        val row = layoutAnyRow(withBorder = false, labelInitializer = {
            // テキスト表示
            vm.nisaPowerTitle(context)
                    .subscribe(text())
                    .addTo(disposables)
        }) {
            // 値表示
            val rowView = FlexRowView(ViewBuilder.getContext(this))
            rowView.yogaNode().setFlexEnabled(true)
            rowView.applyRule(null)
            // With a zero flex basis and flex grow, the value area takes only the width left over
            // beside the label instead of its natural content width.
            rowView.applyStyleString("flex-basis-0 flex-grow")

            val amountRule = combineStyleRules(
                    LabelStyle.fontNormal,
                    LabelStyle.size5,
                    LabelStyle.defaultText,
                    null
            )
            val amountView = AppCompatTextView(ViewBuilder.getContext(rowView))
            amountView.yogaNode().setFlexEnabled(true)
            // amountRule combines the normal font, size5 and default text colour rules, and it is
            // applied before the style string below adds alignment and flex settings.
            amountView.applyRule(amountRule)
            amountView.isHorizontalScrollBarEnabled = false
            amountView.isVerticalScrollBarEnabled = false
            // 左右に並べて表示用に幅を0に指定
            amountView.applyStyleString("flex-basis-0 flex-grow text-align-right")
            // フォントサイズ調整
            amountView.fitText(true)
            // テキスト表示
            vm.nisaPowerAmountText(amountView.context)
                    .subscribe(amountView.text())
                    .addTo(disposables)

            // The amount view goes into rowView, and rowView goes into the value container that
            // layoutAnyRow passes as the receiver of this lambda.
            ViewBuilder.addView(rowView, amountView)
            ViewBuilder.addView(this, rowView)
        }
        // visible制御
        vm.isNisaPowerVisible()
                .subscribe(row.yogaVisibility())
                .addTo(disposables)
    }
}
