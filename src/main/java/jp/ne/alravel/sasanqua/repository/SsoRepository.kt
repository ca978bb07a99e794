/*
 * Declares the suspending single sign-on requests, each yielding an SsoResultV2 for a destination.
 * Destinations are the top, home, a stock detail, order cancellations, buy, sell, switching and
 * transfer flows, or a page chosen by SsoDestinationPageType; ssoLogout returns nothing.
 * Implementations supply the abstract members. Each default member after them only forwards its
 * arguments unchanged to one abstract member, so overriding the abstract member changes both
 * names.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.enums.SsoDestinationPageType
import jp.ne.alravel.sasanqua.models.SsoParamForCancelForeignStockOrder
import jp.ne.alravel.sasanqua.models.SsoParamForCancelInvestmentOrder
import jp.ne.alravel.sasanqua.models.SsoParamForCancelInvestmentOrderForOffering
import jp.ne.alravel.sasanqua.models.SsoParamForForeignSellOrder
import jp.ne.alravel.sasanqua.models.SsoParamForInvestmentBuyOrder
import jp.ne.alravel.sasanqua.models.SsoParamForInvestmentSellOrder
import jp.ne.alravel.sasanqua.models.SsoParamForInvestmentSwitchingTargetList
import jp.ne.alravel.sasanqua.models.SsoParamForTransferInvestments
import jp.ne.alravel.sasanqua.models.SsoResultV2

interface SsoRepository {
    suspend fun ssoCancelForeignStockOrder(ssoParamForCancelForeignStockOrder: SsoParamForCancelForeignStockOrder): SsoResultV2

    suspend fun ssoToStockDetail(code: String): SsoResultV2

    suspend fun ssoToHome(): SsoResultV2

    suspend fun ssoInvestmentSwitching(ssoParam: SsoParamForInvestmentSwitchingTargetList): SsoResultV2

    suspend fun ssoToTop(): SsoResultV2

    /**
     * Takes a raw String instead of a typed param object, so the compiler does not check its
     * format here.
     */
    suspend fun ssoWithParam(ssoParam: String): SsoResultV2

    suspend fun ssoCancelInvestmentOrderForOffering(ssoParamForCancelInvestmentOrderForOffering: SsoParamForCancelInvestmentOrderForOffering): SsoResultV2

    suspend fun ssoCancelInvestmentOrder(ssoParamForCancelInvestmentOrder: SsoParamForCancelInvestmentOrder): SsoResultV2

    suspend fun ssoInvestmentSell(ssoParam: SsoParamForInvestmentSellOrder): SsoResultV2

    suspend fun ssoForeignSell(ssoParam: SsoParamForForeignSellOrder): SsoResultV2

    suspend fun ssoLogout()

    suspend fun ssoNavigate(destinationPageType: SsoDestinationPageType): SsoResultV2

    suspend fun ssoTransferInvestments(ssoParamForTransferInvestments: SsoParamForTransferInvestments): SsoResultV2

    suspend fun ssoInvestmentBuy(ssoParam: SsoParamForInvestmentBuyOrder): SsoResultV2

    // The names the SSO link opener calls these by.

    suspend fun ssoOnlinePlus(ssoParam: String): SsoResultV2 = ssoWithParam(ssoParam)

    /**
     * Takes no argument and goes to ssoToTop, not to ssoToHome.
     */
    suspend fun sso(): SsoResultV2 = ssoToTop()

    suspend fun ssoForCode(code: String): SsoResultV2 = ssoToStockDetail(code)

    /**
     * Overriding this default alone leaves ssoInvestmentSwitching as it was, so the two names can
     * then give different results.
     */
    suspend fun ssoInvestmentSwitchingTargetList(ssoParam: SsoParamForInvestmentSwitchingTargetList): SsoResultV2 =
        ssoInvestmentSwitching(ssoParam)

    suspend fun ssoForeignSellOrder(ssoParam: SsoParamForForeignSellOrder): SsoResultV2 = ssoForeignSell(ssoParam)

    suspend fun ssoInvestmentBuyOrder(ssoParam: SsoParamForInvestmentBuyOrder): SsoResultV2 = ssoInvestmentBuy(ssoParam)

    suspend fun ssoInvestmentSellOrder(ssoParam: SsoParamForInvestmentSellOrder): SsoResultV2 = ssoInvestmentSell(ssoParam)

    /**
     * Forwards the destination type unchanged to ssoNavigate.
     */
    suspend fun ssoV2(destinationPageType: SsoDestinationPageType): SsoResultV2 = ssoNavigate(destinationPageType)
}
