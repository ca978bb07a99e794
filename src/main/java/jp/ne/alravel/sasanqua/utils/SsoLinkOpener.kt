/*
 * Each public method here asks SsoRepository for an SSO result on the IO dispatcher and then opens
 * that result's redirect URL through urlOpener. Most of the non-suspend entry points wrap the
 * request in mixin.withLoading(true). The suspend overloads do not, so the caller supplies the
 * coroutine and any loading state. Every path ends in openRedirectUrl, which opens nothing when
 * the redirect URL is null. Only openUrlWithSsoOnlinePlus catches exceptions and falls back to a
 * second URL.
 */
package jp.ne.alravel.sasanqua.utils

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
import jp.ne.alravel.sasanqua.repository.SsoRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.list.TransferableSecuritiesDetailItem
import jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.list.TransferableSecuritiesListItem
import jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.list.toSsoParam
import jp.ne.alravel.sasanqua.view.utils.FeatureFlags
import simplex.laguna.application.mixin.ApiLoadingSupport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * オンライン取引など、外部サービスへの遷移時に、SSO を介して開く機能を提供するInterface
 */
 interface SsoLinkOpener {

    /**
     * These three have no default values, so every implementer must provide them. The default
     * methods read them each time they run.
     */
    val mixin: ApiLoadingSupport
    val urlOpener: ExternalUrlOpener
    val ssoRepository: SsoRepository


    // SSO パラメータ文字列を使って外部サイトを開く。失敗時やリダイレクトURLが無い場合はフォールバックURLを開く
    fun openUrlWithSsoOnlinePlus(ssoParam: String, fallbackUrlString: String) = mixin.withLoading(true) {
        // The try also covers openRedirectUrl, so an exception thrown while opening the redirect
        // URL also leads to opening the fallback URL.
        try {
            val ssoResult = withContext(Dispatchers.IO) {
                ssoRepository.ssoOnlinePlus(ssoParam)
            }
            // This explicit check is needed because openRedirectUrl silently skips a null URL.
            // Without it, a missing redirect would open nothing instead of the fallback. The
            // labelled return exits only the withLoading lambda.
            if (ssoResult.redirectUrl == null) {
                urlOpener.openUrl(fallbackUrlString)
                return@withLoading
            }
            openRedirectUrl(ssoResult)
        } catch (e: Exception) {
            urlOpener.openUrl(fallbackUrlString)
        }
    }

    // SsoParamForCancelForeignStockOrderを使って外部サイトを開く（外国株式注文キャンセル）
    fun openUrlWithSsoCancelForeignStockOrder(param: SsoParamForCancelForeignStockOrder) =
        mixin.withLoading(true) {
            // Unlike openUrlWithSsoOnlinePlus, this has no fallback: a repository exception is not
            // caught here, and a null redirect URL opens nothing.
            val ssoResult = withContext(Dispatchers.IO) {
                ssoRepository.ssoCancelForeignStockOrder(param)
            }
            openRedirectUrl(ssoResult)
        }

    // SsoParamForCancelInvestmentOrderを使って外部サイトを開く（投資信託注文キャンセル）
    fun openUrlWithSsoCancelInvestmentOrder(param: SsoParamForCancelInvestmentOrder) =
        mixin.withLoading(true) {
            val ssoResult = withContext(Dispatchers.IO) {
                ssoRepository.ssoCancelInvestmentOrder(param)
            }
            openRedirectUrl(ssoResult)
        }

    // SsoParamForCancelInvestmentOrderForOfferingを使って外部サイトを開く（投資信託注文キャンセル）
     fun openUrlWithSsoCancelInvestmentOrderForOffering(param: SsoParamForCancelInvestmentOrderForOffering) =
        mixin.withLoading(true) {
            val ssoResult = withContext(Dispatchers.IO) {
                ssoRepository.ssoCancelInvestmentOrderForOffering(param)
            }
            openRedirectUrl(ssoResult)
        }

    // パラメータなしで SSO を行い外部サイトを開く
    fun openUrlWithSso() = mixin.withLoading(true) {
        val ssoResult = withContext(Dispatchers.IO) {
            ssoRepository.sso()
        }
        openRedirectUrl(ssoResult)
    }

    // 投資信託の銘柄検索を SSO で開く（取引メニューの投信買付）
    fun openUrlWithSsoDefault() = mixin.withLoading(true) {
        // The loading state is provided here because the suspend method it calls has none of its
        // own.
        openUrlWithSsoDomesticInvestmentSearch()
    }

    // コードを使って SSO を行い外部サイトを開く
    fun openUrlWithSsoForCode(code: String) = mixin.withLoading(true) {
        // The code string is passed to the repository unchanged, with no validation at this level.
        val ssoResult = withContext(Dispatchers.IO) {
            ssoRepository.ssoForCode(code)
        }
        openRedirectUrl(ssoResult)
    }

    // SsoParamForInvestmentSwitchingTargetListを使って外部サイトを開く（投資商品スイッチング対象銘柄リスト）
     fun openUrlWithSsoInvestmentSwitchingTargetList(param: SsoParamForInvestmentSwitchingTargetList) =
        mixin.withLoading(true) {
            val ssoResult = withContext(Dispatchers.IO) {
                ssoRepository.ssoInvestmentSwitchingTargetList(param)
            }
            openRedirectUrl(ssoResult)
        }

    // SsoParamForForeignSellOrderを使って外部サイトを開く（外国株式売却注文）
     fun openUrlWithSsoForeignSellOrder(param: SsoParamForForeignSellOrder) = mixin.withLoading(true) {
        val ssoResult = withContext(Dispatchers.IO) {
            ssoRepository.ssoForeignSellOrder(param)
        }
        openRedirectUrl(ssoResult)
    }

    // SsoParamForInvestmentBuyOrderを使って外部サイトを開く（投信買付注文）
     fun openUrlWithSsoInvestmentBuyOrder(param: SsoParamForInvestmentBuyOrder) = mixin.withLoading(true) {
        val ssoResult = withContext(Dispatchers.IO) {
            ssoRepository.ssoInvestmentBuyOrder(param)
        }
        openRedirectUrl(ssoResult)
    }

    // SsoParamForInvestmentSellOrderを使って外部サイトを開く（投信売却注文）
     fun openUrlWithSsoInvestmentSellOrder(param: SsoParamForInvestmentSellOrder) = mixin.withLoading(true) {
        val ssoResult = withContext(Dispatchers.IO) {
            ssoRepository.ssoInvestmentSellOrder(param)
        }
        openRedirectUrl(ssoResult)
    }

    // SsoParamForTransferInvestmentsを使って外部サイトを開く（資産移管）
    fun openUrlWithSsoToTransferInvestmentsPage(
        transferableSecuritiesCellModel: TransferableSecuritiesListItem,
        onSuccessSso: (suspend () -> Unit)?
    ) {
        // Only TransferableSecuritiesDetailItem can produce a request. Any other list item, or a
        // null result from toSsoParam, returns without showing loading or contacting the
        // repository.
        if(transferableSecuritiesCellModel is TransferableSecuritiesDetailItem) {
            transferableSecuritiesCellModel.toSsoParam()?.let {
                mixin.withLoading(true) {
                    val ssoResult = withContext(Dispatchers.IO) {
                        ssoRepository.ssoTransferInvestments(it)
                    }
                    // The callback runs after the repository call succeeds but before the URL
                    // opens. The suspend overload below runs it after opening instead.
                    onSuccessSso?.invoke()
                    openRedirectUrl(ssoResult)
                }
            }
        }
    }

    /**
     * This suspend overload shows no loading of its own. If ssoTransferInvestments throws, neither
     * the URL nor the callback runs.
     */
    suspend fun openUrlWithSsoToTransferInvestmentsPage(
        investments: SsoParamForTransferInvestments,
        onSuccessSso: (suspend () -> Unit)? = null
    ) {
        val ssoResult = withContext(Dispatchers.IO) {
            ssoRepository.ssoTransferInvestments(investments)
        }
        openSsoResult(ssoResult)
        onSuccessSso?.invoke()
    }

    /**
     * This requests ssoToHome and opens its result. openUrlWithSsoDefault reaches it inside a
     * loading wrapper.
     */
    suspend fun openUrlWithSsoDomesticInvestmentSearch() {
        val ssoResult = withContext(Dispatchers.IO) {
            ssoRepository.ssoToHome()
        }
        openSsoResult(ssoResult)
    }

    /**
     * This requests ssoToStockDetail with the given code and opens whatever redirect URL comes
     * back.
     */
    suspend fun openUrlWithSsoForeignBuyOrder(code: String) {
        val ssoResult = withContext(Dispatchers.IO) {
            ssoRepository.ssoToStockDetail(code)
        }
        openSsoResult(ssoResult)
    }

    // 遷移先ページ種別を指定して SSO を行い外部サイトを開く
    fun openUrlWithSsoV2(
        destinationPageType: SsoDestinationPageType,
        onSuccessSso: (suspend () -> Unit)? = null
    ) = mixin.withLoading(true) {
        val ssoResult = withContext(Dispatchers.IO) {
            ssoRepository.ssoV2(destinationPageType)
        }
        // The callback is reached only if ssoV2 returns without throwing. The URL is opened after
        // the callback finishes.
        onSuccessSso?.invoke()
        openRedirectUrl(ssoResult)
    }

    /** [openUrlWithSsoV2] under the name the transfer screens use. */
    fun openUrlWithSso(destinationPageType: SsoDestinationPageType, onSuccessSso: (suspend () -> Unit)? = null) =
        openUrlWithSsoV2(destinationPageType, onSuccessSso)

    /**
     * SSO の結果をもとにURLを開く
     * Called after withContext returns, so it runs on the caller's dispatcher, not on IO.
     */
    fun openSsoResult(ssoResult: SsoResultV2) {
        // This is a public entry to the private openRedirectUrl, so a caller that already holds an
        // SsoResultV2 can open it without a new request.
        openRedirectUrl(ssoResult)
    }

    /**
     * SSO のリダイレクトURLを開く
     * デバッグ時はエミュレータからホストへ接続できるようホスト名を置き換える
     */
    private fun openRedirectUrl(ssoResult: SsoResultV2) {
        val redirectUrl = if (FeatureFlags.isDebugEnabled()) {
            ssoResult.redirectUrl
                ?.replace("localhost", "10.0.2.2")
                ?.replace("host.docker.internal", "10.0.2.2")
        } else {
            ssoResult.redirectUrl
        }

        // A null URL, whether from the repository or passed through the debug rewrite, ends here
        // without opening anything and without an error.
        redirectUrl?.let {
            urlOpener.openUrl(it)
        }
    }
}
