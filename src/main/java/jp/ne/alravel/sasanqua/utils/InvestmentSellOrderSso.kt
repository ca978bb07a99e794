/*
 * Fetches single sign-on data for an investment sell order on the IO dispatcher, then resumes in
 * the caller's context and passes the result to the opener.
 */
package jp.ne.alravel.sasanqua.utils

import jp.ne.alravel.sasanqua.models.SsoParamForInvestmentSellOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun investmentSellOrderSso(
    opener: SsoLinkOpener,
    param: SsoParamForInvestmentSellOrder
) {
    val result = withContext(Dispatchers.IO) {
        opener.ssoRepository.ssoInvestmentSell(param)
    }
    opener.openSsoResult(result)
}
