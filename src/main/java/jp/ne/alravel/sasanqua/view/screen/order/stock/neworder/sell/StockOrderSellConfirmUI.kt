/*
 * Builds the confirmation screen for a stock sell order by overriding two layout hooks of the
 * shared confirm UI. The footer gets the sell-confirm button text and the sell button style. The
 * scroll view is a flex-grown Yoga node holding one container. The inherited row builders add rows
 * to it in the order they are called, followed by the trade PIN input and the forgotten-password
 * link, and the finished scroll view is attached to the receiver and returned.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.sell

import android.view.ViewManager
import com.facebook.yoga.YogaOverflow
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.OrderViewStyle
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderConfirmFragmentUI
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import kc.LgView
import kc.yogaNode
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.addSeparator

class StockOrderSellConfirmUI(vm: StockOrderSellConfirmViewModel,
                              presenter: StockOrderSellConfirmPresenter) :
    StockOrderConfirmFragmentUI<StockOrderSellConfirmViewModel>(vm, presenter) {
    /**
     * Neither title nor orderTypeRule is used here, so the footer is always the sell button
     * whatever the caller passes.
     */
    override fun ViewManager.layoutFooter(title: String, orderTypeRule: StyleRule?) {
        val btnStr = context.getString(R.string.stock_order_sell_confirm_button)
        layoutFooterView(btnStr, ProjectButtonStyle.sellStyle)
    }

    override fun ViewManager.createScrollView(): ObservableScrollView {
        // Scrolling view with zero base height; the rows are stacked in a single container inside it
        val scrollView = ObservableScrollView(ViewBuilder.getContext(this))
        scrollView.yogaNode().setEnabled(true)
        scrollView.applyStyle(null)
        scrollView.yogaNode().setEnabled(true)
        scrollView.setFlexGrow2()
        // Height 0 plus flex grow makes the view take the space its siblings leave rather than its
        // content's height, and SCROLL lets the rows overflow it.
        scrollView.yogaNode().setHeight(0f)
        scrollView.yogaNode().setOverflow(YogaOverflow.SCROLL)

        val container = LgView(ViewBuilder.getContext(scrollView))
        container.yogaNode().setEnabled(true)
        container.applyStyle(null)

        container.layoutConfirmCheckBox()

        // This separator and the one after the expiry row set the order detail rows apart from the
        // checkbox and warnings above and the estimate rows below.
        container.addSeparator(style = OrderViewStyle.separatorStyle)

        container.layoutWarningMessage()

        container.layoutReservationWarning()

        container.layoutOrderMarketType()

        container.layoutTitle()

        container.layoutOrderConditionType()

        container.layoutTriggerPrice()

        container.layoutAccountType()

        container.layoutOrderQuantity()

        container.layoutOrderPrice()

        container.layoutExecCondType()

        container.layoutExpired()

        container.addSeparator(style = OrderViewStyle.separatorStyle)

        container.layoutEstimateUnitPrice()

        container.layoutAboutExecutionAmount()

        layoutTradePinInput(container)

        layoutForgetTradePassword(container)

        ViewBuilder.addView(scrollView, container)
        ViewBuilder.addView(this, scrollView)
        return scrollView
    }
}
