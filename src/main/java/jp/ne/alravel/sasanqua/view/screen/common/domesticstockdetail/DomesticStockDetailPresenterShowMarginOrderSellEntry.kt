/*
 * Opens the margin sell entry screen from the stock detail presenter when the code passes
 * marginOrderActionService.isValidBranchCode, and otherwise shows the margin-order-not-available
 * dialog.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import jp.ne.alravel.sasanqua.service.showMarginOrderNotAvailableDialog
import jp.ne.alravel.sasanqua.view.utils.Navigator
import java.math.BigDecimal

/**
 * 信用取引 売りエントリー画面へ遷移
 *
 * @param code 銘柄コード
 * @param router Router
 * @param price 価格
 */
internal suspend fun DomesticStockDetailPresenter.showMarginOrderSellEntry(
    code: String,
    router: Navigator,
    price: BigDecimal?
) {
    if (marginOrderActionService.isValidBranchCode(code)) {
        // A null price is passed on as orderPrice without change, and privateMixin is the handler
        // for the navigation.
        marginOrderRouter.navigateMarginSellEntry(
            context = context,
            code = code,
            handler = privateMixin,
            router = router,
            orderPrice = price
        )
    } else {
        showMarginOrderNotAvailableDialog(
            context = context,
            dialogId = dialogId,
            code = code
        )
    }
}
