/*
 * Implements SsoRepository on top of SsoAuthApi, built on the inherited ndpClient, turning each
 * single sign-on request into one API call that returns an SsoResultV2. Most methods pass a
 * prepared parameter object through. Some build the parameter themselves from a plain value: a
 * stock code or a destination page type. Others map to an API call whose name differs from the
 * method, so the mapping below is the only link between them.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.SsoAuthApi as AuthenticationControllerAPI
import jp.ne.alravel.sasanqua.enums.SsoDestinationPageType
import jp.ne.alravel.sasanqua.models.SsoParam
import jp.ne.alravel.sasanqua.models.SsoParamForCancelForeignStockOrder
import jp.ne.alravel.sasanqua.models.SsoParamForCancelInvestmentOrder
import jp.ne.alravel.sasanqua.models.SsoParamForCancelInvestmentOrderForOffering
import jp.ne.alravel.sasanqua.models.SsoParamForForeignBuyOrder
import jp.ne.alravel.sasanqua.models.SsoParamForForeignSellOrder
import jp.ne.alravel.sasanqua.models.SsoParamForInvestmentBuyOrder
import jp.ne.alravel.sasanqua.models.SsoParamForInvestmentSellOrder
import jp.ne.alravel.sasanqua.models.SsoParamForInvestmentSwitchingTargetList
import jp.ne.alravel.sasanqua.models.SsoParamForTransferInvestments
import jp.ne.alravel.sasanqua.models.SsoResultV2
import org.kodein.di.Kodein
import org.kodein.di.newInstance

class AuthenticationRepositoryImpl(
    kodein: Kodein
) : NdpClientHolder(kodein),
    SsoRepository {

    /**
     * Kodein's newInstance builds the SSO API client from the ndpClient provided through
     * NdpClientHolder.
     */
    val api by newInstance { AuthenticationControllerAPI(ndpClient) }

    override suspend fun ssoCancelForeignStockOrder(
        ssoParamForCancelForeignStockOrder: SsoParamForCancelForeignStockOrder
    ): SsoResultV2 {
        return api.cancelForeignStockOrder(ssoParamForCancelForeignStockOrder)
    }
    /**
     * Wraps the code in SsoParamForForeignBuyOrder, so the stock detail destination goes through
     * the foreign buy order endpoint.
     */
    override suspend fun ssoToStockDetail(code: String): SsoResultV2 {
        return api.foreignBuyOrder(SsoParamForForeignBuyOrder(code))
    }
    /**
     * Home maps to the API's investmentSearch call, which takes no parameters.
     */
    override suspend fun ssoToHome(): SsoResultV2 {
        return api.investmentSearch()
    }
    override suspend fun ssoInvestmentSwitching(ssoParam: SsoParamForInvestmentSwitchingTargetList): SsoResultV2 {
        return api.investmentSwitchingTargetList(ssoParam)
    }
    /**
     * Top maps to getEsop.
     */
    override suspend fun ssoToTop(): SsoResultV2 {
        return api.getEsop()
    }
    /**
     * The raw string is forwarded to getOnlinePlus without any parsing or checks.
     */
    override suspend fun ssoWithParam(ssoParam: String): SsoResultV2 {
        return api.getOnlinePlus(ssoParam)
    }
    override suspend fun ssoCancelInvestmentOrderForOffering(
        ssoParamForCancelInvestmentOrderForOffering: SsoParamForCancelInvestmentOrderForOffering
    ): SsoResultV2 {
        return api.cancelInvestmentOrderForOffering(ssoParamForCancelInvestmentOrderForOffering)
    }
    override suspend fun ssoCancelInvestmentOrder(
        ssoParamForCancelInvestmentOrder: SsoParamForCancelInvestmentOrder
    ): SsoResultV2 {
        return api.cancelInvestmentOrder(ssoParamForCancelInvestmentOrder)
    }
    override suspend fun ssoInvestmentSell(ssoParam: SsoParamForInvestmentSellOrder): SsoResultV2 {
        return api.investmentSellOrder(ssoParam)
    }
    override suspend fun ssoForeignSell(ssoParam: SsoParamForForeignSellOrder): SsoResultV2 {
        return api.foreignSellOrder(ssoParam)
    }
    /**
     * Calls revokeEsop and returns nothing to the caller.
     */
    override suspend fun ssoLogout() {
        api.revokeEsop()
    }
    /**
     * Wraps the page type in an SsoParam and sends it to authenticate.
     */
    override suspend fun ssoNavigate(destinationPageType: SsoDestinationPageType): SsoResultV2 {
        return api.authenticate(SsoParam(destinationPageType))
    }

    override suspend fun ssoTransferInvestments(
        ssoParamForTransferInvestments:
        SsoParamForTransferInvestments
    ): SsoResultV2 {
        return api.transferInvestments(ssoParamForTransferInvestments)
    }

    override suspend fun ssoInvestmentBuy(ssoParam: SsoParamForInvestmentBuyOrder): SsoResultV2 {
        return api.investmentBuyOrder(ssoParam)
    }
}
