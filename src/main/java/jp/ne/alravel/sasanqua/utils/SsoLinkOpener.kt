package jp.ne.alravel.sasanqua.utils

import jp.ne.alravel.sasanqua.enums.SsoDestinationPageType
import jp.ne.alravel.sasanqua.models.SsoParamForCancelInvestmentOrder
import jp.ne.alravel.sasanqua.models.SsoParamForCancelInvestmentOrderForOffering
import jp.ne.alravel.sasanqua.models.SsoParamForTransferInvestments
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

interface SsoLinkOpener {
    suspend fun openUrlWithSsoToTransferInvestmentsPage(
        investments: SsoParamForTransferInvestments,
        onSuccessSso: (suspend () -> Unit)? = null
    ) {
        // The request runs on Dispatchers.IO, but openSsoResult runs back on the caller's context
        // once withContext returns.
        val ssoResult = withContext(Dispatchers.IO) {
            ssoTransferInvestmentsResult(investments)
        }
        openSsoResult(ssoResult)
        // Runs only after openSsoResult returns normally. If the request or the opening throws,
        // the callback is skipped.
        onSuccessSso?.invoke()
    }

    suspend fun openUrlWithSsoV2(destinationPageType: SsoDestinationPageType, onSuccessSso: (suspend () -> Unit)? = null) {
        val ssoResult = withContext(Dispatchers.IO) {
            ssoRepository.ssoNavigate(destinationPageType)
        }
        openSsoResult(ssoResult)
        // As above, the callback comes last and only when nothing before it threw.
        onSuccessSso?.invoke()
    }

    suspend fun openUrlWithSsoCancelInvestmentOrder(param: SsoParamForCancelInvestmentOrder) {
        val ssoResult = withContext(Dispatchers.IO) {
            ssoRepository.ssoCancelInvestmentOrder(param)
        }
        openSsoResult(ssoResult)
    }

    suspend fun openUrlWithSsoCancelInvestmentOrderForOffering(
        param: SsoParamForCancelInvestmentOrderForOffering
    ) {
        val ssoResult = withContext(Dispatchers.IO) {
            ssoRepository.ssoCancelInvestmentOrderForOffering(param)
        }
        openSsoResult(ssoResult)
    }

}
