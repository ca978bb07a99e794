/*
 * Fetches single sign-on data for an investment switching target list on the IO dispatcher, then
 * back in the calling coroutine's context hands the result to the opener.
 */
package jp.ne.alravel.sasanqua.utils

import jp.ne.alravel.sasanqua.models.SsoParamForInvestmentSwitchingTargetList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun investmentSwitchingSso(
    opener: SsoLinkOpener,
    param: SsoParamForInvestmentSwitchingTargetList
) {
    val result = withContext(Dispatchers.IO) {
        opener.ssoRepository.ssoInvestmentSwitching(param)
    }
    opener.openSsoResult(result)
}
