package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.fintos

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceRequest
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.FileExtensionGroup
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.NewsReport
import jp.ne.alravel.sasanqua.service.DeepLinkParser
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.service.LinkActionHost
import jp.ne.alravel.sasanqua.service.openLink
import app.articledetail.ArticleDetailUseCase as GetArticlesDetailByIdUseCase
import app.galrotix.GalroTixPreviewUseCase as GetReportPreviewUseCase
import jp.ne.alravel.sasanqua.usecase.getstockpricelist.GetStockPriceListRequest
import jp.ne.alravel.sasanqua.usecase.getstockpricelist.GetStockPriceListUseCase
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.components.WebNavigationListener
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.articleViewEvent
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.rx.toLifecycleDisposable
import simplex.laguna.ui.rx.useEffect
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

/**
 * Presenter for a report detail screen: showReport fills the view model and logs the view,
 * observeViewLifecycle loads prices for related stock cards, and the WebNavigationListener
 * callbacks turn report and news links in the web content into modals.
 */
class FintosDetailPresenter(
        private val viewModel: FintosDetailViewModel,
        private val apiHandler: ApiLoadingSupport,
        private val router: Navigator?,
        override val kodein: Kodein,
        private val urlOpenable: ExternalUrlOpener,
        private val cautionAlertId: String
) : KodeinAware, WebNavigationListener, LinkActionHost {
    private val getStockPriceListUseCase by instance<GetStockPriceListUseCase>()
    private val context: Context by instance()
    private val getArticlesDetailByIdUseCase by instance<GetArticlesDetailByIdUseCase>()
    private val getReportPreviewUseCase by instance<GetReportPreviewUseCase>()
    private val trackingUtil by instance<TrackingUtil>()

    /**
     * A null router turns every alert, modal and navigation call in this class into a no-op,
     * because each goes through this property with ?.
     */
    override val alertDialog: Navigator?
        get() = this.router

    override val urlLauncher: ExternalUrlOpener
        get() = urlOpenable

    /**
     * Passed to withLoading so that only BusinessException counts as a user-level error while
     * stock prices load.
     */
    private val userErrorHandler: (Exception) -> Boolean = { it is SasanquaException.BusinessException }

    /**
     * Keys are numbered from 1 in list order, so ["A", "B"] gives {code1=A, code2=B}; an empty
     * list gives an empty map.
     */
    private fun buildCodeMap(sendStockList: List<String>): Map<String, String> {
        val codeMap = mutableMapOf<String, String>()
        var i = 0
        for (code in sendStockList) {
            i += 1
            codeMap["code$i"] = code
        }
        return codeMap
    }

    /**
     * Used for failed article loads; report preview failures use showServerErrorDialog, which
     * shows a different message resource.
     */
    private fun showErrorDialog() {
        alertDialog?.showAlert(
            message = StringResources.instance.formatMessage(context, R.string.M2110)
        )
    }

    private fun showServerErrorDialog() {
        alertDialog?.showAlert(
                message = StringResources.instance.formatMessage(context, R.string.M2112)
        )
    }

    /**
     * Only cards not yet expanded are queried, and each one is flagged expanded before the
     * request, so a later run skips it rather than fetching its price again.
     */
    private suspend fun stockDetailRequestAndUpdateCardVM() {
        val stockInputs = viewModel.relatedStockCardsSubject.requireValue().mapIndexedNotNull { idx, item ->
            if (!item.isExpanded) {
                viewModel.relatedStockCardsSubject.requireValue()[idx].isExpanded = true
                Pair(item.stockCode, item.exchange)
            } else null
        }

        val stockPrices = getStockPriceListUseCase.execute(GetStockPriceListRequest(stockInputs))

        // Every card, expanded earlier or not, is matched by both code and exchange; a card with
        // no matching price gets no new value.
        viewModel.relatedStockCardsSubject.requireValue().forEachIndexed { index, item ->
            val targetSymbol = stockPrices.find { it.code == item.stockCode && it.exchange == item.exchange
            }
            targetSymbol?.let {
                viewModel.relatedStockCardsSubject.requireValue()[index].stockSubject.onNextOptional(it)
            }
        }
    }

    /**
     * Nothing is tracked unless the report has both an id and a title.
     */
    private fun trackReportDisplay() {
        val sendStockList = viewModel.getRelatedStockNames()
        val newsId = viewModel.report?.id
        val newsTitle = viewModel.report?.title

        if (newsId != null && newsTitle != null) {
            trackingUtil.trackEventWhenReady(
                TrackingEvent.articleViewEvent(newsId, newsTitle, buildCodeMap(sendStockList))
            )
        }
    }

    /**
     * Returning true claims the URL once it parses to a report id; the preview itself loads inside
     * withLoading, so the modal opens later. Returning false leaves the URL to other handling.
     */
    override fun handleUrl(uri: Uri): Boolean {
        val reportId = DeepLinkParser.instance.getReportId(uri)
        if (reportId != null) {
            apiHandler.withLoading(
                true,
                key = "FintosDetailPresenter:detailReportPreviewLoadingKey"
            ) {
                try {
                    val reportPreview = getReportPreviewUseCase.execute(reportId)
                    alertDialog?.showModal(
                            "modal/analyst_report_pre_view",
                            mapOf("reportPreview" to reportPreview, "isModal" to true)
                    )
                } catch (e: SasanquaException.BusinessException) {
                    // Only E-BFF-0101-001 is turned into a dialog; other business errors are
                    // rethrown to withLoading.
                    when (e.errorCode) {
                        "E-BFF-0101-001" -> showServerErrorDialog()
                        else -> throw e
                    }
                }
            }
            return true
        }
        return false
    }

    /**
     * Same pattern as handleUrl for news ids: true blocks the web view's own navigation and opens
     * the article in a modal instead.
     */
    override fun shouldBlockUrl(uri: Uri): Boolean {
        val articlesId = DeepLinkParser.instance.getNewsId(uri)
        if (articlesId != null) {
            apiHandler.withLoading(
                    true,
                    key = "FintosDetailPresenter:detailArticlesLoadingKey") {
                try {
                    val articlesDetail = getArticlesDetailByIdUseCase.execute(articlesId)
                    alertDialog?.showModal(
                            "modal/fintosArticlesDetail",
                            mapOf("articlesDetail" to articlesDetail, "isModal" to true)
                    )
                } catch (e: SasanquaException.BusinessException) {
                    // This error code shows the M2110 message here, not the server-error message
                    // used for reports.
                    when (e.errorCode) {
                        "E-BFF-0101-001" -> showErrorDialog()
                        else -> throw e
                    }
                }
            }
            return true
        }

        return false
    }

    override fun onWebRequest(request: WebResourceRequest) {
        // A request without a URL is ignored; otherwise openLink gets the caution alert id and the
        // IMAGE extension group.
        request.url?.let { openLink(context, it, cautionAlertId, listOf(FileExtensionGroup.IMAGE)) }
    }

    fun navigateToStockDetail(relatedStockCardVM: RelatedStockCardViewModel) {
        trackingUtil.trackEventWhenReady(TrackingEvent.tapFintosRelatedStockCard())
        // blockingLatestNonNull blocks until the card has a non-null short name, so calling this
        // before the name arrives blocks the caller.
        alertDialog?.navigate("nav/domestic_stock_detail", mapOf(
                "name" to relatedStockCardVM.shortName.blockingLatestNonNull(),
                "code" to relatedStockCardVM.stockCode,
                "exchange" to relatedStockCardVM.exchange))
    }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // The effect depends on relatedStockCardsSubject, so each new card list fetches prices for
        // the cards not yet expanded.
        lifecycle.useEffect({
            apiHandler.withLoading(
                    key = "FintosDetailPresenter:loadingStockDetailKey",
                    userErrorHandler = userErrorHandler
            ) {
                stockDetailRequestAndUpdateCardVM()
            }
            // The effect has nothing to dispose, so it returns an empty CompositeDisposable.
            CompositeDisposable()
        }, listOf(viewModel.relatedStockCardsSubject.asRxOptional().toLifecycleDisposable()))
    }

    fun showReport(report: NewsReport?, trackingParamFromScreen: String?, showModalHeader: Boolean?) {
        // The report is stored first because trackReportDisplay at the end reads its id and title.
        // All related cards are published before appendMoreRelatedStocks, which works on that
        // list.
        viewModel.report = report
        viewModel.allRelatedStockCardsSubject.onNext(RelatedStockCardViewModel.fromNewsReport(context, report))
        // A null tracking parameter becomes "", and showHelpModal reads this value back with
        // requireValue.
        viewModel.keywordSubject.onNext(trackingParamFromScreen ?: "")
        // A null showModalHeader is published as false.
        viewModel.loadingSubject.onNext(showModalHeader ?: false)
        viewModel.appendMoreRelatedStocks()
        trackReportDisplay()
    }

    /**
     * Call only after showReport, because requireValue needs keywordSubject to hold a value.
     */
    fun showHelpModal() {
        alertDialog?.showModal(
                "modal/fintos_help",
                mapOf(
                        "trackingParamFromScreen" to viewModel.keywordSubject.requireValue()
                ),
                modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    companion object
}
